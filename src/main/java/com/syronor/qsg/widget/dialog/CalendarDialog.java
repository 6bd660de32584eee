/*
 * A date-picker dialog that shows one month as a seven-column grid of day cells, with arrow
 * buttons and horizontal swipes to move by month or year. The public fields year, mouth and day
 * hold the chosen date for the caller to read after the dialog closes, and isSure tells whether
 * the confirm button closed it. The temp_ fields track the month currently on screen. onCreate
 * inflates the layout, init binds the views, and initRecyclerView builds the header and the grid
 * once; later month changes go through changeAdapter, which reuses the same adapter. Taps and
 * month changes both go to itemClick, which copies the displayed month into the chosen date only
 * when the adapter reports a valid selection.
 */
package com.syronor.qsg.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.adapter.CalendarAdapter2;
import com.syronor.qsg.adapter.CalendarAdapter2Title;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.SharedUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历
 *
 */
public class CalendarDialog extends Dialog implements View.OnClickListener {
    //前一年
    private ImageView previous_year_ic;
    //前一月
    private ImageView previous_mouth_ic;
    //后一月
    private ImageView next_mouth_ic;
    //后一年
    private ImageView next_year_ic;
    //当前月份
    private TextView calendar_date_tx;

    //取消
    private TextView cancel_tx;
    //确定
    private TextView sure_tx;
    //recycler
    private RecyclerView calendar_recyclerView;
    //title
    private RecyclerView rvTitle;

    //dialog view
    private View view;
    /**
     * year and a 1-based mouth (1..12) are the committed selection. The navigation methods compare
     * the target month against them to decide whether to pass the chosen day along.
     */
    public int year;
    public int mouth;
    //选择出来的day
    public int day;
    //是否已确认选择的日期
    public boolean isSure = false;

    /**
     * The month shown in the grid. The navigation methods set temp_day to -1 when the target month
     * is not the committed one.
     */
    private int temp_year;
    private int temp_mouth;
    private int temp_day;

    //滑动翻页
    private float startMoveX = 0;
    private float endMoveX = 0;

    /**
     * Only forwarded to the CalendarAdapter2 constructor.
     */
    private boolean isFromPutOff = false;
    private android.os.Handler handler;
    private CalendarAdapter2 adapter=null;
    /**
     * A message with what == 0 carries a day number in arg1 and commits it through itemClick.
     * Returning false lets the Handler also run its own handleMessage.
     */
    private android.os.Handler.Callback callback = new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                itemClick(msg.arg1);
            }
            return false;
        }
    };

    private Context context;

    public CalendarDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so March gives 2 + 1 = 3, matching the 1-based mouth used
        // everywhere else in the class.
        this.year = temp_year = today.get(Calendar.YEAR);
        this.mouth = temp_mouth = today.get(Calendar.MONTH) + 1;
        this.day = temp_day = today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The public constructors set context, which onCreate and initRecyclerView read. The theme
     * constructor starts at today's date.
     */
    public CalendarDialog(@NonNull Context context, int year, int mouth, int day) {
        super(context);
        this.context = context;
        this.year = year;
        this.mouth = mouth;
        this.day = day;
        temp_year = year;
        temp_mouth = mouth;
        temp_day = day;
    }

    /**
     * The same as the four-argument constructor, plus the flag that is handed to the adapter when
     * the grid is built.
     */
    public CalendarDialog(@NonNull Context context, int year, int mouth, int day, boolean isFromPutOff) {
        super(context);
        this.context = context;
        this.year = year;
        this.mouth = mouth;
        this.day = day;
        temp_year = year;
        temp_mouth = mouth;
        temp_day = day;
        this.isFromPutOff = isFromPutOff;
    }

    protected CalendarDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating uses the stored context, which the public constructors set.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_calendar, null, false);
        setContentView(view);
        // init must run first because initRecyclerView writes into calendar_date_tx and the two
        // RecyclerViews found there.
        init();
        initRecyclerView(year, mouth, day);
    }


    private void init() {
        handler = new android.os.Handler(callback);
        previous_year_ic = view.findViewById(R.id.previous_year_ic);
        previous_mouth_ic = view.findViewById(R.id.previous_mouth_ic);
        next_mouth_ic = view.findViewById(R.id.next_mouth_ic);
        next_year_ic = view.findViewById(R.id.next_year_ic);
        calendar_date_tx = view.findViewById(R.id.calendar_date_tx);

        calendar_recyclerView = view.findViewById(R.id.calendar_recyclerView);

        cancel_tx = view.findViewById(R.id.cancel_tx);
        sure_tx = view.findViewById(R.id.sure_tx);

        rvTitle = view.findViewById(R.id.calendar_rvTitle);

        previous_mouth_ic.setOnClickListener(this);
        previous_year_ic.setOnClickListener(this);
        next_year_ic.setOnClickListener(this);
        next_mouth_ic.setOnClickListener(this);

        cancel_tx.setOnClickListener(this);
        sure_tx.setOnClickListener(this);

        //设置主题色
        previous_year_ic.setColorFilter(getCurrentThemeColor());
        previous_mouth_ic.setColorFilter(getCurrentThemeColor());
        next_mouth_ic.setColorFilter(getCurrentThemeColor());
        next_year_ic.setColorFilter(getCurrentThemeColor());
        sure_tx.setTextColor(getCurrentThemeColor());
    }

    private int getCurrentThemeColor() {
        // ThemeManager returns a Long. intValue keeps its low 32 bits as the int colour that
        // setColorFilter and setTextColor take.
        return ((Long) ThemeManager.INSTANCE.getCurrentThemeColor()).intValue();
    }

    /**
     * 传入日期，刷新recycler
     *
     * @param temp_year
     * @param temp_mouth
     * @param temp_day
     */
    private void initRecyclerView(int temp_year, int temp_mouth, int temp_day) {
        // Records the month on display, so the arrows and swipes step from it.
        this.temp_year = temp_year;
        this.temp_mouth = temp_mouth;
        this.temp_day = temp_day;
        String[] week;
        // SUNDAYFIRST picks the header array and is also passed to getDayOfWeekIndex, so the
        // blank-cell offset matches the header order.
        if (SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST")){
            week = context.getResources().getStringArray(R.array.week);
        }else {
            week = context.getResources().getStringArray(R.array.week_2);
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar.set takes a 0-based month, hence temp_mouth - 1. Day 1 makes DAY_OF_WEEK give
        // the weekday of the month's first day.
        calendar.set(temp_year, temp_mouth - 1, 1);
        int weekday = MultyLanguageUtil.getDayOfWeekIndex(calendar.get(Calendar.DAY_OF_WEEK),
                SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST"));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM");
        String monthText = f.format(calendar.getTime());
        //第一步，设置日期
        calendar_date_tx.setText(monthText);
        List<String> titles = new ArrayList<>();
        for (String s : week) {
            titles.add(s);
        }
        //设置title
        CalendarAdapter2Title titleAdapter = new CalendarAdapter2Title();
        rvTitle.setLayoutManager(new GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false));
        rvTitle.setAdapter(titleAdapter);
        titleAdapter.submitList(titles);

        //第二步，设置adapter
        List<Integer> count = new ArrayList<>();
        for (int i = 0; i < weekday; i++) {
            count.add(0);
        }
        // judgeDaySum takes an offset from 2020 and a 0-based month, and adds 2020 back, so the
        // offset cancels out.
        int day_sum = judgeDaySum(temp_year - 2020, temp_mouth - 1);
        for (int i = 1; i <= day_sum; i++) {
            count.add(i);
        }
        // The adapter is created only here. changeAdapter later updates this same instance instead
        // of replacing it.
        adapter = new CalendarAdapter2(isFromPutOff,temp_year,temp_mouth);
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false);
        calendar_recyclerView.setLayoutManager(linearLayoutManager);
        calendar_recyclerView.setAdapter(adapter);
        adapter.submitList(count);
        //item 动画
        adapter.setAnimationEnable(true);

        // The day number is position minus the blank count plus 1. With 2 blanks, position 4 gives
        // day 3. A blank cell gives 0 or less, and itemClick commits only when the adapter's
        // isSelect and isClickEmpty checks allow it.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            adapter.setSelect(position);
            int day = position - adapter.getEmptyCount() + 1;
            itemClick(day);
        });

        // On ACTION_UP, start minus end is the horizontal travel. A leftward drag of more than 20
        // px shows the next month and a rightward one the previous month, and returning true
        // consumes that UP event.
        calendar_recyclerView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    float endMoveX_temp =  (startMoveX - endMoveX);
                    startMoveX = 0;
                    endMoveX = 0;

                    if (endMoveX_temp > 20) {
                        nextMouth();
                        return true;
                    } else if (endMoveX_temp < -20) {
                        previousMouth();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // ACTION_DOWN records nothing, so the first MOVE of a gesture supplies the
                    // start X.
                    if (startMoveX == 0) {
                        startMoveX = event.getX();
                    }
                    endMoveX = event.getX();
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    /**
     * 切换到指定年月并刷新日历
     *
     * @param temp_year
     * @param temp_mouth
     * @param temp_day
     */
    private void changeAdapter(int temp_year, int temp_mouth, int temp_day) {
        // changeAdapter does nothing until initRecyclerView has built the adapter in onCreate.
        if (adapter == null) {
            return;
        }

        //设置好参数
        this.temp_year = temp_year;
        this.temp_mouth = temp_mouth;
        this.temp_day = temp_day;

        //设置到adapter 里面去
        adapter.setYear(temp_year);
        adapter.setMonth(temp_mouth);

        Calendar calendar = Calendar.getInstance();
        calendar.set(temp_year, temp_mouth - 1, 1);
        int weekday = MultyLanguageUtil.getDayOfWeekIndex(calendar.get(Calendar.DAY_OF_WEEK),SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST"));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM");
        String monthText = f.format(calendar.getTime());

        //第一步，设置日期
        calendar_date_tx.setText(monthText);
        List<Integer> count = new ArrayList<>();
        for (int i = 0; i < weekday; i++) {
            count.add(0);
        }
        int day_sum = judgeDaySum(temp_year - 2020, temp_mouth - 1);
        for (int i = 1; i <= day_sum; i++) {
            count.add(i);
        }
        // After the new list is submitted, the cell at position getEmptyCount (day 1) is selected
        // and committed. Any month change therefore moves the chosen day to the 1st, whatever
        // temp_day was passed in.
        adapter.submitList(count);
        adapter.setSelect(adapter.getEmptyCount());
        itemClick(1);
    }

    /**
     * 判断当前月份的天数
     *
     * @param year 相对2020年的年份偏移
     * @param mouth 从0开始的月份
     * @return 该月天数
     */
    private int judgeDaySum(int year, int mouth) {
        // February starts at 29 and drops to 28 below for common years.
        int[] days = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        year += 2020;
        //不是闰年
        if (!((year % 100 == 0 && year % 400 == 0) || (year % 4 == 0 && year % 100 != 0))) {
            days[1] = 28;
        }

        // mouth must be 0..11, or the array index throws.
        return days[mouth];
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.previous_year_ic:
                // The year arrows pass the committed day only when the target year and month equal
                // the committed ones, and -1 otherwise.
                if (temp_year - 1 == year && temp_mouth == mouth) {
                    changeAdapter(temp_year - 1, temp_mouth, day);
                } else {
                    changeAdapter(temp_year - 1, temp_mouth, -1);
                }
                break;
            case R.id.cancel_tx:
                this.dismiss();
                break;
            case R.id.previous_mouth_ic:
                previousMouth();
                break;
            case R.id.next_year_ic:
                if (temp_year + 1 == year && temp_mouth == mouth) {
                    changeAdapter(temp_year + 1, temp_mouth, day);
                } else {
                    changeAdapter(temp_year + 1, temp_mouth, -1);
                }
                break;
            case R.id.next_mouth_ic:
                nextMouth();
                break;
            case R.id.sure_tx:
                // Confirming is refused with a toast while the adapter reports no selection.
                // cancel() closes the dialog through the cancel path, so a cancel or dismiss
                // listener can read isSure. The cancel button dismisses without touching isSure.
                if (adapter != null && !adapter.isSelect()) {
                    ToastUtils.showShort(R.string.msg_please_select_correct_date);
                    isSure = false;
                } else {
                    isSure = true;
                    cancel();
                }
                break;
        }
    }

    /**
     * 前一个月
     */
    private void previousMouth() {
        // January steps back to December of the previous year.
        if (temp_mouth == 1) {
            if (temp_year - 1 == year && 12 == this.mouth) {
                changeAdapter(temp_year - 1, 12, day);
            } else {
                changeAdapter(temp_year - 1, 12, -1);
            }
        } else {
            if (temp_year == year && temp_mouth - 1 == this.mouth) {
                changeAdapter(temp_year, temp_mouth - 1, day);
            } else {
                changeAdapter(temp_year, temp_mouth - 1, -1);
            }
        }
    }

    /**
     * 下一个月
     */
    private void nextMouth() {
        // December steps forward to January of the next year.
        if (temp_mouth == 12) {
            if (temp_year + 1 == year && 1 == this.mouth) {
                changeAdapter(temp_year + 1, 1, day);
            } else {
                changeAdapter(temp_year + 1, 1, -1);
            }
        } else {
            if (temp_year == year && temp_mouth + 1 == this.mouth) {
                changeAdapter(temp_year, temp_mouth + 1, day);
            } else {
                changeAdapter(temp_year, temp_mouth + 1, -1);
            }
        }
    }

    /**
     * When the guard fails, the committed date stays unchanged. When it passes, the committed date
     * takes the displayed year and month together with this day.
     */
    private void itemClick(int day) {
        if (adapter == null || (adapter.isSelect() && !adapter.isClickEmpty())) {
            this.year = temp_year;
            this.mouth = temp_mouth;
            this.day = day;
            temp_day = day;
        }
    }
}
