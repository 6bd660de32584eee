/*
 * Backs a RecyclerView with one flat list that mixes group headers (ScheduleListHeadBean) and
 * Event rows, where an expanded header's events follow it and each Event stores parentPosition,
 * the list index of its header. Tapping an event's state icon flips completion: deleteItem takes
 * the row out, finishItem or unFinishItem puts it back under a header chosen by the grouping type,
 * DBOpenHelper persists it, and a broadcast announces it. Headers live both in list and in
 * headBeanList, and every mutating method recomputes parentPosition so later deletes find the
 * right header. Day boundaries use fixed UTC+8 arithmetic on epoch milliseconds.
 */
package com.syronor.qsg.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.ScheduleListHeadBean;
import com.syronor.qsg.bean.Subtask;
import com.syronor.qsg.bean.Tag;
import com.syronor.qsg.ui.event.EventDetailActivity;
import com.syronor.qsg.ui.schedule.ScheduleFragment;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.SharedUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 四象限事件列表的展示
 */
public class QuadrantEventAdapter extends RecyclerView.Adapter<QuadrantEventAdapter.Holder> {
    /**
     * The constructor stores the caller's reference, so every insert and removal here also changes
     * the caller's list; rows are either Event or ScheduleListHeadBean.
     */
    private List<Object> list; // 数据列表
    /**
     * Selects the grouping used by unFinishItem: 0 groups by start day, 1 by classification ID, 2
     * by first tag ID; the overdue header only exists for 0.
     */
    private int type; // 分类类型
    private Context context;
    private Handler handler;
    /**
     * Eight-digit day strings serve as header marks for date groups and, through Long.parseLong,
     * as numbers where a later day always compares larger.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd"); // 日期格式
    /**
     * Holds the same header objects as list, in list order; unFinishItem treats index 0 as the
     * "outOfTime" header and inserts new headers at matching indexes.
     */
    private List<ScheduleListHeadBean> headBeanList; // headBean列表
    private List<Classification> classifications;
    /**
     * Parallel to classifications and tags, so indexOf gives both the display order of a group and
     * the index of its name object.
     */
    private List<String> classificationIds;
    private List<String> tagIds;
    private List<Tag> tags;
    /**
     * Kept so the previous completion sound can be released before a new player is created on each
     * completion.
     */
    private MediaPlayer mediaPlayer;

    /**
     * 全参构造器
     */
    public QuadrantEventAdapter(int type, List<Object> list, Context context, List<Tag> tags, List<Classification> classifications, Handler handler) {
        this.list = list;
        this.type = type;
        this.context = context;
        this.handler = handler;
        this.tags = tags;
        this.classifications = classifications;
        headBeanList = new ArrayList<>();
        // Headers are collected in list order so headBeanList indexes line up with header order in
        // list.
        for (Object o : list) {
            if (o instanceof ScheduleListHeadBean) {
                headBeanList.add((ScheduleListHeadBean) o);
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


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout carries both a header container and an event container; since no view type is
        // declared, onBindViewHolder shows one and hides the other per row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_quadrant_event, parent, false);
        return new Holder(view);
    }

    /**
     * @param holder   ViewHolder
     * @param position 位置
     * @return void
     * @description 刷新界面
     */
    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        Object o = list.get(position);
        if (o instanceof Event) {
            Event event = (Event) o;
            holder.title_container.setVisibility(View.GONE);
            holder.event_container.setVisibility(View.VISIBLE);
            holder.event_name_tx.setText(event.getTitle());
            // With the COMPLETE_SHOW_TITLE setting off (its default), titles are cut to one line
            // with an ellipsis; otherwise both settings are reset, since holders are reused across
            // rows.
            if (!(SharedUtil.getInstance(context)).getBoolean("COMPLETE_SHOW_TITLE", false)) {
                holder.event_name_tx.setEllipsize(TextUtils.TruncateAt.END);
                holder.event_name_tx.setMaxLines(1);
            } else {
                holder.event_name_tx.setEllipsize(null);
                holder.event_name_tx.setMaxLines(Integer.MAX_VALUE);
            }
            // The label is built from the end date, not the start date.
            Date showDate = event.getEndDate();
            // Events of type 1 show an empty date text.
            if (event.getType() != 1) {
                if (event.getAllDay()) {
                    holder.date_tx.setText(judgeDate(event, showDate));
                } else {
                    // Adds a full-width comma and the hour and minute to judgeDate's label for
                    // timed events; all-day events get the label alone.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("，HH:mm");
                    holder.date_tx.setText(judgeDate(event, showDate) + simpleDateFormat.format(showDate));
                }
            } else {
                holder.date_tx.setText("");
            }

            // finishWork 1 is finished, 2 shows the abandon icon, anything else counts as not
            // finished; both 1 and 2 strike the title through and grey it.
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
                // Clearing the paint flags removes any strike-through left on a reused holder by a
                // finished row.
                holder.event_name_tx.getPaint().setFlags(0);
                holder.event_name_tx.setTextColor(Color.BLACK);
            }
            //改变item上下间距
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.event_container.getLayoutParams();
            // Margins are set on every bind because the header branch edits the layout params of
            // its own container, not this one.
            params.topMargin = (int) context.getResources().getDimension(R.dimen.dp_8);
            params.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_8);
            params.rightMargin = (int) context.getResources().getDimension(R.dimen.dp_8);
            holder.event_container.setLayoutParams(params);


            // The date turns red only for events with finishWork 0 that either end before today's
            // start or were labelled "已逾期" by judgeDate; abandoned events stay grey.
            if ((overdue(event) || holder.date_tx.getText().toString().contains("已逾期")) && event.getFinishWork() == 0) {
                holder.date_tx.setTextColor(Color.parseColor("#F56868"));
            } else {
                holder.date_tx.setTextColor(context.getResources().getColor(R.color.nor_color));
            }


            // 点击勾选事项完成情况
            holder.event_state_ic.setClickable(true);
            // The click handler works on the captured event object, not on position, because the
            // row moves within list while the handler runs.
            holder.event_state_ic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disables further taps until the row is bound again, where setClickable(true)
                    // re-enables it, so one row cannot be toggled twice while moving.
                    holder.event_state_ic.setClickable(false);
                    boolean timeFlag = true;
                    //当事项已完成改为未完成
                    if (event.getFinishWork() != 0) {
                        // The state is set before deleteItem so the removed row already carries
                        // its new state; deleteItem reads only parentPosition.
                        event.setFinishWork(0);
                        deleteItem(list.indexOf(event));
                        // Scans only the leading run of unfinished events in list, stopping at the
                        // first header or non-zero finishWork; if list starts with a header the
                        // scan ends at once and timeFlag stays true.
                        for (Object o : list) {
                            if (!(o instanceof Event)) {
                                break;
                            }
                            Event e = (Event) o;
                            if (e.getFinishWork() != 0) {
                                break;
                            }
                            // An unfinished occurrence of the same event ID that starts no later
                            // than this one is already shown, so the event is not added back.
                            if (e.getStartDate().getTime() <= event.getStartDate().getTime() && e.getEventID().equals(event.getEventID())) {
                                // 取消完成之后如果列表未完成事项中有自己（重复）早于自己的，则不再加入列表
                                timeFlag = false;
                                break;
                            }
                        }
                        if (timeFlag) {
                            unFinishItem(event);
                        }
                        // Persisted after the list update; the second argument is passed true on
                        // both branches.
                        DBOpenHelper.getInstance(context).finishEvent(event, true);

                    }
                    //当事项未完成改为已完成
                    else {
                        // The FINISHREMINDVOICE setting defaults to true, so a sound plays unless
                        // the user turned it off.
                        if ((SharedUtil.getInstance(context)).getBoolean("FINISHREMINDVOICE", true)) {
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                            }
                            mediaPlayer = MediaPlayer.create(context, R.raw.finishworkvoice);
                            mediaPlayer.start();
                        }
                        event.setFinishWork(1);
                        deleteItem(list.indexOf(event));
                        DBOpenHelper.getInstance(context).finishEvent(event, true);
                        // With SHOWFINISHEDEVENT off, a finished event just leaves the list and no
                        // "finish" header is made.
                        if (SharedUtil.getInstance(context).getBoolean("SHOWFINISHEDEVENT", true)) {
                            finishItem(event);
                        }

                    }
                    // A non-empty repeat rule marks a repeating event, whose other occurrences are
                    // adjusted below.
                    if (event.getRepeatEvent().length() > 0) {
                        // The threshold is the current UTC day start minus 8 hours; for a time of
                        // 90000000 ms it is 86400000 minus 28800000, giving 57600000. Only
                        // occurrences starting at or after it are adjusted.
                        if (event.getStartDate().getTime() >= System.currentTimeMillis() - System.currentTimeMillis() % 86400000 - 28800000) {
                            if (event.getFinishWork() == 0) {
                                // Iterating a copy lets the loop remove from list without a
                                // ConcurrentModificationException; like the scan above, it stops
                                // at the first header or non-zero finishWork.
                                List<Object> clone = new ArrayList<>(list);
                                for (Object o1 : clone) {
                                    if (o1 instanceof Event) {
                                        Event e = (Event) o1;
                                        if (e.getFinishWork() == 0) {
                                            // Later unfinished occurrences of the same event are
                                            // dropped from list, because the occurrence just
                                            // reopened now stands for them.
                                            if (e.getStartDate().getTime() > event.getStartDate().getTime() && e.getEventID().equals(event.getEventID())) {
                                                int removedIndex = list.indexOf(o1);
                                                list.remove(removedIndex);
                                                //通知数据发生更改
                                                notifyItemRemoved(removedIndex);
                                            }
                                        } else {
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                                // Rebuilds parentPosition after the removals: each event takes the
                                // index of the last header before it, and events ahead of any
                                // header get 0.
                                int parentPosition = 0;
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i) instanceof ScheduleListHeadBean) {
                                        parentPosition = i;
                                    } else {
                                        ((Event) list.get(i)).setParentPosition(parentPosition);
                                    }
                                }
                            } else {
                                try {
                                    // getNextEvent is handed a copy rather than the event held in
                                    // list.
                                    Event copyEvent = Event.copy(event);
                                    Event nextEvent = DBOpenHelper.getInstance(context).getNextEvent(copyEvent);
                                    if (nextEvent != null) {
                                        boolean needUnFinsh = true;
                                        for (Object o : list) {
                                            // Header event lists are searched too, so an
                                            // occurrence hidden inside a collapsed group counts as
                                            // present.
                                            if (o instanceof ScheduleListHeadBean) {
                                                for (Event event1 : ((ScheduleListHeadBean) o).events) {
                                                    if (event1.equals(nextEvent)) {
                                                        needUnFinsh = false;
                                                        break;
                                                    }
                                                }
                                                continue;
                                            }
                                            if (((Event) o).equals(nextEvent)) {
                                                needUnFinsh = false;

                                                break;
                                            }
                                        }
                                        // Reads the quadrant time range from the view model of the
                                        // static ScheduleFragment.fragment, which must be set when
                                        // the icon is tapped.
                                        int rangePoint = ScheduleFragment.fragment.scheduleViewModel.rangePoint_quadrant.getValue();
                                        boolean inRange = eventInScope(rangePoint, nextEvent.getStartDate().getTime());
                                        // The next occurrence is added only if it is not already
                                        // present and its start falls in the selected range.
                                        if (needUnFinsh && inRange) {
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
                    }
                    // The broadcast targets EventChangeBroadcastReceiver by explicit component and
                    // carries the event with state 0; it is sent after the list and database
                    // updates.
                    Intent intent = new Intent("com.syronor.qsg.EVENT_CHANGE");
                    intent.putExtra("event", event);
                    intent.setComponent(new ComponentName(context.getPackageName(), "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
                    intent.putExtra("state", 0);
                    context.sendBroadcast(intent);
                }
            });
            //点击事项item查看事项
            holder.event_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEventDialog(event);
                }
            });
        } else if (o instanceof ScheduleListHeadBean) {
            ScheduleListHeadBean headBean = (ScheduleListHeadBean) o;

            // A group counts as expanded when its first event is in list; expanded headers flip
            // the icon with scaleY -1, and empty groups show as collapsed.
            if (headBean.events.size() > 0) {
                if (list.contains(headBean.events.get(0))) {
                    holder.list_state_ic.setScaleY(-1);
                } else {
                    holder.list_state_ic.setScaleY(1);
                }
            } else {
                holder.list_state_ic.setScaleY(1);
            }
            holder.event_container.setVisibility(View.GONE);
            holder.title_container.setVisibility(View.VISIBLE);
            holder.title_tx.setText(headBean.getTitle());
            // The count is the size of the header's own event list, so it is the same expanded or
            // collapsed.
            holder.event_sum_tx.setText(String.valueOf(headBean.events.size()));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.title_container.getLayoutParams();

            // Only the top margin is set; other margins keep their layout values.
            params.topMargin = (int) context.getResources().getDimension(R.dimen.dp_4);


            holder.title_container.setLayoutParams(params);
            holder.title_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the bound object, so clickTitle finds the header by identity with
                    // list.indexOf.
                    clickTitle(o);
                }
            });
        }
    }

    /**
     * @return boolean 是否在指定范围内
     * @description 事项是否时间合适
     */
    private boolean eventInScope(int rangePoint, long eventTime) {
        // The yyyyMMddE string gives the current date parts plus the day-of-week text starting at
        // index 8.
        String dateString = new SimpleDateFormat("yyyyMMddE").format(new Date(System.currentTimeMillis()));
        int year = Integer.parseInt(dateString.substring(0, 4));
        int month = Integer.parseInt(dateString.substring(4, 6));
        int day = Integer.parseInt(dateString.substring(6, 8));
        // Takes the character at index 9, the second character of the day-of-week text, and finds
        // its index in the week or week_2 array chosen by SUNDAYFIRST; that index is how many days
        // the week start lies back, and it is -1 if not found.
        int week = Arrays.asList(context.getResources().getStringArray(((SharedUtil.getInstance(context)).getBoolean("SUNDAYFIRST") ? R.array.week : R.array.week_2))).indexOf(dateString.substring(9, 10));
        long start = 0, end = 0;
        Calendar calendar = Calendar.getInstance();

        // Every case builds a half-open [start, end) window in epoch milliseconds; a rangePoint
        // outside 0 to 6 leaves both at 0, so no time matches.
        switch (rangePoint) {
            case 0: {
                // 今日
                calendar.set(year, month - 1, day);
                // Adding 8 h, flooring to a whole day and subtracting 8 h gives UTC+8 midnight.
                // Example: a time of 129600000 ms plus 28800000 floors to 86400000, minus 28800000
                // gives 57600000.
                // Calendar.set keeps the current time of day, which this flooring removes.
                start = ((calendar.getTime().getTime() + 8 * 60 * 60 * 1000) / 86400000) * 86400000 - 8 * 60 * 60 * 1000;
                end = start + 24 * 60 * 60 * 1000;
                break;
            }
            case 1: {
                // 明日
                calendar.set(year, month - 1, day);
                // Same midnight as case 0 plus one day, so the window covers exactly tomorrow.
                start = (((calendar.getTime().getTime() + 8 * 60 * 60 * 1000) / 86400000) * 86400000 + 24 * 60 * 60 * 1000) - 8 * 60 * 60 * 1000;
                end = start + 24 * 60 * 60 * 1000;
                break;
            }
            case 2: {
                // 三日内
                calendar.set(year, month - 1, day);
                // Starts at today's midnight and spans three days, today included.
                start = (((calendar.getTime().getTime() + 8 * 60 * 60 * 1000) / 86400000) * 86400000) - 8 * 60 * 60 * 1000;
                end = start + 3 * 24 * 60 * 60 * 1000;
                break;
            }
            case 3: {
                // 一周内
                calendar.set(year, month - 1, day);
                // Steps back week days from today's midnight; with week 2 the window starts two
                // days before today and ends seven days after that.
                start = (((calendar.getTime().getTime() + 8 * 60 * 60 * 1000) / 86400000) * 86400000 - week * 24 * 60 * 60 * 1000) - 8 * 60 * 60 * 1000;
                end = start + 7 * 24 * 60 * 60 * 1000;
                break;
            }
            case 4: {
                // 当前月内
                calendar.set(year, month - 1, 1);
                // The first of the current month at UTC+8 midnight.
                start = ((calendar.getTime().getTime() + 8 * 60 * 60 * 1000) / 86400000) * 86400000 - 8 * 60 * 60 * 1000;
                // month is 1-based here, so this sets the first of the next month; for month 12
                // the lenient Calendar rolls to January of the next year.
                calendar.set(year, month, 1);
                end = ((calendar.getTime().getTime() + 8 * 60 * 60 * 1000) / 86400000) * 86400000 - 8 * 60 * 60 * 1000;
                break;
            }
            case 5: {
                // 不限时间
                calendar.set(1949, 9, 1);
                // Unlike the other cases this floors the UTC day without the 8-hour shift before
                // subtracting 8 hours; the window spans a century.
                start = ((calendar.getTime().getTime() / 86400000) * 86400000) - 8 * 60 * 60 * 1000;
                calendar.set(2049, 9, 1);
                end = (calendar.getTime().getTime() / 86400000) * 86400000 - 8 * 60 * 60 * 1000;
                break;
            }
            // A window of [0, 1) matches only a time of exactly 0.
            case 6: {
                start = 0;
                end = 1;
                break;
            }
        }

        return eventTime >= start && eventTime < end;
    }

    /**
     * 获取指定位置的<code>Event</code>
     */
    public Event getItem(int position) {
        // Returns null for header rows, so callers must check before using the result.
        if (list.get(position) instanceof Event) {
            return (Event) list.get(position);
        }
        return null;
    }

    /**
     * 删除指定位置的事项<code>Event</code>
     */
    public void deleteItem(int position) {
        // Does nothing when the position holds a header; a parentPosition of -1 means the event
        // has no header.
        if (list.get(position) instanceof Event) {
            int parentPosition = ((Event) list.get(position)).getParentPosition();
            if (parentPosition == -1) {
                list.remove(position);
                notifyItemRemoved(position);
            } else {
                // The header sits before its events, so removing the event first leaves
                // parentPosition pointing at the header.
                if (list.get(parentPosition) instanceof ScheduleListHeadBean) {
                    ScheduleListHeadBean parent = (ScheduleListHeadBean) list.get(parentPosition);
                    parent.events.remove(list.get(position));
                    list.remove(position);
                    notifyItemRemoved(position);
                    // An emptied header is removed from list and headBeanList; otherwise it is
                    // refreshed so its count redraws.
                    if (parent.events.size() == 0) {
                        list.remove(parentPosition);
                        headBeanList.remove(parent);
                        notifyItemRemoved(parentPosition);
                    } else {
                        notifyItemChanged(parentPosition);
                    }
                } else {
                    list.remove(position);
                    notifyItemRemoved(position);
                }
            }
            // Events before the first header are set to 0 rather than -1.
            parentPosition = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof Event) {
                    ((Event) list.get(i)).setParentPosition(parentPosition);
                } else if (list.get(i) instanceof ScheduleListHeadBean) {
                    parentPosition = i;
                }
            }
        }
    }

    /**
     * 将事项的所有子任务标记为完成
     */
    private void finishSubtask(Event event) {
        // Subtasks with isFinish 0 or -1 take the event's finishWork, which is 1 when reached from
        // a completion tap; other values stay, and an empty subtask string is left as is.
        String sub = event.getSubtasks();
        if (sub.length() > 0) {
            List<Subtask> subtasks = Subtask.getSubtask(sub);
            for (Subtask subtask : subtasks) {
                if (subtask.isFinish == 0 || subtask.isFinish == -1) {
                    subtask.isFinish = event.getFinishWork();
                }
            }
            event.setSubtasks(Subtask.setSubtask(subtasks));
        }
    }

    /**
     * 已完成的事项进入‘已完成’列表
     */
    public void finishItem(Event event) {
        finishSubtask(event);
        // Finished events share one header marked "finish".
        ScheduleListHeadBean parent = getParentByMark("finish");
        if (parent == null) {
            // A new finish header is appended at the end; with five rows it lands at index 5, the
            // event at 6, and parentPosition is 5.
            parent = new ScheduleListHeadBean(context.getString(R.string.finished2), type, "finish");
            parent.events.add(event);
            event.setParentPosition(list.size());
            headBeanList.add(headBeanList.size(), parent);
            list.add(parent);
            list.add(event);
            notifyItemRangeInserted(list.size() - 2, 2);
        } else {
            addEventToParent(event, parent);
        }
    }

    /**
     * 判断事项是否为已逾期
     */
    public boolean overdue(Event event) {
        // An event is overdue when it ends before the UTC day start minus 8 hours; the same
        // boundary is used after a completion tap.
        return event.getEndDate().getTime() < (System.currentTimeMillis() / 86400000 * 86400000 - 8 * 60 * 60 * 1000);
    }

    /**
     * 已完成的事项被改成未完成状态时，将此事项归类到对应列表
     */
    public void unFinishItem(Event event) {
        // 当天零点（东八区）
        Date d = new Date(System.currentTimeMillis());
        // Below 16:00 UTC the UTC+8 day started at the UTC day start minus 8 hours, otherwise 16
        // hours after it; at 20:00 UTC it is 04:00 in UTC+8, so midnight is the UTC day start plus
        // 16 hours.
        if (d.getTime() % 86400000 < 16 * 60 * 60 * 1000) {
            d = new Date(d.getTime() / 86400000 * 86400000 - (8 * 60 * 60 * 1000));
        } else {
            d = new Date(d.getTime() / 86400000 * 86400000 + (16 * 60 * 60 * 1000));
        }

        // Only type-0 events in date grouping that started before that midnight go to the
        // "outOfTime" header, which is kept first in headBeanList.
        if (event.getStartDate().getTime() < d.getTime() && event.getType() == 0 && type == 0) {
            if (headBeanList.size() == 0) {
                ScheduleListHeadBean title = new ScheduleListHeadBean(context.getString(R.string.overdue), type, "outOfTime");
                headBeanList.add(0, title);
                list.add(0, title);
                title.events.add(event);
                event.setParentPosition(0);
                list.add(event);
                notifyItemRangeInserted(0, 2);
            } else if (!headBeanList.get(0).getMark().equals("outOfTime")) {
                ScheduleListHeadBean title = new ScheduleListHeadBean(context.getString(R.string.overdue), type, "outOfTime");
                headBeanList.add(0, title);
                list.add(0, title);
                title.events.add(event);
                event.setParentPosition(0);
                list.add(1, event);
                notifyItemRangeInserted(0, 2);
            } else {
                boolean mark = true;
                event.setParentPosition(0);

                // If the overdue group is expanded, the event goes before the first event that
                // starts later or before the next header, so the group stays sorted by start.
                if (list.contains(headBeanList.get(0).events.get(0))) {
                    for (int i = 1; i < list.size(); i++) {
                        if (list.get(i) instanceof Event) {
                            Event e = (Event) list.get(i);
                            if (e.getStartDate().getTime() > event.getStartDate().getTime()) {
                                list.add(i, event);
                                mark = false;
                                break;
                            }
                        } else {
                            list.add(i, event);
                            mark = false;
                            break;
                        }
                    }
                    if (mark) {
                        list.add(event);
                    }
                    // The header is at index 0, so the event's index within the group is its list
                    // index minus 1.
                    headBeanList.get(0).events.add(list.indexOf(event) - 1, event);
                    if (list.indexOf(event) != 0)
                        notifyItemChanged(list.indexOf(event) - 1);
                    notifyItemInserted(list.indexOf(event));
                } else {
                    // A collapsed group only gets the event in its hidden list, before the first
                    // event starting at the same time or later.
                    mark = false;
                    for (int i = 0; i < headBeanList.get(0).events.size(); i++) {
                        if (headBeanList.get(0).events.get(i).getStartDate().getTime() >= event.getStartDate().getTime()) {
                            mark = true;
                            headBeanList.get(0).events.add(i, event);
                            break;
                        }
                    }
                    if (!mark) {
                        headBeanList.get(0).events.add(event);
                    }
                }
                // Refreshes the header so its count includes the new event.
                notifyItemChanged(list.indexOf(headBeanList.get(0)));
            }
        } else {
            ScheduleListHeadBean parent = null;
            switch (type) {
                case 0: {
                    //获取对应的日程表头
                    if (event.getType() == 0) {
                        // Date headers are marked with the start day as yyyyMMdd; type-1 events
                        // belong to the header marked with an empty string.
                        parent = getParentByMark(simpleDateFormat.format(event.getStartDate()));
                    } else if (event.getType() == 1) {
                        parent = getParentByMark("");
                    }
                    break;
                }
                case 1: {
                    parent = getParentByMark(event.getClassifyID());
                    break;
                }
                case 2: {
                    try {
                        JSONArray tags = new JSONArray(event.getTags());
                        // Only the first tag places the event; a parse failure leaves parent null,
                        // so a new header is made.
                        parent = getParentByMark(tags.getString(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
            if (parent != null) {
                addEventToParent(event, parent);
            } else {
                String mark = "";
                switch (type) {
                    case 0: {
                        // Today and tomorrow as yyyyMMdd numbers, where tomorrow comes from
                        // Calendar and so rolls over month and year ends.
                        long today = Long.parseLong(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                        long tomorrow = Long.parseLong(simpleDateFormat.format(calendar.getTime()));
                        int year = (int) (today / 10000);
                        String start = simpleDateFormat.format(event.getStartDate());
                        String end = simpleDateFormat.format(event.getEndDate());
                        if (event.getType() == 1) {
                            parent = new ScheduleListHeadBean(context.getResources().getString(R.string.no_time), type, mark);
                        } else {
                            // An event that starts today, or started earlier and ends today or
                            // later, goes under the today header.
                            if (Long.parseLong(start) == today || (Long.parseLong(start) < today && Long.parseLong(end) >= today)) {
                                parent = new ScheduleListHeadBean(context.getResources().getString(R.string.today2), type, start);
                            } else {
                                if (Long.parseLong(start) == tomorrow) {
                                    parent = new ScheduleListHeadBean(context.getResources().getString(R.string.tomorrow), type, start);
                                } else {
                                    // Headers in the current year omit the year from the title.
                                    if (start.substring(0, 4).equals(String.valueOf(year))) {
                                        parent = new ScheduleListHeadBean(start.substring(4, 6) + context.getResources().getString(R.string.mouth)
                                                + start.substring(6, 8) + context.getResources().getString(R.string.day), type, start);
                                    } else {
                                        parent = new ScheduleListHeadBean(start.substring(0, 4) + context.getResources().getString(R.string.year)
                                                + start.substring(4, 6) + context.getResources().getString(R.string.mouth)
                                                + start.substring(6, 8) + context.getResources().getString(R.string.day), type, start);
                                    }
                                }
                            }
                        }
                        parent.events.add(event);
                        int position = 0, sum = 0;
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) instanceof ScheduleListHeadBean) {
                                ScheduleListHeadBean nextParent = (ScheduleListHeadBean) list.get(i);
                                // Passes over headers that sort before the new one: "outOfTime",
                                // any dated header if the new mark is empty, or a dated header
                                // whose day is not later; it stops at "finish", the empty-mark
                                // header or a later day. With headers outOfTime, day A and finish,
                                // a new day B after A skips two, so sum is 2 and the header goes
                                // before finish.
                                if (nextParent.getMark().equals("outOfTime") || ((!nextParent.getMark().equals("finish") && !nextParent.getMark().isEmpty() && (parent.getMark().isEmpty() || Long.parseLong(nextParent.getMark()) <= Long.parseLong(parent.getMark()))))) {
                                    sum++;
                                    // If no header stops the scan, position ends as list.size()
                                    // and the new group is appended.
                                    position = list.size();
                                } else {
                                    position = i;
                                    break;
                                }
                            }
                        }
                        // sum counts the headers passed, which is the new header's index in
                        // headBeanList.
                        headBeanList.add(sum, parent);

                        list.add(position, parent);

                        event.setParentPosition(position);
                        list.add(position + 1, event);

                        notifyItemRangeInserted(position, 2);


                        break;
                    }
                    case 1: {
                        // Names the header from the classification at the same index as the
                        // event's classification ID.
                        parent = new ScheduleListHeadBean(classifications.get(classificationIds.indexOf(event.getClassifyID())).getName(), 1, event.getClassifyID());
                        parent.events.add(event);
                        int index = 0, ass = 0;
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) instanceof ScheduleListHeadBean) {
                                ScheduleListHeadBean parent1 = ((ScheduleListHeadBean) list.get(i));
                                // Stops at the finish header or at the first header whose
                                // classification comes later in classificationIds; marks absent
                                // from that list give -1 and are passed over.
                                if (parent1.getMark().equals("finish") || classificationIds.indexOf(parent1.getMark()) > classificationIds.indexOf(parent.getMark())) {
                                    index = i;
                                    break;
                                } else {
                                    ass++;
                                }
                            }
                            // Setting index after each row passed means a scan that never stops
                            // ends at list.size().
                            index = i + 1;
                        }
                        event.setParentPosition(index);
                        headBeanList.add(ass, parent);
                        list.add(index, parent);
                        list.add(index + 1, event);
                        notifyItemRangeInserted(index, 2);
                        break;
                    }
                    case 2: {
                        // Events without tags get the empty mark and the no_tag title.
                        if (event.getTags().length() == 0) {
                            mark = "";
                        } else {
                            try {
                                JSONArray temp = new JSONArray(event.getTags());
                                mark = temp.getString(0);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        parent = new ScheduleListHeadBean(mark.length() == 0 ? context.getResources().getString(R.string.no_tag) : tags.get(tagIds.indexOf(mark)).getName(), 2, mark);
                        parent.events.add(event);
                        int index = 0, ass = 0;
                        // The untagged group goes just before a trailing finish header, or at the
                        // end when the last header is another group; with no headers the index
                        // ends at 0.
                        if (mark.length() == 0) {
                            for (int i = list.size() - 1; i >= 0; i--) {
                                if (list.get(i) instanceof ScheduleListHeadBean) {
                                    if (!((ScheduleListHeadBean) list.get(i)).getMark().equals("finish")) {
                                        index = list.size();
                                    } else {
                                        index = i;
                                    }
                                    break;
                                }
                                index = i;
                            }
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i) instanceof ScheduleListHeadBean) {
                                    ScheduleListHeadBean parent2 = ((ScheduleListHeadBean) list.get(i));
                                    // Tagged groups are placed before the untagged header, the
                                    // finish header, or the first header whose tag ranks later in
                                    // tagIds.
                                    if (parent2.getMark().equals("") || parent2.getMark().equals("finish") || tagIds.indexOf(parent2.getMark()) > tagIds.indexOf(parent.getMark())) {
                                        index = i;
                                        break;
                                    } else {
                                        ass++;
                                    }
                                }
                                index = i + 1;
                            }
                        }
                        event.setParentPosition(index);
                        headBeanList.add(ass, parent);
                        list.add(index, parent);
                        list.add(index + 1, event);
                        notifyItemRangeInserted(index, 2);
                        break;
                    }
                }
            }
        }
        // 避免出现父亲节点位置错误
        int parentPosition = event.getParentPosition();
        // Starting at the event's own header index, each later header resets the value and each
        // later event takes the latest one; rows before the event are not touched.
        for (int i = list.indexOf(event) + 1; i < list.size(); i++) {
            if (list.get(i) instanceof Event) {
                ((Event) list.get(i)).setParentPosition(parentPosition);
            } else {
                parentPosition = i;
            }
        }
    }

    /**
     * 添加事项进header
     */
    private void addEventToParent(Event event, ScheduleListHeadBean parent) {
        // Expects parent to hold at least one event, since its first event decides whether the
        // group is expanded.
        boolean mark = true;
        boolean status = true;
        event.setParentPosition(list.indexOf(parent));
        if (list.contains(parent.events.get(0))) {
            for (int i = list.indexOf(parent) + 1; i < list.size(); i++) {
                if (list.get(i) instanceof Event) {
                    // sortEvent returns -1 when the new event belongs before the compared one, so
                    // it is inserted at the first such event, or before the next header.
                    if (sortEvent(event, (Event) list.get(i)) == -1) {
                        list.add(i, event);
                        mark = false;
                        break;
                    }
                } else {
                    list.add(i, event);
                    mark = false;
                    break;
                }
            }
            if (mark) {
                list.add(event);
            }
            // The group index is the distance from the header; a header at 3 and the event at 6
            // gives index 2.
            parent.events.add(list.indexOf(event) - list.indexOf(parent) - 1, event);
            if (list.indexOf(event) != 0)
                notifyItemChanged(list.indexOf(event) - 1);
            notifyItemInserted(list.indexOf(event));
        } else {
            for (int i = 0; i < parent.events.size(); i++) {
                // In a collapsed group the event goes before the first event that starts no
                // earlier and that sortEvent ranks after it, otherwise at the end.
                if (parent.events.get(i).getStartDate().getTime() >= event.getStartDate().getTime() &&
                        sortEvent(event, (parent.events.get(i))) == -1) {
                    status = false;
                    parent.events.add(i, event);
                    break;
                }
            }
            if (status) {
                parent.events.add(event);
            }
        }
        // Refreshes the header in both cases so its count changes even when its events are hidden.
        notifyItemChanged(list.indexOf(parent));
    }


    /**
     * 比较两个时间所在日期的先后：0 表示前者更早，2 表示前者更晚，1 表示同一天
     */
    private int xsDate(long dateA, long dateB) {
        // Compares the yyyyMMdd numbers of the two times in the default time zone, so only the
        // calendar day matters, not the time of day.
        long y2 = Long.parseLong(simpleDateFormat.format(new Date(dateA)));
        long y1 = Long.parseLong(simpleDateFormat.format(new Date(dateB)));
        if (y2 < y1) {
            return 0;
        } else if (y1 < y2) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * 事项排序
     */
    private int sortEvent(Event event1, Event event2) {
        // Returns -1 when event1 goes first and 1 otherwise, never 0; events are ordered by end
        // day, then all-day before timed, then by earlier end time.
        switch (xsDate(event1.getEndDate().getTime(), event2.getEndDate().getTime())) {
            case 0: {
                return -1;
            }
            case 1: {
                if (event1.getAllDay() && event2.getAllDay()) {
                    // On ties the larger numeric event ID goes first: for IDs 5 and 9, sortEvent
                    // returns 1, placing 9 ahead. IDs must parse as long or NumberFormatException
                    // is thrown.
                    return Long.parseLong(event1.getEventID()) <= Long.parseLong(event2.getEventID()) ? 1 : -1;
                }
                if (event1.getAllDay() && !event2.getAllDay()) {
                    return -1;
                }

                if (!event1.getAllDay() && event2.getAllDay()) {
                    return 1;
                }

                if (event1.getEndDate().getTime() == event2.getEndDate().getTime()) {
                    return Long.parseLong(event1.getEventID()) <= Long.parseLong(event2.getEventID()) ? 1 : -1;
                } else if (event1.getEndDate().getTime() > event2.getEndDate().getTime()) {
                    return 1;
                }
                return -1;
            }
            case 2: {
                return 1;
            }
            default:
                return -1;
        }
    }


    /**
     * Returns the first header with an equal mark, or null; marks are day strings, "",
     * "outOfTime", "finish", classification IDs or tag IDs.
     */
    private ScheduleListHeadBean getParentByMark(String mark) {
        for (ScheduleListHeadBean headBean : headBeanList) {
            if (headBean.getMark().equals(mark)) {
                return headBean;
            }
        }
        return null;
    }

    /**
     * Builds the date label from the pattern "yyyy年MM月dd日 E", where year, month and day sit at
     * fixed offsets 0, 5 and 8.
     */
    private String judgeDate(Event event, Date endDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 E");
        String endDateString = format.format(endDate);
        long thisTime = System.currentTimeMillis();
        int nYear = Integer.parseInt(endDateString.substring(0, 4));
        int nMouth = Integer.parseInt(endDateString.substring(5, 7));
        int nDay = Integer.parseInt(endDateString.substring(8, 10));
        // Takes two characters starting at index 12, the start of the day-of-week text, and
        // appends them to the relative labels.
        String nTime = endDateString.substring(12, 14);
        int twoDayThree;
        Date thisDate = new Date(System.currentTimeMillis());
        String thisDateString = format.format(thisDate);
        // Equal formatted strings mean the same calendar day; an unfinished timed event whose end
        // minute has passed is then labelled "已逾期".
        if (thisDateString.equals(endDateString)) {
            if ((endDate.getTime() / 60000 < thisTime / 60000) && !event.getAllDay() && event.getFinishWork() == 0) {
                return "已逾期";
            }
            return "今天 " + nTime;
        }
        //当年
        else if (nYear == Integer.parseInt(thisDateString.substring(0, 4))) {
            //日期比较，两天间的时间戳比较
            twoDayThree = (int) ((endDate.getTime() + 28800000) / 86400000 - (thisDate.getTime() + 28800000) / 86400000);
            switch (twoDayThree) {
                case -2: {
                    return "前天 " + nTime;
                }
                case -1: {
                    return "昨天 " + nTime;
                }
                case 0: {
                    if ((endDate.getTime() / 60000 < thisTime / 60000) && !event.getAllDay() && event.getFinishWork() == 0) {
                        return "已逾期";
                    }
                    return "今天 " + nTime;
                }
                case 1: {
                    return "明天 " + nTime;
                }
                case 2: {
                    return "后天 " + nTime;
                }
                default:
                    // Dates further away in the same year drop the year, keeping month, day and
                    // weekday.
                    return endDateString.substring(5);
            }
            //非当年
        } else {
            // Dates in another year keep year, month and day but drop the weekday.
            return endDateString.substring(0, 11);
        }
    }

    /**
     * @description 标题点击函数
     */
    public void clickTitle(Object o) {
        // Toggles a group: shown events are removed, hidden ones are inserted at header index plus
        // one plus their index in the group, keeping group order.
        ScheduleListHeadBean headBean = (ScheduleListHeadBean) o;
        int size = headBean.events.size();
        boolean canAdd = true;
        for (Event event : headBean.events) {
            if (list.contains(event)) {
                list.remove(event);
                canAdd = false;
            } else {
                int yuSub = list.indexOf(o) + 1 + headBean.events.indexOf(event);
                if (yuSub >= list.size()) {
                    list.add(event);
                } else {
                    list.add(yuSub, event);
                }
            }
        }

        // canAdd is false once any event was removed, and the group is treated as collapsed; later
        // rows' parentPosition then drops by the group size.
        if (!canAdd) {
            for (int i = list.indexOf(o) + 1; i < list.size(); i++) {
                if (list.get(i) instanceof Event) {
                    ((Event) list.get(i)).setParentPosition(((Event) list.get(i)).getParentPosition() - size);
                }
            }
        } else {
            // On expand, the group's events point at the header and every later event's
            // parentPosition rises by the group size.
            for (int j = 0; j < headBean.events.size(); j++) {
                if (list.get(list.indexOf(o) + j + 1) instanceof Event) {
                    ((Event) list.get(list.indexOf(o) + j + 1)).setParentPosition(list.indexOf(o));
                }
            }
            for (int i = headBean.events.size() + list.indexOf(o) + 1; i < list.size(); i++) {
                if (list.get(i) instanceof Event) {
                    ((Event) list.get(i)).setParentPosition(((Event) list.get(i)).getParentPosition() + headBean.events.size());
                }
            }
        }

        // A full refresh redraws all rows, including the header's arrow icon.
        notifyDataSetChanged();
    }

    /**
     * 打开事项查看窗口
     */
    public void openEventDialog(Event event) {
        // The detail screen gets Event.copy(event) rather than the object held in list.
        Intent intent = new Intent(context, EventDetailActivity.class);
        intent.putExtra("event", Event.copy(event));
        context.startActivity(intent);
    }


    @Override
    public int getItemCount() {
        // Counts headers and visible events; events of collapsed groups are not in list.
        return list.size();
    }


    /**
     * ViewHolder类
     * 四象限事项列表要用到的控件
     */
    public static class Holder extends RecyclerView.ViewHolder {
        private ConstraintLayout event_container; // 事项item容器
        private ConstraintLayout title_container; // 日程分隔栏
        private TextView title_tx; // 日程分隔栏文本
        private TextView event_sum_tx; // 日程分隔栏事项数量
        private TextView event_name_tx; // 事项名称文本
        private TextView date_tx; // 事项日期显示文本
        private ImageView list_state_ic; // 日程分隔栏的修饰图标
        private ImageView event_state_ic; // 事项是否完成的图标

        /**
         * Every field is looked up once here; each row shows either the header views or the event
         * views.
         */
        public Holder(View item) {
            super(item);
            event_container = item.findViewById(R.id.event_container);
            title_container = item.findViewById(R.id.title_container);
            title_tx = item.findViewById(R.id.title_tx);
            event_sum_tx = item.findViewById(R.id.event_sum_tx);
            event_name_tx = item.findViewById(R.id.event_name_tx);
            date_tx = item.findViewById(R.id.date_tx);
            list_state_ic = item.findViewById(R.id.list_state_ic);
            event_state_ic = item.findViewById(R.id.event_state_ic);
        }
    }

}
