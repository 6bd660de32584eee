package com.syronor.qsg.util;

import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.EventRepeat;
import com.syronor.qsg.bean.EventSyn;
import com.syronor.qsg.bean.TomatoRecord;
import com.syronor.qsg.db.QsgRepository;
import com.syronor.qsg.db.sql.QsgDBSqlProvider;
import com.syronor.qsg.http.HttpUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Database helper for events, their repeat rules, sync records and tomato records; most writes run
 * inside their own transaction.
 */
public class DBOpenHelper {
    public AtomicInteger writOpenCount = new AtomicInteger(0);
    public AtomicInteger readOpenCount = new AtomicInteger(0);

    private static Context context;

    private SupportSQLiteDatabase writDateBase;

    /**
     * Holiday intervals are stored as two parallel lists: index i of sHoliday and eHoliday is the
     * start and end of one interval, in ascending order.
     */
    private final List<Long> sHoliday = new ArrayList<>();
    private final List<Long> eHoliday = new ArrayList<>();

    /**
     * 设置事件的完成状态及完成时间(秒)。
     */
    public void setEventFinish(Event event) {
        SupportSQLiteDatabase wri1 = getWritDateBase();
        try {
            wri1.beginTransaction();
            // finishTs is stored in seconds. Matching on startDate as well limits the update to
            // the row with this start.
            wri1.execSQL("UPDATE \"T_Event\" SET finishWork=?,finishTs=?  WHERE eventID=? and startDate=?", new Object[]{event.getFinishWork(), TimeUtils.getNowMills() / 1000L, event.getEventID(), event.getSafeStartDate().getTime()});
            wri1.setTransactionSuccessful();
        } finally {
            if (wri1 != null) {
                wri1.endTransaction();
            }
        }
    }

    /**
     * 推迟多个事件：
     * 针对非重复事件(包含已完成事件)，批量修改开始结束时间，重复事件根据同步表特殊处理
     */
    public void putOffEvent(List<Event> eventList, long date) {
        long current = System.currentTimeMillis();

        // Groups events by eventID. Null events and events with no ID are dropped. An ID is
        // handled as repeating if any of its events repeats.
        Map<String, List<Event>> maps = new HashMap<>();
        Set<String> repeats = new HashSet<>();
        for (Event e : eventList) {
            if (e == null || e.getEventID() == null || e.getEventID().length() <= 0) {
                continue;
            }

            List<Event> eventList1 = maps.get(e.getEventID());
            if (eventList1 == null || eventList1.isEmpty()) {
                eventList1 = new ArrayList<>();
            }

            eventList1.add(e);
            maps.put(e.getEventID(), eventList1);

            if (Event.isRepeatEvent(e)) {
                repeats.add(e.getEventID());
            }
        }

        Date date1 = new Date(date);
        // Repeat put-offs receive the target day as yyyyMMdd. The sync record attached to the
        // first event is used before a database lookup.
        String qt = TimeUtils.date2String(date1, "yyyyMMdd");
        for (String s : maps.keySet()) {
            List<Event> eventList1 = maps.get(s);
            if (eventList1 == null || eventList1.size() <= 0) {
                continue;
            }

            if (repeats.contains(s)) {
                Event eOne = eventList1.get(0);
                EventSyn es = null;
                if (eOne != null && eOne.eventSyn != null) {
                    es = eOne.eventSyn;
                } else {
                    es = getEventSynByID(s);
                }

                setEventSynForRepeatPutOff(es, eventList1, qt);
            } else {
                for (Event e : eventList1) {
                    SupportSQLiteDatabase wri0 = getWritDateBase();
                    try {
                        wri0.beginTransaction();
                        // Keeps the duration. Example: 09:00 to 10:30 moved to 14:00 the next day
                        // ends at 15:30 the next day.
                        long ts = date - e.getSafeStartDate().getTime();
                        long restartDate2 = e.getSafeEndDate().getTime() + ts;
                        long tsSec = restartDate2 / 1000;
                        // Keyed by eventID only, so every row with this ID gets the same start and
                        // end.
                        wri0.execSQL("UPDATE T_Event SET startDate=?,endDate=? WHERE eventID=?", new Object[]{date1.getTime(), restartDate2, e.getEventID()});
                        wri0.setTransactionSuccessful();
                    } finally {
                        if (wri0 != null) {
                            wri0.endTransaction();
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断重复与事件
     *
     * @param wrapper 传入事件
     * @param millis  毫秒
     * @return 结果
     */
    public boolean checkDateWithRepeat(Event wrapper, long millis) {
        EventRepeat r = EventRepeat.getEventRepeat(wrapper.getRepeatEvent());
        if (r == null) {
            return false;
        }

        // A finish time earlier than the target ends the repetition.
        Date f = r.getFinishTime();
        if (f != null && f.getTime() < millis) {
            return false;
        }

        if (r.isSkipHolidays()) {
            // Only the target instant is checked, passed as both start and end.
            if (inHoliday(millis, millis)) {
                return false;
            }
        }

        int repeatDistance = r.getRepeatDistance();
        // Floors to midnight at a fixed UTC+8 offset, not the device zone. Example: 02:00 UTC
        // (10:00 at UTC+8) has remainder 2h < 16h, so the result is UTC midnight minus 8h, which
        // is 00:00 of the same UTC+8 day. From 16:00 UTC onward the result is UTC midnight plus
        // 16h, the next UTC+8 midnight.
        long startTimeMs = wrapper.getSafeStartDate().getTime() / 86400000L * 86400000L + ((wrapper.getSafeStartDate().getTime() % 86400000L >= (16L * 3600000L)) ? 57600000 : -28800000);
        long endTimeMs = wrapper.getSafeEndDate().getTime() / 86400000L * 86400000L + ((wrapper.getSafeEndDate().getTime() % 86400000L >= (16L * 3600000L)) ? 57600000 : -28800000);
        // Before the first occurrence the result is never a match. Inside the first occurrence's
        // own span it always is, whatever the repeat type.
        if (startTimeMs > millis) {
            return false;
        }

        if (endTimeMs >= millis) {
            return true;
        }

        // The day-of-week suffix is ignored here; only the first eight digits are parsed into
        // year, month and day.
        String sfir = TimeUtils.millis2String(startTimeMs, "yyyyMMddE");
        String sfir_e = TimeUtils.millis2String(endTimeMs, "yyyyMMddE");
        String ssec = TimeUtils.millis2String(millis, "yyyyMMddE");

        int s_y = Integer.parseInt(sfir.substring(0, 4));
        int s_m = Integer.parseInt(sfir.substring(4, 6));
        int s_d = Integer.parseInt(sfir.substring(6, 8));
        int s_y1 = Integer.parseInt(sfir_e.substring(0, 4));
        int s_m1 = Integer.parseInt(sfir_e.substring(4, 6));
        int s_d1 = Integer.parseInt(sfir_e.substring(6, 8));
        int loc_y = Integer.parseInt(ssec.substring(0, 4));
        int loc_m = Integer.parseInt(ssec.substring(4, 6));
        int loc_d = Integer.parseInt(ssec.substring(6, 8));
        int dxMonth = (loc_y - s_y) * 12 + loc_m - s_m;
        int dxSEMonth = (loc_y - s_y1) * 12 + loc_m - s_m1;

        switch (r.getType()) {
            case 0: {//天重复
                if (repeatDistance == 1) {
                    return true;
                }

                // Counts whole periods of repeatDistance days since the start. mod is the start of
                // the most recent occurrence at or before millis, and the target must fall within
                // one event span after it.
                int modInt = (int) ((millis - startTimeMs) / (24 * 3600000L) / repeatDistance);
                // 将当前事件映射上去。
                long mod = startTimeMs + modInt * repeatDistance * 24 * 3600000L;
                if (mod > millis || millis > (mod + endTimeMs - startTimeMs)) {
                    return false;
                }

                return true;
            }
            case 1: {//周重复
                long te = millis;
                // Same mapping as the daily case, with a period of repeatDistance weeks.
                int remapMod = (int) ((te - startTimeMs) / (24 * 3600000L * 7) / repeatDistance);
                // 将当前事件映射上去。
                long mod = startTimeMs + remapMod * repeatDistance * 24 * 3600000L * 7;
                if (mod > millis || millis > (mod + endTimeMs - startTimeMs)) {
                    return false;
                }
                return true;
            }
            case 2: {//月重复
                // Floors the month gap to a multiple of repeatDistance. Example: days 5 to 7,
                // every 2 months, target the 6th four months later: dxMonth=4, xxsec=4,
                // dxSEMonth=4, and 6 lies in 5..7, so true. Three months later gives xxsec=2 <
                // dxSEMonth=3, so false.
                int xxsec = dxMonth / repeatDistance * repeatDistance;
                if (dxSEMonth <= xxsec) {
                    if (s_m == s_m1) {
                        if (loc_d < s_d || loc_d > s_d1) {
                            return false;
                        }
                    }

                    if (dxMonth == xxsec) {
                        return loc_d >= s_d;
                    }

                    if (dxSEMonth == xxsec) {
                        return loc_d <= s_d1;
                    }

                    return true;
                }
                return false;
            }
            case 3: {//年重复
                // Whole years since the start, floored to a multiple of repeatDistance and
                // converted back to months so it can be compared with dxMonth and dxSEMonth.
                int xxmono = dxMonth / 12;
                xxmono = xxmono / repeatDistance * repeatDistance * 12;
                if (dxSEMonth <= xxmono) {
                    if (s_m == s_m1) {
                        if (loc_d < s_d || loc_d > s_d1) {
                            return false;
                        }
                    }

                    if (dxMonth == xxmono) {
                        return loc_d >= s_d;
                    }

                    if (dxSEMonth == xxmono) {
                        return loc_d <= s_d1;
                    }

                    return true;
                }
                return false;
            }
            case 4: {//开始后第1、3、6、14天及之后每14天
                // startTimeMs is already aligned, so this realigns to the same UTC+8 midnight;
                // days is the whole number of days elapsed since then.
                int days = (int) ((millis - (startTimeMs / 86400000L * 86400000L + (startTimeMs % 86400000L >= 57600000L ? 57600000L : -28800000L))) / 86400000L);
                if (days == 1 || days == 3 || days == 6 || days == 14) {
                    return true;
                }
                // Day 0 also matches, because 0 % 14 == 0.
                return days % 14 == 0;
            }
            case 5: {//工作日
                try {
                    Date currentNow = TimeUtils.millis2Date(millis);
                    String sadd = TimeUtils.date2String(currentNow, "yyyyMMddE");
                    if (LanguageUtils.isZh()) {
                        // With pattern yyyyMMddE, index 9 is the second character of the weekday
                        // text that follows the eight date digits. In Chinese this is the day
                        // character, so Saturday and Sunday are rejected.
                        if (sadd.charAt(9) == '六' || sadd.charAt(9) == '日') {
                            return false;
                        }
                    } else {
                        if (sadd.toUpperCase().contains("STA") || sadd.toUpperCase().contains("SUN")) {
                            return false;
                        }
                    }
                } catch (Exception ex) {
                    return false;
                }
            }
            // Reached only when case 5 finds no weekend day, so every weekday matches.
            return true;
            case 6: {//农历相同日
                try {
                    SimpleCalendarUtil.Element currentPer = SimpleCalendarUtil.getCalendarDetail(TimeUtils.millis2Date(millis));
                    SimpleCalendarUtil.Element currSd = SimpleCalendarUtil.getCalendarDetail(TimeUtils.millis2Date(startTimeMs));
                    if (currentPer.lDay == currSd.lDay) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
            // 解析失败时按农历相同月日再判断
            case 7: {//农历相同月日
                try {
                    SimpleCalendarUtil.Element currentPer = SimpleCalendarUtil.getCalendarDetail(TimeUtils.millis2Date(millis));
                    SimpleCalendarUtil.Element currSd = SimpleCalendarUtil.getCalendarDetail(TimeUtils.millis2Date(startTimeMs));
                    if (currentPer.lMonth == currSd.lMonth && currentPer.lDay == currSd.lDay) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                    return false;
                }
            }
            default:
                return false;
        }
    }

    /**
     * 初始化节假日区间(起止时间成对存放)。
     */
    private void initHoliday() {
        sHoliday.clear();
        eHoliday.clear();

        Calendar f = Calendar.getInstance();
        f.set(2022, 0, 1, 0, 0, 0);
        // Calendar.getInstance keeps the current millisecond field and set() leaves it alone, so
        // values are truncated to whole seconds. The device default time zone applies.
        sHoliday.add(f.getTime().getTime() / 1000 * 1000L);
        f.set(2022, 0, 3, 23, 59, 59);
        eHoliday.add(f.getTime().getTime() / 1000 * 1000L);

        f.set(2022, 0, 31, 0, 0, 0);
        sHoliday.add(f.getTime().getTime() / 1000 * 1000L);
        f.set(2022, 1, 6, 23, 59, 59);
        eHoliday.add(f.getTime().getTime() / 1000 * 1000L);

        f.set(2022, 3, 3, 0, 0, 0);
        sHoliday.add(f.getTime().getTime() / 1000 * 1000L);
        f.set(2022, 3, 5, 23, 59, 59);
        eHoliday.add(f.getTime().getTime() / 1000 * 1000L);

        f.set(2022, 3, 30, 0, 0, 0);
        sHoliday.add(f.getTime().getTime() / 1000 * 1000L);
        f.set(2022, 4, 4, 23, 59, 59);
        eHoliday.add(f.getTime().getTime() / 1000 * 1000L);

        f.set(2022, 5, 3, 0, 0, 0);
        sHoliday.add(f.getTime().getTime() / 1000 * 1000L);
        f.set(2022, 5, 5, 23, 59, 59);
        eHoliday.add(f.getTime().getTime() / 1000 * 1000L);

        f.set(2022, 8, 10, 0, 0, 0);
        sHoliday.add(f.getTime().getTime() / 1000 * 1000L);
        f.set(2022, 8, 12, 23, 59, 59);
        eHoliday.add(f.getTime().getTime() / 1000 * 1000L);

        f.set(2022, 9, 1, 0, 0, 0);
        sHoliday.add(f.getTime().getTime() / 1000 * 1000L);
        f.set(2022, 9, 7, 23, 59, 59);
        eHoliday.add(f.getTime().getTime() / 1000 * 1000L);
    }

    /**
     * 判断中间是否有发生节假日。
     */
    private boolean inHoliday(long startDate, long endDate) {
        // Filled lazily on first use.
        if (sHoliday.size() == 0) {
            initHoliday();
        }

        for (int i = 0; i < sHoliday.size(); ++i) {
            if (endDate >= (sHoliday.get(i)) && endDate <= eHoliday.get(i)) {
                return true;
            }
            if (startDate >= (sHoliday.get(i)) && startDate <= eHoliday.get(i)) {
                return true;
            }
            // Depends on the ascending order: once endDate falls before an interval's start, no
            // later interval can contain either point.
            if (endDate < sHoliday.get(i)) {
                return false;
            }
        }

        return false;
    }

    /**
     * 获取日历期间的事件
     *
     * @param sDate        起始
     * @param eDate        结尾
     * @return 事件列表
     */
    public List<Event> getEventPeriod(Date sDate, Date eDate) {
        return getEventPeriod(sDate, eDate, true);
    }

    public List<Event> getEventPeriod(Date sDate, Date eDate, Boolean showOnCalendar) {
        TimeUtil timeUtil = TimeUtil.INSTANCE;
        long startMillis = timeUtil.getStartMillis(sDate);
        long endMillis = timeUtil.getStartMillis(eDate);
        List<Event> events = new ArrayList<>();

        // The two queries are in separate try blocks, so a failure in one still returns the
        // other's events.
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                List<Event> eventList = repository.queryEventList(QsgDBSqlProvider.Companion.querySQLEventWithoutRepeat(startMillis, endMillis));
                if (eventList != null && !eventList.isEmpty()) {
                    events.addAll(eventList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                List<Event> eventList = repository.queryEventListWithRepeat(QsgDBSqlProvider.Companion.querySQLEventWithRepeat());
                if (eventList != null && !eventList.isEmpty()) {
                    Map<String, EventSyn> eventSynMap = new HashMap<>();
                    try {
                        List<String> ids = new ArrayList<>();
                        for (Event event : eventList) {
                            ids.add(event.getEventID());
                        }

                        // Sync rows are fetched in batches of at most 500 IDs per query. If this
                        // fails, repeat events are still expanded, just without a sync record.
                        List<List<String>> average = AppUtils.averageAssign(ids, 500);
                        for (List<String> tempIds : average) {
                            List<EventSyn> synList = repository.queryEventSynListByEventIds(tempIds);
                            if (synList != null && synList.size() > 0) {
                                for (EventSyn syn : synList) {
                                    if (syn == null || syn.getEventID().length() <= 0) {
                                        continue;
                                    }

                                    eventSynMap.put(syn.getEventID(), syn);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    for (Event event : eventList) {
                        if (event == null) {
                            continue;
                        }

                        // Hidden events are skipped only when showOnCalendar is requested.
                        if (!(!event.getShowOnCalendar() && showOnCalendar)) {
                            if (event.getEventID() == null || event.getEventID().length() <= 0) {
                                continue;
                            }

                            if (event.eventSyn == null) {
                                EventSyn eventSyn = eventSynMap.get(event.getEventID());
                                event.eventSyn = eventSyn;
                            }

                            events.addAll(getEvents(new Date(startMillis), new Date(endMillis), event, true));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return events;
    }

    /**
     * 从正常事件列表里面分出全天事件。
     *
     * @param date             日期
     * @param ignoreMinimalist 是否去掉类型为4的事件
     * @param needShowOverdue  是否包含过期事件(向前多取一年)
     * @return 事件列表
     */
    public List<Event> getEventWholeDay(Date date, boolean ignoreMinimalist, boolean needShowOverdue) {
        // Same UTC+8 midnight alignment as in checkDateWithRepeat. The window is [time, end_time),
        // one day long.
        long time = date.getTime() / 86400000L * 86400000L + ((date.getTime() % 86400000 < (16 * 3600000L)) ? -8 * 3600000L : 16 * 3600L * 1000);
        long end_time = time + 24 * 3600000L;
        if (needShowOverdue)
            time -= 365 * 24 * 3600000l;

        StringBuilder sa = new StringBuilder();
        sa.append("SELECT * FROM T_Event WHERE eventID NOT LIKE '%holiday%' and repeatEvent=''").append(" ");
        sa.append("ORDER BY ").append("startDate");

        SupportSQLiteDatabase rea0 = getReadDateBase();
        if (rea0 == null) {
            return new ArrayList<>();
        }

        Cursor c0 = rea0.query(sa.toString());
        List<Event> wholeDay = new ArrayList<>();

        while (c0.moveToNext()) {
            Event wrapper = getEvent(c0);
            if (!wrapper.getShowOnCalendar() || wrapper.getType() != 0) {
                continue;
            }

            // Period events count if they span either edge of the window. All others, including
            // periods lying fully inside, count when their start is in the window.
            if (wrapper.getPeriod() && wrapper.getStartDate() != null && wrapper.getEndDate() != null &&
                    ((wrapper.getStartDate().getTime() < time && wrapper.getEndDate().getTime() > time) ||
                            (wrapper.getStartDate().getTime() < end_time && wrapper.getEndDate().getTime() > end_time))) {
                if (wrapper.getStartDate() == null) {
                    continue;
                }

                wholeDay.add(wrapper);
            } else if (wrapper.getStartDate() != null && (wrapper.getStartDate().getTime() < end_time && wrapper.getStartDate().getTime() >= time)) {
                if (wrapper.getStartDate() == null) {
                    continue;
                }

                wholeDay.add(wrapper);
            }
        }
        c0.close();

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM T_Event WHERE eventID NOT LIKE '%holiday%' and repeatEvent!='' ");
        Cursor cursor = rea0.query(sb.toString());
        while (cursor.moveToNext()) {
            Event wrapper = getEvent(cursor);
            if (!wrapper.getShowOnCalendar()) {
                continue;
            }
            // Repeat events are expanded over the single day, because end_time was computed before
            // time was widened.
            wholeDay.addAll(getEvents(new Date(time), new Date(end_time), wrapper, false));
        }
        cursor.close();

        readOpenCount.decrementAndGet();

        Iterator<Event> it = wholeDay.iterator();
        while (it.hasNext()) {
            Event w = it.next();
            // Rows with ID "-100" are always dropped.
            if (w.getEventID().equals("-100")) {
                it.remove();
                continue;
            }

            if (ignoreMinimalist) {
                if (w.getType() == 4) {
                    it.remove();
                    continue;
                }
            }
        }

        List<Event> eventList = new ArrayList<>();

        // Without overdue mode, events whose time is over are removed.
        if (!needShowOverdue) {
            for (Event e : wholeDay) {
                if (e == null) {
                    continue;
                }

                if (!e.isTimeOver()) {
                    eventList.add(e);
                }
            }
        } else {
            eventList.addAll(wholeDay);
        }

        return eventList;
    }


    /**
     * Returns {year, month, day, isWeekend}, with the first three as Integer and the last as
     * Boolean.
     */
    private Object[] getNextDate(Date sDate) {
        Object[] ret = new Object[4];

        String sd = TimeUtils.date2String(sDate, "yyyyMMddE");

        ret[0] = Integer.parseInt(sd.substring(0, 4));
        ret[1] = Integer.parseInt(sd.substring(4, 6));
        ret[2] = Integer.parseInt(sd.substring(6, 8));

        if (LanguageUtils.isZh()) {
            ret[3] = sd.charAt(9) == '六' || sd.charAt(9) == '日';
        } else {
            ret[3] = sd.toUpperCase().contains("STA") || sd.toUpperCase().contains("SUN");
        }
        return ret;
    }

    public void updateTomatoSecond(String eventID, int second) {

        SupportSQLiteDatabase wri1 = getWritDateBase();
        try {
            wri1.beginTransaction();

            wri1.execSQL("update T_Event SET tomatoSecond=? WHERE eventID=?", new Object[]{second, eventID});

            wri1.setTransactionSuccessful();
        } finally {
            if (wri1 != null) {
                wri1.endTransaction();
            }
        }

        writOpenCount.decrementAndGet();

        String u1 = SharedUtil.getInstance(context).getString("USERUID");
        // A non-empty user ID syncs at once. Otherwise the ID is added to a comma-terminated
        // string, e.g. "a1,b2,", unless that text already contains it.
        if (u1.length() > 0) {
            // 同步数据。
            Event wrapper = getEvent(eventID);
            HttpUtil.updateEvent(context, u1, wrapper.getEventID());
        } else {
            String f = SharedUtil.getInstance(context).getString("offLineEventIds");
            if (!f.contains(eventID)) {
                f += eventID + ",";
                SharedUtil.getInstance(context).put("offLineEventIds", f);
            }
        }
    }

    /**
     * 更新番茄总秒数，不立即同步，标记为待上传。
     */
    public void updateTomatoSecondNoSync(String eventID, int second) {
        SupportSQLiteDatabase wri1 = getWritDateBase();
        try {
            wri1.beginTransaction();
            // needUpload=1 marks the row so it is uploaded later rather than sent now.
            wri1.execSQL("update T_Event SET tomatoSecond=?,needUpload=1 WHERE eventID=?", new Object[]{second, eventID});
            wri1.setTransactionSuccessful();
        } finally {
            if (wri1 != null) {
                wri1.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }

    // 添加番茄记录
    public void addEventTomatoRecord(TomatoRecord record) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                // Every record goes to the tomato table. Repeat events also keep a per-day copy in
                // their sync record.
                repository.addOneTomatoRecord(record);
            }

            boolean isRe = isRepeatEvent(record.getEventID());
            if (isRe) {
                // 对于重复事件，需要存记录
                // 使用同步表记录
                EventSyn eventSyn = getEventSynByID(record.getEventID());
                // Sync tomato data is keyed by day as yyyy-MM-dd. Each day holds a JSON array of
                // {t, o, r, f}, where t is the record's interval in milliseconds.
                String day1 = TimeUtils.date2String(record.getStartTime(), "yyyy-MM-dd");
                if (eventSyn != null) {
                    if (eventSyn.tomatoDataList == null) {
                        eventSyn.tomatoDataList = new ArrayList<>();
                    }

                    EventSyn.TomatoData ss = null;
                    for (EventSyn.TomatoData tomatoData : eventSyn.tomatoDataList) {
                        if (day1.equals(tomatoData.day)) {
                            ss = tomatoData;
                            break;
                        }
                    }

                    JSONArray array = null;
                    if (ss != null && ss.details != null && ss.details.length() > 0) {
                        array = new JSONArray(ss.details);
                    } else {
                        array = new JSONArray();
                    }

                    JSONObject object = new JSONObject();
                    object.put("t", record.getTimeInterval().getTime());
                    object.put("o", record.getO());
                    object.put("r", record.getR());
                    object.put("f", record.getF());
                    array.put(object);
                    if (ss != null) {
                        ss.details = array.toString();
                    } else {
                        // The first record for a day creates that day's entry with zero counters.
                        eventSyn.addTomatoData(0, 0, day1, array.toString());
                    }
                    setEventSyn(eventSyn);
                }
            }

            writOpenCount.decrementAndGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除番茄记录
    public void deleteEventTomatoRecord(TomatoRecord record) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                repository.deleteOneTomatoRecordByID(record.GeoloTomatoID);
            }

            // Runs for any event whose sync record has tomato data, not only repeat events.
            EventSyn eventSyn = getEventSynByID(record.getEventID());
            if (eventSyn != null && eventSyn.tomatoDataList != null && !eventSyn.tomatoDataList.isEmpty()) {
                String day1 = TimeUtils.date2String(record.getStartTime(), "yyyy-MM-dd");
                EventSyn.TomatoData ss = null;
                for (EventSyn.TomatoData tomatoData : eventSyn.tomatoDataList) {
                    if (day1.equals(tomatoData.day)) {
                        ss = tomatoData;
                        break;
                    }
                }

                if (ss == null || ss.details == null || ss.details.length() <= 0) {
                    return;
                }

                JSONArray array = new JSONArray(ss.details);
                boolean find = false;
                // Matches on t equal to the record's interval in milliseconds. Only the first
                // match is removed, and the sync record is saved only when something was removed.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    long mil = record.getTimeInterval().getTime();
                    long oo = object.getLong("t");
                    if (oo != mil) {
                        continue;
                    }

                    Object obj = array.remove(i);
                    if (obj != null) {
                        find = true;
                    }
                    break;
                }

                if (find) {
                    setEventSyn(eventSyn);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 查找某个事件的番茄记录
    public List<TomatoRecord> getEventTomatoRecord2(String eventID) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                // Returns an empty list if there is no repository or the query throws.
                return repository.queryTomatoRecordByEventId(eventID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public void updateTomatoTotal(String eventID, String date4, int sTotalSecond, int sTomatoTimes) {
        // Passes true for the last parameter.
        updateTomatoTotal(eventID, date4, sTotalSecond, sTomatoTimes, true);
    }


}
