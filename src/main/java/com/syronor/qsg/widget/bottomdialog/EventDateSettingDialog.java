/*
 * Bottom-sheet editor for an Event's date range, clock time, reminders, repeat rule and repeat end
 * date. During onCreate it copies the event into working state (sDate, eDate, isWholeDay,
 * isOneDay, remindTime, eventRepeat), and it writes that state back to the Event only when the
 * confirm or clear button is tapped, which also sets clickSure. The calendar pager adapter and the
 * child dialogs share one Handler, and callback applies their results by message code: 0 a picked
 * day, 1 a clock time, 2 a reminder choice, 3 a repeat rule. The repeat end date comes back
 * instead through a MutableLiveData that is observed between onStart and onStop. Day boundaries
 * are computed with fixed UTC+8 offsets on epoch milliseconds, while labels and hour setting use
 * the device time zone.
 */
package com.syronor.qsg.widget.bottomdialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;
import com.syronor.qsg.adapter.CalendarTitleAdapter;
import com.syronor.qsg.adapter.viewpager.DateSettingCalendarPagerAdapter;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.EventRemindTime;
import com.syronor.qsg.bean.EventRepeat;
import com.syronor.qsg.databinding.DialogEventDateSettingBinding;
import com.syronor.qsg.ui.dialog.DialogHelper;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.LanguageUtils;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.ViewUtilsKt;
import com.syronor.qsg.widget.dialog.EventDateSetDialog;
import com.syronor.qsg.widget.dialog.TimeDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Dialog holding the working copy of an event's schedule; it also serves as the click listener for
 * every button it wires in init.
 */
public class EventDateSettingDialog extends BottomSheetDialog implements View.OnClickListener {

    //显示模式：
    public static final int SHOW_TYPE_COMMON=0;/*普通模式*/
    /**
     * The batch mode hides the clear button, the clock row, the reminder row, the multi-day switch
     * and the repeat rows.
     */
    public static final int SHOW_TYPE_BATCH =1;/*批量操作时候的显示模式*/
    /**
     * The tomato mode hides the clear button, the reminder row, the multi-day switch and the
     * repeat rows, and it opens a single TimeDialog in place of EventDateSetDialog.
     */
    public static final int SHOW_TYPE_TOMATO=2;/*番茄钟日历中使用的*/
    /**
     * Set once in the constructor; initByEvent, initPeriod, updateRepeatTx and
     * openEventDateSetDialog read it to decide which rows are shown.
     */
    private int showType=SHOW_TYPE_COMMON;

    private View view;
    private DialogEventDateSettingBinding viewBinding;

    /**
     * Today's year, month and day, parsed in initDate; they are used to drop the year from labels
     * and are passed to the calendar adapter.
     */
    private int nYear,nMouth,nDay;
    /**
     * Year, month and day the calendar centres on; initDate sets them from the event start, and
     * each getClockTx call resets them from sDate.
     */
    private int temp_year,temp_mouth,temp_day;
    /**
     * True for single-day mode and false for multi-day mode; it decides whether a picked day moves
     * the whole range or extends it.
     */
    private boolean isOneDay =true;
    private boolean isPeriod;
    private ViewPager2 calendar_viewPager;
    private RecyclerView week_title_recycler;
    private TextView date_tx,whole_day_tx;
    private ImageView previous_btn,next_btn,clock_more_btn,remind_more_btn;
    private ConstraintLayout clock_parent,remind_parent;

    private TextView cancel_tx,today_tx,sure_tx;

    private Handler handler;
    private Event event;
    private TextView remind_tx;
    private Date sDate=null,eDate=null;
    /**
     * Milliseconds in one day (86,400,000). Together with the 8-hour (28,800,000) and 16-hour
     * offsets, it turns an epoch time into a UTC+8 day number or a time of day.
     */
    private final long DAYLONG=3600*24*1000;
    /**
     * Public result flag that the confirm and clear buttons set to true. It is not reset if the
     * confirm check later keeps the dialog open.
     */
    public boolean clickSure = false;

    /**
     * The fixed pattern lets getClockTx cut fields by index: 0–4 year, 5–7 month, 8–10 day, 11–16
     * HH:mm.
     */
    private final SimpleDateFormat format_all = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

    //临时保存数据用
    private Date temporaryStartDate = null;
    /**
     * Set by a time result of state 0 or 2 and cleared by the whole-day state 1; when both are
     * set, EventDateSetDialog reopens from them.
     */
    private Date temporaryEndDate = null;

    private EventRepeat eventRepeat;
    /**
     * True while the event has no date; the clock, reminder and confirm controls stay dimmed until
     * a day or "today" is picked.
     */
    private boolean isNotimeState = false;

    private boolean isWholeDay;
    /**
     * Working reminder: the list of option codes, a time string and a strong-remind flag. On
     * confirm it is written to the event only if the list is non-empty.
     */
    private EventRemindTime remindTime;

    /**
     * Read once, when the dialog is constructed; all highlighted texts and tints use this value.
     */
    private final int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();

    /**
     * 重复结束时间
     */
    private MutableLiveData<Date> repeatFinishLiveData = new MutableLiveData<>();

    /**
     * Lifecycle owner of the repeat finish observer, if one was found.
     */
    private FragmentActivity repeatFinishOwner;

    /**
     * An event whose start or end equals the epoch (Date(0)) is cleared to no dates. After that, a
     * type of 1 or any missing date puts the dialog in no-time state.
     */
    public EventDateSettingDialog(@NonNull Context context, int theme, Event event,int showType) {
        super(context, theme);
        this.showType = showType;
        this.event=event;
        if(this.event!=null && event.getStartDate()!=null && event.getEndDate() !=null){
            if(event.getStartDate().equals(new Date(0))||event.getEndDate().equals(new Date(0))){
                event.setStartDate(null);
                event.setEndDate(null);
            }
        }
        if(event!=null){
            isNotimeState = event.getType() == 1 || event.getStartDate() ==null || event.getEndDate() ==null || event.getStartDate().equals(new Date(0))|| event.getEndDate().equals(new Date(0));
        }

    }

    /**
     * Convenience constructor that uses the common show mode.
     */
    public EventDateSettingDialog(@NonNull Context context, int theme,Event event) {
        this(context,theme,event,SHOW_TYPE_COMMON);
    }


    /**
     * Order matters: init finds views in the inflated layout; initDate must set sDate and eDate
     * before initByEvent formats sDate and before initCalendar and initPeriod use them;
     * initByEvent fills eventRepeat before updateRepeatTx reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_event_date_setting,null,false);
        viewBinding = DialogEventDateSettingBinding.bind(view);
        setContentView(view);
        initThemeColor();
        init();
        // Sets today's fields, the calendar month and the working sDate/eDate that the later steps
        // depend on.
        initDate();
        initByEvent();
        initWeekTitle();
        initCalendar();
        initPeriod();
        updateRepeatTx();
        // The base onCreate runs after the content view is set, so the sheet behaviour can then be
        // expanded below.
        super.onCreate(savedInstanceState);
        // Opens the sheet fully and skips the collapsed state, so dragging down dismisses it
        // rather than leaving it half shown.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        getBehavior().setSkipCollapsed(true);
        setCanceledOnTouchOutside(true);


        // With no date yet, the clock row shows "no time" and confirm, clock and reminder are
        // disabled; the repeat row is dimmed and cannot be clicked, until a day is picked.
        if (isNotimeState){
            viewBinding.clockTx.setText(StringUtils.getString(R.string.no_time));
            clickState(false);
            viewBinding.repeatParent.setAlpha((float) 0.3);
            viewBinding.repeatParent.setClickable(false);
            viewBinding.repeatTx.setClickable(false);
            viewBinding.repeatMoreBtn.setClickable(false);
        }

    }

    /**
     * The repeat-end observer is registered on each start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initFinishRepeatLayout();
    }

    /**
     * Removes the observer registered in onStart, so showing the dialog again does not add a
     * second one bound to the same activity.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (repeatFinishOwner != null) {
            repeatFinishLiveData.removeObservers(repeatFinishOwner);
        }
    }

    /**
     * Only the clock text and confirm text are tinted here; other highlighted views get themeColor
     * as their state changes.
     */
    private void initThemeColor() {
        viewBinding.clockTx.setTextColor(themeColor);
        viewBinding.sureTx.setTextColor(themeColor);

    }

    /**
     * Rebuilds the reminder label and repeat rule from the event's stored strings and hides rows
     * by show mode. It needs remind_tx from init and sDate from initDate.
     */
    private void initByEvent() {
        isWholeDay = event.getAllDay();
        remindTime = new EventRemindTime();
        // Reminders are stored as JSON with "time" and a "type" list of option codes joined by
        // "、"; an empty string means no reminder.
        if(event.getRemindEvent().length()>0){
            try{
                StringBuilder stringBuilder = new StringBuilder();
                // Whole-day events index option labels from set 0 by code; timed events use set 1.
                String[] remind_string_array = isWholeDay?getContext().getResources().getStringArray(R.array.event_remind_setting_0): getContext().getResources().getStringArray(R.array.event_remind_setting_1);
                JSONObject jsonObject = new JSONObject(event.getRemindEvent());
                // A default reminder takes its time from the event start and not from the JSON
                // "time".
                if(event.isDefaultRemind){
                    remindTime.setTimeByDate(event.getSafeStartDate());
                }else{
                    //记录时间点
                    remindTime.setTime(jsonObject.getString("time"));
                }
                //记录由哪些选项展示成 XXX,OOO
                List<Integer> list = new ArrayList<>();
                // Formatted in the device zone from the working start; codes 9 and 10 show it in
                // parentheses.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                String current_hour = format.format(sDate);
                // Example, timed event at 14:00 with type "5、9": this gives
                // label[0]、label[4](14:00), after the trailing "、" is removed below.
                for(String i:jsonObject.getString("type").split("、")){
                    list.add(Integer.parseInt(i));
                    // Whole-day labels each carry the reminder time, such as label[0](9:00)、.
                    if(isWholeDay){
                        stringBuilder.append(remind_string_array[Integer.parseInt(i)]);
                        stringBuilder.append("(");
                        stringBuilder.append(remindTime.getTime());
                        stringBuilder.append(")");
                        stringBuilder.append("、");
                    }else{
                        // Timed option codes start at 5, so code 5 maps to index 0 of set 1; a
                        // code below 5 throws and falls back to "no reminder".
                        stringBuilder.append(remind_string_array[Integer.parseInt(i)-5]);
                        if(Integer.parseInt(i) == 9 || Integer.parseInt(i) == 10){
                            stringBuilder.append("(");
                            stringBuilder.append(current_hour);
                            stringBuilder.append(")");
                        }
                        stringBuilder.append("、");
                    }

                }
                // Drops the trailing "、"; an empty type list gives the hint-coloured "no reminder"
                // text.
                if(stringBuilder.length()>0){
                    stringBuilder.deleteCharAt(stringBuilder.length()-1);
                    remind_tx.setText(stringBuilder.toString());
                    remind_tx.setTextColor(themeColor);
                }else{
                    remind_tx.setText(getContext().getString(R.string.no_remind));
                    remind_tx.setTextColor(getContext().getResources().getColor(R.color.hint_tx));
                }
                remindTime.setType(list);
            }  catch (Exception e){
                e.printStackTrace();
                remind_tx.setText(getContext().getString(R.string.no_remind));
                remind_tx.setTextColor(getContext().getResources().getColor(R.color.hint_tx));
            }
        }else{
            remind_tx.setText(getContext().getString(R.string.no_remind));
            remind_tx.setTextColor(getContext().getResources().getColor(R.color.hint_tx));
        }

        eventRepeat = new EventRepeat();

        // The literal string "null" is treated like an empty repeat; a parsed rule also seeds the
        // repeat-end LiveData with its finish time.
        if(event!=null && event.getRepeatEvent()!=null && event.getRepeatEvent().length()>0 && !StringUtils.equals("null", event.getRepeatEvent())){
            try{
                eventRepeat = EventRepeat.getEventRepeat(event.getRepeatEvent());
                repeatFinishLiveData.setValue(eventRepeat.getFinishTime());
            }  catch (Exception e){
                e.printStackTrace();

            }
        }
        // Guarantees a non-null rule for the later getType calls, even if the parser returned
        // null.
        if(eventRepeat == null){
            eventRepeat = new EventRepeat();
        }


        //依赖于showType控制界面
        if(showType == SHOW_TYPE_TOMATO){
            //不启用清除按钮;
            viewBinding.clearTx.setVisibility(View.GONE);
            //不启用重要提醒;
            viewBinding.remindParent.setVisibility(View.GONE);
        }else if(showType == SHOW_TYPE_BATCH || Event.checkSomeRepeatFinish(event)){
            //不启用清除按钮;
            viewBinding.clearTx.setVisibility(View.GONE);
            //不启用时间;
            viewBinding.clockParent.setVisibility(View.GONE);
            //不启用重要提醒;
            viewBinding.remindParent.setVisibility(View.GONE);
        }

    }



    /**
     * Picks single- or multi-day mode from whether sDate and eDate fall on the same UTC+8 day. It
     * highlights the matching button and dims the repeat row in multi-day mode.
     */
    private void initPeriod() {
        // Difference of UTC+8 day numbers; only zero versus non-zero matters. Example: 09:00 and
        // 18:00 of one day give 0, which means single-day.
        int eDay = (int) ((sDate.getTime()+28800000)/DAYLONG-(eDate.getTime()+28800000)/DAYLONG);
        Drawable wholeDayBg = ResourcesCompat.getDrawable(getContext().getResources(),R.drawable.cor_10,null);
        Drawable periodBg = ResourcesCompat.getDrawable(getContext().getResources(),R.drawable.cor_10,null);
        whole_day_tx.setBackground(wholeDayBg);
        viewBinding.periodTx.setBackground(periodBg);
        // Kept from the event; on confirm the period flag is saved as multi-day OR this value.
        isPeriod = event.getPeriod();
        if(eDay==0){
            whole_day_tx.getBackground().setTint(ViewUtilsKt.setAlpha(themeColor,0.4f));
            whole_day_tx.setTextColor(themeColor);
            viewBinding.periodTx.getBackground().setTint(Color.WHITE);
            viewBinding.periodTx.setTextColor(getContext().getResources().getColor(R.color.hint_tx));
            isOneDay = true;
        }else{
            whole_day_tx.getBackground().setTint(Color.WHITE);
            whole_day_tx.setTextColor(getContext().getResources().getColor(R.color.hint_tx));
            viewBinding.periodTx.getBackground().setTint(ViewUtilsKt.setAlpha(themeColor,0.4f));
            viewBinding.periodTx.setTextColor(themeColor);
            isOneDay = false;
        }

        //依赖于showType控制界面
        if(showType == SHOW_TYPE_BATCH ||showType == SHOW_TYPE_TOMATO){
            viewBinding.periodLayout.setVisibility(View.GONE);
        }else{
            // In multi-day mode the repeat controls are dimmed and cannot be clicked, matching the
            // period button's handling.
            if(!isOneDay){
                viewBinding.repeatParent.setAlpha((float) 0.3);
                viewBinding.repeatParent.setClickable(false);
                viewBinding.repeatTx.setClickable(false);
                viewBinding.repeatMoreBtn.setClickable(false);
            }else {
                //重复任务是已完成的话，就隐藏多天
                if (Event.checkSomeRepeatFinish(event)){
                    viewBinding.periodLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Builds five month pages centred on temp_year/temp_mouth and keeps the user away from the
     * ends. When a scroll settles on page 0 or page 4, every page shifts by three months and the
     * pager jumps back so the same month stays visible.
     */
    private void initCalendar() {
        List<Integer> yearList = new ArrayList<>();
        List<Integer> mouthsList = new ArrayList<>();
        // Runs first because getClockTx refreshes temp_year/temp_mouth/temp_day from sDate, which
        // the page list below is built on.
        updateClockTx();
        // Offsets −2..2 wrap across years. Example: January 2024 gives Nov 2023, Dec 2023, Jan
        // 2024, Feb 2024, Mar 2024.
        for(int i=-2;i<=2;i++){
            if(temp_mouth+i<=0){
                yearList.add(temp_year-1);
                mouthsList.add(temp_mouth+i+12);
            }else if(temp_mouth+i>12){
                yearList.add(temp_year+1);
                mouthsList.add(temp_mouth+i-12);
            }else {
                yearList.add(temp_year);
                mouthsList.add(temp_mouth+i);
            }
        }

        DateSettingCalendarPagerAdapter dateSettingCalendarPagerAdapter = null;
        // With no date yet, the adapter gets a null start, so no start day is marked.
        if(isNotimeState){
            dateSettingCalendarPagerAdapter = new DateSettingCalendarPagerAdapter(getContext(),yearList,mouthsList,nYear,nMouth,nDay,null,eDate,handler);
        }else {
            dateSettingCalendarPagerAdapter = new DateSettingCalendarPagerAdapter(getContext(),yearList,mouthsList,nYear,nMouth,nDay,sDate,eDate,handler);
        }
        calendar_viewPager.setAdapter(dateSettingCalendarPagerAdapter);
        // Page 2 is the middle of the five, which is the start's month.
        calendar_viewPager.setCurrentItem(2,false);
        date_tx.setText(String.format(getContext().getString(R.string.msg_picker_select_year_and_month),String.valueOf(temp_year), String.valueOf(temp_mouth)));
        // A new callback is registered on each call; the call from "today" and a custom repeat
        // result also come through here.
        calendar_viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // State 0 is ViewPager2.SCROLL_STATE_IDLE, so the recentring waits until the swipe
                // has settled.
                if(state == 0){
                    int x,y;
                    DateSettingCalendarPagerAdapter calendarPagerAdapter = (DateSettingCalendarPagerAdapter) calendar_viewPager.getAdapter();
                    x = calendarPagerAdapter.years.get(calendar_viewPager.getCurrentItem());
                    y = calendarPagerAdapter.mouths.get(calendar_viewPager.getCurrentItem());
                    int position = calendar_viewPager.getCurrentItem();
                    // At the first page every month moves back three. Example: Nov..Mar 2024
                    // becomes Aug..Dec, and page 3 is again Nov.
                    if(position==0){
                        for(int i=0;i<calendarPagerAdapter.years.size();i++){
                            int nMouth = calendarPagerAdapter.mouths.get(i);
                            if(nMouth>3){
                                nMouth=nMouth-3;
                            }else {
                                nMouth=nMouth+9;
                                calendarPagerAdapter.years.set(i,calendarPagerAdapter.years.get(i)-1);
                            }
                            calendarPagerAdapter.mouths.set(i,nMouth);
                        }
                        calendarPagerAdapter.notifyDataSetChanged();
                        calendar_viewPager.setCurrentItem(3,false);
                    }else if(position==4){
                        for(int i=0;i<calendarPagerAdapter.years.size();i++){
                            int nMouth = calendarPagerAdapter.mouths.get(i);
                            if(nMouth<10){
                                nMouth=nMouth+3;
                            }else {
                                nMouth=nMouth-9;
                                calendarPagerAdapter.years.set(i,calendarPagerAdapter.years.get(i)+1);
                            }
                            calendarPagerAdapter.mouths.set(i,nMouth);
                        }
                        calendarPagerAdapter.notifyDataSetChanged();
                        calendar_viewPager.setCurrentItem(1,false);
                    }
                    // x and y were read before the shift, and the shift keeps the same month on
                    // screen, so the header stays right.
                    date_tx.setText(String.format(getContext().getString(R.string.msg_picker_select_year_and_month),String.valueOf(x), String.valueOf(y)));
                }


            }
        });


    }


    /**
     * Sets today's fields and the calendar month, and seeds the working sDate/eDate from the event
     * or from the start of today.
     */
    private void initDate() {

        // The yyyyMMdd string is cut by index: 0–4 year, 4–6 month, 6–8 day, in the device zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String current = TimeUtils.getNowString(format);
        nYear = Integer.parseInt( current.substring(0, 4));
        nMouth = Integer.parseInt( current.substring(4, 6));
        nDay= Integer.parseInt( current.substring(6, 8));

        // With no stored start, the calendar opens on today.
        if(event.getStartDate() == null){
            temp_year = nYear;
            temp_mouth = nMouth;
            temp_day = nDay;
        }else{
            String start = format.format(event.getStartDate());
            temp_year = Integer.parseInt(start.substring(0, 4));
            temp_mouth =  Integer.parseInt( start.substring(4, 6));
            temp_day =  Integer.parseInt( start.substring(6, 8));
        }

        // Start of the current UTC+8 day. The UTC midnight is moved +16h if UTC time is past 16:00
        // and −8h otherwise. Example: 20:00 UTC on day D gives D 16:00 UTC, which is D+1 00:00
        // UTC+8.
        long threadTime = (System.currentTimeMillis()/DAYLONG)*DAYLONG+(System.currentTimeMillis()%DAYLONG >= 16*3600000? 16*3600000 :-8*3600000);
        // A missing date or a type of 1 starts both ends at today's UTC+8 midnight; otherwise the
        // stored instants are used.
        sDate=new Date(event.getStartDate()==null|| event.getType()==1 ?threadTime:event.getStartDate().getTime());
        eDate=new Date(event.getEndDate()==null|| event.getType()==1 ?threadTime:event.getEndDate().getTime());

    }

    /**
     * Binds the views that are kept in fields and sends every tappable control to onClick.
     */
    private void init() {
        // The same handler is later passed to the calendar adapter and to the repeat, reminder and
        // date dialogs, so their results run callback on this thread.
        handler = new Handler(callback);
        today_tx = view.findViewById(R.id.today_tx);
        sure_tx = view.findViewById(R.id.sure_tx);
        next_btn = view.findViewById(R.id.next_btn);
        next_btn.setImageTintList(ColorStateList.valueOf(themeColor));
        date_tx = view.findViewById(R.id.textView22);
        remind_tx = view.findViewById(R.id.remind_tx);
        cancel_tx = view.findViewById(R.id.cancel_tx);
        previous_btn = view.findViewById(R.id.previous_btn);
        previous_btn.setImageTintList(ColorStateList.valueOf(themeColor));
        whole_day_tx = view.findViewById(R.id.whole_day_tx);
        clock_more_btn = view.findViewById(R.id.clock_more_btn);
        remind_more_btn = view.findViewById(R.id.remind_more_btn);
        calendar_viewPager = view.findViewById(R.id.calendar_viewPager);
        week_title_recycler = view.findViewById(R.id.week_title_recycler);
        clock_parent = view.findViewById(R.id.clock_parent);
        remind_parent = view.findViewById(R.id.remind_parent);

        viewBinding.clockTx.setOnClickListener(this);
        viewBinding.repeatTx.setOnClickListener(this);
        remind_tx.setOnClickListener(this);
        viewBinding.periodTx.setOnClickListener(this);
        viewBinding.clearTx.setOnClickListener(this);
        whole_day_tx.setOnClickListener(this);
        clock_more_btn.setOnClickListener(this);
        remind_more_btn.setOnClickListener(this);
        viewBinding.repeatMoreBtn.setOnClickListener(this);
        previous_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        sure_tx.setOnClickListener(this);
        cancel_tx.setOnClickListener(this);
        today_tx.setOnClickListener(this);
        viewBinding.repeatFinishParent.setOnClickListener(this);
    }

    /**
     * Builds the clock label from sDate and eDate. As a side effect it sets
     * temp_day/temp_mouth/temp_year from sDate, which initCalendar and the repeat dialog read.
     */
    private String getClockTx(){
        String sTime = format_all.format(sDate);
        temp_day= Integer.parseInt(sTime.substring(8, 10));
        temp_mouth=Integer.parseInt(sTime.substring(5, 7));
        temp_year= Integer.parseInt(sTime.substring(0, 4));

        String eTime = format_all.format(eDate);
        // Compares the yyyy.MM.dd prefixes in the device zone to choose the same-day or the
        // two-day format.
        if(sTime.substring(0,10).equals(eTime.substring(0,10))){
            String startDateStr = judgeDate(sDate);
            // judgeDate returns "-1" when no day word applies. The date is then shown as "MM.dd "
            // within the current year, or "yyyy.MM.dd " otherwise; the substring keeps the
            // trailing space.
            if(startDateStr.equals("-1")){
                if(Integer.parseInt(sTime.substring(0, 4))==nYear){
                    startDateStr=sTime.substring(5, 11)+" ";
                }else{
                    startDateStr=sTime.substring(0, 11)+" ";
                }
            }
            // Whole-day ranges show no time. Equal times show one time; otherwise it shows
            // start-end, such as 03.05 09:00-10:30.
            if(!isWholeDay){
                if(sTime.substring(11, 16).equals(eTime.substring(11, 16))){
                    startDateStr += sTime.substring(11, 16);
                }else{
                    startDateStr += sTime.substring(11, 16)+"-"+eTime.substring(11, 16);
                }
            }
            return startDateStr;
        }else{
            String result="";
            // Different days: the start date, then its time when timed, a dash, the end date, and
            // the end time when timed. The year is omitted for dates in the current year.
            if(Integer.parseInt(sTime.substring(0, 4))==nYear){
                result=sTime.substring(5, 11);
            }else{
                result=sTime.substring(0, 11);
            }
            if(!isWholeDay){
                result = result+ " "+sTime.substring(11, 16)+"-";
            }else{
                result = result +"-";
            }

            if(Integer.parseInt(eTime.substring(0, 4))==nYear){
                result += eTime.substring(5, 11);
            }else {
                result += eTime.substring(0, 11);
            }

            if(!isWholeDay){
                result += " "+eTime.substring(11, 16);
            }
            return result;
        }

    }

    /**
     * Returns "today", "tomorrow" or the tomorrow2 string (with a trailing space) for a start 0, 1
     * or 2 local days ahead; any other gap, including past days, returns the sentinel "-1".
     */
    private String judgeDate(Date sDate) {
        Date nowDate = new Date(System.currentTimeMillis());
        // Difference in local days from now: each time is shifted by the device zone's offset.
        // Only 0, 1 and 2 get a word.
        TimeZone timeZone = TimeZone.getDefault();
        int daysFromNow = (int) ((sDate.getTime()+timeZone.getOffset(sDate.getTime()))/DAYLONG-(nowDate.getTime()+timeZone.getOffset(nowDate.getTime()))/DAYLONG);
        switch (daysFromNow){
            case 2:return  MyApp.myApplication.getString(R.string.tomorrow2)+" ";
            case 1:return MyApp.myApplication. getString(R.string.tomorrow)+" ";
            case 0:return  MyApp.myApplication.getString(R.string.today)+" ";
            default:return  "-1";
        }

    }

    /**
     * Fills the seven-column weekday header. The order comes from the SUNDAYFIRST preference, and
     * the names then pass through MultyLanguageUtil.changeEnWeekList.
     */
    private void initWeekTitle() {
        List<String> list;
        if (SharedUtil.getInstance(getContext()).getBoolean("SUNDAYFIRST")){
            list = Arrays.asList(getContext().getResources().getStringArray(R.array.week));
        }else{
            list = Arrays.asList(getContext().getResources().getStringArray(R.array.week_2));
        }
        list = MultyLanguageUtil.changeEnWeekList(list);
        CalendarTitleAdapter calendarTitleAdapter = new CalendarTitleAdapter(getContext(),list);
        week_title_recycler.setAdapter(calendarTitleAdapter);
        // Seven columns give one row per week of labels.
        week_title_recycler.setLayoutManager(new GridLayoutManager(getContext(),7,RecyclerView.VERTICAL,false));
    }

    /**
     * All control clicks come here by view ID. Only confirm and clear write to the event; the
     * other cases change the working state or open child dialogs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //取消
            case R.id.cancel_tx:
                dismiss();
                break;
            //清除
            case R.id.clear_tx:
            {
                // Clearing marks the event dateless (type 1) and empties reminder and repeat, then
                // closes the sheet with clickSure set.
                event.setStartDate(null);
                event.setEndDate(null);
                event.setType(1);
                event.setRemindEvent("");
                event.setRepeatEvent("");
                dismiss();
                clickSure =true;
            }
            break;
            //编辑开始/结束时间
            case R.id.clock_tx:
            case R.id.clock_more_btn:
                openEventDateSetDialog();
                break;
            //多天/单天
            case R.id.period_tx:
            {
                // Acts only when leaving single-day mode; tapping while already in multi-day mode
                // does nothing.
                if (isOneDay){
                    isOneDay=false;
                    Drawable periodBg = ResourcesCompat.getDrawable(getContext().getResources(),R.drawable.cor_10,null);
                    Drawable wholeDayBg = ResourcesCompat.getDrawable(getContext().getResources(),R.drawable.cor_10,null);
                    viewBinding.periodTx.setTextColor(themeColor);
                    viewBinding.periodTx.setBackground(periodBg);
                    viewBinding.periodTx.getBackground().setTint(ViewUtilsKt.setAlpha(themeColor,0.4f));
                    whole_day_tx.setTextColor(getContext().getResources().getColor(R.color.hint_tx));
                    whole_day_tx.setBackground(wholeDayBg);
                    whole_day_tx.getBackground().setTint(Color.WHITE);
                    //设置选择多天
                    if(isNotimeState){
                        // In no-time state only the buttons change; dates and repeat are left for
                        // the first day pick.
                        break;
                    }
                    if(this.sDate!=null){
                        // eDate is rebuilt from sDate's UTC+8 midnight, plus eDate's offset within
                        // its own UTC+8 day, plus 86400000 ms (one day). This makes a freshly chosen
                        // multi-day range end one day after the start.
                        this.eDate = new Date(((this.sDate.getTime()+28800000)/DAYLONG)*DAYLONG-28800000+(this.eDate.getTime()+28800000)%DAYLONG+86400000);
                        DateSettingCalendarPagerAdapter dailyEventMonthPagerAdapter = (DateSettingCalendarPagerAdapter) calendar_viewPager.getAdapter();
                        dailyEventMonthPagerAdapter.setDate(this.sDate,this.eDate);
                       calendar_viewPager.getAdapter().notifyDataSetChanged();
                    }
                    //多天时清除重复设置
                    if (eventRepeat.getType() != -1) {
                        // Leaving single-day mode clears any repeat by posting message 3 with an
                        // empty rule; the callback handles it after this click returns.
                        Message message = Message.obtain();
                        message.what = 3;
                        Bundle bundle = new Bundle();
                        bundle.putString("eventRepeat", "");
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                    // Multi-day events cannot repeat, so the repeat controls are dimmed and made
                    // unclickable.
                    viewBinding.repeatParent.setAlpha((float) 0.3);
                    viewBinding.repeatParent.setClickable(false);
                    viewBinding.repeatTx.setClickable(false);
                    viewBinding.repeatMoreBtn.setClickable(false);

                    updateClockTx();
                }

            }
            break;
            //前月
            case R.id.previous_btn:
                calendar_viewPager.setCurrentItem(calendar_viewPager.getCurrentItem()-1,true);
                break;
            //重要提醒
            case R.id.remind_tx:
            case R.id.remind_more_btn:
                openRemindSettingDialog();
                break;
                //次月
            case R.id.next_btn:
                calendar_viewPager.setCurrentItem(calendar_viewPager.getCurrentItem()+1,true);
                break;
                //保存
            case R.id.sure_tx:
            {
                // Set before validation, so a rejected confirm still leaves the flag true while
                // the dialog stays open.
                clickSure = true;
                //重复结束时间不能在事件开始时间之前
                if (this.sDate != null) {
                    // A repeat end earlier than the new start is refused; a null or
                    // epoch-or-earlier finish time counts as unset.
                    if (this.eventRepeat != null && this.eventRepeat.getType() != -1 && this.eventRepeat.getFinishTime() != null && this.eventRepeat.getFinishTime().getTime() > 0
                            && this.eventRepeat.getFinishTime().getTime() < this.sDate.getTime()) {
                        Toast.makeText(getContext(), MyApp.myApplication.getString(R.string.msg_repeat_end_cannot_before_end_date), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The database read runs on an IO thread; the outcome is applied in onSuccess.
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Integer>() {
                    @Override
                    public Integer doInBackground() {
                        int result = 1;
                        // For events that match Event.checkSomeRepeatFinish, moving the start
                        // earlier than both the current start and the stored one is rejected with
                        // −1.
                        if (Event.checkSomeRepeatFinish(event)) {
                            final Date startDate = event.getStartDate();
                            final Date newStartDate = sDate;
                            if ((startDate == null || newStartDate.before(startDate))) {
                                // Re-reads the stored event by ID to compare against its saved
                                // start rather than the in-memory copy.
                                if (newStartDate.before(DBOpenHelper.getInstance().getEvent(event.getEventID()).getStartDate())) {
                                    //修改开始日期在重复事件，开始日之前
                                    result = -1;
                                }
                            }
                        }
                        return result;
                    }

                    @Override
                    public void onSuccess(Integer result) {
                        // A negative result shows a toast and keeps the sheet open; otherwise the
                        // working state is copied into the event and the sheet closes.
                        if (result < 0) {
                            Toast.makeText(getContext(), R.string.msg_not_supported_repeat_date_modify_bofore_start_date, Toast.LENGTH_SHORT).show();
                        } else {
                            if (event != null) {
                                event.setStartDate(sDate);
                                event.setEndDate(eDate);
                                event.setAllDay(isWholeDay);
                                event.setType(0);
                                // Saved as multi-day if the range spans days or if isPeriod was
                                // set, for example by a start-end time choice.
                                event.setPeriod(!isOneDay || isPeriod);

                                // An empty reminder list is stored as the empty string, not as an
                                // empty reminder object.
                                if (remindTime.getType().size() > 0) {
                                    event.setRemindEvent(remindTime);
                                } else {
                                    event.setRemindEvent("");
                                }

                                // Type −1 means no repeat and is stored as the empty string.
                                if (eventRepeat != null && eventRepeat.getType() != -1) {
                                    event.setRepeatEvent(eventRepeat);
                                } else {
                                    event.setRepeatEvent("");
                                }
                            }
                            dismiss();
                        }
                    }
                });
            }
            break;
            //重复结束
            case R.id.repeat_finish_parent:
            {
                //优先使用当前选择的开始日期，否则使用事件的开始日期
                Date usingDate = null;
                // The repeat-end picker is anchored to the working start when there is one.
                if(sDate != null){
                    usingDate = sDate;
                }else if(event != null){
                    usingDate = event.getStartDate();
                }

                // The chosen end date comes back through repeatFinishLiveData to the observer
                // registered in onStart.
                RepeatFinishSettingDialog.Companion.showDialog(
                        v.getContext(),
                        usingDate,
                        repeatFinishLiveData
                );
            }
            break;
            //打开重复
            case R.id.repeat_more_btn:
            case R.id.repeat_tx:
                openRepeatSettingDialog();
                break;
            case R.id.today_tx:
            {
                // Start of today in UTC+8, computed the same way as in initDate.
                long current_date =( System.currentTimeMillis()/DAYLONG)*DAYLONG+(System.currentTimeMillis()%DAYLONG >= 16*3600000? 16*3600000 : -8*3600000);
                // Keeps each end's UTC+8 time of day and moves it to today. Example: a time-of-day
                // of 17h UTC becomes 1h, giving 01:00 today.
                sDate = new Date(current_date+sDate.getTime()%DAYLONG+(sDate.getTime()%DAYLONG >= 16*3600000? -16*3600000 :8*3600000));
                eDate = new Date(current_date+eDate.getTime()%DAYLONG+(eDate.getTime()%DAYLONG >= 16*3600000? -16*3600000 : 8*3600000));
                // Picking today leaves no-time state, and the calendar is rebuilt around today's
                // month.
                this.isNotimeState = false;
                initCalendar();
                // In single-day mode the controls are re-enabled. In multi-day mode both ends now
                // share one day, so the clock text is blanked and confirm stays disabled until a
                // second day is picked.
                if (isOneDay){
                    viewBinding.repeatParent.setAlpha(1.0f);
                    viewBinding.repeatParent.setClickable(true);
                    viewBinding.repeatTx.setClickable(true);
                    viewBinding.repeatMoreBtn.setClickable(true);
                    updateClockTx();
                  clickState(true);
                }else{
                    // An empty label marks a multi-day range that has not been extended yet.
                    updateClockTx("");
                    clickState(false);
                }
                updateRepeatTx();
            }
            break;
            //全天
            case R.id.whole_day_tx:
                // Switches back to single-day mode; this button sets isOneDay and does not set
                // isWholeDay.
                if (!isOneDay){
                    isOneDay =true;
                    Drawable periodBg = ResourcesCompat.getDrawable(getContext().getResources(),R.drawable.cor_10,null);
                    Drawable wholeDayBg = ResourcesCompat.getDrawable(getContext().getResources(),R.drawable.cor_10,null);
                    viewBinding.periodTx.setTextColor(getContext().getResources().getColor(R.color.hint_tx));
                    viewBinding.periodTx.setBackground(periodBg);
                    viewBinding.periodTx.getBackground().setTint(Color.WHITE);
                    whole_day_tx.setTextColor(themeColor);
                    whole_day_tx.setBackground(wholeDayBg);
                    whole_day_tx.getBackground().setTint(ViewUtilsKt.setAlpha(themeColor,0.4f));
                    //设置选择全天
                    if(isNotimeState){
                        break;
                    }
                    clickState(true);
                  if(this.sDate!=null){
                      // Moves eDate onto sDate's UTC+8 day and keeps eDate's time of day. Example:
                      // 03-05 09:00 to 03-07 18:00 becomes 03-05 18:00.
                      this.eDate = new Date(((this.sDate.getTime()+28800000)/DAYLONG)*DAYLONG-28800000+(this.eDate.getTime()+28800000)%DAYLONG);
                      DateSettingCalendarPagerAdapter dailyEventMonthPagerAdapter = (DateSettingCalendarPagerAdapter) calendar_viewPager.getAdapter();
                      dailyEventMonthPagerAdapter.setDate(this.sDate,this.eDate);
                      calendar_viewPager.getAdapter().notifyDataSetChanged();
                  }
                    viewBinding.repeatParent.setAlpha(1.0f);
                    viewBinding.repeatParent.setClickable(true);
                    viewBinding.repeatTx.setClickable(true);
                    viewBinding.repeatMoreBtn.setClickable(true);
                    updateClockTx();
                }
                break;
        }
    }

    /**
     * Opens the repeat editor with the working start and calendar day; the result returns as
     * message 3.
     */
    private void openRepeatSettingDialog(){
        // For events matching Event.checkSomeRepeatFinish, repeat editing is blocked with a tip
        // dialog.
        if(Event.checkSomeRepeatFinish(event)) {
            DialogHelper.INSTANCE.baseCenterTipDialog(getContext(), MyApp.myApplication.getString(R.string.msg_not_supported_change_please_create_new_repetition), MyApp.myApplication.getString(R.string.msg_i_konw), () -> {
                return Unit.INSTANCE;
            });
            return;
        }
        RepeatSettingDialog repeatSettingDialog = new RepeatSettingDialog(getContext(),R.style.BottomSheetDialog,sDate,temp_year,temp_mouth,temp_day,eventRepeat,handler);
        repeatSettingDialog.show();
    }

    /**
     * Opens the time picker that suits the mode; each result reaches callback as message 1.
     */
    private void openEventDateSetDialog() {

        // Tomato mode picks one clock time and forwards it as message 1, state 2, with equal start
        // and end times.
        if(showType == SHOW_TYPE_TOMATO){
            // The picker opens on the event start in HH:mm, device zone.
            TimeDialog timeDialog = new TimeDialog(getContext(),TimeUtils.date2String(event.getSafeStartDate(),"HH:mm"),new Handler(msg -> {
                // Code 0 carries the hour in arg1 and the minute in arg2; other codes are ignored.
                if(msg.what == 0){
                    int hour = msg.arg1;
                    int minute = msg.arg2;
                    Message message= Message.obtain();
                    message.what=1;
                    Bundle bundle = new Bundle();
                    bundle.putInt("state", 2);
                    bundle.putInt("s_hour",hour);
                    bundle.putInt("e_hour",hour);
                    bundle.putInt("s_minter",minute);
                    bundle.putInt("e_minter",minute);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
                return false;
            }));
            timeDialog.getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(getContext().getResources(),R.drawable.cor_12_white,null));
            timeDialog.show();
            return;
        }
        EventDateSetDialog eventDateSetDialog;

        // Times already chosen in this dialog take priority, so reopening the picker shows the
        // last choice.
        if(temporaryStartDate != null && temporaryEndDate != null){
            eventDateSetDialog = new EventDateSetDialog(getContext(),isOneDay, temporaryStartDate,temporaryEndDate,false,nYear,handler, event.getEventID().length()<=0);
        }else {
            // An existing, non-whole-day event opens on its working times. The last argument is
            // true only for an event with an empty ID.
            if(event.getEventID().length()>0 && !event.getAllDay()) {
                eventDateSetDialog = new EventDateSetDialog(getContext(), isOneDay, sDate, eDate, false, nYear, handler,event.getEventID().length()<=0);
            }else{
                //取下一个整点作为默认时间
                Date thenDate =new Date((System.currentTimeMillis()+3600000-60000)/3600000*3600000);
                // Default times: the next whole hour, from rounding (now + 59 min) down to the
                // hour, so 09:20 gives 10:00 and 10:00:30 gives 10:00. That time of day is placed
                // on sDate's UTC+8 day, and the end on eDate's UTC+8 day.
                Date deDate = new Date((sDate.getTime()/DAYLONG)*DAYLONG+(sDate.getTime()%DAYLONG >= 16*3600000 ? 16*3600000 :-8*3600000)+(thenDate.getTime()%DAYLONG+(thenDate.getTime()%DAYLONG >= 16*3600000 ? -16*3600000 : 8*3600000)));
                Date deDatePeriod = new Date((eDate.getTime()/DAYLONG)*DAYLONG+(eDate.getTime()%DAYLONG >= 16*3600000 ? 16*3600000 :-8*3600000)+(thenDate.getTime()%DAYLONG+(thenDate.getTime()%DAYLONG < 16*3600000 ? 8*3600000 :-16*3600000)));
                eventDateSetDialog = new EventDateSetDialog(getContext(),isOneDay, deDate,deDatePeriod,false,nYear,handler,event.getEventID().length()<=0);
            }
        }
        eventDateSetDialog.getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(getContext().getResources(),R.drawable.cor_12_white,null));
        eventDateSetDialog.show();
    }

    /**
     * Opens the reminder editor with the current codes joined by "、", such as [5, 9] giving "5、9";
     * the result returns as message 2.
     */
    private void openRemindSettingDialog() {
        RemindSettingDialog remindSettingDialog;
        if(remindTime.getType().size()>0){
            StringBuilder stringBuilder = new StringBuilder();
            for(Integer i:remindTime.getType()){
                stringBuilder.append(i).append("、");
            }
            if(stringBuilder.length()>0){
                stringBuilder.deleteCharAt(stringBuilder.length()-1);
            }
           // The mode argument is 1 for whole-day and 0 otherwise, matching the two label sets
           // used in initByEvent.
           remindSettingDialog = new RemindSettingDialog(getContext(),R.style.BottomSheetDialog,isWholeDay?1:0,stringBuilder.toString(),remindTime.getTime(),sDate.getTime(),remindTime.getStrongRemind() == 1,handler);
        }else{
            // With no reminder chosen, a whole-day event's editor defaults to 9:00 and a timed
            // event's to an empty time.
            remindSettingDialog = new RemindSettingDialog(getContext(),R.style.BottomSheetDialog,isWholeDay?1:0,"",isWholeDay?"9:00":"",sDate.getTime(),false,handler);
        }
        remindSettingDialog.show();

    }

    /**
     * Rebuilds the repeat label from eventRepeat and the working start, then refreshes the
     * repeat-end row.
     */
    private void updateRepeatTx() {
        //事件显示模式：如果显示模式为批量操作，或则为番茄钟日历使用的弹窗的话，设置为不显示重复行
        if(showType == SHOW_TYPE_BATCH || showType == SHOW_TYPE_TOMATO|| Event.checkSomeRepeatFinish(event) ){
            //不启用重复
            viewBinding.repeatParent.setVisibility(View.GONE);
            // The repeat-end row is hidden together with the repeat row, before
            // handleFinishRepeatLayout is reached.
            viewBinding.repeatFinishParent.setVisibility(View.GONE);
            return;
        }

        // Type −1 means no repeat; handleFinishRepeatLayout then hides the end row.
        if (eventRepeat.getType() == -1){
            viewBinding.repeatTx.setText(getContext().getString(R.string.no_repeat));
            viewBinding.repeatTx.setTextColor(getContext().getResources().getColor(R.color.hint_tx));
            handleFinishRepeatLayout(eventRepeat);
            return;
        }

        //重复显示

        Calendar cCalender = Calendar.getInstance();
        // Month, day and weekday come from sDate in the device zone.
        cCalender.setTime(sDate);
        int sMouth = cCalender.get(Calendar.MONTH);
        int sDay = cCalender.get(Calendar.DAY_OF_MONTH);
        String week_int = MultyLanguageUtil.getWeekWhich(cCalender.get(Calendar.DAY_OF_WEEK), true);

        StringBuilder show_text = new StringBuilder();
        show_text.append(getContext().getString(R.string.each));
        if(!LanguageUtils.isZh()){
            show_text.append(" ");
        }
        // Intervals above 1 add the number and switch to the plural unit. Example, English,
        // weekly, every 2: "each 2 <weeks> <weekday>".
        if (eventRepeat.getRepeatDistance()>1){
            show_text.append(eventRepeat.getRepeatDistance());
            if(!LanguageUtils.isZh()){
                show_text.append(" ");
            }
        }

        switch (eventRepeat.getType()){
            case 0:
                show_text.append((eventRepeat.getRepeatDistance()>1 ? getContext().getString(R.string.msg_days) : getContext().getString(R.string.msg_down_day)));
                break;
            case 1:
                show_text.append((eventRepeat.getRepeatDistance()>1 ? getContext().getString(R.string.msg_weeks) : getContext().getString(R.string.msg_down_week)));
                show_text.append(" ");
                show_text.append(week_int);
                break;
            case 2:
                String moth = (eventRepeat.getRepeatDistance()>1 ? getContext().getString(R.string.msg_months) : getContext().getString(R.string.msg_down_month));
                if(LanguageUtils.isZh()){
                    show_text.append(moth);
                    show_text.append(" ");
                    show_text.append(sDay);
                    show_text.append(getContext().getString(R.string.day));
                }else{
                    show_text.append(moth);
                    show_text.append(" ");
                    show_text.append(sDay);
                }
                break;
            case 3:
                // Yearly labels use month and day. The Chinese form adds 1 to the zero-based
                // Calendar.MONTH, while getSimpleMonth gets the zero-based value.
                String years = eventRepeat.getRepeatDistance()>1 ? getContext().getString(R.string.msg_years) : getContext().getString(R.string.msg_down_year);
                if(LanguageUtils.isZh()){
                    show_text.append(years);
                    show_text.append(" ");
                    //Calendar.MONTH从0开始
                    show_text.append(sMouth+1);
                    show_text.append(getContext().getString(R.string.mouth));
                    show_text.append(sDay);
                    show_text.append(getContext().getString(R.string.day));
                }else{
                    show_text.append(years);
                    show_text.append(" ");
                    show_text.append(MultyLanguageUtil.getSimpleMonth(sMouth+""));
                    show_text.append(" ");
                    show_text.append(sDay);
                }
                break;
            case 4:
            {
                // Types 4 to 9 replace the whole label with a fixed name. Types 6 and 7 have text
                // only in Chinese and stay empty otherwise.
                show_text = new StringBuilder();
                show_text.append(getContext().getString(R.string.ebbinghaus));
            }
            break;
            case 5: {

                show_text = new StringBuilder();
                show_text.append(getContext().getString(R.string.work_day));
            }
           break;
            case 6:{
                show_text = new StringBuilder();
                if(LanguageUtils.isZh()){
                    show_text.append("农历每月");
                }
            }

            break;
            case 7:{
                show_text = new StringBuilder();
                if(LanguageUtils.isZh()){
                    show_text.append("农历每年");
                }
            }
            break;
            case 8:{
                show_text = new StringBuilder();
                show_text.append(LanguageUtils.isZh()?"周固定":"Week Fixed");
            }
            break;
            case 9:{
                show_text = new StringBuilder();
                show_text.append(LanguageUtils.isZh()?"月固定":"Month Fixed");
            }
            break;

            default:
                break;
        }

        viewBinding.repeatTx.setText(show_text.toString());
        viewBinding.repeatTx.setTextColor(themeColor);
        // A finishWork value of 1 or 2 dims the repeat row but leaves it clickable.
        if(event.getFinishWork() == 1 || event.getFinishWork() == 2){
            viewBinding.repeatParent.setAlpha((float) 0.3);
        }else{
            viewBinding.repeatParent.setAlpha((float) 1.0);
        }
        handleFinishRepeatLayout(eventRepeat);
    }

    /**
     * Enables or dims together the clock row, the reminder row and the confirm button. Alpha is
     * 1.0 when enabled and 0.5 when disabled.
     */
    private void clickState(boolean isClick){
        if(isClick){
            clock_parent.setAlpha((float) 1.0);
            remind_parent.setAlpha((float) 1.0);
            sure_tx.setAlpha((float) 1.0);
            clock_parent.setClickable(true);
            remind_parent.setClickable(true);
            sure_tx.setClickable(true);
            remind_tx.setClickable(true);
            remind_more_btn.setClickable(true);
            viewBinding.clockTx.setClickable(true);
            clock_more_btn.setClickable(true);

        }else{
            clock_parent.setAlpha((float) 0.5);
            remind_parent.setAlpha((float) 0.5);
            sure_tx.setAlpha((float) 0.5);
            clock_parent.setClickable(false);
            remind_parent.setClickable(false);
            sure_tx.setClickable(false);
            remind_tx.setClickable(false);
            remind_more_btn.setClickable(false);
            viewBinding.clockTx.setClickable(false);
            clock_more_btn.setClickable(false);

        }
    }

    /**
     * Applies results posted to the shared handler: 0 a picked day ("date"), 1 a time setting
     * ("state" plus hours and minutes), 2 a reminder ("type", "time", "strongRemind", "title"), 3
     * a repeat ("eventRepeat", "time", "title"). It always returns false.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {

            switch (msg.what){
                case 0:{
                    // The first day picked in no-time state leaves that state. In single-day mode
                    // with the default-remind preference on, it also sets remind type 0 at the
                    // event's start as the default.
                    if (isNotimeState){
                        isNotimeState=false;
                        updateClockTx();
                        if(isOneDay){
                            clickState(true);
                            viewBinding.repeatParent.setAlpha((float) 1.0);
                            viewBinding.repeatParent.setClickable(true);
                            viewBinding.repeatTx.setClickable(true);
                            viewBinding.repeatMoreBtn.setClickable(true);
                            if (SharedUtil.getInstance(getContext()).getBoolean("DEFAULTOPENREMIND", true)){
                                remind_tx.setTextColor(themeColor);
                                remind_tx.setText(MyApp.myApplication.getString(R.string.msg_on_the_day)+"（9:00）");
                                remindTime.setID(0);
                                remindTime.setTimeByDate(event.getSafeStartDate());
                                remindTime.setType(Collections.singletonList(0));
                            }
                        }
                    }
                    // The target is expected to be a UTC+8 day start; each end keeps its own UTC+8
                    // time of day on that day.
                    long target = msg.getData().getLong("date");

                    // Single-day mode moves both ends to the picked day. A default reminder
                    // follows the new start.
                    if(isOneDay){
                        sDate=new Date(sDate.getTime()%DAYLONG+target+(sDate.getTime()%DAYLONG >= 16*3600000 ?-16*3600000 : 8*3600000));
                        eDate=new Date(target+eDate.getTime()%DAYLONG+(eDate.getTime()%DAYLONG >= 16*3600000 ?-16*3600000 : 8*3600000));
                        DateSettingCalendarPagerAdapter dailyEventMonthPagerAdapter = (DateSettingCalendarPagerAdapter) calendar_viewPager.getAdapter();
                        dailyEventMonthPagerAdapter.setDate(sDate,eDate);
                        if(event.isDefaultRemind){
                            remindTime.setTimeByDate(sDate);
                            remind_tx.setText(remindTime.getTime2String());
                        }
                        updateClockTx();
                    }else{
                        // Multi-day mode: while both ends share a day, a pick widens the range
                        // toward it. Example: 03-05 plus a tap on 03-08 gives 03-05 to 03-08. Once
                        // the range spans days, the next pick collapses both ends onto that day.
                        if ( ((sDate.getTime()+28800000)/DAYLONG)*DAYLONG-28800000 == ((eDate.getTime()+28800000)/DAYLONG)*DAYLONG-28800000){
                            sDate=new Date(  Math.min(target+sDate.getTime()%DAYLONG+(sDate.getTime()%DAYLONG >= 16*3600000 ?-16*3600000 : 8*3600000) ,sDate.getTime()));
                            eDate=new Date(Math.max(  target+eDate.getTime()%DAYLONG+(eDate.getTime()%DAYLONG >= 16*3600000 ?-16*3600000 : 8*3600000),eDate.getTime()));
                        }else{
                            sDate=new Date(sDate.getTime()%DAYLONG+target+(sDate.getTime()%DAYLONG >= 16*3600000 ?-16*3600000 : 8*3600000));
                            eDate=new Date(target+eDate.getTime()%DAYLONG+(eDate.getTime()%DAYLONG >= 16*3600000 ?-16*3600000 : 8*3600000));
                        }

                        DateSettingCalendarPagerAdapter dailyEventMonthPagerAdapter = (DateSettingCalendarPagerAdapter) calendar_viewPager.getAdapter();
                        dailyEventMonthPagerAdapter.setDate(sDate,eDate);
                        // Confirm stays disabled and the clock label blank while start and end are
                        // the exact same instant, meaning only one day is chosen so far.
                        clickState(!sDate.equals(eDate));
                        updateClockTx(sDate.equals(eDate)?"":null);
                    }
                    // Redraws the month pages with the new range marks, then refreshes the repeat
                    // label, whose weekday or day-of-month comes from sDate.
                    calendar_viewPager.getAdapter().notifyDataSetChanged();
                    updateRepeatTx();
                }
                break;
                case 1:{
                    // An empty reminder label gets the default "on the day (9:00)" text when the
                    // DEFAULTOPENREMIND preference is on; its default is true.
                    if(remind_tx.getText().toString().isEmpty()){
                        if(SharedUtil.getInstance(getContext()).getBoolean("DEFAULTOPENREMIND", true)){
                            remind_tx.setTextColor(themeColor);
                            remind_tx.setText(MyApp.myApplication. getString(R.string.msg_on_the_day)+"（9:00）");
                        }
                    }
                    Bundle bundle = msg.getData();
                    // State 0 sets start and end times, state 1 sets whole day, and state 2 sets
                    // one time point used for both ends.
                    switch (bundle.getInt("state")){
                        case 0:
                        {
                            int s_hour = bundle.getInt("s_hour");
                            int e_hour=bundle.getInt("e_hour");
                            int s_min =bundle.getInt("s_minter");
                            int e_min=bundle.getInt("e_minter");
                            // Hour and minute are set in the device zone on each end's own date,
                            // with seconds and milliseconds zeroed.
                            Calendar s_calendar = getCalendarByDateAndHourAndMinute(sDate,s_hour,s_min);
                            Calendar e_calendar = getCalendarByDateAndHourAndMinute(eDate,e_hour,e_min);
                            sDate = s_calendar.getTime();
                            eDate = e_calendar.getTime();
                            remind_tx.setTextColor(getContext().getResources().getColor(R.color.hint_tx));
                            isWholeDay = false;
                            isPeriod = true;
                            // Remembered so the picker reopens on these times.
                            temporaryStartDate = sDate;
                            temporaryEndDate = eDate;
                        }
                        break;
                        case 1://设置全天
                            remind_tx.setTextColor(getContext().getResources().getColor(R.color.hint_tx));
                            remind_tx.setText(getContext().getString(R.string.no_remind));
                            // The type list can be unmodifiable, such as the singleton list set
                            // for the default reminder, so clear can throw; a new empty list
                            // replaces it then.
                            try {
                                remindTime.getType().clear();
                            }catch (Exception e){
                                remindTime.setType(new ArrayList<Integer>());
                            }
                            remindTime.setTime("");
                            event.isDefaultRemind = false;
                            isWholeDay = true;
                            isPeriod = false;
                            // Snaps each end to its UTC+8 midnight. Example: a time-of-day of 10h
                            // UTC (18:00 UTC+8) gives the UTC midnight minus 8h.
                            sDate = new Date(sDate.getTime()-sDate.getTime()%DAYLONG+((sDate.getTime()%DAYLONG >= 16*3600000 ?16*3600000 : -8*3600000)));
                            eDate = new Date(eDate.getTime()-eDate.getTime()%DAYLONG+((eDate.getTime()%DAYLONG >= 16*3600000 ?16*3600000 : -8*3600000)));
                            // Whole day drops remembered times, so the picker next opens on
                            // defaults.
                            temporaryStartDate = null;
                            temporaryEndDate = null;
                            break;
                        case 2://设置单天
                        {
                            int s_hour = bundle.getInt("s_hour");
                            int s_min =bundle.getInt("s_minter");

                      Calendar s_calendar = getCalendarByDateAndHourAndMinute(sDate,s_hour,s_min);
                            // Both ends get the start's hour and minute, so the event is a single
                            // point in time on each date.
                            Calendar e_calendar = getCalendarByDateAndHourAndMinute(eDate,s_hour,s_min);
                            sDate = s_calendar.getTime();
                            eDate = e_calendar.getTime();
                            remind_tx.setTextColor(getContext().getResources().getColor(R.color.hint_tx));
                            isWholeDay = false;
                            isPeriod = false;
                            temporaryStartDate = sDate;
                            temporaryEndDate = eDate;
                        }
                            break;
                    }
                    //设置时间点后自动增加默认提醒时间点
                    if(!isWholeDay && SharedUtil.getInstance(getContext()).getBoolean("DEFAULTOPENREMIND", true)){
                        // A timed event with the preference on gets reminder code 5 with the "on
                        // time" label. This replaces any reminder chosen before.
                        List<Integer> type = new ArrayList<>();
                        type.add(5);
                        remindTime.setType(type);
                        remindTime.setStrongRemind(0);
                        remindTime.setTime("");
                        event.isDefaultRemind = false;
                        remind_tx.setTextColor(themeColor);
                        remind_tx.setText(getContext().getString(R.string.on_time));
                    }

                    // The clock label and the repeat label are refreshed after every time change.
                    updateClockTx();
                    updateRepeatTx();
                }
                break;
                case 2:
                {
                    Bundle bundle = msg.getData();
                    // The codes arrive joined by "、" and are parsed as integers; an empty string
                    // clears the reminder.
                    if(bundle.getString("type").length()>0){
                        remindTime.setTime(bundle.getString("time"));
                        List<Integer> remind_type = new ArrayList<>();
                        for(String i : bundle.getString("type").split("、")){
                            remind_type.add(Integer.parseInt(i));
                        }
                        remindTime.setType(remind_type);
                    }else{
                        try {
                            remindTime.getType().clear();
                        }catch (Exception e){
                            remindTime.setType(new ArrayList<Integer>());
                        }
                        remindTime.setTime("");
                    }
                    // Any explicit reminder choice ends default-reminder behaviour, so later day
                    // picks no longer move the reminder time.
                    event.isDefaultRemind = false;
                    remindTime.setStrongRemind(bundle.getInt("strongRemind",0));
                    remind_tx.setText(bundle.getString("title"));
                    // Hint colour only when the returned title equals the "no reminder" string.
                    if(remind_tx.getText().toString().equals(getContext().getString(R.string.no_remind))){
                        remind_tx.setTextColor(getContext().getResources().getColor(R.color.hint_tx));
                    }else{
                        remind_tx.setTextColor(themeColor);
                    }
                }
                break;
                case 3:
                {
                    // Empty, missing or literal "null" JSON resets to a new EventRepeat; a parse
                    // failure keeps the previous rule.
                    String json = msg.getData().getString("eventRepeat");
                    if(json!=null && json.length()>0 && !StringUtils.equals("null",json)){
                        try{
                            eventRepeat = EventRepeat.getEventRepeat(json);
                            repeatFinishLiveData.setValue(eventRepeat.getFinishTime());
                            // A custom repeat moves the dates to its first date ("time") and
                            // rebuilds the calendar pages.
                            if(eventRepeat.isCustom()){
                                long shift = RepeatSettingDialog.shiftToDay(sDate, msg.getData().getLong("time"));
                                sDate = new Date(sDate.getTime() + shift);
                                eDate = new Date(eDate.getTime() + shift);
                                initCalendar();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        eventRepeat = new EventRepeat();
                    }
                    // The label shows the title after its first ':'. Without a ':' indexOf gives
                    // −1, so the whole title is shown.
                    if (eventRepeat != null && eventRepeat.getType() != -1){
                        viewBinding.repeatTx.setText(msg.getData().getString("title").substring(msg.getData().getString("title").indexOf(":")+1));
                        viewBinding.repeatTx.setTextColor(themeColor);
                        handleFinishRepeatLayout(eventRepeat);
                    }else{
                        viewBinding.repeatTx.setText(getContext().getString(R.string.no_repeat));
                        viewBinding.repeatTx.setTextColor(getContext().getResources().getColor(R.color.hint_tx));
                        handleFinishRepeatLayout(eventRepeat);

                    }
                    break;
                }

            }

            return false;
        }
    };

    /**
     * Shows the computed label: "whole day", or the range from getClockTx.
     */
    private void updateClockTx(){
        updateClockTx(null);
    }

    /**
     * A non-null showText, including an empty string, replaces the computed label.
     */
    private void updateClockTx(String showText){
        if (showText !=null){
            viewBinding.clockTx.setText(showText);
        }else{
            //全天 或 选择的时间
            if(isWholeDay) {
                viewBinding.clockTx.setText(StringUtils.getString(R.string.whole_day));
            }else{
                viewBinding.clockTx.setText(getClockTx());
            }
        }
    }

    /**
     * Keeps the date's device-zone calendar day, sets the given hour and minute, and zeroes
     * seconds and milliseconds.
     */
    private Calendar getCalendarByDateAndHourAndMinute(Date date, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY,hour);
        calendar.set(Calendar.MINUTE,minute);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);

        return calendar;
    }

    /**
     * Finds a FragmentActivity to bind the repeat-end observer to: the owner activity if set, or
     * else up to five layers of ContextWrapper base contexts.
     */
    private void initFinishRepeatLayout() {
        Activity activity =  getOwnerActivity();
        if(activity == null){
            ContextWrapper contextWrapper = null;
            Context context = getContext();
            // Bounded to five steps, so a context chain with no activity ends the search without
            // looping.
            for(int i = 5;i > 0; i--) {
                if (context instanceof FragmentActivity) {
                    activity = (FragmentActivity) context;
                    break;
                }
                if (context instanceof ContextWrapper) {
                    contextWrapper = (ContextWrapper) context;
                    context = contextWrapper.getBaseContext();
                }
            }
        }

        // If no FragmentActivity is found, no observer is added and repeatFinishOwner stays null,
        // so onStop has nothing to remove.
        if(activity instanceof FragmentActivity) {
            repeatFinishOwner = (FragmentActivity) activity;
            // LiveData hands the current value to a new active observer, so the value seeded in
            // initByEvent is shown as soon as the dialog starts.
            repeatFinishLiveData.observe((FragmentActivity) activity, finishRepeatDate -> {
                if (finishRepeatDate != null) {

                    if (eventRepeat == null) eventRepeat = new EventRepeat();
                    eventRepeat.setFinishTime(finishRepeatDate);
                    handleFinishRepeatLayout(eventRepeat);
                }else{
                    // A null value means repeat forever, so the finish time is cleared and the row
                    // shows "never".
                    eventRepeat.setFinishTime(null);
                    handleFinishRepeatLayout(eventRepeat);
                }
            });
        }
    }

    /**
     * Shows or hides the repeat-end row and sets its text. It can be called from the observer, so
     * it first checks that the view binding exists.
     */
    private void handleFinishRepeatLayout(EventRepeat eventRepeat){
        if(viewBinding == null) return;
        // Visible only for a real repeat (type above −1) on an event not matched by
        // Event.checkSomeRepeatFinish.
        boolean visible = !Event.checkSomeRepeatFinish(event)
                && eventRepeat != null
                && eventRepeat.getType() > -1;
        viewBinding.repeatFinishParent.setVisibility(
                visible
                        ? View.VISIBLE
                        : View.GONE
        );

        if(visible){
            // A set end date is shown as yyyy-MM-dd in the theme colour; no end date shows
            // "never".
            if(eventRepeat.getFinishTime() != null){
                //有设置时间为设定时间
                viewBinding.repeatFinishTx.setText(
                        TimeUtils.date2String(
                                eventRepeat.getFinishTime(),
                                "yyyy-MM-dd"
                        )
                );

                viewBinding.repeatFinishTx.setTextColor(themeColor);
            }else{
                //没有设置时间为永久重复
                viewBinding.repeatFinishTx.setText(viewBinding.repeatFinishTx.getContext().getString(R.string.never));
                viewBinding.repeatFinishTx.setTextColor(viewBinding.repeatFinishTx.getContext().getResources().getColor(R.color.nor_color));
            }
        }

    }
}
