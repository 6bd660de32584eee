/*
 * Shows a bottom sheet with three scrolling wheels for year, month and day, and hands the chosen
 * date, with its time set to midnight, to a listener. The constructor splits the given Date into
 * year, month and day strings. onCreate inflates the layout, and init fills the wheels through
 * changeDate and wires the two buttons. When one wheel moves, its listener rebuilds the other
 * wheels through changeDate, which clamps the day to the length of the month given by judgeDaySum.
 * Both buttons call the listener and then close the dialog.
 */
package com.syronor.qsg.widget.bottomdialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.weigan.loopview.LoopView;
import com.syronor.qsg.R;
import com.syronor.qsg.ui.setting.theme.ThemeManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 底部弹出的日期选择器
 */
public class ScheduleDatePickBottomDialog extends BottomSheetDialog {

    private Context context;
    private int mYear, mMouth, mDay;
    private LoopView year_loop, mouth_loop, day_loop;
    private TextView cancel_tx, save_tx;
    private String year, mouth, day;
    /**
     * Set only while changeDate refills the wheels, so any wheel callback fired during a refill is
     * ignored and does not start another refill.
     */
    private boolean isFlash = false;
    private View view;
    private int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();
    private OnSelectListener mListener;

    public ScheduleDatePickBottomDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The year of date must fall in 2000–2059, because the year wheel position is the year minus
     * 2000.
     */
    public ScheduleDatePickBottomDialog(@NonNull Context context, int theme, Date date, OnSelectListener listener) {
        super(context, theme);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding one stores 1–12, which matches the month
        // wheel labels.
        mMouth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        year = String.valueOf(mYear);
        mouth = String.valueOf(mMouth);
        day = String.valueOf(mDay);
        mListener = listener;
        this.context = context;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.dialog_date_picker, null, false);
        setContentView(view);
        super.onCreate(savedInstanceState);
        init();
        getBehavior().setHideable(false);
    }

    public void init() {
        year_loop = view.findViewById(R.id.year_loop);
        year_loop.setDividerColor(Color.WHITE);
        mouth_loop = view.findViewById(R.id.mouth_loop);
        mouth_loop.setDividerColor(Color.WHITE);
        day_loop = view.findViewById(R.id.day_loop);
        day_loop.setDividerColor(Color.WHITE);

        // Flag 0 matches none of the skip cases in changeDate, so all three wheels are filled from
        // the constructor's values.
        changeDate(year, mouth, day, 0);

        initChange();

        cancel_tx = view.findViewById(R.id.cancel_tx);
        save_tx = view.findViewById(R.id.save_tx);
        cancel_tx.setTextColor(themeColor);
        save_tx.setTextColor(themeColor);
        cancel_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel still calls the listener, passing today's date at midnight rather than
                // the picked date.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.HOUR_OF_DAY, 0);
                if (mListener != null) {
                    mListener.onSelect(c.getTime());
                }
                cancel();
            }
        });
        save_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, Integer.parseInt(year));
                // The stored month runs from 1 to 12, so one is taken off to get Calendar's
                // zero-based month.
                c.set(Calendar.MONTH, Integer.parseInt(mouth) - 1);
                c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.HOUR_OF_DAY, 0);
                if (mListener != null) {
                    mListener.onSelect(c.getTime());
                }
                cancel();
            }
        });
    }

    private void initChange() {
        year_loop.setListener(index -> {
            if (!isFlash) {
                // Wheel index 0 stands for 2000, so index 24 gives 2024.
                int y = index + 2000;
                // Flag 1 keeps the year wheel as the user left it but refreshes the days. For
                // example, 29 February 2024 moved to 2023 is clamped to day 28.
                changeDate(String.valueOf(y), mouth, day, 1);
                // The field is set only after changeDate runs, so the refill gets the new year as
                // a parameter while the month and day come from the fields.
                year = String.valueOf(y);
            }
        });
        mouth_loop.setListener(index -> {
            if (!isFlash) {
                changeDate(year, String.valueOf(index + 1), day, 2);
                mouth = String.valueOf(index + 1);
            }
        });
        day_loop.setListener(index -> {
            if (!isFlash) {
                changeDate(year, mouth, String.valueOf(index + 1), 3);
                day = String.valueOf(index + 1);
            }
        });

    }

    /**
     * flag names the wheel that triggered the call (1 year, 2 month, 3 day); that wheel is not
     * refilled, so its scroll position is kept.
     */
    private void changeDate(String y, String m, String d, int flag) {
        isFlash = true;
        if (flag != 1) {
            List<String> year = new ArrayList<>();
            for (int i = 2000; i < 2060; i++) {
                year.add(String.valueOf(i));
            }
            year_loop.setItems(year);
            year_loop.setCurrentPosition(Integer.parseInt(y) - 2000);
        }
        if (flag != 2) {
            List<String> mouth = new ArrayList<>();
            for (int i = 1; i < 13; i++) {
                mouth.add(i < 10 ? "0" + i : String.valueOf(i));
            }
            mouth_loop.setItems(mouth);
            mouth_loop.setCurrentPosition(Integer.parseInt(m) - 1);
        }
        if (flag != 3) {
            List<String> date = new ArrayList<>();
            int days = judgeDaySum(Integer.parseInt(y) - 2000, Integer.parseInt(m) - 1);
            // A day past the end of the month is clamped and written back to the field. For
            // example, day 31 with month 4 becomes 30, so Save never builds a date that rolls into
            // the next month.
            if (Integer.parseInt(d) > days) {
                d = String.valueOf(days);
                day = d;
            }
            for (int i = 1; i <= days; i++) {
                date.add(i < 10 ? "0" + i : String.valueOf(i));
            }
            day_loop.setItems(date);
            day_loop.setCurrentPosition(Integer.parseInt(d) - 1);
        }
        isFlash = false;
    }

    private int judgeDaySum(int year, int month) {
        // year 为相对 2000 年的偏移
        int[] days = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int fullYear = year + 2000;
        // Century years are leap years only when divisible by 400, so 2000 has 29 February while
        // 2100 does not. Other years are leap years when divisible by 4, so 2024 is one.
        boolean runnianflag = fullYear % 100 == 0 ? fullYear % 400 == 0 : fullYear % 4 == 0;
        if (!runnianflag)
            days[1] = 28;
        // month is zero-based here, so index 1 is February.
        return days[month];
    }

    public interface OnSelectListener {
        void onSelect(Date date);
    }
}
