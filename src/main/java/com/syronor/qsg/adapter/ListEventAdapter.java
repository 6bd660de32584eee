/*
 * Backs a RecyclerView of schedule events shown in collapsible groups. It keeps one flat list
 * holding group headers and the events of expanded groups, and each event stores the list index of
 * its header as parentPosition. Binding fills either the header part or the event part of one
 * shared row layout, and wires the row actions: select, finish, abandon, put off, delete and
 * arrange. State changes go to RollBackService and DBOpenHelper, are broadcast to
 * EventChangeBroadcastReceiver, and are reported to the owner through numbered Handler messages.
 * Insertions and removals update list, headBeanList, each header's events and every parentPosition
 * together before notifying the adapter.
 */
package com.syronor.qsg.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.ScheduleListHeadBean;
import com.syronor.qsg.bean.Subtask;
import com.syronor.qsg.bean.Tag;
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver;
import com.syronor.qsg.service.RollBackService;
import com.syronor.qsg.ui.dialog.DialogHelper;
import com.syronor.qsg.ui.event.EventDetailActivity;
import com.syronor.qsg.ui.schedule.ScheduleFragment;
import com.syronor.qsg.ui.tomato.TomatoActivity2;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.calender.CalendarUtil;
import com.syronor.qsg.widget.dialog.ArrangeDialog;
import com.syronor.qsg.widget.dialog.DecideDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Rows hold two kinds of objects: ScheduleListHeadBean headers and Event rows. A header stays in
 * list even when collapsed, while its events follow it directly only while it is expanded.
 */
public class ListEventAdapter extends RecyclerView.Adapter<ListEventAdapter.Holder> implements View.OnTouchListener {
    /**
     * Formats days as yyyyMMdd for group marks, overdue tests and xsDate. Parsed as a number, its
     * output orders days by date, and those comparisons rely on that.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * Holds the completion-sound player. Each new player releases itself through its own
     * completion listener, so this field only points at the latest one.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Also decides how unFinishItem picks and orders group marks for new headers.
     */
    private int type;//分组方式 0日期 1分类 2标签 3重要程度
    /**
     * Kept across clicks so that a delete tap while a dialog is still showing does not open a
     * second one.
     */
    private DecideDialog decideDialog;//决定弹窗
    private Context context;
    /**
     * This is the caller's list itself, not a copy, so every change made here is visible to the
     * caller. Rows are headers plus the events of expanded headers.
     */
    private List<Object> list;
    /**
     * The order of classifications, and below of tags, is the order used when a new classification
     * or tag header is inserted.
     */
    private List<Classification> classifications;
    private List<Tag> tags;
    /**
     * Receives the numbered messages posted here (5, 6, 7 and 68). Their keys are set in this
     * class, and the handler's owner acts on them.
     */
    private Handler handler;
    /**
     * Holds every header in display order, including collapsed ones. getParentByMark searches only
     * this list, so it must stay in step with the headers in list. unFinishItem looks for the
     * overdue header only at index 0.
     */
    private List<ScheduleListHeadBean> headBeanList;
    private List<String> tagIds;//所有标签的ID
    private List<String> classificationIds;//所有分类的ID
    public int model = 0;//模式  0是正常模式  1是选择模式
    /**
     * Counts the selected events. Row and header toggles raise and lower it, and its new value
     * goes to the handler after each toggle.
     */
    public int selectSum = 0;//计数点击事件个数

    /**
     * Builds headBeanList from the headers already in list, keeping their order, and builds the ID
     * lists that run parallel to tags and classifications. Later header inserts and removals
     * update these lists by hand.
     */
    public ListEventAdapter(int type, List<Object> list, Context context, List<Tag> tags, List<Classification> classifications, Handler handler) {
        simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        this.type = type;
        this.classifications = classifications;
        this.list = list;
        this.context = context;
        this.handler = handler;
        this.tags = tags;
        headBeanList = new ArrayList<>();
        for (Object object : list) {
            if (object instanceof ScheduleListHeadBean) {
                headBeanList.add(((ScheduleListHeadBean) object)); // 将筛选出来的Parent列表放到该列表里面去
            }
        }
        tagIds = new ArrayList<>();
        classificationIds = new ArrayList<>();
        for (Tag tag : tags) {
            tagIds.add(tag.getID());
        }
        for (Classification classification : classifications) {
            classificationIds.add(classification.getID());
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header rows and event rows share one layout, and binding shows one part and hides the
        // other, so the adapter needs only a single view type.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_schedule_event, parent, false));
    }

    /**
     * Binds a row according to the class of its object. Holders are recycled and keep whatever the
     * previous row set. Because of that, each visibility, listener, margin and paint flag is set
     * on both branches of each check.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final Object object = list.get(position);
        if (object instanceof Event) {
            Event event = (Event) object;
            // A local event is marked by an ID that parses to Long.MIN_VALUE, and an ID that is
            // not a number makes parseLong throw here. A local row gets no select button, state
            // icon or swipe menu, only the local icon.
            boolean isLocalEvent = Long.parseLong(event.getEventID()) == Long.MIN_VALUE;
            // In select mode the check button takes the place of the state icon.
            if (model == 1) {
                holder.selectBtn.setVisibility(View.VISIBLE);
                holder.event_state_ic.setVisibility(View.GONE);
            } else {
                holder.selectBtn.setVisibility(View.GONE);
                holder.event_state_ic.setVisibility(View.VISIBLE);
            }
            if (isLocalEvent) {
                holder.selectBtn.setVisibility(View.GONE);
                holder.event_state_ic.setVisibility(View.GONE);
                holder.event_local_ic.setVisibility(View.VISIBLE);
                holder.menu_linear.setVisibility(View.GONE);
                if (event.getFinishWork() == 1) {
                    Glide.with(context).load(R.drawable.local_calendar_finish).into(holder.event_local_ic);
                } else {
                    Glide.with(context).load(R.drawable.local_calendar_unfinish).into(holder.event_local_ic);
                }
            } else {
                holder.event_local_ic.setVisibility(View.GONE);
                holder.menu_linear.setVisibility(View.VISIBLE);
            }
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_set_sel, null);
            Drawable drawable1 = ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_set_nor, null);
            if (event.isSelect) {
                holder.selectBtn.setImageDrawable(drawable);
            } else {
                holder.selectBtn.setImageDrawable(drawable1);
            }
            // Toggles this event's selection and keeps three things in step. These are selectSum,
            // the unfinished count in Store (moved only by events with finishWork 0), and the
            // header's isSelect flag, which is true only when all of its events are selected.
            final View.OnClickListener onClickListener = v -> {
                int isAllSelect = 0;//是否被全选
                if (event.isSelect) {
                    event.isSelect = false;
                    selectSum--;
                    holder.selectBtn.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_set_nor, null));
                    if (event.getFinishWork() == 0) {
                        Store.INSTANCE.unFinishCountChange(-1);
                    }
                } else {
                    event.isSelect = true;
                    selectSum++;
                    holder.selectBtn.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_set_sel, null));
                    if (event.getFinishWork() == 0) {
                        Store.INSTANCE.unFinishCountChange(1);
                    }
                }
                // parentPosition must be the list index of this event's header. A stale value
                // makes the cast fail or updates the wrong header.
                int parentIndex = event.getParentPosition();
                ScheduleListHeadBean scheduleListHeadBean = (ScheduleListHeadBean) list.get(parentIndex);
                boolean isAllChildSelect = true;
                for (Event childEvent : scheduleListHeadBean.events) {
                    if (!childEvent.isSelect) {
                        isAllChildSelect = false;
                        break;
                    }
                }
                // The header row is rebound only when its fully-selected state actually flips.
                if (isAllChildSelect != scheduleListHeadBean.isSelect) {
                    scheduleListHeadBean.isSelect = isAllChildSelect;
                    list.set(parentIndex, scheduleListHeadBean);
                    notifyItemChanged(parentIndex);
                    // position0 reports on the first header only: 0 means no change, 1 means it
                    // became fully selected, and 2 means it stopped being fully selected.
                    if (parentIndex == 0) {
                        //当前父列表是第一个
                        isAllSelect = isAllChildSelect ? 1 : 2;
                    }
                }
                Message message = Message.obtain();
                message.what = 68;
                Bundle bundle = new Bundle();
                bundle.putInt("position0", isAllSelect);
                // isAllSelect is put only when this header is now fully selected. It is then true
                // if every header in list is selected.
                if (isAllChildSelect) {
                    boolean isAll = true;
                    for (Object object1 : list) {
                        if (object1 instanceof ScheduleListHeadBean) {
                            if (!((ScheduleListHeadBean) object1).isSelect) {
                                isAll = false;
                                break;
                            }
                        }
                    }
                    bundle.putBoolean("isAllSelect", isAll);
                }
                bundle.putInt("sum", selectSum);
                // The bundle's finishWork is the change in selected finished or abandoned events.
                // Selecting one adds 1 and deselecting one subtracts 1, while unfinished events
                // give 0.
                if (event.isSelect) {
                    bundle.putInt("finishWork", event.getFinishWork() != 0 ? 1 : 0);
                } else {
                    bundle.putInt("finishWork", event.getFinishWork() == 0 ? 0 : -1);
                }
                message.setData(bundle);
                handler.sendMessage(message);
            };
            holder.selectBtn.setOnClickListener(onClickListener);
            // A subtask counts as done when isFinish is 1 or 2. For example, states 1, 0 and 2
            // show 2/3.
            if (event.getSubtasks().length() > 0) {
                holder.subtaskLinear.setVisibility(View.VISIBLE);
                List<Subtask> subtaskList = Subtask.getSubtask(event.getSubtasks());
                int sum = 0;
                for (Subtask subtask : subtaskList) {
                    if (subtask.isFinish == 1 || subtask.isFinish == 2) {
                        sum++;
                    }
                }
                holder.subtaskNum.setText(sum + "/" + subtaskList.size());
            } else {
                holder.subtaskLinear.setVisibility(View.GONE);
            }

            holder.title_container.setVisibility(View.GONE);
            holder.event_linear.setVisibility(View.VISIBLE);
            // With COMPLETE_SHOW_TITLE off, the default, a title takes one ellipsized line. With
            // it on, both ellipsize and max lines are reset, so a recycled row does not keep the
            // single-line settings.
            if (!SharedUtil.getInstance(context).getBoolean("COMPLETE_SHOW_TITLE", false)) {
                holder.event_name_tx.setEllipsize(TextUtils.TruncateAt.END); // 不显示完整标题
                holder.event_name_tx.setMaxLines(1);
            } else {
                holder.event_name_tx.setEllipsize(null);
                holder.event_name_tx.setMaxLines(Integer.MAX_VALUE);
            }
            holder.event_name_tx.setText(event.getTitle());
            Date showEndDate = event.getEndDate();
            // Only events of type 0 show the date line, although the text below is built for every
            // event.
            if (event.getType() == 0) {
                holder.date_tx.setVisibility(View.VISIBLE);
            } else {
                holder.date_tx.setVisibility(View.GONE);
            }
            // Events at least a whole day apart show start~end, since TimeUtils gives the span in
            // whole days. All-day events show only the end label. Timed events show the end day
            // label plus HH:mm, or HH:mm ~ HH:mm when start and end differ.
            if (Math.abs(TimeUtils.getTimeSpan(event.getStartDate(), event.getEndDate(), TimeConstants.DAY)) >= 1) {
                holder.date_tx.setText(judgeDate(event, event.getStartDate()) + "~" + judgeDate(event, event.getEndDate()));
            } else if (event.getAllDay()) {
                holder.date_tx.setText(judgeDate(event, showEndDate));
            } else {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                if(event.getStartDate().equals(event.getEndDate())){
                    holder.date_tx.setText(judgeDate(event, showEndDate)+","+ simpleDateFormat.format(showEndDate));
                }else{
                    Date showStartDate = event.getStartDate();
                    holder.date_tx.setText(judgeDate(event, showEndDate)+","+simpleDateFormat.format(showStartDate) + " ~ " + simpleDateFormat.format(showEndDate));
                }
            }

            // finishWork 1 shows the finished icon and 2 shows the abandoned icon, both with
            // struck-through grey text. setFlags replaces all paint flags, so the unfinished
            // branch sets 0 to clear a strike-through left by a recycled row.
            if (event.getFinishWork() == 1) {
                holder.event_state_ic.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_finish, null));
                holder.event_name_tx.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.event_name_tx.setTextColor(context.getResources().getColor(R.color.nor_color));
            } else if (event.getFinishWork() == 2) {
                holder.event_state_ic.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.abandon_ic, null));
                holder.event_name_tx.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.event_name_tx.setTextColor(context.getResources().getColor(R.color.nor_color));
            } else {
                holder.event_state_ic.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_not_finish, null));
                holder.event_name_tx.getPaint().setFlags(0);
                holder.event_name_tx.setTextColor(Color.BLACK);
            }

            // The bottom margin is zero when the next row is a header and dp_12 otherwise,
            // including the last row. Because of this, the insert methods rebind the row before a
            // new event.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.event_linear.getLayoutParams();
            if (position != list.size() - 1) {
                if (list.get(position + 1) instanceof ScheduleListHeadBean) {
                    layoutParams.bottomMargin = 0;
                } else {
                    layoutParams.bottomMargin = (int) context.getResources().getDimension(R.dimen.dp_12);
                }
            } else {
                layoutParams.bottomMargin = (int) context.getResources().getDimension(R.dimen.dp_12);
            }
            holder.event_linear.setLayoutParams(layoutParams);
            // setOnClickListener(null) does not clear the clickable flag, so the flag is reset
            // explicitly to stop the row taking taps in normal mode.
            if (model == 1) {
                holder.event_linear.setOnClickListener(onClickListener);
            } else {
                holder.event_linear.setOnClickListener(null);
                holder.event_linear.setClickable(false);
            }

            // The overdue test compares yyyyMMdd numbers: the end day is before today, the event
            // is not type 1, and it is unfinished. Both sides are formatted in the formatter's
            // time zone, so the test works by calendar day, not by hour.
            if (Integer.parseInt(simpleDateFormat.format(event.getEndDate())) < Integer.parseInt(simpleDateFormat.format(new Date(System.currentTimeMillis()))) && event.getType() != 1 && event.getFinishWork() == 0) {
                // Local events never get the put-off button, which matches the filter in
                // putOffAll.
                if (!isLocalEvent) {
                    holder.putOff_linear.setVisibility(View.VISIBLE);
                }

                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.menu_linear.getLayoutParams();
                // The wider menu makes room for the visible put-off button, and dp_124 is used
                // when that button is hidden.
                layoutParams1.width = (int) context.getResources().getDimension(R.dimen.dp_180);

                holder.date_tx.setTextColor(Color.parseColor("#F56868"));
                holder.sort_linear.setBackgroundColor(Color.parseColor("#68BFCC"));

                holder.menu_linear.setLayoutParams(layoutParams1);
            } else {
                holder.putOff_linear.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.menu_linear.getLayoutParams();
                layoutParams1.width = (int) context.getResources().getDimension(R.dimen.dp_124);
                holder.menu_linear.setLayoutParams(layoutParams1);
                // mutate() keeps this row's tint from reaching other drawables loaded from the
                // same resource.
                Drawable sortDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.cor_10_lt_lb, null).mutate();
                sortDrawable.setTint(Color.parseColor("#68BFCC"));
                holder.sort_linear.setBackground(sortDrawable);
                // A timed event that ended earlier today still gets red text, because judgeDate
                // labels it overdue2 even though the day test above does not count it as overdue.
                if (holder.date_tx.getText().toString().contains(context.getResources().getString(R.string.overdue2))) {
                    holder.date_tx.setTextColor(Color.parseColor("#F56868"));
                } else {
                    holder.date_tx.setTextColor(context.getResources().getColor(R.color.nor_color));
                }
            }
            // SHOWIMPORTANTICON defaults to on. Importance 0 to 3 each pick one icon, and any
            // other value, such as -1, hides the icon.
            if(SharedUtil.getInstance(context).getBoolean("SHOWIMPORTANTICON",true)){
                switch (event.getImportantState()) {
                    default:
                        holder.import_image.setVisibility(View.GONE);
                        break;
                    case 0:
                        holder.import_image.setVisibility(View.VISIBLE);
                        holder.import_image.setImageDrawable(context.getResources().getDrawable(R.drawable.import_1_ic));
                        break;
                    case 1:
                        holder.import_image.setVisibility(View.VISIBLE);
                        holder.import_image.setImageDrawable(context.getResources().getDrawable(R.drawable.import_2_ic));
                        break;
                    case 2:
                        holder.import_image.setVisibility(View.VISIBLE);
                        holder.import_image.setImageDrawable(context.getResources().getDrawable(R.drawable.import_3_ic));
                        break;
                    case 3:
                        holder.import_image.setVisibility(View.VISIBLE);
                        holder.import_image.setImageDrawable(context.getResources().getDrawable(R.drawable.import_4_ic));
                        break;
                }
            }else{
                holder.import_image.setVisibility(View.GONE);
            }
            Drawable bg = context.getResources().getDrawable(R.drawable.cor_lt_lb_2);
            holder.classify_bg_tx.setBackground(bg);
            holder.classify_bg_tx.getBackground().setTint(Store.INSTANCE.getCalendarBgColor(context,event));
            // leftMenu is looked up by ID, because the holder has no field for it, and it is shown
            // only for unfinished events.
            if (event.getFinishWork() == 0) {
                holder.itemView.findViewById(R.id.leftMenu).setVisibility(View.VISIBLE);
            } else {
                holder.itemView.findViewById(R.id.leftMenu).setVisibility(View.GONE);
            }
            if (event.getRemindEvent().length() > 0 && SharedUtil.getInstance(context).getBoolean("SHOWREMINDICON",true)) {
                holder.remind_ic.setVisibility(View.VISIBLE);

            } else {
                holder.remind_ic.setVisibility(View.GONE);
            }
            // Chips left by a recycled row are removed before new ones are added.
            holder.flexBoxLayout.removeAllViews();
            if (event.getTags().length() > 0) {
                // Chips follow the order of tags, not the order stored in the event. A tag is
                // shown when its ID occurs anywhere in the event's tag text.
                for (Tag tag : tags) {
                    if (event.getTags().contains(tag.getID())) {
                        TextView tag_tx = new TextView(context);
                        tag_tx.setTextColor(Color.parseColor(tag.getColor()));
                        tag_tx.setText(tag.getName());
                        tag_tx.setGravity(Gravity.CENTER);
                        tag_tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_10));
                        FlexboxLayout.LayoutParams layoutParams2 = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams2.topMargin = (int) context.getResources().getDimension(R.dimen.dp_8);
                        layoutParams2.rightMargin = (int) context.getResources().getDimension(R.dimen.dp_12);
                        tag_tx.setLayoutParams(layoutParams2);
                        int dp4 = (int) context.getResources().getDimension(R.dimen.dp_4);
                        int dp2 = (int) context.getResources().getDimension(R.dimen.dp_2);
                        tag_tx.setPadding(dp4, dp2, dp4, dp2);
                        Drawable drawable3 = ResourcesCompat.getDrawable(context.getResources(), R.drawable.cor_3, null).mutate();
                        // The background is the tag colour with alpha 1A put in front, so a tag
                        // colour must be #RRGGBB. For example, #3366FF becomes #1A3366FF, a faint
                        // fill behind fully opaque text.
                        drawable3.setTint(Color.parseColor("#1A" + tag.getColor().substring(1)));
                        tag_tx.setBackground(drawable3);
                        tag_tx.setMinWidth((int) context.getResources().getDimension(R.dimen.dp_48));
                        holder.flexBoxLayout.addView(tag_tx);
                    }
                }
            }
            if (event.getRepeatEvent().length() > 0 && SharedUtil.getInstance(context).getBoolean("SHOWREPEATICON",true)) {
                holder.repeat_ic.setVisibility(View.VISIBLE);
            } else {
                holder.repeat_ic.setVisibility(View.GONE);
            }
            if(SharedUtil.getInstance(context).getBoolean("SHOWCLASSIFICATIONICON",true)){
                holder.classify_bg_tx.setVisibility(View.VISIBLE);
            }else{
                holder.classify_bg_tx.setVisibility(View.GONE);
            }
            // The tomato icon appears when tomatoSecond is above 0. Tapping it opens
            // TomatoActivity2, but only for unfinished events.
            if (event.getTomatoSecond() > 0) {
                holder.tomato_ic.setVisibility(View.VISIBLE);
                if (event.getFinishWork() != 0) {
                    holder.tomato_ic.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.finish_tomato, null));
                } else {
                    holder.tomato_ic.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.tomato, null));
                }
            } else {
                holder.tomato_ic.setVisibility(View.GONE);
            }
            holder.tomato_ic.setOnClickListener(v -> {
                if(event.getFinishWork()==0){
                    Intent intent = new Intent(context,TomatoActivity2.class);
                    intent.putExtra("event",event);
                    context.startActivity(intent);
                }
            });
            // DialogHelper passes the chosen time as a Long, and putOffItem then removes this
            // event, moves it and inserts it again.
            holder.putOff_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.INSTANCE.eventPutOff(context, true, it -> {
                        putOffItem(event, (Long) it, true);
                        return null;
                    });
                }
            });
            // Re-enabled on each bind, because the state listener disables it after one tap to
            // block double handling.
            holder.event_state_ic.setClickable(true);
            holder.sort_linear.setOnClickListener(v -> {
                ArrangeDialog arrangeDialog = new ArrangeDialog(context, Event.copy(event));
                arrangeDialog.show();
            });
            holder.delete_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only one delete dialog is open at a time. The second argument tells
                    // DecideDialog whether the event repeats.
                    if (decideDialog == null || !decideDialog.isShowing()) {
                        decideDialog = new DecideDialog(context, event.getRepeatEvent().length() > 0);
                        if (event.getRepeatEvent().length() > 0) {
                            // Repeating events also get the all option, which sends state 2 to
                            // RollBackService and reports isAll true.
                            decideDialog.all_tx.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doSomething(event, 2);
                                    sendMessage(decideDialog, event, true);
                                }

                            });
                        }
                        decideDialog.sure_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A single delete sends state 0. This path does not remove the row
                                // from list itself; sendMessage passes the row's index to the
                                // handler.
                                doSomething(event, 0);
                                // Both times have eight hours added before they are floored to
                                // 24-hour buckets, so the bucket boundary falls at 16:00 UTC. An
                                // event that started earlier in the current bucket still passes as
                                // not before today.
                                if ((event.getStartDate().getTime() + 60 * 60 * 8 * 1000) / (60 * 60 * 24 * 1000) * (60 * 60 * 24 * 1000) >= (System.currentTimeMillis() + 60 * 60 * 8 * 1000) / (60 * 60 * 24 * 1000) * (60 * 60 * 24 * 1000) && event.getFinishWork() == 0) {
                                    //开始时间不早于今天时 将重复事件的下一个事件加入列表
                                    if (event.getRepeatEvent().length() > 0) {
                                        Event nextEvent = Event.copy(event);
                                        try {
                                            // If getNextEvent throws, the exception is only
                                            // printed, and nextEvent keeps the value from
                                            // Event.copy rather than becoming null.
                                            nextEvent = DBOpenHelper.getInstance(context).getNextEvent(nextEvent);
                                        } catch (JSONException | CloneNotSupportedException e) {
                                            e.printStackTrace();
                                        }
                                        if (nextEvent != null) {
                                            // The duplicate search stops at the finish header, so
                                            // it covers only the groups before it, collapsed ones
                                            // included through their events lists. Event.equals
                                            // decides what counts as a match.
                                            boolean isNoExist = true;
                                            for (Object object : list) {
                                                if (object instanceof ScheduleListHeadBean) {
                                                    ScheduleListHeadBean scheduleListHeadBean = (ScheduleListHeadBean) object;
                                                    if (scheduleListHeadBean.getMark().equals("finish")) {
                                                        break;
                                                    }
                                                    for (Event event1 : scheduleListHeadBean.events) {
                                                        if (event1.equals(nextEvent)) {
                                                            isNoExist = false;
                                                            break;
                                                        }
                                                    }
                                                } else {
                                                    if (((Event) object).equals(nextEvent)) {
                                                        isNoExist = false;
                                                    }
                                                }
                                                if (!isNoExist) {
                                                    break;
                                                }
                                            }
                                            if (isNoExist) {
                                                unFinishItem(nextEvent);
                                            }
                                        }
                                    }
                                }
                                // Runs whether or not a next occurrence was added. The index it
                                // sends is read after any insert above.
                                sendMessage(decideDialog, event, false);
                            }
                        });
                        decideDialog.show();
                    }
                }
            });
            // The state icon and the abandon button share this listener, and v.getId() tells them
            // apart. A finished or abandoned event is set back to 0; otherwise it becomes 1 from
            // the state icon or 2 from abandon. In both cases deleteItem removes the row, and the
            // event is inserted again where its new state belongs.
            View.OnClickListener onClickListener1 = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSomething(event, 1);
                    // Blocks a second tap on this row's icon until the next bind enables it again.
                    holder.event_state_ic.setClickable(false);
                    // Read before the row moves. It is true when this event is the first row under
                    // the first header, and it is sent as arg1 of message 6.
                    boolean isShowEvent = list.indexOf(event) == 1;
                    if (event.getFinishWork() != 0) {
                        event.setFinishWork(0);
                        deleteItem(list.indexOf(event), false);
                        // A reverted event is inserted again only if no event with the same ID
                        // already sits in a group at the same or an earlier start. The scan skips
                        // the overdue header and stops at the finish header.
                        boolean isAlone = true;
                        for (ScheduleListHeadBean scheduleListHeadBean : headBeanList) {
                            if (scheduleListHeadBean.getMark().equals("outOfTime")) {
                                continue;
                            }
                            if (scheduleListHeadBean.getMark().equals("finish")) {
                                break;
                            }
                            for (Event event1 : scheduleListHeadBean.events) {
                                if (event1.getStartDate().getTime() <= event.getStartDate().getTime()) {
                                    if (event1.getEventID().equals(event.getEventID())) {
                                        isAlone = false;
                                        break;
                                    }
                                }
                            }

                        }
                        if (isAlone) {
                            unFinishItem(event);
                        }
                        // Saved after the list is updated. The same call serves both directions,
                        // using the new finishWork on the event.
                        DBOpenHelper.getInstance(context).finishEvent(event, true);
                    } else {
                        // FINISHREMINDVOICE defaults to on, and each player releases itself when
                        // the sound ends.
                        if (SharedUtil.getInstance(context).getBoolean("FINISHREMINDVOICE",true)) {
                            mediaPlayer = MediaPlayer.create(context, R.raw.finishworkvoice);
                            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                            mediaPlayer.start();
                        }
                        int id = v.getId();
                        if (id == R.id.event_state_ic) {
                            // Only a finish from the state icon shows the positive feedback;
                            // abandoning does not.
                            event.setFinishWork(1);
                            Store.INSTANCE.showGoodFeedback(context);
                        } else if (id == R.id.abandon_linear) {
                            event.setFinishWork(2);
                        }
                        deleteItem(list.indexOf(event), false);
                        DBOpenHelper.getInstance(context).finishEvent(event, true);
                        // With SHOWFINISHEDEVENT off, the finished event simply leaves the list.
                        if (SharedUtil.getInstance(context).getBoolean("SHOWFINISHEDEVENT",true))
                            finishItem(event);
                    }

                    // The threshold is the most recent 16:00 UTC. If at least 16 hours have passed
                    // since UTC midnight, it is today's 16:00; otherwise it is UTC midnight minus
                    // eight hours, which is the previous day's 16:00. At 10:00 UTC this gives
                    // 16:00 UTC of the day before, and at 20:00 UTC it gives 16:00 UTC of the same
                    // day.
                    if (event.getRepeatEvent().length() > 0 && event.getStartDate().getTime() >= System.currentTimeMillis() / (60 * 60 * 24 * 1000) * (60 * 60 * 24 * 1000) + (System.currentTimeMillis() % (60 * 60 * 24 * 1000) >= 16 * 60 * 60 * 1000 ? 16 * 60 * 60 * 1000 : -8 * 60 * 60 * 1000)) {
                        //当开始时间大于等于今天零点时 需要处理重复事件的下一个事件
                        if (event.getFinishWork() == 0) {
                            // Reverted case: removes the next unfinished occurrence with the same
                            // ID in a group other than the finish group. Only the first later
                            // match is removed, and isAlone marks that one was found so both loops
                            // end.
                            boolean isAlone = false;
                            //事件改为未完成时 移除其后未完成的同一重复事件
                            for (ScheduleListHeadBean scheduleListHeadBean : headBeanList) {
                                if (scheduleListHeadBean.getMark().equals("finish")) {
                                    continue;
                                }
                                //因为会在循环中移除 所以要这样搞一个副本
                                List<Event> eventList = new ArrayList<>(scheduleListHeadBean.events);
                                for (Event event1 : eventList) {
                                    if (event1.getStartDate().getTime() <= event.getStartDate().getTime()) {
                                        continue;
                                    }
                                    if (!event1.getEventID().equals(event.getEventID())) {
                                        continue;
                                    }
                                    if (event1.getFinishWork() != 0) {
                                        continue;
                                    }
                                    scheduleListHeadBean.events.remove(event1);//移除下一个事件
                                    if (list.contains(event1)) {
                                        // The removal is reported with the index taken before
                                        // list.remove, which is the position the adapter still
                                        // knows.
                                        notifyItemRemoved(list.indexOf(event1));
                                        list.remove(event1);
                                    }
                                    isAlone = true;
                                    // A header left with no events is removed from both list and
                                    // headBeanList.
                                    if (scheduleListHeadBean.events.size() == 0) {
                                        notifyItemRemoved(list.indexOf(scheduleListHeadBean));
                                        headBeanList.remove(scheduleListHeadBean);
                                        list.remove(scheduleListHeadBean);
                                    } else {
                                        notifyItemChanged(list.indexOf(scheduleListHeadBean));
                                    }
                                    // Indexes shift after the removal, so parentPosition is
                                    // rebuilt across the whole list from the nearest header above
                                    // each event.
                                    int currItem = 0;
                                    for (int i = 0; i < list.size(); i++) {
                                        Object obj = list.get(i);
                                        if (obj instanceof ScheduleListHeadBean) {
                                            currItem = i;
                                            continue;
                                        }
                                        ((Event) obj).setParentPosition(currItem);
                                    }
                                    break;
                                }
                                if (isAlone) break;
                            }
                        } else {
                            // Completed case: fetches the next occurrence and adds it only if it
                            // is in no row and no group, finished groups included, and if its
                            // start lies in the range the schedule screen shows.
                            try {
                                Event nextEvent = Event.copy(event);
                                nextEvent = DBOpenHelper.getInstance(context).getNextEvent(nextEvent);
                                if (nextEvent != null) {
                                    boolean isNoExist = true;
                                    for (Object object : list) {
                                        if (object instanceof ScheduleListHeadBean) {
                                            ScheduleListHeadBean scheduleListHeadBean = (ScheduleListHeadBean) object;
                                            for (Event event1 : scheduleListHeadBean.events) {
                                                if (event1.equals(nextEvent)) {
                                                    isNoExist = false;
                                                    break;
                                                }
                                            }
                                        } else {
                                            if (((Event) object).equals(nextEvent)) {
                                                isNoExist = false;
                                            }
                                        }
                                        if (!isNoExist) {
                                            break;
                                        }
                                    }
                                    // rangePoint from the schedule screen's view model is unboxed
                                    // here, so it must hold a value. Its codes are the ones
                                    // eventInScope takes.
                                    int inScopeType = ScheduleFragment.fragment.scheduleViewModel.rangePoint.getValue();
                                    // && binds before ||, so either a classification other than
                                    // empty or "-1", or any tags, selects range 5 and the date
                                    // range is ignored.
                                    if (nextEvent.getClassifyID().length() > 0 && !nextEvent.getClassifyID().equals("-1") || nextEvent.getTags().length() > 0) {
                                        inScopeType = 5;//如果有分类或标签 那么就不去考虑范围 直接查询所有事件
                                    }
                                    if (isNoExist && eventInScope(inScopeType, nextEvent.getStartDate().getTime())) {
                                        unFinishItem(nextEvent);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Message 6 carries isShowEvent in arg1. Then EVENT_CHANGE with state 0 is
                    // sent as an explicit broadcast to EventChangeBroadcastReceiver.
                    Message message = Message.obtain();
                    message.what = 6;
                    message.arg1 = isShowEvent ? 1 : 0;
                    handler.sendMessage(message);

                    Intent intent = new Intent("com.syronor.qsg.EVENT_CHANGE");
                    intent.putExtra("event", event);
                    // setComponent makes the broadcast explicit, addressed to the app's own
                    // receiver class by name within this package.
                    intent.setComponent(new ComponentName(context.getPackageName(), "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
                    intent.putExtra("state", 0);
                    context.sendBroadcast(intent);
                }
            };
            holder.event_state_ic.setOnClickListener(onClickListener1);
            holder.abandon_linear.setOnClickListener(onClickListener1);
            // Marks the calendar for refresh and sends state -2 to EventChangeBroadcastReceiver.
            // The event itself is not changed here.
            holder.finish_linear.setOnClickListener(v -> {
                CalendarUtil.INSTANCE.setNeedRefresh(true);
                Intent intent = new Intent(context, EventChangeBroadcastReceiver.class);
                intent.putExtra("state", -2);
                context.sendBroadcast(intent);//去刷新日历
            });
        } else if (object instanceof ScheduleListHeadBean) {
            // Header row: the select-all button is visible only in select mode, and its image
            // follows the header's isSelect.
            if (model == 1) {
                holder.selectAllBtn.setVisibility(View.VISIBLE);
            } else {
                holder.selectAllBtn.setVisibility(View.GONE);
            }
            Glide.with(context).load(!(((ScheduleListHeadBean) object).isSelect) ? R.mipmap.event_set_nor : R.mipmap.event_set_sel).into(holder.selectAllBtn);
            final ScheduleListHeadBean headBean = (ScheduleListHeadBean) object;
            // Toggles a whole group, and only events whose isSelect actually changes move the
            // counters. Selecting adds 1 to selectSum for each unselected event, 1 to the Store
            // count for each of those with finishWork 0, and 1 to finishWork for each finished or
            // abandoned one; deselecting subtracts the same amounts. A group with one selected
            // finished event and two unselected ones, one of them finished, adds 2, 1 and 1.
            final View.OnClickListener onClickListener = v -> {
                boolean isAllSelectNull = true;
                // isAllSelectNull ends up true only when this header and every other header in
                // list are selected. Deselecting always sends false.
                if (!headBean.isSelect) {
                    headBean.isSelect = true;
                    holder.selectAllBtn.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_set_sel, null));
                    for (Object object1 : list) {
                        if (object1 instanceof ScheduleListHeadBean) {
                            if (!((ScheduleListHeadBean) object1).isSelect) {
                                isAllSelectNull = false;
                                break;
                            }
                        }
                    }
                } else {
                    isAllSelectNull = false;
                    headBean.isSelect = false;
                    holder.selectAllBtn.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.event_set_nor, null));
                }
                // An empty group only flips its flag and sends no message.
                if (headBean.events.size() > 0) {
                    int finishWork = 0;
                    for (Event event : headBean.events) {
                        if (headBean.isSelect) {
                            Store.INSTANCE.unFinishCountChange(!event.isSelect && event.getFinishWork() == 0 ? 1 : 0);
                            selectSum += !event.isSelect ? 1 : 0;
                            if (!event.isSelect) {
                                finishWork += event.getFinishWork() == 0 ? 0 : 1;
                            }
                        } else {
                            Store.INSTANCE.unFinishCountChange(event.isSelect && event.getFinishWork() == 0 ? -1 : 0);
                            selectSum += event.isSelect ? -1 : 0;
                            if (event.isSelect) {
                                finishWork += event.getFinishWork() == 0 ? 0 : -1;
                            }
                        }
                        event.isSelect = headBean.isSelect;
                    }
                    Message message = Message.obtain();
                    message.what = 68;
                    Bundle bundle = new Bundle();
                    bundle.putInt("sum", selectSum);
                    bundle.putInt("finishWork", finishWork);
                    bundle.putBoolean("isAllSelect", isAllSelectNull);
                    message.setData(bundle);
                    handler.sendMessage(message);
                    // Child rows are rebound only when the group is expanded, that is when its
                    // first event is in list, because only then do they sit right after the
                    // header.
                    if (list.contains(((ScheduleListHeadBean) object).events.get(0)))
                        notifyItemRangeChanged(holder.getAbsoluteAdapterPosition() + 1, headBean.events.size());
                }
            };
            holder.selectAllBtn.setOnClickListener(onClickListener);
            // scaleY -1 flips the arrow for an expanded group, and an empty group is drawn as
            // collapsed.
            if (headBean.events.size() > 0) {
                if (list.contains(headBean.events.get(0))) {
                    holder.list_state_ic.setScaleY(-1);
                } else {
                    holder.list_state_ic.setScaleY(1);
                }
            } else {
                holder.list_state_ic.setScaleY(1);
            }
            holder.event_linear.setVisibility(View.GONE);
            holder.title_container.setVisibility(View.VISIBLE);

            holder.title_tx.setText(((ScheduleListHeadBean) object).getTitle());
            if (model == 1) {
                holder.title_tx.setOnClickListener(onClickListener);
            } else {
                holder.title_tx.setOnClickListener(null);
                holder.title_tx.setClickable(false);
            }
            // The count includes the events hidden while the group is collapsed.
            holder.event_sum_tx.setText(((ScheduleListHeadBean) object).events.size() + "");
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.title_container.getLayoutParams();
            layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.dp_4);
            holder.title_container.setLayoutParams(layoutParams);
            // Tapping the header area expands or collapses the group in either mode.
            holder.title_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickTitle(object);//点击父列表
                }
            });
        }
    }

    /**
     * Tells whether startDateTime lies in the half-open range [start, end) for a range code. The
     * codes are 0 today, 1 tomorrow, 2 three days from today, 3 the current week, 4 the current
     * month, and 5 a fixed wide range. Any other code leaves both bounds at 0 and returns false.
     */
    private boolean eventInScope(int type, long startDateTime) {
        // E adds the weekday text after the eight date digits. The character at index 9 is looked
        // up in a week array chosen by SUNDAYFIRST, and its index is the number of days between
        // the week's first day and today.
        String currTimeLong = new SimpleDateFormat("yyyyMMddE").format(new Date(System.currentTimeMillis()));
        int year = Integer.parseInt(currTimeLong.substring(0, 4));
        int month = Integer.parseInt(currTimeLong.substring(4, 6));
        int date = Integer.parseInt(currTimeLong.substring(6, 8));
        int week = Arrays.asList((SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST") ? context.getResources().getStringArray(R.array.week) : context.getResources().getStringArray(R.array.week_2))).indexOf(currTimeLong.substring(9,10));

        // Calendar.set(year, month, day) keeps the current time of day. Each bound is then floored
        // to a UTC midnight and moved back eight hours, which lands on 16:00 UTC of the day
        // before.
        Calendar myCalendar = Calendar.getInstance();
        long startTime = 0, endTime = 0;
        switch (type) {
            case 0:    // 今天
                myCalendar.set(year, month - 1, date);
                startTime = myCalendar.getTime().getTime() / (60 * 60 * 24 * 1000) * (60 * 60 * 24 * 1000) - 8 * 60 * 60 * 1000;
                endTime = startTime + 60 * 60 * 24 * 1000;
                break;
            case 1:  // 明天
                myCalendar.set(year, month - 1, date);
                startTime = (myCalendar.getTime().getTime() / (60 * 60 * 24 * 1000) + 1) * (60 * 60 * 24 * 1000) - 8 * 60 * 60 * 1000;
                endTime = startTime + 60 * 60 * 24 * 1000;
                break;
            case 2:     // 三天
                myCalendar.set(year, month - 1, date);
                startTime = myCalendar.getTime().getTime() / (60 * 60 * 24 * 1000) * (60 * 60 * 24 * 1000) - 8 * 60 * 60 * 1000;
                endTime = startTime + 3 * 60 * 60 * 24 * 1000;
                break;
            case 3:     // 周
                myCalendar.set(year, month - 1, date);
                // Steps back week days to the first day of the week, then spans seven days.
                startTime = myCalendar.getTime().getTime() / (60 * 60 * 24 * 1000) * (60 * 60 * 24 * 1000) - week * 60 * 60 * 24 * 1000 - 8 * 60 * 60 * 1000;
                endTime = startTime + 7 * 60 * 60 * 24 * 1000;
                break;
            case 4:     // 月
                // month is 1-based, so set(year, month, 1) is the first day of the next month. For
                // December, month 12 rolls into January of the next year, because Calendar is
                // lenient by default.
                myCalendar.set(year, month - 1, 1);
                startTime = myCalendar.getTime().getTime() / (60 * 60 * 24 * 1000) * (60 * 60 * 24 * 1000) - 8 * 60 * 60 * 1000;
                myCalendar.set(year, month, 1);
                endTime = myCalendar.getTime().getTime() / (60 * 60 * 24 * 1000) * (60 * 60 * 24 * 1000) - 8 * 60 * 60 * 1000;
                break;
            case 5:     // 全部
                // Range 5 uses two fixed constant dates, so ordinary start times fall inside it.
                myCalendar.set(1949, 9, 1);
                startTime = myCalendar.getTime().getTime() / (60 * 60 * 24 * 1000) * (60 * 60 * 24 * 1000) - 8 * 60 * 60 * 1000;
                myCalendar.set(2049, 9, 1);
                endTime = myCalendar.getTime().getTime() / (60 * 60 * 24 * 1000) * (60 * 60 * 24 * 1000) - 8 * 60 * 60 * 1000;
                break;
        }
        return startTime <= startDateTime && startDateTime < endTime;
    }

    /**
     * Reports a delete. It sends EVENT_CHANGE with state 0 to EventChangeBroadcastReceiver, then
     * message 5 with the event's list index in arg1 (-1 if absent), -1 in arg2 and isAll in the
     * bundle, and finally cancels the dialog. setTarget followed by sendToTarget delivers to
     * handler just as sendMessage would.
     */
    private void sendMessage(Dialog dialog, Event event, boolean all) {
        Intent intent = new Intent("com.syronor.qsg.EVENT_CHANGE");
        intent.putExtra("event", event);
        intent.setComponent(new ComponentName(context.getPackageName(), "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
        intent.putExtra("state", 0);
        context.sendBroadcast(intent);
        Message message = Message.obtain();
        message.what = 5;
        message.arg2 = -1;
        message.arg1 = list.indexOf(event);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAll", all);
        message.setData(bundle);
        message.setTarget(handler);
        message.sendToTarget();
        dialog.cancel();
    }

    /**
     * Opens EventDetailActivity with Event.copy of the row, but only for event rows in normal
     * mode. FLAG_ACTIVITY_NEW_TASK lets it start from a context that is not an activity. Any
     * exception, such as one from a bad position, is printed and ignored.
     */
    public void openEventDialog(int position) {
        try {
            if (list.get(position) instanceof Event && model == 0) {
                Event event = Event.copy(((Event) list.get(position)));
                Intent intent = new Intent(context, EventDetailActivity.class);
                intent.putExtra("event", event);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expands or collapses a group. Each of the group's events found in list is removed, which
     * collapses it. Each one not found is inserted at header index + 1 + its index in events,
     * which rebuilds the group in order when expanding. parentPosition of every later event then
     * moves by the group size, and all rows are redrawn.
     */
    public void clickTitle(Object object) {
        ScheduleListHeadBean scheduleListHeadBean = (ScheduleListHeadBean) object;
        int sum = scheduleListHeadBean.events.size();
        boolean isExpand = true;
        for (Event event : scheduleListHeadBean.events) {
            if (list.contains(event)) {
                list.remove(event);
                isExpand = false;
            } else {
                list.add(list.indexOf(object) + 1 + scheduleListHeadBean.events.indexOf(event), event);
            }
        }
        // Collapse example: a header at 3 has events at 4 and 5, and a second header at 6 has an
        // event whose parentPosition is 6. After the removal the second header is at 4, and that
        // event's parentPosition becomes 6 - 2 = 4.
        if (!isExpand) {
            //将此后的列表父索引  -sum
            for (int i = list.indexOf(object) + 1; i < list.size(); i++) {
                if (list.get(i) instanceof Event) {
                    ((Event) list.get(i)).setParentPosition(((Event) list.get(i)).getParentPosition() - sum);
                }
            }
        } else {
            //展开的事件指向该父列表 此后的列表父索引  +sum
            for (int i = 0; i < scheduleListHeadBean.events.size(); i++) {
                if (list.get(list.indexOf(object) + i + 1) instanceof Event) {
                    ((Event) list.get(list.indexOf(object) + i + 1)).setParentPosition(list.indexOf(object));
                }
            }
            // On expand, the inserted events already point at this header, and every event after
            // them moves down by the group size.
            for (int i = scheduleListHeadBean.events.size() + list.indexOf(object) + 1; i < list.size(); i++) {
                if (list.get(i) instanceof Event) {
                    ((Event) list.get(i)).setParentPosition(((Event) list.get(i)).getParentPosition() + scheduleListHeadBean.events.size());
                }
            }
        }
        // Redraws every row, including the header's arrow and the later rows whose positions
        // moved.
        notifyDataSetChanged();
    }

    /**
     * Returns the row object at position, either a header or an event; an out-of-range position
     * throws.
     */
    public Object getItem(int position) {
        return list.get(position);
    }

    public boolean hasItem(Object object) {
        return list.contains(object);
    }

    /**
     * Builds the day label for a date shown in an event row. The pattern yyyy年MM月dd日 E puts the
     * weekday text from index 12, and time holds its first two characters. A date today gives
     * overdue2 for an unfinished timed event whose minute has passed, otherwise today2 plus the
     * weekday. Other dates get a label by day offset, with the year dropped when it is the current
     * year.
     */
    private String judgeDate(Event event, Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 E");
        String timeString = simpleDateFormat.format(date);
        long currTimeLong = System.currentTimeMillis();
        int year = Integer.parseInt(timeString.substring(0, 4));
        int currYear = Integer.parseInt(simpleDateFormat.format(new Date(currTimeLong)).substring(0, 4));
        String time = timeString.substring(12, 14);
        Date currentDate = new Date(System.currentTimeMillis());
        // The same calendar day in the formatter's zone is checked first. Whole minutes are
        // compared, so an event due in the current minute is not yet overdue.
        if (simpleDateFormat.format(currentDate).equals(timeString)) {
            if (date.getTime() / (1000 * 60) < currTimeLong / (1000 * 60) && !event.getAllDay() && event.getFinishWork() == 0) {
                return context.getResources().getString(R.string.overdue2);
            } else {
                return context.getResources().getString(R.string.today2) + " " + time;
            }
        } else {
            if (year != Integer.parseInt(timeString.substring(0, 4))) {
                return timeString.substring(0, 11);
            } else {
                // The offset counts 24-hour buckets after eight hours are added to both times, so
                // the boundary falls at 16:00 UTC. A date in the next bucket gives 1 and the
                // tomorrow label, and two buckets back gives -2 and yesterday2. Case 0 can still
                // occur when the formatted days differ but both times share a bucket.
                int compare = (int) (((date.getTime() + 60 * 60 * 8 * 1000) / (60 * 60 * 24 * 1000)) - ((currentDate.getTime() + 60 * 60 * 8 * 1000) / (60 * 60 * 24 * 1000)));
                switch (compare) {
                    case -2:
                        return context.getResources().getString(R.string.yesterday2) + " " + time;
                    case -1:
                        return context.getResources().getString(R.string.yesterday) + " " + time;
                    case 0:
                        if (date.getTime() / (1000 * 60) < currTimeLong / (1000 * 60) && !event.getAllDay() && event.getFinishWork() == 0) {
                            return context.getResources().getString(R.string.overdue2);
                        } else {
                            return context.getResources().getString(R.string.today2) + " " + time;
                        }
                    case 1:
                        return context.getResources().getString(R.string.tomorrow) + " " + time;
                    case 2:
                        return context.getResources().getString(R.string.tomorrow2) + " " + time;
                    default:
                        // substring(5) drops the four year digits and the 年 that follows them.
                        if (currYear == year) {
                            return timeString.substring(5);
                        } else {
                            return timeString;
                        }
                }
            }
        }
    }

    /**
     * @param isListViewOperation 为true时移除列表中所有与该事件ID相同的事件
     */
    public void deleteItem(int position, boolean isListViewOperation) {
        // Does nothing unless the row at position is an event. position must be a valid index, so
        // passing list.indexOf of an event not in list throws.
        if (list.get(position) instanceof Event) {
            // Removes every event with this ID, both from headers' events lists and as rows. i
            // advances only when nothing was removed at i, because list.remove shifts the
            // following rows down, and each notifyItemRemoved(i) matches the removal just made.
            if (isListViewOperation) {
                String eventID = ((Event) list.get(position)).getEventID();
                int parentPosition = 0;
                int i = 0;
                while (i < list.size()) {
                    Object object = list.get(i);
                    if (object instanceof ScheduleListHeadBean) {
                        ScheduleListHeadBean scheduleListHeadBean = (ScheduleListHeadBean) object;
                        // parentPosition equals i here, and every kept event below gets the index
                        // of the latest header above it.
                        parentPosition = list.indexOf(scheduleListHeadBean);
                        List<Event> tmpEventList = new ArrayList<>(scheduleListHeadBean.events);
                        for (Event event : tmpEventList) {
                            if (event.getEventID().equals(eventID)) {
                                scheduleListHeadBean.events.remove(event);
                            }
                        }
                        // A header left with no events is removed as well.
                        if (scheduleListHeadBean.events.size() == 0) {
                            list.remove(object);
                            headBeanList.remove(scheduleListHeadBean);
                            notifyItemRemoved(i);
                        } else {
                            notifyItemChanged(i);
                            i++;
                        }
                    } else {
                        Event event = (Event) object;
                        if (event.getEventID().equals(eventID)) {
                            list.remove(object);
                            notifyItemRemoved(i);
                        } else {
                            ((Event) object).setParentPosition(parentPosition);
                            i++;
                        }
                    }

                }
            } else {
                // Single-row removal finds the header through parentPosition. If the event was the
                // only one in its group, the header must be the row just before it.
                int parentPosition = ((Event) list.get(position)).getParentPosition();
                ScheduleListHeadBean scheduleListHeadBean = (ScheduleListHeadBean) list.get(parentPosition);//得到其父列表
                scheduleListHeadBean.events.remove((Event) list.get(position));//移除子事件
                list.remove(position);//事件列表
                int itemCount = 0;
                // Both removals are reported at position - 1: first the header there, then the
                // event, which has shifted down to that same index.
                if (scheduleListHeadBean.events.size() == 0) {
                    list.remove(position - 1);//list中移除父列表
                    headBeanList.remove(scheduleListHeadBean);//headBeanList中移除父列表
                    itemCount = 1;
                    notifyItemRemoved(position - itemCount);
                    notifyItemRemoved(position - itemCount);
                } else {
                    // Otherwise the header is rebound for its new count, and the event row is
                    // reported removed at its old position.
                    notifyItemChanged(parentPosition);
                    notifyItemRemoved(position - 0);
                }
                //刷新所有父分区下的事件
                int currItem = parentPosition;//得到其父列表的索引 用于修改其后的父索引
                // From the first shifted row onward, each event is pointed at the nearest header
                // above it, starting from the removed event's header.
                for (int i = position - itemCount; i < list.size(); i++) {
                    Object object = list.get(i);
                    if (object instanceof ScheduleListHeadBean) {
                        currItem = i;
                        continue;
                    }
                    ((Event) object).setParentPosition(currItem);
                }
            }
        }
    }

    /**
     * 完成子任务
     */
    private void finishSubtask(Event event) {
        // Subtasks still at 0 or -1 take the event's finishWork, so finishing marks them 1 and
        // abandoning marks them 2, while subtasks already at 1 or 2 keep their state. The list is
        // written back only when subtasks is non-empty.
        String subtasks = event.getSubtasks();
        if (subtasks.length() > 0) {
            List<Subtask> subtaskList = Subtask.getSubtask(subtasks);
            for (Subtask subtask : subtaskList) {
                if (subtask.isFinish == 0 || subtask.isFinish == -1) {
                    subtask.isFinish = event.getFinishWork();
                }
            }
            event.setSubtasks(Subtask.setSubtask(subtaskList));
        }
    }

    /**
     * 将事件加入完成列表
     */
    public void finishItem(Event event) {
        // Subtasks are updated before the event is placed. A new finish header is appended at the
        // end of list. The event's parentPosition is list.size() taken before the two adds, which
        // is the header's index, and the two rows are reported from size - 2.
        finishSubtask(event);
        ScheduleListHeadBean scheduleListHeadBean = getParentByMark("finish");
        if (scheduleListHeadBean == null) {
            scheduleListHeadBean = new ScheduleListHeadBean(context.getString(R.string.finished2), type, "finish");
            scheduleListHeadBean.events.add(event);
            event.setParentPosition(list.size());
            headBeanList.add(headBeanList.size(), scheduleListHeadBean);
            list.add(scheduleListHeadBean);
            list.add(event);
            notifyItemRangeInserted(list.size() - 1 - 1, 2);
        } else {
            addEventToParent(event, scheduleListHeadBean);
        }
    }


    /**
     * 将事件加入对应的列表
     */
    public void unFinishItem(Event event) {
        Date date = new Date(System.currentTimeMillis());
        // startOfDay is the most recent 16:00 UTC, worked out the same way as in the state
        // listener.
        long startOfDay = date.getTime() / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000) + (date.getTime() % (24 * 60 * 60 * 1000) >= 16 * 60 * 60 * 1000 ? 16 * 60 * 60 * 1000 : -8 * 60 * 60 * 1000);
        // An event goes to the overdue group only under date grouping, and only for type 0 events
        // that start before startOfDay. unFinishItem keeps that group as the first header in both
        // list and headBeanList.
        if (event.getStartDate().getTime() < startOfDay && event.getType() == 0 && type == 0) {
            //开始日期小于今天凌晨零点则表示已经过期
            if (headBeanList.size() == 0) {
                // With no headers at all, the overdue header goes to row 0 and the event to the
                // end of list.
                ScheduleListHeadBean scheduleListHeadBean = new ScheduleListHeadBean(context.getString(R.string.overdue), type, "outOfTime");
                headBeanList.add(0, scheduleListHeadBean);
                list.add(0, scheduleListHeadBean);
                scheduleListHeadBean.events.add(event);
                event.setParentPosition(0);
                list.add(event);
                notifyItemRangeInserted(0, 2);
            } else {
                // If the first header belongs to another group, the overdue header and the event
                // go in front of it, at rows 0 and 1.
                if (!headBeanList.get(0).getMark().equals("outOfTime")) {
                    ScheduleListHeadBean scheduleListHeadBean = new ScheduleListHeadBean(context.getString(R.string.overdue), type, "outOfTime");
                    headBeanList.add(0, scheduleListHeadBean);
                    list.add(0, scheduleListHeadBean);
                    scheduleListHeadBean.events.add(event);
                    event.setParentPosition(0);
                    list.add(1, event);
                    notifyItemRangeInserted(0, 2);
                } else {
                    // The group already exists, so the event's header index is 0.
                    event.setParentPosition(0);//该层列表父索引必为第一个
                    //1.判断是否已经折叠
                    if (!list.contains(headBeanList.get(0).events.get(0))) {
                        //已折叠 则只按开始时间加入父列表的事件集合
                        boolean isRange = false;
                        // Collapsed: the event goes only into events, before the first event that
                        // starts at or after it, which keeps events ordered by start. The
                        // events.get(0) call above needs the group to be non-empty.
                        for (int i = 0; i < headBeanList.get(0).events.size(); i++) {
                            if (headBeanList.get(0).events.get(i).getStartDate().getTime() >= event.getStartDate().getTime()) {
                                headBeanList.get(0).events.add(i, event);//同类别列表中加一个事件
                                isRange = true;
                                break;
                            }
                        }
                        if (!isRange) {
                            headBeanList.get(0).events.add(event);//同类别列表中加一个事件
                        }
                    } else {
                        boolean isRange = false;
                        // Expanded: the group's rows run from 1 up to the next header. The event
                        // goes before the first event that starts later, or before that header, or
                        // at the end of list.
                        for (int i = 1; i < list.size(); i++) {
                            //2.未折叠的情况 找到第一个开始时间大于该事件的位置插入
                            if (list.get(i) instanceof Event) {
                                if (((Event) list.get(i)).getStartDate().getTime() > event.getStartDate().getTime()) {
                                    list.add(i, event);//列表加入事件
                                    isRange = true;
                                    break;
                                }
                            } else {
                                list.add(i, event);//列表加入事件
                                isRange = true;
                                break;
                            }
                        }
                        if (!isRange) {
                            list.add(event);//列表加入事件
                        }
                        // The group's header sits at index 0, so the row at list index n is at
                        // index n - 1 in events.
                        headBeanList.get(0).events.add(list.indexOf(event) - 1, event);//同类别列表中加一个事件
                        if (list.indexOf(event) != 0) {
                            // The previous row is rebound because its bottom margin depends on
                            // whether the next row is a header.
                            notifyItemChanged(list.indexOf(event) - 1);//通知前一项刷新
                        }
                        notifyItemInserted(list.indexOf(event));//通知插入
                    }
                    // Rebinds the header so it shows its new count.
                    notifyItemChanged(list.indexOf(headBeanList.get(0)));
                }

            }
        } else {
            // Finds an existing group by mark. Under date grouping the mark is the start day as
            // yyyyMMdd for timed events and "" for type 1. Otherwise it is the classification ID,
            // the first tag ID, or the importance as text. An empty or malformed tag array looks
            // up the no-tag group, whose mark is "".
            ScheduleListHeadBean scheduleListHeadBean = null;
            switch (type) {
                case 0:
                    if (event.getType() == 0) {
                        scheduleListHeadBean = getParentByMark(simpleDateFormat.format(event.getStartDate()));
                    } else if (event.getType() == 1) {
                        scheduleListHeadBean = getParentByMark("");
                    }
                    break;
                case 1:
                    scheduleListHeadBean = getParentByMark(event.getClassifyID());
                    break;
                case 2:
                    try {
                        JSONArray jsonArray = new JSONArray(event.getTags());
                        scheduleListHeadBean = getParentByMark(jsonArray.getString(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        scheduleListHeadBean = getParentByMark("");
                    }
                    break;
                case 3:
                    scheduleListHeadBean = getParentByMark(event.getImportantState() + "");
                    break;
            }
            // No group has this mark yet, so a header is built with a title for the current
            // grouping and then placed at its ordered position.
            if (scheduleListHeadBean == null) {

                switch (type) {
                    case 0:
                        // Today as a yyyyMMdd number. year is its first four digits, and mark is
                        // compared with this number and with this number plus one to choose the
                        // today and tomorrow titles.
                        long currTimeLong = Long.parseLong(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                        int year = (int) (currTimeLong / 10000);
                        currTimeLong += 1;//得到明天的日期
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMdd");
                        String mark = simpleDateFormat1.format(event.getStartDate());
                        String mark2 = simpleDateFormat1.format(event.getEndDate());
                        if (event.getType() == 1) {
                            scheduleListHeadBean = new ScheduleListHeadBean(context.getResources().getString(R.string.no_time), type, "");
                        } else if (Long.parseLong(mark) == (currTimeLong - 1) || Long.parseLong(mark) < (currTimeLong - 1) && Long.parseLong(mark2) >= (currTimeLong - 1)) {
                            // Chosen when the event starts today, or started earlier and ends
                            // today or later. Its mark stays its start day.
                            scheduleListHeadBean = new ScheduleListHeadBean(context.getResources().getString(R.string.today2), type, mark);
                        } else if (Long.parseLong(mark) == currTimeLong) {
                            scheduleListHeadBean = new ScheduleListHeadBean(context.getResources().getString(R.string.tomorrow), type, mark);
                        } else {
                            // Days in the current year leave the year out of the title.
                            if (mark.substring(0, 4).equals(String.valueOf(year))) {
                                scheduleListHeadBean = new ScheduleListHeadBean(mark.substring(4, 6) + context.getResources().getString(R.string.mouth) + mark.substring(6, 8) + context.getResources().getString(R.string.day), type, mark);
                            } else {
                                scheduleListHeadBean = new ScheduleListHeadBean(mark.substring(0, 4) + context.getResources().getString(R.string.year) + mark.substring(4, 6) + context.getResources().getString(R.string.mouth) + mark.substring(6, 8) + context.getResources().getString(R.string.day), type, mark);
                            }
                        }
                        break;
                    case 1:
                        // classifyIndex is -1 when the ID is not in classifications, and get(-1)
                        // then throws, so the event's classification must be a known ID.
                        int classifyIndex = classificationIds.indexOf(event.getClassifyID());
                        scheduleListHeadBean = new ScheduleListHeadBean(classifications.get(classifyIndex).getName(), 1, event.getClassifyID());
                        break;
                    case 2:
                        // Empty or unparsable tags give the no-tag title with mark "". Otherwise
                        // the first tag's ID becomes the mark and its name the title, which needs
                        // that ID to be in tags.
                        String valueName = "";
                        if (event.getTags().length() != 0) {
                            try {
                                JSONArray jsonArray = new JSONArray(event.getTags());
                                valueName = jsonArray.getString(0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        String tagTitle;
                        if (valueName.length() == 0) {
                            tagTitle = context.getResources().getString(R.string.no_tag);
                        } else {
                            int tagIndex = tagIds.indexOf(valueName);
                            tagTitle = tags.get(tagIndex).getName();
                        }
                        scheduleListHeadBean = new ScheduleListHeadBean(tagTitle, 2, valueName);
                        break;
                    case 3:
                        // Importance values -1 to 3 have titles, and any other value leaves title
                        // null.
                        String title = null;
                        switch (event.getImportantState()) {
                            case 0:
                                title = context.getResources().getString(R.string.important_1);
                                break;
                            case 1:
                                title = context.getResources().getString(R.string.important_2);
                                break;
                            case 2:
                                title = context.getResources().getString(R.string.important_3);
                                break;
                            case 3:
                                title = context.getResources().getString(R.string.important_4);
                                break;
                            case -1:
                                title = context.getResources().getString(R.string.no_import);
                                break;
                        }
                        scheduleListHeadBean = new ScheduleListHeadBean(title, 3, event.getImportantState() + "");
                        break;
                }
                if (scheduleListHeadBean != null) {
                    scheduleListHeadBean.events.add(event);

                    // index is where the header goes in list, and additionParentCount counts the
                    // headers before it, which is the header's index in headBeanList.
                    int additionParentCount = 0;
                    int index = 0;
                    // Date grouping walks the headers and counts each one passed, skipping the
                    // overdue header. The new header goes before the finish header or before the
                    // first header whose numeric mark is a later day. Marks that are not numbers,
                    // like the no-time mark "", throw and are passed. If nothing stops the walk,
                    // the header goes at the end.
                    if (type == 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) instanceof ScheduleListHeadBean) {
                                ScheduleListHeadBean scheduleListHeadBean1 = (ScheduleListHeadBean) list.get(i);
                                if (!scheduleListHeadBean1.getMark().equals("outOfTime")) {
                                    if (scheduleListHeadBean1.getMark().equals("finish")) {
                                        index = i;
                                        break;
                                    }
                                    try {
                                        if (scheduleListHeadBean.getMark().length() > 0 && Long.parseLong(scheduleListHeadBean1.getMark()) > Long.parseLong(scheduleListHeadBean.getMark())) {
                                            index = i;
                                            break;
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                index = list.size();
                                additionParentCount++;
                            }
                        }
                        headBeanList.add(additionParentCount, scheduleListHeadBean);
                        list.add(index, scheduleListHeadBean);
                        event.setParentPosition(index);
                        list.add(index + 1, event);
                        notifyItemRangeInserted(index, 2);
                    } else {
                        // A new no-tag header goes last, or just before the finish header when
                        // that is the last header.
                        if (type == 2 && scheduleListHeadBean.getMark().length() == 0) {
                            //无标签的父列表放在最后 若最后是完成列表则放在其前
                            additionParentCount = headBeanList.size();
                            for (int i = list.size() - 1; i >= 0; i--) {
                                if (list.get(i) instanceof ScheduleListHeadBean) {
                                    if (((ScheduleListHeadBean) list.get(i)).getMark().equals("finish")) {
                                        index = i;
                                        additionParentCount--;
                                    } else {
                                        index = list.size();
                                    }
                                    break;
                                }
                            }
                        } else {
                            // Other groupings: the header goes before the first header that should
                            // follow it, or at the end. Classification and tag headers keep the
                            // order of classifications and tags, and the no-tag and finish headers
                            // come after them. Importance headers run from high to low, so with
                            // headers 3, 1, finish a new importance 2 goes between 3 and 1.
                            index = list.size();
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i) instanceof ScheduleListHeadBean) {
                                    String currMark = ((ScheduleListHeadBean) list.get(i)).getMark();
                                    boolean isLarger = false;
                                    switch (type) {
                                        case 1:
                                            isLarger = currMark.equals("finish") || classificationIds.indexOf(currMark) > classificationIds.indexOf(scheduleListHeadBean.getMark());
                                            break;

                                        case 2:
                                            isLarger = currMark.equals("") || currMark.equals("finish") || tagIds.indexOf(currMark) > tagIds.indexOf(scheduleListHeadBean.getMark());
                                            break;
                                        case 3:
                                            try {
                                                isLarger = currMark.equals("finish") || Integer.parseInt(currMark) < event.getImportantState();
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                                // Under importance grouping, a mark that is not a
                                                // number and not finish is skipped without being
                                                // counted.
                                                continue;
                                            }
                                            break;
                                    }
                                    if (isLarger) {
                                        index = i;
                                        break;
                                    }
                                    additionParentCount++;
                                }
                            }
                        }

                        // The header and the event are added as two adjacent rows, and the event
                        // points at the header's index.
                        event.setParentPosition(index);
                        headBeanList.add(additionParentCount, scheduleListHeadBean);
                        list.add(index, scheduleListHeadBean);
                        list.add(index + 1, event);
                        notifyItemRangeInserted(index, 2);
                    }
                }
            } else {
                addEventToParent(event, scheduleListHeadBean);
            }
        }
        // Rows after the event may have shifted, so each later event is pointed at the nearest
        // header above it. When the event went only into a collapsed group's events, indexOf is -1
        // and the loop covers the whole list.
        int currItem = event.getParentPosition();//得到其父列表的索引 用于修改其后的父索引
        for (int i = list.indexOf(event) + 1; i < list.size(); i++) {
            Object object = list.get(i);
            if (object instanceof ScheduleListHeadBean) {
                currItem = i;
                continue;
            }
            ((Event) object).setParentPosition(currItem);
        }
    }

    /**
     * 往已存在的列表中添加事件
     */
    private void addEventToParent(Event event, ScheduleListHeadBean parentBean) {
        // Inserts an event into an existing group, keeping rows and events in the order given by
        // sortEvent. parentBean.events must be non-empty, because the expanded test reads its
        // first event.
        event.setParentPosition(list.indexOf(parentBean));//将事件绑定父列表
        if (list.contains(parentBean.events.get(0))) {
            boolean isRange = false;
            // Expanded: the event goes before the first group row it sorts ahead of, or before the
            // next header, or at the end of list. It enters events at the same offset from the
            // header.
            for (int i = list.indexOf(parentBean) + 1; i < list.size(); i++) {
                if (list.get(i) instanceof Event) {
                    if (sortEvent(event, ((Event) list.get(i))) == -1) {
                        list.add(i, event);
                        isRange = true;
                        break;
                    }
                } else {
                    list.add(i, event);
                    isRange = true;
                    break;
                }
            }
            if (!isRange) {
                list.add(event);
            }
            parentBean.events.add(list.indexOf(event) - list.indexOf(parentBean) - 1, event);
            if (list.indexOf(event) != 0) {
                // The previous row is rebound because its bottom margin depends on the row after
                // it.
                notifyItemChanged(list.indexOf(event) - 1);//通知前一项刷新
            }
            notifyItemInserted(list.indexOf(event));//通知插入
        } else {
            // Collapsed: only events changes. The event goes before the first event that starts no
            // earlier and that it sorts ahead of, or at the end.
            boolean isRange = false;
            for (int j = 0; j < parentBean.events.size(); j++) {
                if (parentBean.events.get(j).getStartDate().getTime() >= event.getStartDate().getTime() && sortEvent(event, parentBean.events.get(j)) == -1) {
                    parentBean.events.add(j, event);
                    isRange = true;
                    break;
                }
            }
            if (!isRange) {
                parentBean.events.add(event);
            }
        }
        // The header is rebound in both cases to show its new count.
        notifyItemChanged(list.indexOf(parentBean));
    }


    /**
     * 对事件进行大小判断
     *
     * @param event0 事件0
     * @param event1 事件1
     * @return 事件0 比 事件1 大时返回1 反之则返回-1
     */
    private int sortEvent(Event event0, Event event1) {
        //比较日期后 根据不同的状态排序
        switch (xsDate(event0.getEndDate().getTime(), event1.getEndDate().getTime())) {
            // An event0 whose end day is earlier sorts first and returns -1, and one whose end day
            // is later returns 1.
            case 0:
                return -1;

            case 2:
                return 1;

            // On the same end day, all-day events come before timed ones. Two all-day events, or
            // two timed events with the same end, put the larger event ID first, because the
            // smaller or equal ID returns 1. Other timed pairs put the earlier end first: of two
            // events ending at 9:00 and 11:00 on the same day, the 9:00 one returns -1.
            case 1:
                if (event0.getAllDay() && event1.getAllDay()) {
                    return Long.parseLong(event0.getEventID()) <= Long.parseLong(event1.getEventID()) ? 1 : -1;
                } else if (event0.getAllDay() && !event1.getAllDay()) {
                    return -1;
                } else if (!event0.getAllDay() && event1.getAllDay()) {
                    return 1;
                } else {
                    if (event0.getEndDate().getTime() == event1.getEndDate().getTime()) {
                        return Long.parseLong(event0.getEventID()) <= Long.parseLong(event1.getEventID()) ? 1 : -1;
                    } else {
                        return event0.getEndDate().getTime() > event1.getEndDate().getTime() ? 1 : -1;
                    }
                }
        }
        // Not reached for the three values xsDate returns.
        return -1;
    }

    /**
     * 按日期比较两个时间 第一个日期较早返回0 较晚返回2 同一天返回1
     */
    private int xsDate(long timeMillis1, long timeMillis2) {
        // yyyyMMdd numbers compare in day order, so this compares calendar days in the formatter's
        // zone.
        long today = Long.parseLong(simpleDateFormat.format(new Date(timeMillis1)));
        long eventDate = Long.parseLong(simpleDateFormat.format(new Date(timeMillis2)));
        if (today < eventDate) {
            return 0;
        } else if (today > eventDate) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Returns the first header in headBeanList whose mark equals mark, or null. A header removed
     * from list must also leave headBeanList, or a stale header is returned.
     */
    private ScheduleListHeadBean getParentByMark(String mark) {
        for (ScheduleListHeadBean scheduleListHeadBean : headBeanList) {
            if (scheduleListHeadBean.getMark().equals(mark)) {
                return scheduleListHeadBean;
            }
        }
        return null;
    }

    /**
     * 一键顺延所有已经过期 且未完成的事件
     */
    public void putOffAll() {
        // Collects the events first, using the same test that shows a row's put-off button,
        // because putOffItem changes list while it runs. Only the last call gets isNeedRefresh
        // true. With no matching rows the dialog still opens, and its callback does nothing.
        List<Event> eventList = new ArrayList<>();
        for (Object object : list) {
            if (object instanceof Event) {
                Event event = (Event) object;
                boolean isLocalEvent = Long.parseLong(event.getEventID()) == Long.MIN_VALUE;
                if (Integer.parseInt(simpleDateFormat.format(event.getEndDate())) < Integer.parseInt(simpleDateFormat.format(new Date(System.currentTimeMillis()))) && event.getType() != 1 && event.getFinishWork() == 0 && !isLocalEvent) {
                    eventList.add(event);
                }
            }
        }
        DialogHelper.INSTANCE.eventPutOff(context,true, it -> {
            for (int i = 0; i < eventList.size(); i++) {
                Event event = eventList.get(i);
                putOffItem(event, (long) it, i >= eventList.size() - 1);
            }
            return null;
        });
    }

    /**
     * 顺延事件
     *
     * @param event 顺延的事件
     */
    public void putOffItem(Event event, long putOffTime, boolean isNeedRefresh) {
        // Moves an event to start at putOffTime while keeping its length, so a two-hour event
        // moved to T ends at T plus two hours. It starts RollBackService with state 4 and
        // isCanPutOff, removes the row, and sends message 7 with the event and the chosen time.
        Intent intent = new Intent(context, RollBackService.class);
        intent.putExtra("event", event);
        intent.putExtra("state", 4);
        intent.putExtra("isCanPutOff", isNeedRefresh);
        context.startService(intent);
        // The event must still be in list, because deleteItem with an index of -1 throws.
        deleteItem(list.indexOf(event), false);//删除之前的数据
        // now and end are computed from the event's current start and end, before its dates
        // change.
        Date now = new Date(putOffTime);
        Date end = new Date((event.getEndDate().getTime() - event.getStartDate().getTime()) + putOffTime);
        Message message = Message.obtain();
        message.what = 7;
        Bundle bundle = new Bundle();
        bundle.putParcelable("event", event);
        bundle.putLong("putOffMillis", putOffTime);
        message.setData(bundle);
        handler.sendMessage(message);
        // Repeating case: removes the first later occurrence with the same ID in a group other
        // than the finish group. isExist is set when an occurrence with this ID, seen before that
        // removal, already starts exactly at the new start time; the event is then not inserted
        // again.
        if (event.getRepeatEvent().length() != 0) {
            boolean isAlone = false;
            boolean isExist = false;
            for (ScheduleListHeadBean scheduleListHeadBean : headBeanList) {
                if (scheduleListHeadBean.getMark().equals("finish")) {
                    continue;
                }
                //因为会在循环中移除 所以要这样搞一个副本
                List<Event> eventList = new ArrayList<>(scheduleListHeadBean.events);
                for (Event event1 : eventList) {
                    if (event1.getStartDate().getTime() <= now.getTime() || !event1.getEventID().equals(event.getEventID())) {
                        if (event1.getStartDate().getTime() == now.getTime() && event1.getEventID().equals(event.getEventID())) {
                            isExist = true;
                        }
                        continue;
                    }
                    scheduleListHeadBean.events.remove(event1);//移除下一个事件
                    if (list.contains(event1)) {
                        notifyItemRemoved(list.indexOf(event1));
                        list.remove(event1);
                    }
                    if (scheduleListHeadBean.events.size() == 0) {
                        notifyItemRemoved(list.indexOf(scheduleListHeadBean));
                        headBeanList.remove(scheduleListHeadBean);
                        list.remove(scheduleListHeadBean);
                    } else {
                        notifyItemChanged(list.indexOf(scheduleListHeadBean));
                    }
                    // parentPosition is rebuilt across the whole list after the removal.
                    int currItem = 0;
                    for (int i = 0; i < list.size(); i++) {
                        Object obj = list.get(i);
                        if (obj instanceof ScheduleListHeadBean) {
                            currItem = i;
                            continue;
                        }
                        ((Event) obj).setParentPosition(currItem);
                    }
                    isAlone = true;
                    break;
                }
                if (isAlone) break;
            }

            // The dates change only when the event is inserted again.
            if (!isExist) {
                event.setEndDate(end);
                event.setStartDate(now);
                unFinishItem(event);
            }
        } else {
            event.setEndDate(end);
            event.setStartDate(now);
            unFinishItem(event);
        }
        // EVENT_CHANGE with state 0 is sent in both cases, carrying the event as it now stands.
        Intent intent1 = new Intent("com.syronor.qsg.EVENT_CHANGE");
        intent1.putExtra("event", event);
        intent1.setComponent(new ComponentName(context.getPackageName(), "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
        intent1.putExtra("state", 0);
        context.sendBroadcast(intent1);
    }

    /**
     * Starts RollBackService with the event and a state code: 0 for a single delete, 2 for delete
     * all, and 1 from the state toggle. putOffItem sends 4 itself.
     */
    private void doSomething(Event event, int state) {
        Intent intent = new Intent(context, RollBackService.class);
        intent.putExtra("event", event);
        intent.putExtra("state", state);
        context.startService(intent);
    }


    /**
     * Adds nothing to the base behaviour.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // Headers and visible events both count as rows.
        return list.size();
    }

    /**
     * Returns false, so touches are never consumed here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Caches every view of the shared row layout once, covering both the header part and the event
     * part.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public LinearLayout schedule_parent;
        public LinearLayout abandon_linear;
        public ConstraintLayout title_container;
        public TextView title_tx;
        public TextView event_sum_tx;
        public TextView event_name_tx;
        public TextView date_tx;
        public ImageView list_state_ic;
        public ImageView event_state_ic;
        public LinearLayout event_linear;
        public LinearLayout menu_linear;
        public LinearLayout putOff_linear;
        public LinearLayout sort_linear;
        public LinearLayout delete_linear;
        public TextView classify_bg_tx;
        public ImageView remind_ic;
        public ImageView repeat_ic;
        public ImageView import_image;
        public ImageView tomato_ic;
        public LinearLayout subtaskLinear;
        public TextView subtaskNum;
        public FlexboxLayout flexBoxLayout;
        public ImageView selectAllBtn;
        public ImageView selectBtn;
        public ImageView event_local_ic;
        public LinearLayout finish_linear;

        /**
         * The lookups run once per inflated row, and binding then reuses these fields.
         */
        public Holder(@NonNull View itemView) {
            super(itemView);
            schedule_parent = itemView.findViewById(R.id.schedule_parent);
            abandon_linear = itemView.findViewById(R.id.abandon_linear);
            title_container = itemView.findViewById(R.id.title_container);
            title_tx = itemView.findViewById(R.id.title_tx);
            event_sum_tx = itemView.findViewById(R.id.event_sum_tx);
            event_name_tx = itemView.findViewById(R.id.event_name_tx);
            date_tx = itemView.findViewById(R.id.date_tx);
            list_state_ic = itemView.findViewById(R.id.list_state_ic);
            event_state_ic = itemView.findViewById(R.id.event_state_ic);
            event_linear = itemView.findViewById(R.id.event_linear);
            menu_linear = itemView.findViewById(R.id.menu_linear);
            putOff_linear = itemView.findViewById(R.id.putOff_linear);
            sort_linear = itemView.findViewById(R.id.sort_linear);
            delete_linear = itemView.findViewById(R.id.delete_linear);
            classify_bg_tx = itemView.findViewById(R.id.classify_bg_tx);
            remind_ic = itemView.findViewById(R.id.remind_ic);
            repeat_ic = itemView.findViewById(R.id.repeat_ic);
            import_image = itemView.findViewById(R.id.import_image);
            tomato_ic = itemView.findViewById(R.id.tomato_ic);
            subtaskLinear = itemView.findViewById(R.id.subtaskLinear);
            subtaskNum = itemView.findViewById(R.id.subtaskNum);
            flexBoxLayout = itemView.findViewById(R.id.flexBoxLayout);
            selectAllBtn = itemView.findViewById(R.id.selectAllBtn);
            selectBtn = itemView.findViewById(R.id.selectBtn);
            event_local_ic = itemView.findViewById(R.id.event_local_ic);
            finish_linear = itemView.findViewById(R.id.finish_linear);

        }
    }


}
