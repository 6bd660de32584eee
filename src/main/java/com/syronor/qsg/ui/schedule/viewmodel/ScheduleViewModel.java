/*
 * Builds the flat list behind the schedule screen: getEventList picks a query and a sorting
 * preference from kindPoint, classifyID and state, loads events from DBOpenHelper, then
 * sortEventByDate filters and orders them. sort then hands them to one of four grouping methods.
 * Each grouping method buckets events under ScheduleListHeadBean headers, and moveToList flattens
 * every non-empty header into a List<Object> of the header followed by its events. The public
 * fields hold the screen's selection state and must be set before getEventList or getSortKind is
 * called, because both read them on every call.
 */
package com.syronor.qsg.ui.schedule.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.syronor.qsg.R;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.ScheduleListHeadBean;
import com.syronor.qsg.bean.Tag;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.SortUtilsKt;
import com.syronor.qsg.util.Store;
import com.syronor.qsg.util.calender.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ScheduleViewModel extends ViewModel {
    /**
     * Empty selects the branch marked as today's view; "-1" and "0" select the box branch; any
     * other value is passed to the database as a group or tag ID, depending on state.
     */
    public String classifyID = "";
    public int state = 0;//0:分组，1:标签
    /**
     * Passed to the database query in the today and box branches, and read again by sortInDay,
     * where a value of 1 stops events from landing under the today header.
     */
    public MutableLiveData<Integer> rangePoint = new MutableLiveData<>(0);
    /**
     * A value of 1 switches both getEventList and getSortKind to the quadrant query and its sort
     * preference, ahead of any classifyID check.
     */
    public MutableLiveData<Integer> kindPoint = new MutableLiveData<>(0);
    public MutableLiveData<Integer> rangePoint_quadrant = new MutableLiveData<>(0);
    /**
     * Shared by sortInDay and xsDate, which turn dates into yyyyMMdd numbers so whole calendar
     * days compare as plain longs.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Each branch filters and date-orders the query result first, then groups it by the sort kind
     * saved under that branch's preference key. It returns null when classifyID names a group or
     * tag but state is neither 0 nor 1, or when the saved kind is outside 0 to 3.
     */
    public List<Object> getEventList(Context context, Date date, int time) {
        List<Object> result = null;
        // Week-name labels for the query are chosen by the Sunday-first preference.
        String[] week = SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST")
                ? context.getResources().getStringArray(R.array.week_name2)
                : context.getResources().getStringArray(R.array.week_name);
        if (kindPoint.getValue() == 1) {//优先级四象限
            List<Event> resultList = DBOpenHelper.getInstance(context)
                    .getEvent(week, date, classifyID, 0, rangePoint_quadrant.getValue(), time);
            sortEventByDate(context, resultList);
            int v = SharedUtil.getInstance(context).getInt("EVENTSORTINGKINDFOUR", 0);
            result = sort(v, context, resultList);
        } else {
            if (classifyID.length() == 0) { //今日要事
                List<Event> resultList = DBOpenHelper.getInstance(context)
                        .getEvent(week, date, classifyID, 0, rangePoint.getValue(), time);
                sortEventByDate(context, resultList);
                int v = SharedUtil.getInstance(context).getInt("EVENTSORTINGKINDTODAY", 0);
                result = sort(v, context, resultList);
            } else if (classifyID.equals("-1") || classifyID.equals("0")) {//盒子和系统日历
                List<Event> resultList = DBOpenHelper.getInstance(context)
                        .getEvent(week, date, classifyID, 0, rangePoint.getValue(), time);
                sortEventByDate(context, resultList);
                // System calendar events are appended after sortEventByDate has run, so they skip
                // the finished-event filter and the date ordering. They still go through the
                // grouping in sort.
                List<Event> listFromSystem = CalendarUtil.INSTANCE.getSysCalendar(context);
                if (listFromSystem != null) {
                    // While batch editing is on, only database events are listed.
                    if (!Store.INSTANCE.isBatchEdit()) {
                        resultList.addAll(listFromSystem);
                    }
                }
                int v = SharedUtil.getInstance(context).getInt("EVENTSORTINGKINDBOX", 0);
                result = sort(v, context, resultList);
            } else {
                if (state == 0) { //分组
                    List<Event> resultList = DBOpenHelper.getInstance(context)
                            .getEvent(week, date, classifyID, state, 6, time);
                    sortEventByDate(context, resultList);
                    int v = SharedUtil.getInstance(context).getInt("EVENTSORTINGKINDCLASSIFICATION", 0);
                    result = sort(v, context, resultList);
                } else if (state == 1) { //标签
                    List<Event> resultList = DBOpenHelper.getInstance(context)
                            .getEvent(week, date, classifyID, state, 6, time);
                    sortEventByDate(context, resultList);
                    int v = SharedUtil.getInstance(context).getInt("EVENTSORTINGKINDTAGS", 0);
                    result = sort(v, context, resultList);
                }
            }
        }
        return result;
    }

    /**
     * Works in place on the caller's list. When the show-finished preference is off, it removes
     * every event whose finishWork is non-zero. The index advances only when nothing was removed,
     * because a removal shifts the next element into slot i.
     */
    private void sortEventByDate(Context context, List<Event> eventList) {
        boolean show = SharedUtil.getInstance(context).getBoolean("SHOWFINISHEDEVENT", true);
        if (!show) {
            for (int i = 0; i < eventList.size(); ) {
                if (eventList.get(i).getFinishWork() != 0) {
                    eventList.remove(i);
                } else {
                    i++;
                }
            }
        }
        // The list is copied to an array, sorted, and copied back, so the caller's list object
        // keeps its identity.
        Event[] sortedList = eventList.toArray(new Event[eventList.size()]);
        Arrays.sort(sortedList, new Comparator<Event>() {
            @Override
            public int compare(Event o1, Event o2) {
                // Events ending on an earlier calendar day come first. On the same day, all-day
                // events precede timed ones, and timed events with earlier end times come first.
                // Ties between two all-day events, or timed events with identical end times, put
                // the larger eventID first: IDs 7 and 3 return 1 for (3, 7), so 7 sorts ahead.
                switch (xsDate(o1.getEndDate().getTime(), o2.getEndDate().getTime())) {
                    case 0:
                        return -1;
                    case 1:
                        if (o1.getAllDay() && o2.getAllDay()) {
                            return Long.parseLong(o1.getEventID()) <= Long.parseLong(o2.getEventID()) ? 1 : -1;
                        } else if (o1.getAllDay() && !o2.getAllDay()) {
                            return -1;
                        } else if (!o1.getAllDay() && o2.getAllDay()) {
                            return 1;
                        } else if (o1.getEndDate().getTime() == o2.getEndDate().getTime()) {
                            return Long.parseLong(o1.getEventID()) <= Long.parseLong(o2.getEventID()) ? 1 : -1;
                        } else {
                            return o1.getEndDate().getTime() > o2.getEndDate().getTime() ? 1 : -1;
                        }
                    case 2:
                        return 1;
                }
                return 0;
            }
        });
        eventList.clear();
        Collections.addAll(eventList, sortedList);
    }

    /**
     * Picks the same preference keys as getEventList. Here, "-1" and "0" select the box key.
     */
    public int getSortKind(Context context) {
        int kind;
        if (kindPoint.getValue() == 1) {
            kind = SharedUtil.getInstance(context).getInt("EVENTSORTINGKINDFOUR", 0);
        } else if (classifyID.length() == 0) { //今日要事
            kind = SharedUtil.getInstance(context).getInt("EVENTSORTINGKINDTODAY", 0);
        } else if (classifyID.equals("-1") || classifyID.equals("0")) { //盒子
            kind = SharedUtil.getInstance(context).getInt("EVENTSORTINGKINDBOX", 0);
        } else {
            // A group or tag selection with any state other than 0 or 1 yields kind 0.
            if (state == 0) { //分组
                kind = SharedUtil.getInstance(context).getInt("EVENTSORTINGKINDCLASSIFICATION", 0);
            } else if (state == 1) { //标签
                kind = SharedUtil.getInstance(context).getInt("EVENTSORTINGKINDTAGS", 0);
            } else
                kind = 0;
        }
        return kind;
    }

    /**
     * Kinds 0 to 3 map to day, group, tag and quadrant grouping. Any other kind leaves the result
     * null.
     */
    private List<Object> sort(int kind, Context context, List<Event> eventList) {
        List<Object> objectList = null;
        switch (kind) {
            case 0://分日期
                objectList = sortInDay(context, eventList);
                break;
            case 1://看分组
                objectList = sortInMenu(context, eventList);
                break;
            case 2://看标签
                objectList = sortInTags(context, eventList);
                break;
            case 3://看优先级四象限
                objectList = sortInFour(context, eventList);
                break;
        }
        return objectList;
    }

    /**
     * Each event lands in exactly one header, tested in this order: finished, type 1 (no time),
     * ending before today (overdue), spanning today, spanning tomorrow, and otherwise a header for
     * its start day. Start-day headers are created in the order their first event appears, which
     * follows the date order set earlier.
     */
    private List<Object> sortInDay(Context context, List<Event> eventList) {
        // Today and tomorrow become yyyyMMdd numbers, so "spans today" reduces to startDay <=
        // today <= endDay on longs.
        long today = Long.parseLong(simpleDateFormat.format(new Date(System.currentTimeMillis())));
        List<Long> indexList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        long tomorrow = Long.parseLong(simpleDateFormat.format(calendar.getTime()));
        // Dividing a yyyyMMdd number by 10000 leaves its four year digits, used below to drop the
        // year from labels in the current year.
        int year = (int) (today / 10000);
        List<ScheduleListHeadBean> sortType = new ArrayList<>();
        List<String> sortDate = new ArrayList<>();
        ScheduleListHeadBean finish = new ScheduleListHeadBean(context.getResources().getString(R.string.finished2), 0, "finish");
        ScheduleListHeadBean outOfTime = new ScheduleListHeadBean(context.getResources().getString(R.string.overdue), 0, "outOfTime");
        ScheduleListHeadBean noTime = new ScheduleListHeadBean(context.getResources().getString(R.string.no_time), 0, "");
        ScheduleListHeadBean todayItem = new ScheduleListHeadBean(context.getResources().getString(R.string.today2), 0, String.valueOf(today));
        ScheduleListHeadBean tomorrowItem = new ScheduleListHeadBean(context.getResources().getString(R.string.tomorrow), 0, String.valueOf(tomorrow));
        for (Event event : eventList) {
            String startDate = simpleDateFormat.format(event.getStartDate());
            String endDate = simpleDateFormat.format(event.getEndDate());
            if (event.getFinishWork() != 0) {
                finish.events.add(event);
            } else if (event.getType() == 1) {
                noTime.events.add(event);
            } else if (Long.parseLong(simpleDateFormat.format(event.getEndDate())) < today) {
                outOfTime.events.add(event);
            } else if (Long.parseLong(startDate) <= today && Long.parseLong(endDate) >= today
                    && rangePoint.getValue() != 1) {
                todayItem.events.add(event);
            } else if (Long.parseLong(startDate) <= tomorrow && Long.parseLong(endDate) >= tomorrow) {
                tomorrowItem.events.add(event);
            } else if (sortDate.contains(startDate)) {
                sortType.get(sortDate.indexOf(startDate)).events.add(event);
            } else {
                sortDate.add(startDate);
                ScheduleListHeadBean item;
                // Labels repeat the month and day digits with localized unit strings, and add the
                // year only when the start year differs from the current one. The yyyyMMdd key is
                // stored on the header either way.
                if (startDate.substring(0, 4).equals(String.valueOf(year))) {
                    item = new ScheduleListHeadBean(startDate.substring(4, 6) + context.getResources().getString(R.string.mouth)
                            + startDate.substring(6, 8) + context.getResources().getString(R.string.day), 0, startDate);
                } else {
                    item = new ScheduleListHeadBean(startDate.substring(0, 4) + context.getResources().getString(R.string.year)
                            + startDate.substring(4, 6) + context.getResources().getString(R.string.mouth)
                            + startDate.substring(6, 8) + context.getResources().getString(R.string.day), 0, startDate);
                }
                item.events.add(event);
                sortType.add(item);
            }
        }
        // Inserting at index 0 in reverse gives the final order: overdue, today, tomorrow, the
        // start-day headers, no time, then finished. Empty headers are dropped later by
        // moveToList.
        sortType.add(0, tomorrowItem);
        sortType.add(0, todayItem);
        sortType.add(0, outOfTime);
        sortType.add(noTime);
        sortType.add(finish);
        List<Object> objectList = new ArrayList<>();
        for (ScheduleListHeadBean item : sortType) {
            // Only the day view passes true here, so its header contents are re-sorted by date.
            moveToList(objectList, item, true);
        }
        return objectList;
    }

    /**
     * Headers follow the order returned by getTags, each keyed by tag ID, with no-tag and finished
     * headers at the end.
     */
    private List<Object> sortInTags(Context context, List<Event> eventList) {
        List<Tag> tags = DBOpenHelper.getInstance(context).getTags();
        List<String> sortType = new ArrayList<>();
        List<ScheduleListHeadBean> headList = new ArrayList<>();
        for (Tag tag : tags) {
            sortType.add(tag.getID());
            headList.add(new ScheduleListHeadBean(tag.getName(), 2, tag.getID()));
        }
        ScheduleListHeadBean noTag = new ScheduleListHeadBean(context.getResources().getString(R.string.no_tag), 2, "");
        ScheduleListHeadBean finish = new ScheduleListHeadBean(context.getResources().getString(R.string.finished2), 2, "finish");
        for (Event event : eventList) {
            if (event.getFinishWork() != 0) {
                finish.events.add(event);
            } else if (event.getTags().length() == 0) {
                noTag.events.add(event);
            } else {
                try {
                    // Tags are stored as a JSON array of tag IDs. An event with several tags goes
                    // under only the known tag that comes earliest in the tag order: tags at
                    // positions 4 and 1 put it under position 1.
                    JSONArray jsonArray = new JSONArray(event.getTags());
                    int position = sortType.size();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        int index = sortType.indexOf(jsonArray.getString(i));
                        if (index >= 0)
                            position = Math.min(position, index);
                    }
                    // If none of the event's tag IDs match a known tag, position stays at size and
                    // the event goes under no tag.
                    if (position < sortType.size())
                        headList.get(position).events.add(event);
                    else
                        noTag.events.add(event);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        headList.add(noTag);
        headList.add(finish);
        List<Object> objectList = new ArrayList<>();
        for (ScheduleListHeadBean item : headList) {
            moveToList(objectList, item);
        }
        return objectList;
    }

    /**
     * Headers follow the order of getAllClassifications. An unfinished event whose classifyID
     * matches no classification is left out of the result, since no fallback header exists.
     */
    private List<Object> sortInMenu(Context context, List<Event> eventList) {
        List<Classification> menu = DBOpenHelper.getInstance(context).getAllClassifications();
        List<String> sortType = new ArrayList<>();
        List<ScheduleListHeadBean> headList = new ArrayList<>();
        for (Classification classification : menu) {
            sortType.add(classification.getID());
            headList.add(new ScheduleListHeadBean(classification.getName(), 1, classification.getID()));
        }
        ScheduleListHeadBean finish = new ScheduleListHeadBean(context.getResources().getString(R.string.finished2), 1, "finish");
        for (Event event : eventList) {
            if (event.getFinishWork() != 0) {
                finish.events.add(event);
            } else {
                int sort = sortType.indexOf(event.getClassifyID());
                if (sort >= 0)
                    headList.get(sort).events.add(event);
            }
        }
        List<Object> objectList = new ArrayList<>();
        headList.add(finish);
        for (ScheduleListHeadBean item : headList) {
            moveToList(objectList, item);
        }
        return objectList;
    }

    /**
     * Importance values -1 to 3 map to five headers listed from 3 down to -1, with finished last.
     * An unfinished event with any other importance value is not listed.
     */
    private List<Object> sortInFour(Context context, List<Event> eventList) {
        ScheduleListHeadBean imp4 = new ScheduleListHeadBean(context.getResources().getString(R.string.important_4), 3, "3");
        ScheduleListHeadBean imp3 = new ScheduleListHeadBean(context.getResources().getString(R.string.important_3), 3, "2");
        ScheduleListHeadBean imp2 = new ScheduleListHeadBean(context.getResources().getString(R.string.important_2), 3, "1");
        ScheduleListHeadBean imp1 = new ScheduleListHeadBean(context.getResources().getString(R.string.important_1), 3, "0");
        ScheduleListHeadBean imp0 = new ScheduleListHeadBean(context.getResources().getString(R.string.important_0), 3, "-1");
        ScheduleListHeadBean finish = new ScheduleListHeadBean(context.getResources().getString(R.string.finished2), 3, "finish");
        for (Event event : eventList) {
            if (event.getFinishWork() != 0) {
                finish.events.add(event);
            } else {
                switch (event.getImportantState()) {
                    case -1:
                        imp0.events.add(event);
                        break;
                    case 0:
                        imp1.events.add(event);
                        break;
                    case 1:
                        imp2.events.add(event);
                        break;
                    case 2:
                        imp3.events.add(event);
                        break;
                    case 3:
                        imp4.events.add(event);
                        break;
                }
            }
        }
        List<Object> objectList = new ArrayList<>();
        moveToList(objectList, imp4);
        moveToList(objectList, imp3);
        moveToList(objectList, imp2);
        moveToList(objectList, imp1);
        moveToList(objectList, imp0);
        moveToList(objectList, finish);
        return objectList;
    }


    private void moveToList(List<Object> objects, ScheduleListHeadBean head) {
        moveToList(objects, head, false);
    }

    /**
     * A header with no events adds nothing, so empty sections never show. Otherwise its events are
     * replaced by the sortEvents result before the header and then its events are appended.
     */
    private void moveToList(List<Object> objects, ScheduleListHeadBean head, boolean sortByDate) {
        if (head.events.size() > 0) {
            head.events = SortUtilsKt.sortEvents(head.events, sortByDate);
            objects.add(head);
            objects.addAll(head.events);
        }
    }

    /**
     * Compares the two timestamps by calendar day alone, using yyyyMMdd numbers whose numeric
     * order matches date order. It returns 0 when the first day is earlier, 2 when it is later,
     * and 1 on the same day.
     */
    private int xsDate(long date1, long date2) {
        long d1 = Long.parseLong(simpleDateFormat.format(new Date(date1)));
        long d2 = Long.parseLong(simpleDateFormat.format(new Date(date2)));
        return d1 < d2 ? 0 : d2 < d1 ? 2 : 1;
    }
}
