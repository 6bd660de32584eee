/*
 * Shows focus-session records in a RecyclerView as a flat list of TomatoRecordAdapterBean items.
 * An item with a headTitle becomes a summary header, and any other item becomes a record row in
 * one of two layouts chosen by the isRunInMainActivity flag. getItemViewType picks the type from
 * the bean, onCreateViewHolder inflates the matching holder and onBindViewHolder fills it, reading
 * every duration as seconds. Each record row carries its TomatoRecord in view tags, so its delete
 * button can, after a confirm dialog, remove the record on an IO thread, adjust the stored totals
 * and then run the listener given to setDeleteListener. Event titles for the wider layout come
 * from a map supplied separately through setEventIDAndTitleMap.
 */
package com.syronor.qsg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.TomatoRecord;
import com.syronor.qsg.http.HttpUtil;
import com.syronor.qsg.ui.dialog.DialogHelper;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.ui.view.easySwipeMenu.EasySwipeMenuLayout;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.DensityUtil;
import com.syronor.qsg.util.LanguageUtils;
import com.syronor.qsg.util.ViewUtilsKt;
import com.syronor.qsg.util.umeng.UMEvents;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

public class TomatoRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType; any other code falls through to an empty holder
     * in onCreateViewHolder.
     */
    private final int VIEW_TYPE_HEAD = 1;
    private final int VIEW_TYPE_CONTENT = 2;
    private final int VIEW_TYPE_CONTENT_GLOBAL = 3;
    private final Context context;
    /**
     * Run after a successful background delete; when it is null, nothing runs after deletion.
     */
    private Runnable deleteListenerRunnable;
    private List<TomatoRecordAdapterBean> tomatoRecords;
    /**
     * Event ID to title lookup, used only by the global layout; until setEventIDAndTitleMap is
     * called it is null and names show as empty text.
     */
    private Map<String,String> eventIDAndTitleMap;
    /**
     * When true, every non-header item uses the global layout with event name and type icon;
     * otherwise it uses the compact layout.
     */
    private boolean isRunInMainActivity = false;
    /**
     * Read once at construction, so a theme change after the adapter is built does not reach the
     * text colors and backgrounds set from this field.
     */
    private final int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();

    /**
     * The list is kept by reference; changes the caller makes to it show only after a notify call
     * or setTomatoRecords.
     */
    public TomatoRecordAdapter(Context context, boolean isRunInMainActivity ,List<TomatoRecordAdapterBean> tomatoRecordAdapterBeans) {

        this.context = context;
        this.isRunInMainActivity = isRunInMainActivity;
        this.tomatoRecords = tomatoRecordAdapterBeans;
    }

    /**
     * Only stores the map; rows already bound keep their names until they are bound again.
     */
    public void setEventIDAndTitleMap(Map<String, String> eventIDAndTitleMap) {
        this.eventIDAndTitleMap = eventIDAndTitleMap;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_HEAD) {
            View headView = LayoutInflater.from(context).inflate(R.layout.item_tomato_record_title, parent, false);
            return new HeadHolder(headView);
        } else if (viewType == VIEW_TYPE_CONTENT) {
            View viewRoot = LayoutInflater.from(context).inflate(R.layout.item_tomato_record, parent, false);
            return new Holder(viewRoot);
        } else if (viewType == VIEW_TYPE_CONTENT_GLOBAL) {
            View viewRoot = LayoutInflater.from(context).inflate(R.layout.item_tomato_record_global, parent, false);
            return new GlobalHolder(viewRoot);
        } else {
            return new EmptyHolder(parent);
        }
    }

    /**
     * Each branch checks both the holder class and that the bean has the field it needs; a bean
     * that fails the check leaves the recycled holder showing whatever it last showed.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TomatoRecordAdapterBean tomatoRecordAdapterBean = tomatoRecords.get(position);

        if (holder instanceof HeadHolder && tomatoRecordAdapterBean.headTitle != null) {
            HeadHolder headHolder = (HeadHolder) holder;
            headHolder.headTitle.setText(tomatoRecordAdapterBean.headTitle);

            // 第一个分割线不显示
            if (position == 0) {
                headHolder.divider.setVisibility(View.GONE);
            } else {
                headHolder.divider.setVisibility(View.VISIBLE);
            }

            // The summary is shown only when both the total seconds and the session count are
            // positive; otherwise both texts are cleared so a recycled header does not keep
            // another day's numbers.
            if (tomatoRecordAdapterBean.times > 0 && tomatoRecordAdapterBean.count > 0) {

                // 秒
                int secondsCount = tomatoRecordAdapterBean.times;
                // 小时
                int hours = secondsCount / 3600;
                // 分
                int minutes = secondsCount % 3600 / 60;

                if (LanguageUtils.isZh()) {
                    SpannableString countText;
                    SpannableString durationText;
                    // Span offsets are counted by hand from the fixed prefix "· 专注 ", which is
                    // five characters long, so the number starts at index 5; with count 12 the
                    // bold black span covers indices 5 to 7. Changing the prefix text requires
                    // changing startNum.
                    int startNum = 5;
                    int count = ("" + tomatoRecordAdapterBean.count).length() + startNum;
                    countText = new SpannableString("· 专注 " + tomatoRecordAdapterBean.count + " 次");

                    countText.setSpan(new ForegroundColorSpan(Color.BLACK), startNum, count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    countText.setSpan(new StyleSpan(Typeface.BOLD), startNum, count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    headHolder.tvFocusCount.setText(countText);
                    headHolder.tvFocusCount.setMovementMethod(LinkMovementMethod.getInstance());

                    if (hours > 0) {
                        // The hour number starts at startNum and " h " adds three characters
                        // before the minutes; for 5400 seconds the text "· 时长 1 h 30 min" gets
                        // span 5 to 6 for the hours and 9 to 11 for the minutes.
                        int endHour = ("" + hours).length() + startNum;
                        int startMinute = ("" + hours).length() + startNum + 3;
                        int endMinute = ("" + minutes).length() + startMinute;
                        durationText = new SpannableString("· 时长 " + hours + " h " + minutes + " min");
                        durationText.setSpan(new StyleSpan(Typeface.BOLD), startNum, endHour, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        durationText.setSpan(new ForegroundColorSpan(Color.BLACK), startNum, endHour, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        durationText.setSpan(new StyleSpan(Typeface.BOLD), startMinute, endMinute, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        durationText.setSpan(new ForegroundColorSpan(Color.BLACK), startMinute, endMinute, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        int endMinute = ("" + minutes).length() + startNum;
                        durationText = new SpannableString("· 时长 " + minutes + " min");
                        durationText.setSpan(new ForegroundColorSpan(Color.BLACK), startNum, endMinute, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        durationText.setSpan(new StyleSpan(Typeface.BOLD), startNum, endMinute, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                    headHolder.tvFocusTimes.setText(durationText);
                    headHolder.tvFocusTimes.setMovementMethod(LinkMovementMethod.getInstance());

                } else {
                    SpannableString countText;
                    SpannableString durationText;
                    // The English prefixes "· Focus " and "· Times " are both eight characters, so
                    // one offset serves the count and the duration lines; 3 sessions bolds index 8
                    // to 9.
                    int startNum = 8;
                    int count = ("" + tomatoRecordAdapterBean.count).length() + startNum;
                    countText = new SpannableString("· Focus " + tomatoRecordAdapterBean.count + " count");
                    countText.setSpan(new ForegroundColorSpan(Color.BLACK), startNum, count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    countText.setSpan(new StyleSpan(Typeface.BOLD), startNum, count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    headHolder.tvFocusCount.setText(countText);
                    headHolder.tvFocusCount.setMovementMethod(LinkMovementMethod.getInstance());

                    if (hours > 0) {
                        int endHour = ("" + hours).length() + startNum;
                        int startMinute = ("" + hours).length() + startNum + 3;
                        int endMinute = ("" + minutes).length() + startMinute;
                        durationText = new SpannableString("· Times " + hours + " h " + minutes + " min");
                        durationText.setSpan(new StyleSpan(Typeface.BOLD), startNum, endHour, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        durationText.setSpan(new ForegroundColorSpan(Color.BLACK), startNum, endHour, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        durationText.setSpan(new StyleSpan(Typeface.BOLD), startMinute, endMinute, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        durationText.setSpan(new ForegroundColorSpan(Color.BLACK), startMinute, endMinute, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        int endMinute = ("" + minutes).length() + startNum;
                        durationText = new SpannableString("· Times " + minutes + " min");
                        durationText.setSpan(new ForegroundColorSpan(Color.BLACK), startNum, endMinute, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        durationText.setSpan(new StyleSpan(Typeface.BOLD), startNum, endMinute, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                    headHolder.tvFocusTimes.setText(durationText);
                    headHolder.tvFocusTimes.setMovementMethod(LinkMovementMethod.getInstance());
                }
            } else {
                headHolder.tvFocusCount.setText("");
                headHolder.tvFocusTimes.setText("");
            }

        } else if (holder instanceof Holder && tomatoRecordAdapterBean.mTomatoRecord != null) {
            Holder recordHolder = (Holder) holder;
            // Theme colors are applied on every bind because holders are reused across rows.
            recordHolder.lenTx.setTextColor(themeColor);
            recordHolder.dateTx.setTextColor(themeColor);
            recordHolder.typeTX.setBackground(ViewUtilsKt.toDrawable(R.drawable.cor_110_sel, themeColor));
            recordHolder.bg.setBackground(
                    ViewUtilsKt.toDrawable(R.drawable.cor_10, ViewUtilsKt.setAlpha(themeColor, 0.2f))
            );
            TomatoRecord mTomatoRecord = tomatoRecordAdapterBean.mTomatoRecord;

            // The end time is the start plus the recorded seconds, with 1000L keeping the
            // millisecond product in long arithmetic; a start of 09:00:00 with 1500 seconds shows
            // "09:00:00 - 09:25:00".
            Date start = mTomatoRecord.getTimeInterval();
            String st = TimeUtils.date2String(start, "HH:mm:ss");
            String et = TimeUtils.millis2String(start.getTime() + mTomatoRecord.getO() * 1000L, "HH:mm:ss");
            recordHolder.dateTx.setText(st + " - " + et);

            // F equal to 1 is labelled as a stopwatch session; any other value is labelled as a
            // pomodoro.
            recordHolder.typeTX.setText(mTomatoRecord.getF() == 1 ?
                    context.getString(R.string.msg_simple_stopwatch) : context.getString(R.string.msg_simple_pomo));

            int secondsCount = mTomatoRecord.getO();
            String history;
            // 小时
            int hours = secondsCount / 3600;
            // 分
            int minutes = secondsCount % 3600 / 60;

            // Hours are omitted when zero, so 1500 seconds shows "25 min" and 5460 shows "1h 31
            // min"; leftover seconds are dropped, so 59 seconds shows "0 min".
            history = (hours > 0 ? hours + "h " : "") + minutes + " min";
            recordHolder.lenTx.setText(history);

            // The delete button holds the swipe layout in its tag and the layout holds the record,
            // so deleteRunnable can reach the record from the clicked view alone; both tags are
            // overwritten on each bind.
            recordHolder.mEasySwipeMenuLayout.setTag(mTomatoRecord);
            recordHolder.deleteBtn.setTag(recordHolder.mEasySwipeMenuLayout);
            recordHolder.deleteBtn.setOnClickListener(this::deleteRunnable);
        } else if (holder instanceof GlobalHolder && tomatoRecordAdapterBean.mTomatoRecord != null) {
            GlobalHolder globalHolder = (GlobalHolder) holder;
            globalHolder.lenTx.setTextColor(themeColor);
            globalHolder.dateTx.setTextColor(themeColor);
            // Unlike the other colors, this reads the current theme color at bind time rather than
            // the cached field.
            globalHolder.iconIv.setColorFilter((int) ThemeManager.INSTANCE.getCurrentThemeColor());
            globalHolder.bg.setBackground(
                    ViewUtilsKt.toDrawable(R.drawable.cor_10, ViewUtilsKt.setAlpha(themeColor, 0.2f))
            );

            TomatoRecord mTomatoRecord = tomatoRecordAdapterBean.mTomatoRecord;
            // F equal to 1 gets the timing icon and stopwatch label; any other value gets the
            // countdown icon and pomodoro label.
            if(mTomatoRecord.getF() == 1){
                globalHolder.ivFocusType.setImageResource(R.drawable.icon_tomato_record_type_timing);
                globalHolder.tvFocusType.setText(context.getString(R.string.msg_tomato_stopwatch));
            } else {
                globalHolder.ivFocusType.setImageResource(R.drawable.icon_tomato_record_type_countdown);
                globalHolder.tvFocusType.setText(context.getString(R.string.msg_tomato_pomo));
            }
            Date start = mTomatoRecord.getTimeInterval();
            String st = TimeUtils.date2String(start, "HH:mm:ss");
            String et = TimeUtils.millis2String(start.getTime() + mTomatoRecord.getO() * 1000L, "HH:mm:ss");
            globalHolder.dateTx.setText(st + " - " + et);

            // The event ID "-100" gets a fixed label instead of a map lookup; an ID missing from
            // the map, or a map that was never set, shows an empty name.
            if (Objects.equals(mTomatoRecord.getEventID(), "-100")) {
                globalHolder.nameTx.setText(context.getString(R.string.msg_tomato_focus_simple));
            } else if (eventIDAndTitleMap != null && eventIDAndTitleMap.containsKey(mTomatoRecord.getEventID())) {
                String eventTitle = eventIDAndTitleMap.get(mTomatoRecord.getEventID());
                globalHolder.nameTx.setText(eventTitle);
            } else {
                globalHolder.nameTx.setText("");
            }

            int secondsCount = mTomatoRecord.getO();
            String history;
            // 小时
            int hours = secondsCount / 3600;
            // 分
            int minutes = secondsCount % 3600 / 60;

            history = (hours > 0 ? hours + "h " : "") + minutes + " min";
            globalHolder.lenTx.setText(history);

            globalHolder.mEasySwipeMenuLayout.setTag(mTomatoRecord);
            globalHolder.deleteBtn.setTag(globalHolder.mEasySwipeMenuLayout);
            globalHolder.deleteBtn.setOnClickListener(this::deleteRunnable);

            // The bottom margin depends on the next item: 4 dp when it is a header and 16 dp
            // otherwise, including for the last item, where curPosition equals the list size.
            int curPosition = position + 1;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) globalHolder.mEasySwipeMenuLayout.getLayoutParams();
            if (curPosition < tomatoRecords.size() && getItemViewType(curPosition) == VIEW_TYPE_HEAD) {
                layoutParams.bottomMargin = DensityUtil.dip2px(4);
            } else {
                layoutParams.bottomMargin = DensityUtil.dip2px(16);
            }
            globalHolder.mEasySwipeMenuLayout.setLayoutParams(layoutParams);
        }
    }


    /**
     * A non-null headTitle alone decides a header, so a bean with both a title and a record is
     * shown as a header and its record is ignored.
     */
    @Override
    public int getItemViewType(int position) {
        TomatoRecordAdapterBean tomatoRecordAdapterBean = tomatoRecords.get(position);
        if (tomatoRecordAdapterBean.headTitle != null) {
            return VIEW_TYPE_HEAD;
        } else {
            return isRunInMainActivity ? VIEW_TYPE_CONTENT_GLOBAL : VIEW_TYPE_CONTENT;
        }
    }

    @Override
    public int getItemCount() {
        return tomatoRecords.size();
    }

    /**
     * Replaces the list reference and redraws every row, since no finer diff is computed.
     */
    public void setTomatoRecords(List<TomatoRecordAdapterBean> tomatoRecords) {
        this.tomatoRecords = tomatoRecords;
        notifyDataSetChanged();
    }

    /**
     * The runnable is reached through a weak reference taken when the user confirms a delete, and
     * runs only if the background delete returns true.
     */
    public void setDeleteListener(Runnable runnable) {
        this.deleteListenerRunnable = runnable;
    }

    /**
     * The lambda given with the sure and cancel labels reads the tags only when it is invoked, so
     * they reflect the record the row is bound to at that moment. Each missing or wrong-typed tag
     * ends it silently, and it returns Unit because the dialog helper takes a Kotlin function.
     */
    private void deleteRunnable(View v) {
        DialogHelper.INSTANCE.baseCenterTipDialog(v.getContext(), context.getString(R.string.msg_are_you_sure_delete_record),
                MyApp.myApplication.getString(R.string.sure),
                MyApp.myApplication.getString(R.string.cancel), () -> {
                    if (v.getTag() == null) {
                        return Unit.INSTANCE;
                    }

                    if (!(v.getTag() instanceof EasySwipeMenuLayout)) {
                        return Unit.INSTANCE;
                    }

                    EasySwipeMenuLayout  mEasySwipeMenuLayout = (EasySwipeMenuLayout) v.getTag();
                    if (mEasySwipeMenuLayout == null || !(mEasySwipeMenuLayout.getTag() instanceof  TomatoRecord)) {
                        return Unit.INSTANCE;
                    }

                    // resetStatus is called on the swipe layout before any deletion work starts,
                    // even if the record then turns out to have no positive duration.
                    mEasySwipeMenuLayout.resetStatus();

                    TomatoRecord tempTomatoRecord = (TomatoRecord) mEasySwipeMenuLayout.getTag();
                    // Only records with a positive duration are deleted; with O at zero or below,
                    // no data is touched and the listener does not run.
                    if (tempTomatoRecord != null && tempTomatoRecord.getO() > 0) {
                        // Captured weakly at confirm time, so the background task does not keep
                        // the listener alive; if it has been collected by the time the task
                        // finishes, the callback is skipped.
                        WeakReference<Runnable> myDeleteListenerRunnable = new WeakReference<>(deleteListenerRunnable);
                        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
                            @NonNull
                            @Override
                            public Boolean doInBackground() {
                                try {
                                    // Steps run in order: delete the record, update the day's
                                    // total, reload the event, pass it with the record to
                                    // HttpUtil.saveTomato with true, and log a pomodoro event. Any
                                    // exception is logged and makes the result false; steps
                                    // already done are not rolled back.
                                    DBOpenHelper.getInstance().deleteEventTomatoRecord(tempTomatoRecord);
                                    String key = tempTomatoRecord.getEventID();
                                    String date = TimeUtils.date2String(tempTomatoRecord.getStartTime(), "yyyy-MM-dd");
                                    // The arguments are the negated duration and -1, keyed by the
                                    // event ID and the start date formatted as yyyy-MM-dd; a
                                    // 1500-second record passes -1500.
                                    DBOpenHelper.getInstance().updateTomatoTotal(key, date, -tempTomatoRecord.getO(), -1, false, true);
                                    Event mEvent = DBOpenHelper.getInstance().getEvent(key);
                                    HttpUtil.saveTomato(mEvent, tempTomatoRecord, true);
                                    // Message is built as [title]-[type]-[minutes], where F equal
                                    // to 0 is labelled pomodoro, any other value stopwatch, and
                                    // minutes are the seconds divided by 60 and truncated.
                                    UMEvents.INSTANCE.pomodoro(9, "[" + mEvent.getTitle() + "]-[" +
                                                    (tempTomatoRecord.getF() == 0 ? context.getString(R.string.msg_tomato_pomo) : context.getString(R.string.msg_tomato_stopwatch)) +
                                                    "]" + "-[" + tempTomatoRecord.getO() / 60 + context.getString(R.string.minute) + "]",
                                            mEvent.getTitle());
                                    return true;
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                }
                                return false;
                            }

                            @Override
                            public void onSuccess(@Nullable Boolean result) {
                                // ThreadUtils delivers onSuccess on the main thread; the listener
                                // runs only for a true result and only while the weakly held
                                // runnable is still reachable.
                                if (result != null && result && myDeleteListenerRunnable.get() != null) {
                                    myDeleteListenerRunnable.get().run();
                                }
                            }
                        });
                    }

                    return Unit.INSTANCE;
                });
    }

    /**
     * Views for the compact record layout, looked up once at construction.
     */
    private static class Holder extends RecyclerView.ViewHolder {

        private final TextView typeTX;
        private final TextView dateTx;
        private final TextView lenTx;
        private final View deleteBtn;
        private final EasySwipeMenuLayout mEasySwipeMenuLayout;
        private final ConstraintLayout bg;


        public Holder(@NonNull View itemView) {
            super(itemView);
            typeTX = itemView.findViewById(R.id.tv_tomato_type);
            dateTx = itemView.findViewById(R.id.date_tx);
            lenTx = itemView.findViewById(R.id.len_tx);
            deleteBtn = itemView.findViewById(R.id.btn_delete);
            mEasySwipeMenuLayout = itemView.findViewById(R.id.root_layout);
            bg = itemView.findViewById(R.id.itemTomatoRecord_bg);
        }
    }

    /**
     * Fallback holder that wraps the parent view for view types other than the three codes;
     * nothing is bound to it.
     */
    private static class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Views for the global layout, which adds the event name, a theme-tinted icon, and a
     * focus-type icon and label.
     */
    private static class GlobalHolder extends RecyclerView.ViewHolder {

        private final ImageView iconIv;
        private final TextView nameTx;
        private final TextView tvFocusType;
        private final ImageView ivFocusType;
        private final TextView dateTx;
        private final TextView lenTx;
        private final View deleteBtn;
        private final EasySwipeMenuLayout mEasySwipeMenuLayout;
        private final RelativeLayout bg;

        public GlobalHolder(@NonNull View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.iv_focus_icon);
            nameTx = itemView.findViewById(R.id.tv_focus_name);
            tvFocusType = itemView.findViewById(R.id.tv_focus_type);
            ivFocusType = itemView.findViewById(R.id.iv_focus_type);
            dateTx = itemView.findViewById(R.id.date_tx);
            lenTx = itemView.findViewById(R.id.len_tx);
            deleteBtn = itemView.findViewById(R.id.btn_delete);
            mEasySwipeMenuLayout = itemView.findViewById(R.id.root_layout);
            bg = itemView.findViewById(R.id.itemTomatoRecord_bg);
        }
    }

    /**
     * Views for a header row: the title, a divider hidden on the first row, and the count and
     * duration summaries.
     */
    private static class HeadHolder extends RecyclerView.ViewHolder{
        private final TextView headTitle;
        private final View divider;
        private final TextView tvFocusCount;
        private final TextView tvFocusTimes;

        public HeadHolder(@NonNull View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            headTitle = itemView.findViewById(R.id.itemTomatoRecordTitle);
            tvFocusCount = itemView.findViewById(R.id.tv_focus_count);
            tvFocusTimes = itemView.findViewById(R.id.tv_focus_time);
        }
    }


    /**
     * One list entry: a non-null headTitle makes it a header that uses times (seconds) and count;
     * otherwise mTomatoRecord supplies a record row.
     */
    public static class TomatoRecordAdapterBean {
        public String headTitle;
        public TomatoRecord mTomatoRecord;

        public String eventName;
        public int times;
        public int count;
    }
}
