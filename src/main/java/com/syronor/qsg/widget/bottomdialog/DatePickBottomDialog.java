/*
 * Shows a bottom sheet with three scrolling wheels for year, month and day, and reports the picked
 * date. The six-argument constructor stores the starting date and an optional Handler. onCreate
 * inflates the layout, and init fills the wheels through changeDate before attaching listeners;
 * each listener rebuilds the other wheels and updates the year, mouth and day strings. Save sends
 * those strings to the Handler and, if setViewModel was called first, posts them as a YMDBean to
 * the view model's jump date. Cancel sends today's date and the default YMDBean instead.
 */
package com.syronor.qsg.widget.bottomdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.weigan.loopview.LoopView;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.YMDBean;
import com.syronor.qsg.ui.calendar.viewmodel.CalendarViewModel;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.umeng.UMEvents;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期选择
 */
public class DatePickBottomDialog extends BottomSheetDialog implements View.OnClickListener {

    private Context context;
    private View view;
    private int mYear;
    private int mMouth;
    private int mDay;
    private Handler handler;

    /**
     * 年月日显示内容
     */
    private LoopView year_loop;
    private LoopView mouth_loop;
    private LoopView day_loop;
    //选择变化的
    private String year;
    private String mouth;
    private String day;

    private TextView cancel_tx;
    private TextView save_tx;

    /**
     * Stays null unless setViewModel is called before a button is clicked; onClick then skips the
     * view model update.
     */
    private CalendarViewModel viewModel = null;

    /**
     * Read once when the dialog object is created and applied only in init.
     */
    private int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();

    public DatePickBottomDialog(@NonNull Context context) {
        super(context);
    }

    public DatePickBottomDialog(@NonNull Context context, int theme, int year, int mouth, int day, Handler handler) {
        super(context, theme);
        // changeDate parses these strings during init, so they must hold whole numbers, and the
        // year must fall in 2000..2059 to map onto a wheel position.
        this.year = String.valueOf(year);
        this.mouth = String.valueOf(mouth);
        this.day = String.valueOf(day);
        mYear = year;
        mMouth = mouth;
        mDay = day;
        this.handler = handler;
        this.context = context;
    }

    protected DatePickBottomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.dialog_date_picker, null, false);
        setContentView(view);
        super.onCreate(savedInstanceState);
        init();
        BottomSheetBehavior behavior = getBehavior();
        // With hideable off, the sheet cannot be swiped away; the two buttons close it through
        // cancel().
        behavior.setHideable(false);
    }

    public void init() {
        year_loop = view.findViewById(R.id.year_loop);
        year_loop.setDividerColor(Color.WHITE);
        mouth_loop = view.findViewById(R.id.mouth_loop);
        mouth_loop.setDividerColor(Color.WHITE);
        day_loop = view.findViewById(R.id.day_loop);
        day_loop.setDividerColor(Color.WHITE);
        // nowKind 0 fills all three wheels from the starting date; the listeners are attached only
        // after this.
        changeDate(year, mouth, day, 0);
        initChange();
        cancel_tx = view.findViewById(R.id.cancel_tx);
        save_tx = view.findViewById(R.id.save_tx);

        cancel_tx.setTextColor(themeColor);
        save_tx.setTextColor(themeColor);
        cancel_tx.setOnClickListener(this);
        save_tx.setOnClickListener(this);
    }

    private boolean isFlash = false;

    private void initChange() {
        year_loop.setListener(index -> {
            // isFlash is true while changeDate repopulates wheels, so a listener that fires during
            // that time does nothing instead of calling changeDate again.
            if (!isFlash) {
                // The index maps onto the year list, which starts at 2000, so index 24 gives 2024.
                // The field is set after changeDate because changeDate reads the new year from its
                // argument and may clamp this.day; moving from 2024-02-29 to 2023 resets day to
                // 28.
                int yearPosition = index + 2000;
                changeDate(String.valueOf(yearPosition), mouth, day, 1);
                year = String.valueOf(yearPosition);
            }
        });

        mouth_loop.setListener(index -> {
            if (!isFlash) {
                // Index 0 is January; a month change rebuilds the day wheel, so day 31 becomes 30
                // when April is picked.
                int mouthPosition = index + 1;
                changeDate(year, String.valueOf(mouthPosition), day, 2);
                mouth = String.valueOf(mouthPosition);
            }
        });

        day_loop.setListener(index -> {
            if (!isFlash) {
                int dayPosition = index + 1;
                // nowKind 3 leaves the day wheel alone, so changeDate does not write this.day; it
                // is set here instead.
                changeDate(year, mouth, String.valueOf(dayPosition), 3);
                day = String.valueOf(dayPosition);
            }
        });
    }

    /**
     * 对日期列表进行刷新
     *
     * @param nowKind 0 全部刷新，1 年变化（不刷新年列表），2 月变化（不刷新月列表），3 日变化（不刷新日列表）
     */
    private void changeDate(String year, String mouth, String day, int nowKind) {
        isFlash = true;
        if (nowKind != 1) {
            List<String> yearList = new ArrayList<>();
            // Builds 60 entries, 2000 to 2059, so a year's wheel position is year - 2000.
            for (int y = 2000; y < 2060; y++) {
                yearList.add(String.valueOf(y));
            }
            year_loop.setItems(yearList);
            //设置初始化位置
            year_loop.setCurrentPosition(Integer.parseInt(year) - 2000);
        }
        if (nowKind != 2) {
            List<String> mouthList = new ArrayList<>();
            for (int m = 1; m < 13; m++) {
                // Labels are zero-padded ("03") for display only; the stored mouth string stays
                // unpadded because it is built from the wheel index.
                mouthList.add(m < 10 ? "0" + m : String.valueOf(m));
            }
            mouth_loop.setItems(mouthList);
            mouth_loop.setCurrentPosition(Integer.parseInt(mouth) - 1);
        }
        if (nowKind != 3) {
            List<String> dayList = new ArrayList<>();
            int sum = judgeDaySum(Integer.parseInt(year) - 2000, Integer.parseInt(mouth) - 1);
            for (int d = 1; d <= sum; d++) {
                dayList.add(d < 10 ? "0" + d : String.valueOf(d));
            }
            day_loop.setItems(dayList);
            // Clamps a day past the month's end so the wheel position stays inside the list, and
            // writes the clamped value back to the field.
            int dayValue = Math.min(Integer.parseInt(day), sum);
            this.day = String.valueOf(dayValue);
            day_loop.setCurrentPosition(dayValue - 1);
        }
        isFlash = false;
    }

    /**
     * 获取某年某月有多少天；
     *
     * @param year  年份减去 2000
     * @param mouth 0~11
     */
    private int judgeDaySum(int year, int mouth) {
        // February starts at 29 and drops to 28 for non-leap years.
        int[] days = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        boolean isLeapYear;
        //以年除百，如果余数为不是0，将其与4整除，如果余数为0，则除以400，若仍为0，就表示为闰年
        if ((year + 2000) % 100 == 0) {
            isLeapYear = (year + 2000) % 400 == 0;
        } else {
            isLeapYear = (year + 2000) % 4 == 0 && (year + 2000) % 100 != 0;
        }
        if (!isLeapYear) {
            days[1] = 28;
        }
        return days[mouth];
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tx:
                Message cancelMessage = Message.obtain();
                cancelMessage.what = 8;//随便什么值
                Bundle cancelBundle = new Bundle();
                // Cancel still reports a date: today's, with Calendar.MONTH shifted by one because
                // it counts from 0.
                Calendar calendar = Calendar.getInstance();
                cancelBundle.putString("year", String.valueOf(calendar.get(Calendar.YEAR)));
                cancelBundle.putString("mouth", String.valueOf(calendar.get(Calendar.MONTH) + 1));
                cancelBundle.putString("day", String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                cancelMessage.setData(cancelBundle);
                if (handler != null) {
                    handler.sendMessage(cancelMessage);
                }
                if (viewModel != null) {
                    YMDBean defaultBean = YMDBean.Companion.getDefault();
                    viewModel.getJumpDate().setValue(defaultBean);
                }
                cancel();
                break;

            case R.id.save_tx:
                Message message = Message.obtain();
                message.what = 8;//随便什么值
                Bundle bundle = new Bundle();
                // Sends the strings as they stand, unpadded, for example year "2024", mouth "2",
                // day "9", under the keys year, mouth and day with what 8.
                bundle.putString("year", year);
                bundle.putString("mouth", mouth);
                bundle.putString("day", day);
                message.setData(bundle);
                if (handler != null) {
                    handler.sendMessage(message);
                }
                if (viewModel != null) {
                    // parseInt succeeds because every stored value came from a wheel index or from
                    // the constructor's ints.
                    YMDBean ymdBean = new YMDBean(Integer.parseInt(year), Integer.parseInt(mouth), Integer.parseInt(day));
                    viewModel.getJumpDate().setValue(ymdBean);
                }
                cancel();

                // The analytics event is recorded only for save, after the dialog is cancelled.
                UMEvents.INSTANCE.operationalBehavior(2, 4);
                break;
        }
    }

    public void setViewModel(CalendarViewModel model) {
        viewModel = model;
    }
}
