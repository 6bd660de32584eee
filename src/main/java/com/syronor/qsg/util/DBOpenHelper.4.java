package com.syronor.qsg.util;

import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.EventRepeatExtension;
import com.syronor.qsg.bean.EventSyn;
import com.syronor.qsg.db.QsgDBDateUtils;
import com.syronor.qsg.db.QsgRepository;
import com.syronor.qsg.db.sql.QsgDBSqlProvider;
import com.syronor.qsg.http.HttpUtil;
import com.syronor.qsg.ui.MainActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;
import org.json.JSONException;
import org.json.JSONObject;

public class DBOpenHelper {

    private static Context context;

    public AtomicInteger readOpenCount = new AtomicInteger(0);

    /**
     * 将指定事件从老数据库移到新的sqlite数据库中
     */
    public void addOneEventOldToNew(Event event, SupportSQLiteDatabase oldWdb, String finishWorkTimes, String giveUpWorkTimes, List<String> noteDays, List<String> noteDays_subtasks) {
        //需要同步
        if (!event.getRepeatEvent().isEmpty()) {
            addEventSyn(event.getEventID(), 0);
        }
        //完成重复日程需要的数据
        if (!finishWorkTimes.isEmpty() || !giveUpWorkTimes.isEmpty()) {
            EventSyn add = new EventSyn();
            add.setEventID(event.getEventID());
            EventSyn.CommonData commonData = add.getCommonData();
            commonData.setFinishWorkTimes(finishWorkTimes);
            commonData.setGiveUpWorkTimes(giveUpWorkTimes);
            add.setCommonData(commonData);
            // noteDays and noteDays_subtasks are parallel lists. The second must have at least as
            // many entries as the first.
            if (noteDays != null) {
                List<EventSyn.NotesData> notesDataList = add.getNotesDataList();
                for (int i = 0; i < noteDays.size(); i++) {
                    EventSyn.NotesData notesData = new EventSyn.NotesData();
                    notesData.setDay(noteDays.get(i));
                    notesData.setSubtasks(noteDays_subtasks.get(i));
                    notesDataList.add(notesData);
                }
                if (notesDataList != null && notesDataList.size() > 0) {
                    add.setNotesDataList(notesDataList);
                }
            }
            setEventSyn(add);
        }

        try {
            oldWdb.execSQL(INSERT_EVENT,
                    new Object[]{event.getTitle(),
                            String.valueOf(event.getSafeStartDate().getTime()),
                            String.valueOf(event.getSafeEndDate().getTime()),
                            event.getAllDay() ? 1 : 0,
                            event.getRepeatEvent(), event.getRemindEvent(),
                            event.getClassifyEvent(),
                            event.getShowOnList() ? 1 : 0, event.getFinishWork(),
                            event.getPeriod() ? 1 : 0,
                            event.getClassifyID(),
                            event.getEventID(),
                            event.getImportantState(),
                            event.getShowOnCalendar() ? 1 : 0,
                            event.getTomatoSecond(),
                            event.getTomatoTotalSeconds(),
                            event.getTomatoTotalTimes(),
                            event.getSubtasks(),
                            event.getTags(),
                            event.getType()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter order in addOneEventOldToNew must match this column list. Dates are stored as
     * millisecond strings and booleans as 1 or 0.
     */
    private final static String INSERT_EVENT = "INSERT INTO T_Event " +
            "(title,startDate,endDate,isAllDay,repeatEvent,remindEvent,classifyEvent,showOnList,finishWork," +
            "isPeriod,classifyID,eventID,importantState,showOnCalendar,tomatoSecond,tomatoTotalSeconds," +
            "tomatoTotalTimes,subtask,tags,type) " + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    public void addEvent(Event event, boolean isUploadMessage, boolean isNeedPrintBackgroundColor) {
        try {
            // The stored background colour is copied before the write, so replacing an event with
            // the same ID keeps its colour.
            if (isNeedPrintBackgroundColor) {
                if (!StringUtils.isEmpty(event.getEventID())) {
                    Event eventCache = null;
                    eventCache = Utils.getRepository().queryOneEventByEventId(event.getEventID());
                    if (eventCache != null) {
                        event.setBgColor(eventCache.bgColor);
                    }
                }
            }
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                repository.addEvent(event, isUploadMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // 同步闹钟
        if (event.getRemindEvent().length() > 0) {
            List<Event> events = new ArrayList<>();
            // A repeating event is expanded over today's range, so each of today's occurrences
            // gets its own reminder dates.
            if (event.getRepeatEvent().length() > 0) {
                try {
                    events.addAll(getEvents(TimeUtil.INSTANCE.getStartDate(new Date()), TimeUtil.INSTANCE.getEndDate(new Date()), event, false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                events.add(event);
            }
            try {
                if (!events.isEmpty()) {
                    for (Event e : events) {
                        JSONObject remindObj = new JSONObject(e.getRemindEvent());
                        if (remindObj.getString("type").length() > 0) {
                            // "type" holds numeric codes joined by "、". For example, "0、6" yields
                            // one reminder at the start and one 10 minutes before.
                            List<String> remindTypeList = new ArrayList<>(Arrays.asList(remindObj.getString("type").split("、")));
                            String time = remindObj.getString("time");
                            for (String s : remindTypeList) {
                                Date date = getRemindDate(time, Integer.parseInt(s), e.getSafeStartDate());
                                if (date == null) continue;
                                e.getRemindDate().add(date);
                            }
                        }
                        if (e.getRemindDate().size() > 0) {
                            if (MainActivity.mainActivity != null && MainActivity.mainActivity.binder != null) {
                                MainActivity.mainActivity.binder.addEvent(e);
                            }
                        }
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void updateEventNoThread(Event event, boolean needUpload) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                repository.replaceOneEvent(event, needUpload);
            }
            if (MainActivity.mainActivity != null && MainActivity.mainActivity.binder != null) {
                // The old alarm is dropped before the event is re-registered at the end. An update
                // that moves the event out of the 8-day window therefore leaves no stale alarm.
                MainActivity.mainActivity.binder.removeEvent(event.getEventID());
            }
            String userId = SharedUtil.getInstance(context).getString("USERUID");
            // Without a logged-in user, or when upload is off, nothing is sent. With upload on,
            // the ID is queued for a later upload.
            if (userId.length() > 0 && needUpload) {
                HttpUtil.updateEventNoThread(context, userId, event.getEventID(), event);
            } else {
                if (needUpload) {
                    // The queue is stored as "id1,id2," with a comma after every ID. Membership is
                    // a plain substring test, so an ID already present is not appended again.
                    String offLineEventIds = SharedUtil.getInstance(context).getString("offLineEventIds");
                    if (!offLineEventIds.contains(event.getEventID())) {
                        offLineEventIds = offLineEventIds + event.getEventID() + ",";
                        SharedUtil.getInstance(context).put("offLineEventIds", offLineEventIds);
                    }
                }
            }
            addRemindEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateEvent(Event event, boolean needUpload) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                repository.replaceOneEvent(event, needUpload);
            }
            if (MainActivity.mainActivity != null && MainActivity.mainActivity.binder != null) {
                // The old alarm is dropped before the event is re-registered at the end. An update
                // that moves the event out of the 8-day window therefore leaves no stale alarm.
                MainActivity.mainActivity.binder.removeEvent(event.getEventID());
            }
            String userId = SharedUtil.getInstance(context).getString("USERUID");
            if (userId.length() > 0 && needUpload) {
                HttpUtil.updateEvent(context, userId, event.getEventID(), event);
            } else {
                if (needUpload) {
                    // The queue is stored as "id1,id2," with a comma after every ID. Membership is
                    // a plain substring test, so an ID already present is not appended again.
                    String offLineEventIds = SharedUtil.getInstance(context).getString("offLineEventIds");
                    if (!offLineEventIds.contains(event.getEventID())) {
                        offLineEventIds = offLineEventIds + event.getEventID() + ",";
                        SharedUtil.getInstance(context).put("offLineEventIds", offLineEventIds);
                    }
                }
            }
            addRemindEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addRemindEvent(Event event) {
        // Rounds now up to the next whole minute. 12:00:01.5 becomes 12:01:00, and an exact minute
        // stays unchanged.
        long minuteTime = (System.currentTimeMillis() + 59000) / 60000 * 60000;
        // UTC midnight of the current UTC date. Subtracting 8 h below gives 00:00 UTC+8 of that
        // same UTC date.
        long dateTime = System.currentTimeMillis() / 86400000 * 86400000;
        // 东八区当天零点
        long today = dateTime - 28800000;
        if (event.getRemindEvent().length() > 0) {
            if (event.getRepeatEvent().length() != 0) {
                EventSyn eventSync = getEventSynByID(event.getEventID());
                // A repeating event only gets an alarm when today is one of its occurrences, or
                // today appears in postponeTimes as ":yyyyMMdd".
                if (checkDateWithRepeat(event, today) || (eventSync.getCommonData() != null && eventSync.getCommonData().postponeTimes != null && eventSync.getCommonData().postponeTimes.contains(":" + TimeUtils.millis2String(today, "yyyyMMdd")))) {
                    List<Event> events = getEvents(new Date(today), new Date(today + 1440000), event, false);
                    if (events.size() == 0) {
                        return;
                    }
                    // Continue with today's expanded occurrence, so the start date and finish
                    // state checked below belong to that instance and not to the series.
                    event = events.get(0);
                    if (event.getFinishWork() != 0) {
                        return;
                    }
                } else {
                    return;
                }
            }
            long cDateTime = minuteTime / 86400000 * 86400000;
            // 开始时间在今天零点之后、8天之内
            if (event.getSafeStartDate().getTime() + 60000 >= System.currentTimeMillis() / 86400000 * 86400000 + (System.currentTimeMillis() % 86400000 >= 57600000 ? 57600000 : -28800000) && event.getSafeStartDate().getTime() < cDateTime + (minuteTime % 86400000 >= 57600000 ? 57600000 : -28800000) + 8 * 86400000) {
                try {
                    JSONObject remindObj = new JSONObject(event.getRemindEvent());
                    if (remindObj.getString("type").length() > 0) {
                        List<String> remindTypeList = new ArrayList<>(Arrays.asList(remindObj.getString("type").split("、")));
                        String time = remindObj.getString("time");
                        for (String s : remindTypeList) {
                            Date date = getRemindDate(time, Integer.parseInt(s), event.getSafeStartDate());
                            if (date == null) continue;
                            event.getRemindDate().add(date);
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                if (event.getRemindDate().size() > 0) {
                    if (MainActivity.mainActivity != null && MainActivity.mainActivity.binder != null) {
                        MainActivity.mainActivity.binder.addEvent(event);
                    }
                }
            }
        }
    }

    /**
     * Column indices follow the T_Event column order of "SELECT *". Columns 12 and 23 are not
     * read.
     */
    private Event getEvent(Cursor query) {
        Event e = new Event();
        e.setTitle(query.getString(0));
        e.setAllDay(query.getInt(3) == 1);
        e.setRepeatEvent(query.getString(4));
        e.setRemindEvent(query.getString(5));
        e.setClassifyEvent(query.getString(6));
        e.setShowOnList(query.getInt(7) == 1);
        e.setPeriod(query.getInt(9) == 1);
        e.setClassifyID(query.getString(10));
        e.setEventID(query.getString(11));
        e.setImportantState(query.getInt(13));
        e.setTomatoSecond(query.getInt(14));
        e.setShowOnCalendar(query.getInt(19) == 1);
        e.setTags(query.getString(21));
        e.setType(query.getInt(22));
        e.setUt(query.getInt(17));
        e.setState(query.getInt(18));

        // Only type 0 reads stored dates, which are millisecond strings as written by
        // INSERT_EVENT. Type 1 gets the current time, and other types leave the dates unset.
        if (e.getType() == 0) {
            e.setStartDate(new Date(Long.parseLong(query.getString(1))));
            e.setEndDate(new Date(Long.parseLong(query.getString(2))));
        } else if (e.getType() == 1) {
            e.setStartDate(new Date());
            e.setEndDate(new Date());
        }

        e.setFinishWork(query.getInt(8));
        e.setTomatoTotalSeconds(query.getInt(15));
        e.setTomatoTotalTimes(query.getInt(16));
        if (query.getString(20) != null) {
            e.setSubtasks(query.getString(20));
        }
        // If column 24 cannot be read, checkEventByFinishTs is called and finishTs stays unset.
        try {
            e.setFinishTs(query.getLong(24));
        } catch (Exception exception) {
            checkEventByFinishTs();
            exception.printStackTrace();
        }
        e.pMaxValue = query.getInt(25);
        e.pCurValue = query.getInt(26);
        e.pUnit = query.getString(27);
        e.bgColor = query.getString(28);
        e.icon = query.getString(29);
        return e;
    }

    /**
     * 查询提醒时间
     **/
    public Date getRemindDate(String time, int type, Date date) {
        try {
            Date remindDate = null;
            Calendar calendar = Calendar.getInstance();
            // With an empty time, the event's own start is the base. Otherwise "H:mm" sets hour
            // and minute on the current date, keeping the current seconds and milliseconds, and
            // the date argument is ignored.
            if (time.isEmpty()) {
                calendar.setTime(date);
            } else {
                int i = time.indexOf(":");
                // A time without ":" gives no reminder. A non-numeric part throws and also ends in
                // null.
                if (i == -1) {
                    return null;
                }
                int _h = Integer.parseInt(time.substring(0, i));
                int _m = Integer.parseInt(time.substring(i + 1));
                calendar.set(Calendar.HOUR_OF_DAY, _h);
                calendar.set(Calendar.MINUTE, _m);
            }
            long t = calendar.getTimeInMillis();
            // The base time must lie in the future. The offset subtracted below is not checked, so
            // a returned reminder can already be past.
            if (t <= TimeUtils.getNowMills()) {
                return null;
            }
            // Type codes map to offsets before the base time: 0 and 5 give none, 1 and 9 give 1
            // day, 10 gives 48 h, 2, 3 and 4 give 3, 5 and 7 days, and 6, 7 and 8 give 10 min, 30
            // min and 1 h. Any other code returns null.
            switch (type) {
                case 0:
                case 5:
                    remindDate = new Date(t);
                    break;
                case 1:
                case 9:
                    remindDate = new Date(t - 24 * 60 * 60 * 1000);
                    break;
                case 2:
                    remindDate = new Date(t - 3 * 24 * 60 * 60 * 1000);
                    break;
                case 3:
                    remindDate = new Date(t - 5 * 24 * 60 * 60 * 1000);
                    break;
                case 4:
                    remindDate = new Date(t - 7 * 24 * 60 * 60 * 1000);
                    break;
                case 6:
                    remindDate = new Date(t - 10 * 60 * 1000);
                    break;
                case 7:
                    remindDate = new Date(t - 30 * 60 * 1000);
                    break;
                case 8:
                    remindDate = new Date(t - 60 * 60 * 1000);
                    break;
                case 10:
                    remindDate = new Date(t - 48 * 60 * 60 * 1000);
                    break;
            }

            return remindDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取今天、计划、清单、全部数量
     */
    public int getEventSum(String classifyID, int tab, int showFinish) {
        long todayTime = System.currentTimeMillis();
        // Same UTC+8 midnight rule as the alarm window. A time of day at or after 16:00 UTC
        // already belongs to the next UTC+8 day, so 16 h are added instead of subtracting 8 h.
        long todayDateTime = todayTime / 86400000 * 86400000 + (todayTime % 86400000 >= 57600000 ? 57600000 : -28800000);
        return getEventSum(classifyID, tab, showFinish, todayDateTime);
    }

    /**
     * 获取今天、计划、清单、全部数量
     */
    public int getEventSum(String classifyID, int tab, int showFinish, long today) {
        int count = 0;
        Date _today = new Date(today);
        // showAll is on for tabs below 5.
        List<Event> events = getEvent(null, _today, classifyID, 0, tab, showFinish, tab < 5);
        for (Event e : events) {
            if (e.getFinishWork() == 0) {
                if (MmkvUtils.INSTANCE.isShowOverdueEvent() || !e.isTimeOverDay()) {
                    // Types 2 and 3 are never counted. With no classify filter and showFinish -1,
                    // only type 0 counts.
                    if (e.getType() == 2 || e.getType() == 3) {
                        continue;
                    }
                    if (classifyID.isEmpty() && showFinish == -1 && e.getType() != 0) {
                        //不限分类和重要程度时只统计类型为0的事件
                        continue;
                    }
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 获取全部、今天、明天、一周、一个月
     */
    public List<Event> getEvent(String[] date, Date d, String classifyID, int finishWork, Integer tab, int showFinishedEvent) {
        return getEvent(date, d, classifyID, finishWork, tab, showFinishedEvent, false);
    }

    /**
     * 获取全部、今天、明天、一周、一个月
     */
    public List<Event> getEvent(String[] date, Date d, String classifyID, int finishWork, Integer tab, int showFinishedEvent, boolean showAll) {
        return getEvent(date, d, classifyID, finishWork, tab, showFinishedEvent, showAll, false);
    }

    /**
     * 获取全部、今天、明天、一周、一个月
     */
    public List<Event> getEvent(String[] date, Date d, String classifyID, int finishWork, Integer tab, int showFinishedEvent, boolean showAll, boolean filterMinimalism/*(Minimalism=4)*/) {
        List<Event> events = new ArrayList<>();
        // Plain events are filtered by this range in SQL. Repeating events are loaded unfiltered
        // and expanded in memory against the same range.
        Pair<Long, Long> timeRange = QsgDBDateUtils.Companion.queryDateRange(d, tab);
        //查询普通日程
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                List<Event> list = repository.queryEventList(QsgDBSqlProvider.Companion.querySQLEventWithoutRepeat(d, timeRange.getFirst(), timeRange.getSecond(), classifyID, finishWork, tab, showFinishedEvent));
                if (list != null && list.isEmpty() == false) {
                    events.addAll(list);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //查询带有重复的日程
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {

                List<Event> list = repository.queryEventListWithRepeat(QsgDBSqlProvider.Companion.querySQLEventWithRepeat(classifyID, finishWork, showFinishedEvent));
                if (list != null && list.isEmpty() == false) {
                    Date leftDate = new Date(timeRange.getFirst());
                    Date rightDate = new Date(timeRange.getSecond());
                    //保证左边日期小于右边日期
                    long leftTime = Math.min(leftDate.getTime(), rightDate.getTime());
                    long rightTime = Math.max(leftDate.getTime(), rightDate.getTime());
                    leftDate = new Date(leftTime);
                    rightDate = new Date(rightTime);
                    Map<String, EventSyn> synMap = new HashMap<>();
                    Map<String, Event> eventMap = new HashMap<>();
                    try {
                        for (Event event : list) {
                            eventMap.put(event.getEventID(), event);
                        }
                        List<String> eventIds = new ArrayList<>(eventMap.keySet());
                        // Synchronisation records are looked up in batches rather than with one
                        // query per event.
                        List<List<String>> groups = AppUtils.averageAssign(eventIds, 500);
                        for (List<String> ids : groups) {
                            List<EventSyn> synList = repository.queryEventSynListByEventIds(ids);
                            if (synList != null && synList.isEmpty() == false) {
                                for (EventSyn syn : synList) {
                                    if (syn != null && syn.getEventID().length() > 0) {
                                        synMap.put(syn.getEventID(), syn);
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    for (Event event : list) {
                        if (event == null) {
                            continue;
                        }
                        if (!event.getShowOnList()) {
                            continue;
                        }
                        if (event.getEventID() == null || event.getEventID().length() <= 0) {
                            continue;
                        }

                        // A synchronisation record already attached to the event takes precedence
                        // over the batch result.
                        if (event.eventSyn == null) {
                            event.eventSyn = synMap.get(event.getEventID());
                        }
                        events.addAll(ExtKt.getEvents(event, leftDate, rightDate, showAll));
                    }
                    //查询：在时间范围内完成或放弃的重复日程
                    if (tab != 1 && tab < 5) {
                        long startTimeSecond = timeRange.getFirst() / 1000;
                        long endTimeSecond = timeRange.getSecond() / 1000;
                        if (tab == 0) {
                            startTimeSecond = QsgDBDateUtils.Companion.getTodayStartTime(d) / 1000;
                        } else if (tab == 4) {
                            startTimeSecond = QsgDBDateUtils.Companion.getCurrentMonthStateTime(d) / 1000;
                        }
                        List<EventRepeatExtension> repeatExtensions = repository.queryEventRepeatExtensionByFinishOrGiveUpTimeBeforeEventStartTime(String.valueOf(startTimeSecond), String.valueOf(endTimeSecond));
                        if (repeatExtensions != null && repeatExtensions.isEmpty() == false) {
                            for (EventRepeatExtension repeatExtension : repeatExtensions) {
                                if (repeatExtension == null) {
                                    continue;
                                }
                                Event event = eventMap.get(repeatExtension.getEventID());
                                if (event == null) {
                                    continue;
                                }
                                if (!event.getShowOnList()) {
                                    continue;
                                }
                                if (event.getEventID() == null || event.getEventID().length() <= 0) {
                                    continue;
                                }
                                // repeatStartTime is in seconds. The occurrence is expanded over
                                // that single local day, from 00:00:00.000 to 23:59:59.999.
                                long repeatTime = repeatExtension.getRepeatStartTime() * 1000L;
                                if (event.eventSyn == null) {
                                    event.eventSyn = synMap.get(event.getEventID());
                                }
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(repeatTime);
                                calendar.set(Calendar.HOUR_OF_DAY, 0);
                                calendar.set(Calendar.SECOND, 0);
                                calendar.set(Calendar.MINUTE, 0);
                                calendar.set(Calendar.MILLISECOND, 0);
                                long startEventTime = calendar.getTimeInMillis();
                                calendar.add(Calendar.DAY_OF_YEAR, 1);
                                long endEventTime = calendar.getTimeInMillis() - 1;
                                List<Event> extensionList = ExtKt.getEvents(event, new Date(startEventTime), new Date(endEventTime), true);
                                for (Event repeatEvent : extensionList) {
                                    if (Event.isRepeatEvent(repeatEvent) == false) {
                                        //不是重复类型的事件继续执行下一次循环
                                        continue;
                                    }
                                    if (repeatEvent.getFinishWork() == 1 || repeatEvent.getFinishWork() == 2) {
                                        events.add(repeatEvent);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Tab 1 lists only open events. Walking backwards keeps remove(j) from shifting entries
        // not yet visited.
        if (tab == 1) {
            int j = events.size() - 1;
            for (; j >= 0; j--) {
                Event event = events.get(j);
                if (event == null) {
                    continue;
                }
                if (event.getFinishWork() == 1 || event.getFinishWork() == 2) {
                    //不添加已完成的
                    events.remove(j);
                }
            }
        } else if (tab < 5) {
            // The bounds stay -1 for any tab other than 0, 2, 3 or 4, so the filter below is
            // skipped and finished events are kept.
            long startTimeSecond = -1;
            long endTimeSecond = -1;
            if (tab == 0 || tab == 2) {
                startTimeSecond = QsgDBDateUtils.Companion.getTodayStartTime(d) / 1000;
                endTimeSecond = timeRange.getSecond() / 1000;
            } else if (tab == 3) {
                startTimeSecond = QsgDBDateUtils.Companion.getCurrentWeekStateTime(d) / 1000;
                endTimeSecond = timeRange.getSecond() / 1000;
            } else if (tab == 4) {
                startTimeSecond = QsgDBDateUtils.Companion.getCurrentMonthStateTime(d) / 1000;
                endTimeSecond = timeRange.getSecond() / 1000;
            }

            //只保留完成时间在范围内的已完成事件
            if (startTimeSecond > 0 && endTimeSecond > 0) {
                int j = events.size() - 1;
                for (; j >= 0; j--) {
                    Event event = events.get(j);
                    if (event == null) {
                        continue;
                    }
                    if (event.getFinishWork() == 1 || event.getFinishWork() == 2) {
                        // finishTs is compared in seconds, with both bounds inclusive.
                        if (event.getFinishTs() < startTimeSecond || event.getFinishTs() > endTimeSecond) {
                            events.remove(j);
                        }
                    }
                }
            }
        }
        readOpenCount.decrementAndGet();

        Iterator<Event> iterator = events.iterator();
        while (iterator.hasNext()) {
            Event next = iterator.next();
            // Entries with ID "-100" are never returned. Type 4 entries are dropped only when
            // filterMinimalism is set.
            if (next.getEventID().equals("-100")) {
                iterator.remove();
            } else {
                if (filterMinimalism
                        && next.getType() == 4) {
                    iterator.remove();
                }
            }
        }
        return events;
    }

    /**
     * 查询所有的数据
     */
    public List<Event> getAllEvents() {
        SupportSQLiteDatabase db = getReadDateBase();
        if (db == null) {
            return new ArrayList<>();
        }
        List<Event> dataList = new ArrayList<>();
        // Rows with classifyID -2 are never returned.
        String sql = "SELECT * FROM T_Event WHERE classifyID!=-2";
        try (Cursor query = db.query(sql)) {
            while (query.moveToNext()) {
                Event e = getEvent(query);
                dataList.add(e);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Reached after the cursor closes, even when the query throws. It is not reached when no
        // database is available.
        readOpenCount.decrementAndGet();
        return dataList;
    }

    /**
     * 查询需要上传sever的本地事件
     */
    public List<Event> getNeedUploadEvents() {
        SupportSQLiteDatabase db = getReadDateBase();
        if (db == null) {
            return new ArrayList<>();
        }
        List<Event> dataList = new ArrayList<>();
        // A row needs upload when it is flagged, or when ut is 0 or missing.
        String sql = "SELECT * FROM T_Event WHERE classifyID!=-2 AND (needUpload=1 OR ut=0 OR ut IS NULL)";
        try (Cursor query = db.query(sql)) {
            while (query.moveToNext()) {
                Event e = getEvent(query);
                dataList.add(e);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        readOpenCount.decrementAndGet();
        return dataList;
    }


}
