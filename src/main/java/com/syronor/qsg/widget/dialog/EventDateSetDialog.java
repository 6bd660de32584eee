/*
 * Bottom-anchored dialog for choosing an event's times in one of three modes: a single time point,
 * a time period, or the whole day. The constructor only stores the dates and flags, and onCreate
 * then binds the views, seeds the four hour and minute wheels from the dates, and picks the
 * starting mode. Wheel listeners keep the fields sHour, sMinter, eHour and eMinter current, and
 * they push the other wheel so that the end stays at or after the start. Confirming posts a
 * Message with what = 1 to the given Handler, carrying the mode and the four values in a Bundle,
 * then closes the dialog.
 */
package com.syronor.qsg.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.UserManager;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.ui.view.loopView.LoopView;
import com.syronor.qsg.ui.view.loopView.OnItemScrollListener;
import com.syronor.qsg.util.DensityUtil;
import com.syronor.qsg.vip.VipUtilKt;
import com.syronor.qsg.widget.RMSwitch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class EventDateSetDialog extends Dialog implements RMSwitch.onSelectListener, View.OnClickListener {
    private View view;
    private TextView s_date_tx, e_date_tx, cancel_tx, sure_tx, space_mark_tx;
    private LinearLayout e_hour_linear, e_minter_linear;
    /**
     * The start and end dates as passed in; they are read only to seed the labels and wheels.
     */
    private Date sDate, eDate;
    private boolean isWholeDay;
    private LoopView s_hour_loop, e_hour_loop, s_minute_loop, e_minute_loop;
    private RMSwitch date_mode_sw;
    private RelativeLayout rlAllDaySwitch;
    private Switch switchAllDay;
    private RelativeLayout rlVipMask;
    private RelativeLayout rlUpgradeVip;
    private LinearLayout llTabContainer;
    private ConstraintLayout whole_day_layout;
    /**
     * Reference year: a date in this year is labelled without its year.
     */
    private int nYear;

    //1 全天模式  0 时间点模式 时间段模式  2 确定时的时间点模式
    private int state;
    /**
     * Zero-padded labels "00".."23" and "00".."59"; each list index equals its value, so a wheel
     * index is used directly as an hour or minute.
     */
    private List<String> hours, minters;
    /**
     * The current wheel selections. They are filled by initDateText, updated by the wheel
     * listeners, and sent on confirm.
     */
    private int sHour = 0, sMinter = 0, eHour = 0, eMinter = 0;

    /**
     * Receives the result message; it must be non-null when confirm is tapped.
     */
    private Handler handler;
    private LinearLayout date_pick_layout;
    /**
     * Read once when the dialog is constructed; a theme change made while the dialog is open is
     * not picked up.
     */
    private int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();
    /**
     * When true, the end-date label is hidden and an end time earlier than the start is corrected,
     * since both fall on the same day.
     */
    private boolean isOneDay;
    private boolean createEvent;

    public EventDateSetDialog(Context context, boolean isOneDay, Date sDate, Date eDate, boolean isWholeDay, int nYear, Handler handler, boolean createEvent) {
        super(context);
        this.sDate = sDate;
        this.eDate = eDate;
        this.isWholeDay = isWholeDay;
        this.nYear = nYear;
        this.handler = handler;
        this.createEvent = createEvent;
        this.isOneDay = isOneDay;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_event_date_picker, null, false);
        setContentView(view);

        // Order matters: init binds every view the later steps touch, and initDateText fills the
        // hour and minute fields that initPicker uses as wheel positions. initDate runs last
        // because its mode choice overrides the end-wheel visibility that initPicker sets.
        init();
        initThemeColor();
        initDateText();
        initPicker();
        initDate();

        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.BOTTOM);
        // Full screen width and a fixed height of 468dp, so the dialog appears as a bottom sheet.
        getWindow().setLayout(DensityUtil.getScreenWidth(), (int) (DensityUtil.dip2px(468.0F)));
    }

    /**
     * 切换主题，更改字体颜色
     */
    private void initThemeColor() {
        s_date_tx.setTextColor(themeColor);
        e_date_tx.setTextColor(themeColor);
        sure_tx.setTextColor(themeColor);
    }

    /**
     * 设置开始时间 结束时间
     */
    private void initDateText() {
        try {
            int sYear, sMonth, sDay;
            int eYear, eMonth, eDay;
            Calendar c = Calendar.getInstance();
            // Both dates go through one Calendar; the start fields are read out before
            // setTime(eDate) replaces them. Any exception here is printed, and fields not yet
            // assigned keep their earlier values.
            c.setTime(sDate);
            sYear = c.get(Calendar.YEAR);
            sMonth = c.get(Calendar.MONTH) + 1;
            sDay = c.get(Calendar.DAY_OF_MONTH);
            sHour = c.get(Calendar.HOUR_OF_DAY);
            sMinter = c.get(Calendar.MINUTE);
            c.setTime(eDate);
            eYear = c.get(Calendar.YEAR);
            eMonth = c.get(Calendar.MONTH) + 1;
            eDay = c.get(Calendar.DAY_OF_MONTH);
            eHour = c.get(Calendar.HOUR_OF_DAY);
            eMinter = c.get(Calendar.MINUTE);

            // Only the end label depends on isOneDay; the start label is shown in every case.
            if (isOneDay) {
                e_date_tx.setVisibility(View.GONE);
            } else {
                e_date_tx.setVisibility(View.VISIBLE);
            }
            if (sYear == eYear && sMonth == eMonth && sDay == eDay) {
                s_date_tx.setVisibility(View.VISIBLE);
                // The year is omitted when it equals nYear. For other years it is shown.
                if (sYear == nYear) {
                    // Pattern "MM-dd E" yields the month, day and short weekday name in the
                    // default locale.
                    SimpleDateFormat sf = new SimpleDateFormat("MM-dd E");
                    String space_txt = sf.format(sDate);
                    s_date_tx.setText(space_txt);
                } else {
                    s_date_tx.setText(new SimpleDateFormat("yyyy-MM-dd E").format(sDate));
                }
                if (eYear == nYear) {
                    SimpleDateFormat sf = new SimpleDateFormat("MM-dd E");
                    String space_txt = sf.format(eDate);
                    e_date_tx.setText(space_txt);
                } else {
                    e_date_tx.setText(new SimpleDateFormat("yyyy-MM-dd E").format(eDate));
                }
            } else {
                s_date_tx.setVisibility(View.VISIBLE);
                if (sYear == nYear) {
                    SimpleDateFormat sf = new SimpleDateFormat("MM-dd E");
                    String space_txt = sf.format(sDate);
                    s_date_tx.setText(space_txt);
                } else {
                    s_date_tx.setText(new SimpleDateFormat("yyyy-MM-dd E").format(sDate));
                }
                if (eYear == nYear) {
                    SimpleDateFormat sf = new SimpleDateFormat("MM-dd E");
                    String space_txt = sf.format(eDate);
                    e_date_tx.setText(space_txt);
                } else {
                    e_date_tx.setText(new SimpleDateFormat("yyyy-MM-dd E").format(eDate));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化选择日期
     */
    private void initDate() {
        // Example: a stored event running 09:00 to 09:00 opens in point mode, while 09:00 to 10:30
        // opens in period mode. The whole-day flag takes precedence over both.
        if (isWholeDay) {
            selectAllDay();
        } else if (sHour == eHour && sMinter == eMinter) {
            date_mode_sw.stateSelect = 0;
            selectTimePoint();
        } else {
            date_mode_sw.stateSelect = 1;
            selectTimePeriod();
        }
        // Keeps the all-day switch consistent with the mode chosen above.
        switchAllDay.setChecked(isWholeDay);
    }

    /**
     * 判断是否是时间点模式
     */
    private boolean checkIsTimePoint() {
        // The mode tab's stateSelect is the single source of the point/period choice; 0 means
        // point and anything else means period.
        return date_mode_sw.stateSelect == 0;
    }

    private void init() {
        s_hour_loop = view.findViewById(R.id.s_hour_loop);
        e_hour_loop = view.findViewById(R.id.e_hour_loop);
        s_minute_loop = view.findViewById(R.id.s_minute_loop);
        e_minute_loop = view.findViewById(R.id.e_minute_loop);
        rlAllDaySwitch = view.findViewById(R.id.rl_all_day_switch);
        switchAllDay = view.findViewById(R.id.switch_all_day_switch);
        rlVipMask = view.findViewById(R.id.rl_vip_mask);
        rlUpgradeVip = view.findViewById(R.id.rl_upgrade_vip);
        llTabContainer = view.findViewById(R.id.ll_tab_container);

        //设置选中item监听事件
        s_hour_loop.setListener(index -> {
            // In period mode on one day, an end hour earlier than the new start hour scrolls the
            // end wheels up to the start. For example, with an end of 08:10 and a start moved to
            // 09:20, the end wheels go to hour 9 and minute 20.
            sHour = index;
            if (!checkIsTimePoint() && eHour < sHour && isOneDay) {
                e_hour_loop.smoothScrollToItem(index);
                if (eMinter < sMinter) {
                    e_minute_loop.smoothScrollToItem(sMinter);
                }
            } else {
                // Only this branch restores the confirm button, which the scroll listener below
                // dimmed while the wheel was moving.
                sure_tx.setClickable(true);
                sure_tx.setAlpha(1.0f);
            }
            // In point mode the hidden end-hour wheel mirrors the start, so that switching to
            // period mode begins from the same time.
            if (checkIsTimePoint()) {
                e_hour_loop.smoothScrollToItem(index);
            }
        });
        e_hour_loop.setListener(index -> {
            eHour = index;
            if (!checkIsTimePoint() && eHour < sHour && isOneDay) {
                // The mirror of the start-hour rule: moving the end hour before the start pulls
                // the start wheels back to the end.
                s_hour_loop.smoothScrollToItem(eHour);
                if (eMinter < sMinter) {
                    s_minute_loop.smoothScrollToItem(eMinter);
                }
            } else {
                sure_tx.setClickable(true);
                sure_tx.setAlpha(1.0f);
            }
        });
        s_minute_loop.setListener(index -> {
            sMinter = index;
            // The minute check uses eHour <= sHour, so it also fires when both hours are equal.
            // For example, 10:40 to 10:15 moves the end minute wheel to 40.
            if (!checkIsTimePoint() && eHour <= sHour && eMinter < sMinter && isOneDay) {
                e_minute_loop.smoothScrollToItem(index);
            } else {
                sure_tx.setClickable(true);
                sure_tx.setAlpha(1.0f);
            }
            if (checkIsTimePoint()) {
                e_minute_loop.smoothScrollToItem(sMinter);
            }
        });
        e_minute_loop.setListener(index -> {
            eMinter = index;
            if (!checkIsTimePoint() && eHour <= sHour && eMinter < sMinter && isOneDay) {
                s_minute_loop.smoothScrollToItem(eMinter);
            } else {
                sure_tx.setClickable(true);
                sure_tx.setAlpha(1.0f);
            }
        });

        // 滚动过程中禁用确定按钮
        OnItemScrollListener onItemScrollListener = new OnItemScrollListener() {
            @Override
            public void onItemScrolling(LoopView loopView, int currentPassItem, int itemDiff, int offsetY) {
                // While any wheel is moving, confirm is made unclickable and dimmed, so a value
                // still in motion cannot be submitted.
                sure_tx.setClickable(false);
                sure_tx.setAlpha(0.3f);
            }

            @Override
            public void onItemScrollStateChanged(LoopView loopView, int oldState, int scrollState, int scrollDiff, int offsetY) {

            }
        };

        s_hour_loop.setOnItemScrollListener(onItemScrollListener);
        e_hour_loop.setOnItemScrollListener(onItemScrollListener);
        s_minute_loop.setOnItemScrollListener(onItemScrollListener);
        e_minute_loop.setOnItemScrollListener(onItemScrollListener);
        date_mode_sw = view.findViewById(R.id.switch2);
        date_mode_sw.setOnSelectListener(this);
        s_date_tx = view.findViewById(R.id.s_date_tx);
        e_date_tx = view.findViewById(R.id.e_date_tx);
        cancel_tx = view.findViewById(R.id.cancel_tx);
        sure_tx = view.findViewById(R.id.sure_tx);
        space_mark_tx = view.findViewById(R.id.space_mark_tx);
        e_hour_linear = view.findViewById(R.id.e_hour_linear);
        e_minter_linear = view.findViewById(R.id.e_minter_linear);
        whole_day_layout = view.findViewById(R.id.whole_day_layout);
        date_pick_layout = view.findViewById(R.id.date_pick_layout);
        cancel_tx.setOnClickListener(this);
        sure_tx.setOnClickListener(this);
        rlUpgradeVip.setOnClickListener(this);
        // The all-day row handles its own clicks, and onClick toggles the switch inside it by
        // hand.
        rlAllDaySwitch.setOnClickListener(this);
    }

    /**
     * 设置循环滑动时间选择件
     */
    private void initPicker() {
        // Rebuilt on each onCreate; the hour list is padded so that index 5 shows "05".
        hours = new ArrayList<String>();
        minters = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add(String.valueOf(i));
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minters.add("0" + i);
            } else {
                minters.add(String.valueOf(i));
            }
        }
        s_hour_loop.setItems(hours);
        // Each initial position is the value itself, which works because each list index equals
        // its value.
        s_hour_loop.setInitPosition(sHour);
        e_hour_loop.setItems(hours);
        e_hour_loop.setInitPosition(eHour);

        s_minute_loop.setItems(minters);
        s_minute_loop.setInitPosition(sMinter);
        e_minute_loop.setItems(minters);
        e_minute_loop.setInitPosition(eMinter);
        //时间不同时显示至和结束时间，其他不显示
        if (sDate.getTime() % (24 * 60 * 60 * 1000) != eDate.getTime() % (24 * 60 * 60 * 1000)) {
            space_mark_tx.setVisibility(View.VISIBLE);
            e_hour_linear.setVisibility(View.VISIBLE);
            e_minter_linear.setVisibility(View.VISIBLE);
        } else {
            space_mark_tx.setVisibility(View.GONE);
            e_hour_linear.setVisibility(View.GONE);
            e_minter_linear.setVisibility(View.GONE);
        }
    }

    /**
     * 选中时间点模式
     */
    private void selectTimePoint() {
        state = 0;
        // Point mode never shows the VIP mask, and it hides the end wheels and separator so that
        // only the start time is picked.
        rlVipMask.setVisibility(View.GONE);
        whole_day_layout.setVisibility(View.GONE);
        date_mode_sw.setVisibility(View.VISIBLE);
        llTabContainer.setVisibility(View.VISIBLE);
        date_pick_layout.setVisibility(View.VISIBLE);
        space_mark_tx.setVisibility(View.GONE);
        e_hour_linear.setVisibility(View.GONE);
        e_minter_linear.setVisibility(View.GONE);
        e_hour_loop.setEnabled(true);
        e_minute_loop.setEnabled(true);
        s_hour_loop.setEnabled(true);
        s_minute_loop.setEnabled(true);
    }

    /**
     * 选中时间段模式
     */
    private void selectTimePeriod() {
        // Period mode keeps state at 0; the period is told apart from the point only by the tab's
        // stateSelect.
        state = 0;
        //vip和普通状态
        if (UserManager.isVipNew()) {
            rlVipMask.setVisibility(View.GONE);
        } else {
            rlVipMask.setVisibility(View.VISIBLE);
        }
        whole_day_layout.setVisibility(View.GONE);
        date_mode_sw.setVisibility(View.VISIBLE);

        llTabContainer.setVisibility(View.VISIBLE);
        //显示时间选择区域
        date_pick_layout.setVisibility(View.VISIBLE);
        space_mark_tx.setVisibility(View.VISIBLE);
        e_hour_linear.setVisibility(View.VISIBLE);
        e_minter_linear.setVisibility(View.VISIBLE);

        // On a single day, an end before the start is moved to the start, fields and wheels
        // together. For example, 10:30 to 09:15 becomes 10:30 to 10:30.
        if (isOneDay && eHour * 60 + eMinter < sHour * 60 + sMinter) {
            eHour = sHour;
            eMinter = sMinter;
            e_hour_loop.smoothScrollToItem(sHour);
            e_minute_loop.smoothScrollToItem(sMinter);
        }

        if (UserManager.isVipNew()) {
            e_hour_loop.setEnabled(true);
            e_minute_loop.setEnabled(true);
            //vip状态和 普通状态设置循环滑动选择件
            s_hour_loop.setEnabled(true);
            s_minute_loop.setEnabled(true);
        } else {
            //vip和普通状态
            e_hour_loop.setEnabled(false);
            e_minute_loop.setEnabled(false);
            s_hour_loop.setEnabled(false);
            s_minute_loop.setEnabled(false);
        }
    }

    /**
     * 选中全天模式
     */
    private void selectAllDay() {
        // State 1 tells the receiver that the result is a whole day. The wheel fields are still
        // sent but keep their last values.
        state = 1;
        //把按钮和下边框隐藏
        date_mode_sw.setVisibility(View.INVISIBLE);
        llTabContainer.setVisibility(View.INVISIBLE);
        //显示全天布局，隐藏循环滑动选择件
        whole_day_layout.setVisibility(View.VISIBLE);
        date_pick_layout.setVisibility(View.GONE);
        rlVipMask.setVisibility(View.GONE);
    }

    /**
     * 点击切换 是时间点模式 还是 时间段模式
     *
     * @param Id
     * @param state 1时间段模式，0 时间点模式
     */
    @Override
    public void onSelect(String Id, int state) {
        // Only the mode tab with id "switch2" is handled; selections from any other switch are
        // ignored.
        switch (Id) {
            case "switch2":
                switch (state) {
                    case 0:
                        selectTimePoint();
                        break;
                    case 1:
                        //时间段
                        selectTimePeriod();
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * 取消 、确定，跳转VIP，切换模式
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_tx:
                this.cancel();
                break;
            case R.id.sure_tx:
                // The end-before-start check applies only to a period on one day. It shows a toast
                // and stops without sending or closing, so the user can adjust the wheels. For
                // example, 10:00 to 09:30 gives 600 > 570 and is rejected.
                if (state == 0 && !checkIsTimePoint() && isOneDay) {
                    if (sHour * 60 + sMinter > eHour * 60 + eMinter) {
                        showToast();
                        break;
                    }
                }

                Message message = Message.obtain();
                message.what = 1;
                Bundle bundle = new Bundle();
                //时间点模式
                if (state == 0 && checkIsTimePoint()) {
                    // Point mode is reported as state 2, with the end forced equal to the start,
                    // so the receiver gets a zero-length range.
                    state = 2;
                    eHour = sHour;
                    eMinter = sMinter;
                }
                bundle.putInt("state", state);
                bundle.putInt("s_hour", sHour);
                bundle.putInt("e_hour", eHour);
                bundle.putInt("s_minter", sMinter);
                bundle.putInt("e_minter", eMinter);
                message.setData(bundle);
                handler.sendMessage(message);
                // The dialog closes only after the message has been posted.
                this.cancel();
                break;

            case R.id.rl_upgrade_vip:
                // After the VIP flow, the callback reapplies period mode, which checks VIP status
                // again and can remove the mask and enable the wheels.
                VipUtilKt.vipEventDatePeriod(getContext(), new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        selectTimePeriod();
                        return null;
                    }
                });
                break;

            case R.id.rl_all_day_switch:
                // The switch is flipped by hand because the row, not the switch, receives the
                // click.
                switchAllDay.setChecked(!switchAllDay.isChecked());
                if (switchAllDay.isChecked()) {
                    selectAllDay();
                } else {
                    // Leaving all-day mode resets state to 0 and returns to whichever point or
                    // period choice the mode tab still holds.
                    state = 0;
                    if (checkIsTimePoint()) {
                        date_mode_sw.stateSelect = 0;
                        selectTimePoint();
                    } else {
                        date_mode_sw.stateSelect = 1;
                        selectTimePeriod();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showToast() {
        // Cancelling the shown toast first means that repeated taps replace it rather than stack
        // up.
        ToastUtils.cancel();
        ToastUtils.showShort(getContext().getString(R.string.end_later_start));
    }
}
