/*
 * Shows a bottom sheet for choosing how an event repeats: a kind (type 0 to 3), an interval of 1
 * to 5, the weekday, month day or month and day that kind needs, and a skip-holidays switch. The
 * constructor takes starting values from an EventRepeat and date fields. onCreate must run init
 * first, because the picker and grid setup methods use the views it looks up. Picker listeners and
 * the private handler's callback update the shared fields type, repeatDistance, dayOfWeek, mouth
 * and day, then call updateRepeatTx to rewrite the summary. Confirming posts these fields to the
 * caller's Handler in a Message with what 1 and cancels the sheet.
 */
package com.syronor.qsg.widget.bottomdialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.weigan.loopview.LoopView;
import com.syronor.qsg.R;
import com.syronor.qsg.adapter.EventRepeatSetMouthAdapter;
import com.syronor.qsg.adapter.EventRepeatSetWeekAdapter;
import com.syronor.qsg.bean.EventRepeat;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.LanguageUtils;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.SharedUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RepeatWidgetSettingDialog extends BottomSheetDialog implements View.OnClickListener {
    private Handler targetHandler,// 目标界面调用者，回调数据
            handler;// 当前类数据调用者，数据拼接
    /**
     * Used only by judgeDaySum, which adds 2000 to it.
     */
    private int year;
    /**
     * 1-based month: the month picker stores position + 1.
     */
    private int mouth;
    /**
     * 1-based day of month, lowered by initDayPicker when it exceeds the month's length.
     */
    private int day;
    /**
     * Weekday value from the caller or from callback case 0; it is sent as week when type is 1.
     */
    private int dayOfWeek;
    private View view;
    private TextView repeat_tx, cancel_tx, sure_tx;

    private LoopView kind_loop, number_loop, mouth_loop, day_loop;
    private Switch skip_sw;
    private ConstraintLayout year_layout;
    private RecyclerView week_recycler,mouth_recycler;
    private List<String> widget_kind, widget_sum, mouths, days;
    /**
     * repeatDistance is the picker position + 1; type picks one of the four branches in changeKind
     * and updateRepeatTx.
     */
    private int repeatDistance, type = 0;
    private boolean loopFlash = false;// 避免调用两次改变，故多加一个判断条件
    private EventRepeat eventRepeat;

    /**
     * Read when the dialog object is constructed, so a later theme change does not recolour an
     * existing instance.
     */
    private final int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();

    public RepeatWidgetSettingDialog(Context context, int themeResId, EventRepeat eventRepeat, int year, int mouth, int day, int week, Handler target) {
        super(context, themeResId);
        repeatDistance = 1;
        this.eventRepeat = eventRepeat;
        // 无记录，默认类型为0
        if (eventRepeat.getType() == -1){
            // Changes the caller's EventRepeat object itself, since the field holds the same
            // reference.
            this.eventRepeat.setType(0);
        }
        this.year = year;
        this.mouth = mouth;
        this.day = day;
        this.dayOfWeek = week;
        this.targetHandler = target;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_event_widget_repeat, null, false);
        // init must come first: it creates handler and looks up every view that the following
        // setup methods use.
        init();
        initKindPicker();
        initNumberPicker();
        initMouthPicker();
        initDayPicker();
        initWeekRecycler();
        initMouthRecycler();
        // Builds the summary once from the initial values before the view is attached.
        updateRepeatTx();
        setContentView(view);
        super.onCreate(savedInstanceState);
        // Touches outside the sheet do not close it.
        setCanceledOnTouchOutside(false);
        setDismissWithAnimation(true);
        getBehavior().setSkipCollapsed(true);
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }


    private void init() {
        handler = new Handler(callback);

        number_loop = view.findViewById(R.id.number_loop);
        number_loop.setListener(item -> {
            // Position 0 means every 1, so the interval is position + 1.
            repeatDistance = item + 1;
            updateRepeatTx();
        });
        kind_loop = view.findViewById(R.id.kind_loop);
        kind_loop.setListener(item -> {
            changeKind(item);
            this.type = item;
            // 解决重复记忆
            if (item == 2) {
                ((EventRepeatSetMouthAdapter) mouth_recycler.getAdapter()).setSel(day - 1);
            } else if (item == 3){
                // Rebuilds the day list so day is lowered to fit the chosen month.
                initDayPicker();
            }
            updateRepeatTx();
        });
        repeat_tx = view.findViewById(R.id.repeat_tx);
        cancel_tx = view.findViewById(R.id.cancel_tx);
        sure_tx = view.findViewById(R.id.sure_tx);
        sure_tx.setTextColor(themeColor);
        mouth_loop = view.findViewById(R.id.mouth_loop);
        mouth_loop.setListener(item -> {
            mouth = item + 1;
            // While loopFlash is set, the day_loop listener leaves day unchanged, so rebuilding
            // the day list keeps the chosen day, lowered only to the new month's length.
            loopFlash = true;
            initDayPicker();// 月变化了，日也变化，重置日选择
            loopFlash = false;
            updateRepeatTx();
        });
        day_loop = view.findViewById(R.id.day_loop);
        day_loop.setListener(item -> {
            // Ignores the position changes that the mouth_loop listener causes while it rebuilds
            // the day list.
            if (!loopFlash){
                day = item + 1;
                updateRepeatTx();
            }
        });
        week_recycler = view.findViewById(R.id.week_recycler);
        mouth_recycler = view.findViewById(R.id.mouth_recycler);
        year_layout = view.findViewById(R.id.year_layout);

        skip_sw = view.findViewById(R.id.skip_sw);
        skip_sw.setChecked(eventRepeat.isSkipHolidays());
        cancel_tx.setOnClickListener(this);
        sure_tx.setOnClickListener(this);

        if (LanguageUtils.isZh()){
            // The interval picker is 40 dp wide for Chinese and 80 dp wide for other languages.
            setViewWidth(number_loop, dip2px(getContext(), 40));
        }else {
            setViewWidth(number_loop, dip2px(getContext(), 80));
        }
    }

    private void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 80 dp at density 1.33 gives 106.4 + 0.5 = 106.9, cast
        // to 107.
        return (int) (dpValue * scale + 0.5f);
    }

    private void initMouthPicker() {
        mouths = new ArrayList<>();
        String unit = "";
        // 适应兼容不同语言
        int sum = 12;
        for (int i = 1; i <= sum; i++) {
            if (LanguageUtils.isZh()){
                unit = getContext().getString(R.string.mouth);
                mouths.add(i + unit);
            } else {
                mouths.add(MultyLanguageUtil.getSimpleMonth(i + ""));
            }
        }
        mouth_loop.setItems(mouths);
        // mouth is 1-based, so month 3 starts at position 2.
        mouth_loop.setInitPosition(mouth -1);
    }

    private void initDayPicker() {
        days = new ArrayList<>();
        String unit = "";
        // 适应兼容不同语言
        if (LanguageUtils.isZh()) unit = getContext().getString(R.string.day);
        // Passes year unchanged and a 0-based month.
        int sum = judgeDaySum(year, mouth - 1);
        // Example: day 31 with mouth 2 and year 23 gives 2023, which has 28 days, so day becomes
        // 28.
        if (day > sum) day = sum;
        for (int i = 1; i <= sum; i++){
            days.add(i + unit);
        }
        day_loop.setItems(days);
        // Selects the clamped day, 0-based.
        day_loop.setCurrentPosition(day - 1);
    }


    private void initWeekRecycler() {
        // 按设置决定一周从周日还是周一开始
        boolean isSundayFirst = SharedUtil.getInstance(getContext()).getBoolean("SUNDAYFIRST");
        // The SUNDAYFIRST setting decides which weekday label array is used.
        List<String> week = isSundayFirst ? Arrays.asList(getContext().getResources().getStringArray(R.array.week)) :
                Arrays.asList(getContext().getResources().getStringArray(R.array.week_2));

        EventRepeatSetWeekAdapter adapter = new EventRepeatSetWeekAdapter(getContext(), week, dayOfWeek, handler);
        week_recycler.setAdapter(adapter);
        // Seven columns give one row of weekdays.
        week_recycler.setLayoutManager(new GridLayoutManager(getContext(), 7, GridLayoutManager.VERTICAL, false));
    }

    private void initMouthRecycler() {
        List<String> strings = new ArrayList<>();

        // The grid always has 31 cells whatever the month; at 7 columns that is 5 rows.
        for (int i = 1; i <= 31; i++) {
            strings.add(String.valueOf(i));
        }
        // The starting selection is day - 1.
        EventRepeatSetMouthAdapter adapter = new EventRepeatSetMouthAdapter(getContext(), strings, day - 1, handler);
        mouth_recycler.setAdapter(adapter);
        mouth_recycler.setLayoutManager(new GridLayoutManager(getContext(), 7, GridLayoutManager.VERTICAL, false));
    }

    //判断日期
    private int judgeDaySum(int yearIndex, int monthIndex){
        int[] daySums = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // Treats its argument as an offset from 2000.
        int year = yearIndex + 2000;
        // 非闰年二月为28天
        if (!(year % 100 == 0 ? year % 400 == 0 : year % 4 == 0 && year % 100 != 0)){
            // The array is local, so this change never carries over to the next call.
            daySums[1] = 28;
        }
        // monthIndex must be 0 to 11; anything else throws ArrayIndexOutOfBoundsException.
        return daySums[monthIndex];
    }

    private void initKindPicker() {
        widget_kind = new ArrayList<>(Arrays.asList(getContext().getResources().getStringArray(R.array.event_widget_repeat_kind)));
        kind_loop.setItems(new ArrayList<>(widget_kind));

        // 数据错误，重置
        if ((type = eventRepeat.getType()) > 3){
            type = 0;
        }
        // 设置重复频率，初始化recyclerview数据
        if (eventRepeat.getType() < 0 ||eventRepeat.getType() > 3){
            kind_loop.setInitPosition(0);
            changeKind(0);
        }else {
            kind_loop.setInitPosition(eventRepeat.getType());
            changeKind(eventRepeat.getType());
        }

    }

    private void initNumberPicker(){
        widget_sum = new ArrayList<>();
        String unit = getContext().getString(R.string.each);
        // 适应兼容不同语言
        int sum = 5;
        for (int i = 1; i <= sum; i++){
            if (LanguageUtils.isZh()){
                // Chinese labels join the word and number with no space; other languages put a
                // space between them.
                widget_sum.add(unit + i);
            }else {
                widget_sum.add(unit + " " + i);
            }
        }
        number_loop.setItems(widget_sum);
        // 设置重复间隔
        repeatDistance = eventRepeat.getRepeatDistance();
        // Position is distance - 1, e.g. a stored distance of 3 selects the third entry.
        number_loop.setInitPosition(eventRepeat.getRepeatDistance() - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_tx:
                cancel();
                break;
            case R.id.sure_tx:
                Message message = Message.obtain();
                // Every confirm carries skip, type and repeatDistance; the switch below adds only
                // the fields the kind needs.
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putBoolean("skip",skip_sw.isChecked());
                bundle.putInt("type", type);
                bundle.putInt("repeatDistance", repeatDistance);
                switch (type) {
                    // Type 0 adds nothing more, type 1 adds week, type 2 adds day, and type 3 adds
                    // both mouth and day.
                    case 1:
                        bundle.putInt("week", dayOfWeek);
                        break;
                    case 2:
                        bundle.putInt("day", day);
                        break;
                    case 3:
                        bundle.putInt("mouth", mouth);
                        bundle.putInt("day", day);
                        break;
                    default:
                        break;
                }
                message.setData(bundle);
                targetHandler.sendMessage(message);
                // The sheet closes only after the message has been sent.
                cancel();
                break;
            default:
                break;
        }
    }

    /**
     * Handles messages posted to handler, which the week and month grid adapters receive; it
     * returns false for every message.
     */
    public Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Case 0 reads the weekday from the "week" Bundle key, not from arg1.
                    dayOfWeek = msg.getData().getInt("week");
                    updateRepeatTx();
                    break;
                case 1:
                    // arg1 is a 0-based grid position, so cell 0 becomes day 1.
                    day = msg.arg1 + 1;
                    updateRepeatTx();
                    break;
            }
            return false;
        }
    };

    private void changeKind(int item){
        // Hides all three panels, then shows the one that matches: 1 shows weeks, 2 month days, 3
        // month and day. Type 0 or any other value leaves all three hidden.
        week_recycler.setVisibility(View.GONE);
        mouth_recycler.setVisibility(View.GONE);
        year_layout.setVisibility(View.GONE);
        switch (item){
            case 1:
                week_recycler.setVisibility(View.VISIBLE);
                break;
            case 2:
                mouth_recycler.setVisibility(View.VISIBLE);
                break;
            case 3:
                year_layout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void updateRepeatTx(){
        // Non-Chinese text is built as repeat label, ':', each word, a space, the number and a
        // space only when the interval exceeds 1, then the unit and detail. For example, type 2
        // with interval 3 and day 15 gives msg_months followed by " 15".
        StringBuilder repeatTxBuilder = new StringBuilder(getContext().getString(R.string.repeat) + ":");
        repeatTxBuilder.append(getContext().getString(R.string.each));
        if (!LanguageUtils.isZh()){
            repeatTxBuilder.append(" ");
        }
        // An interval of 1 omits the number and uses the singular unit strings below.
        if (repeatDistance > 1){
            repeatTxBuilder.append(String.valueOf(repeatDistance));
            if (!LanguageUtils.isZh()){
                repeatTxBuilder.append(" ");
            }
        }
        String repeatTx = "";
        switch (type){
            case 0:
                if (repeatDistance > 1){
                    repeatTx = getContext().getString(R.string.msg_days);
                }else {
                    repeatTx = getContext().getString(R.string.msg_down_day);
                }
                break;
            case 1:
                if (repeatDistance > 1){
                    repeatTx = getContext().getString(R.string.msg_weeks);
                }else {
                    repeatTx = getContext().getString(R.string.msg_down_week);
                }
                if (LanguageUtils.isZh()){
                    // The weekday text depends on both dayOfWeek and the SUNDAYFIRST setting.
                    repeatTx = repeatTx + " " + getContext().getString(R.string.week) + MultyLanguageUtil.getChineseWeekWhich(dayOfWeek, true, SharedUtil.getInstance(getContext()).getBoolean("SUNDAYFIRST"));
                }else {
                    repeatTx = repeatTx + " " + MultyLanguageUtil.getDayOfWeekStr(dayOfWeek, SharedUtil.getInstance(getContext()).getBoolean("SUNDAYFIRST"));
                }
                break;
            case 2:
                if (repeatDistance > 1){
                    repeatTx = getContext().getString(R.string.msg_months);
                }else {
                    repeatTx = getContext().getString(R.string.msg_down_month);
                }
                if (LanguageUtils.isZh()){
                    repeatTx = repeatTx + " " + day + getContext().getString(R.string.day);
                }else {
                    repeatTx = repeatTx + " " + day;
                }
                break;
            case 3:
                if (repeatDistance > 1){
                    repeatTx = getContext().getString(R.string.msg_years);
                }else {
                    repeatTx = getContext().getString(R.string.msg_down_year);
                }
                if (LanguageUtils.isZh()){
                    repeatTx = repeatTx + " " +  mouth + getContext().getString(R.string.mouth) + day + getContext().getString(R.string.day);
                }else {
                    // Non-Chinese yearly text uses the short month name before the day.
                    repeatTx = repeatTx + " " + MultyLanguageUtil.getSimpleMonth(mouth + "") + " " + day;
                }
                break;
            default:
                break;
        }
        repeatTxBuilder.append(repeatTx);
        repeat_tx.setText(repeatTxBuilder.toString());
    }
}
