package com.syronor.qsg.util;

import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.EventFinishBean;
import com.syronor.qsg.bean.EventFinishClassify;
import com.syronor.qsg.bean.EventSyn;
import com.syronor.qsg.bean.EventTomatoClassify;
import com.syronor.qsg.bean.TomatoRecord;
import com.syronor.qsg.bean.TomatoTotal;
import com.syronor.qsg.db.QsgRepository;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each query method decrements the matching read or write counter once it has finished with its
 * database handle.
 */
public class DBOpenHelper {
    private SupportSQLiteDatabase writDateBase;
    private SupportSQLiteDatabase readDateBase;

    private static Context context;

    public AtomicInteger writOpenCount = new AtomicInteger(0);//写入数据库执行
    public AtomicInteger readOpenCount = new AtomicInteger(0);//读取数据库执行


    public void updateTomatoTotal(String eventID, String startTime, int tomatoSecond, int tomatoTimes, boolean isAdd) {
        updateTomatoTotal(eventID, startTime, tomatoSecond, tomatoTimes, isAdd, false);
    }

    public void updateTomatoTotal(String eventID, String startTime, int tomatoSecond, int tomatoTimes, boolean isAdd, boolean isDel) {
        SupportSQLiteDatabase supportSQLiteDatabase = getWritDateBase();

        try {
            supportSQLiteDatabase.beginTransaction();
            Cursor cursor = supportSQLiteDatabase.query("select * FROM T_TomatoTotal WHERE eventID=? and startTime=?", new String[]{eventID, startTime});
            try {
                if (cursor.moveToNext()) {
                    String update_sql = "UPDATE T_TomatoTotal SET tomatoSecond=tomatoSecond+?,tomatoTimes=tomatoTimes+? WHERE eventID=? and startTime=?";
                    // With isAdd or isDel the stored values are incremented, so deletions pass
                    // their amounts as deltas. Otherwise the row is overwritten with the given
                    // totals.
                    if (!(isAdd || isDel)) {
                        update_sql = "UPDATE T_TomatoTotal SET tomatoSecond=?,tomatoTimes=? WHERE eventID=? and startTime=?";
                    }

                    if (isAdd || isDel) {
                        supportSQLiteDatabase.execSQL(update_sql, new Object[]{tomatoSecond, tomatoTimes, eventID, startTime});
                    } else {
                        supportSQLiteDatabase.execSQL(update_sql, new Object[]{tomatoSecond, tomatoTimes, eventID, startTime});
                    }

                } else {
                    //如果是删除就不执行下面语句
                    if (!isDel) {
                        supportSQLiteDatabase.execSQL("INSERT INTO T_TomatoTotal (eventID,tomatoSecond,tomatoTimes,remark,startTime) VALUES (?,?,?,?,?)", new Object[]{eventID, tomatoSecond, tomatoTimes, "", startTime});
                    }

                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            //回写到event中
            EventSyn eventSyn = getEventSynByID(eventID);
            if (eventSyn != null) {
                EventSyn.TomatoData tomatoData = null;
                for (EventSyn.TomatoData s : eventSyn.tomatoDataList) {
                    if (startTime.equals(s.day)) {
                        tomatoData = s;
                        break;
                    }
                }
                if (tomatoData != null) {
                    tomatoData.finish += tomatoTimes;
                    tomatoData.duration += tomatoSecond;
                } else {
                    eventSyn.addTomatoData(tomatoTimes, tomatoSecond, startTime, "");
                }
                setEventSyn(eventSyn);
            }

            supportSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (supportSQLiteDatabase != null) {
                supportSQLiteDatabase.endTransaction();
            }
        }
        // Decremented after the transaction ends, whether or not it succeeded.
        writOpenCount.decrementAndGet();

        // 记录番茄数据有变动的事项ID
        String eventIds = SharedUtil.getInstance(context).getString("offLineEventIds");
        if (!eventIds.contains(eventID)) {
            eventIds += eventID + ",";
            SharedUtil.getInstance(context).put("offLineEventIds",eventIds);
        }

    }

    /**
     * 查询专注总时间
     */
    public TomatoTotal getTomatoTotal(String eventID, String startTime) {
        TomatoTotal tomatoTotal = null;
        try {
            QsgRepository qsgRepository = Utils.getRepository();
            if (qsgRepository != null) {
                // An empty startTime queries by event ID alone.
                if (startTime.length() == 0) {
                    tomatoTotal = qsgRepository.queryTomatoTotalByEventID(eventID);
                } else {
                    tomatoTotal = qsgRepository.queryTomatoTotalByEventIDAndStartTime(eventID, startTime);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        readOpenCount.decrementAndGet();

        // Never returns null. A missing row or a failure yields an empty TomatoTotal.
        if (tomatoTotal == null) {
            tomatoTotal = new TomatoTotal();
        }
        return tomatoTotal;
    }

    /**
     * 删除事项的专注统计及其番茄记录
     */
    public void clearTomatoRecord(String eventID) {
        SupportSQLiteDatabase supportSQLiteDatabase = getWritDateBase();
        // There is no catch here. An exception ends the transaction without marking it successful,
        // so it rolls back, then propagates and skips the counter decrement below.
        try {
            supportSQLiteDatabase.beginTransaction();
            Cursor cursor = supportSQLiteDatabase.query("SELECT COUNT(*) FROM T_TomatoTotal WHERE eventID=?", new String[]{eventID});
            // Deletes only when the event has exactly one total row. A count of 0 or more than 1
            // leaves both tables untouched. The COUNT cursor has a single row, so this runs at
            // most once.
            while (cursor.moveToNext() && cursor.getInt(0) == 1) {

                //判断是否在事件番茄表内有
                Cursor cursor1 = supportSQLiteDatabase.query("SELECT eventID FROM T_EventTomato", new String[]{});
                while (cursor1.moveToNext()) {
                    if (cursor1.getString(0).equals(eventID)) {
                        supportSQLiteDatabase.execSQL("DELETE FROM  T_EventTomato WHERE eventID=?",
                                new Object[]{cursor1.getString(0)});
                    }
                }
                cursor1.close();

                supportSQLiteDatabase.execSQL("DELETE FROM  T_TomatoTotal WHERE eventID=?",
                        new Object[]{eventID});
            }
            cursor.close();

            supportSQLiteDatabase.setTransactionSuccessful();
        } finally {
            if (supportSQLiteDatabase != null) {
                supportSQLiteDatabase.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }

    /**
     * 获取所有事件的数量
     */
    public int getEventCount() {
        SupportSQLiteDatabase supportSQLiteDatabase = getReadDateBase();
        int count = 0;
        if (supportSQLiteDatabase == null) {
            return 0;
        }

        //剔除节假日生成的事件
        try (Cursor cursor = supportSQLiteDatabase.query("SELECT COUNT(*) FROM T_Event WHERE eventID NOT LIKE '%holiday%'", new String[]{})) {

            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        readOpenCount.decrementAndGet();

        return count;
    }

    /**
     * 在某一段时间内针对这段时间分成多段按天统计事件的完成中和完成数量
     */
    public List<EventFinishBean> getFinishTotalPeriod(Date[] date) {
        SupportSQLiteDatabase supportSQLiteDatabase = getReadDateBase();
        if (supportSQLiteDatabase == null) {
            return new ArrayList<>();
        }
        List<EventFinishBean> mData = new ArrayList<>();

        // The array holds boundaries, so n dates give n − 1 buckets. At least two dates are
        // required, or date[1] throws.
        for (int i = 0; i < date.length - 1; i++) {
            mData.add(new EventFinishBean(date[i], 0, 0));
        }
        long diffStart = date[1].getTime();
        long diffEnd = date[0].getTime();
        long offsetTime = diffStart - diffEnd;

        try (Cursor cursor = supportSQLiteDatabase.query("SELECT * FROM T_Event WHERE startDate>=? and startDate<?", new String[]{String.valueOf(date[0].getTime()), String.valueOf(date[date.length - 1].getTime())})) {

            int index;
            while (cursor.moveToNext()) {
                // Bucket index assumes all buckets are as wide as date[1] − date[0]. With
                // boundaries 0, 86400000 and 172800000, an event at 100000000 lands in bucket 1.
                // The index is never negative because the query already requires startDate >=
                // date[0].
                index = (int) ((cursor.getLong(1)-date[0].getTime()) / offsetTime);
                if (index < mData.size()) {
                    mData.get(index).total += 1;
                    // A non-empty column 4 marks a repeating event. Its completion is read from
                    // the EventSyn list for the bucket's start day. Other events use the finish
                    // flag in column 8.
                    if (!cursor.getString(4).isEmpty()) { //重复事项

                        EventSyn eventSyn = getEventSynByID(cursor.getString(11));
                        String timeExesfinished = eventSyn.getCommonData().finishWorkTimes;

                        if (timeExesfinished.contains(TimeUtils.date2String(date[index], "yyyyMMdd"))) {
                            mData.get(index).finish += 1;
                        }

                    } else {
                        if (cursor.getInt(8) == 1) {
                            mData.get(index).finish += 1;
                        }
                    }
                }

            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        readOpenCount.decrementAndGet();

        return mData;
    }

    /**
     * 按分类方式统计出某一天或者某段时间内的完成情况
     */
    public EventFinishClassify getEventFinishByClassify(Date startTime, Date endTime) {

        SupportSQLiteDatabase supportSQLiteDatabase = getReadDateBase();

        EventFinishClassify mData = null;
        if (supportSQLiteDatabase == null) {
            return null;
        }

        try (Cursor cursor = supportSQLiteDatabase.query("SELECT * FROM T_Event WHERE startDate>=? and startDate<?", new String[]{String.valueOf(startTime.getTime()), String.valueOf(endTime.getTime())})) {
            HashMap<String, Integer> classifyCount = new HashMap<>();
            HashMap<String, String> classifyColor = new HashMap<>();
            String none = context.getResources().getString(R.string.no_classify);

            classifyColor.put(none, "#7F838A");

            while (cursor.moveToNext()) {
                boolean booleanFlag = false;

                // Column 8 set to 1 counts as finished. Otherwise the event's EventSyn completion
                // list, comma-separated yyyyMMdd days, is scanned for any day inside [startTime,
                // endTime).
                if (cursor.getInt(8) == 1) { //已完成
                    booleanFlag = true;
                }else {
                    EventSyn eventSyn = getEventSynByID(cursor.getString(11));
                    if (eventSyn != null) {

                        //根据finishworktimes来判断是否完成了该事项,某一天
                        byte[] bytes = eventSyn.getCommonData().finishWorkTimes.getBytes();
                        StringBuilder stringBuilder = new StringBuilder();
                        for (byte b : bytes) {
                            if (b == ',') {
                                long currentTime = TimeUtils.string2Millis(stringBuilder.toString(), "yyyyMMdd");
                                stringBuilder = new StringBuilder();
                                if (currentTime >= startTime.getTime() && currentTime < endTime.getTime()) {
                                    booleanFlag = true;
                                    break;
                                }
                            } else {
                                // Appending (b − '0') writes each digit back as its numeric value,
                                // so the digit text is rebuilt unchanged.
                                stringBuilder.append(b - '0');
                            }
                        }
                        // The last entry has no trailing comma, so it is checked after the loop.
                        long currentTime = TimeUtils.string2Millis(stringBuilder.toString(), "yyyyMMdd");
                        if (currentTime >= startTime.getTime() && currentTime < endTime.getTime()) {
                            booleanFlag = true;
                        }

                    }
                }

                if (!booleanFlag) {
                    continue;
                }

                // Column 6 is a JSON object with "name" and "color". An empty value is counted
                // under the "no classify" label.
                String classifyStr = cursor.getString(6); //分类
                if (classifyStr.length() > 0) {
                    JSONObject jsonObject = new JSONObject(classifyStr);
                    String key = jsonObject.getString("name");
                    String color = jsonObject.getString("color");
                    if (classifyCount.containsKey(key)) {
                        int newNumber = SafeUtilsKt.mapSafeGet(classifyCount, key, 0) + 1;
                        classifyCount.put(key, newNumber);
                    } else {
                        classifyCount.put(key, 1);
                        classifyColor.put(key, color);
                    }
                } else {
                    if (classifyCount.containsKey(none)) {
                        int newNumber = SafeUtilsKt.mapSafeGet(classifyCount, none, 0) + 1;
                        classifyCount.put(none, newNumber);
                    } else {
                        classifyCount.put(none, 1);
                    }
                }
            }

            // The grey entry for "no classify" is kept only when at least one uncategorized event
            // was counted.
            if (!classifyCount.containsKey(none)) {
                classifyColor.remove(none);
            }

            mData = new EventFinishClassify(startTime, endTime, classifyCount, classifyColor);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        readOpenCount.decrementAndGet();

        return mData;
    }


    /**
     * 获取所有完成的事件的数量
     */
    public int getCountFinish() {
        SupportSQLiteDatabase supportSQLiteDatabase = getReadDateBase();
        int count = 0;
        if (supportSQLiteDatabase == null) {
            return 0;
        }

        try (Cursor cursor = supportSQLiteDatabase.query("SELECT COUNT(*) FROM T_Event WHERE finishWork=1", new String[]{})) {

            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        readOpenCount.decrementAndGet();

        // Plain finished events plus every completion recorded for repeating events.
        return count + getCountFinishSyn(null);
    }

    //syn重复任务
    private int getCountFinishSyn(Date period){
        SupportSQLiteDatabase supportSQLiteDatabase = getReadDateBase();
        if (supportSQLiteDatabase == null) {
            return 0;
        }
        int count = 0;

        try (Cursor cursor = supportSQLiteDatabase.query("SELECT * FROM T_EventSyn", new String[]{})) {
            while (cursor.moveToNext()) {
                String jsonData = cursor.getString(2);
                JSONObject jsonObject = new JSONObject(jsonData);
                String timeExesfinished = jsonObject.getString("finishWorkTimes");

                if (!timeExesfinished.isEmpty()) {

                    // With a period, a record counts at most once if its list contains that day as
                    // yyyyMMdd.
                    if (period != null) {
                        if (timeExesfinished.contains(TimeUtils.date2String(period, "yyyyMMdd"))) {
                            count += 1;
                        }
                    } else {
                        count += 1;
                        byte[] bytes = timeExesfinished.getBytes();
                        for (byte b : bytes) {
                            if (b == ',') {
                                count += 1;
                            }
                        }
                    }
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        readOpenCount.decrementAndGet();

        return count;

    }

    /**
     * 获取一天内完成的事件的个数
     */
    public int getOneDayCountFinish(Date period) {
        SupportSQLiteDatabase supportSQLiteDatabase = getReadDateBase();
        int count = 0;
        if (supportSQLiteDatabase == null) {
            return 0;
        }

        // The day window is [period, period + 24 h), with period taken as given.
        try (Cursor cursor = supportSQLiteDatabase.query("SELECT COUNT(*) FROM T_Event WHERE startDate<? and startDate>=? and finishWork=1", new String[]{String.valueOf(period.getTime() + 24 * 3600000), String.valueOf(period.getTime())})) {

            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        readOpenCount.decrementAndGet();

        return count + getCountFinishSyn(period);
    }


    /**
     * 获取一天内的专注总时间，单位秒
     */
    public int[] getOneDayCountTomato(Date startTime) {
        SupportSQLiteDatabase supportSQLiteDatabase = getReadDateBase();

        String sql = "SELECT SUM(tomatoSecond),SUM(tomatoTimes) FROM T_TomatoTotal";
        if (startTime != null) {
            sql = "SELECT tomatoSecond, tomatoTimes FROM T_TomatoTotal WHERE startTime=?";
        }
        // The result holds total seconds, total focus times, and the number of T_EventTomato rows
        // that day. Without a date, the first two are sums over all rows and the third stays 0.
        int[] timer = new int[]{0, 0, 0};
        if (supportSQLiteDatabase == null) {
            return timer;
        }
        try {
            Cursor cursor;
            if (startTime == null) {
                cursor = supportSQLiteDatabase.query(sql, new String[]{});
                while (cursor.moveToNext()) {
                    timer[0] = cursor.getInt(0);
                    timer[1] = cursor.getInt(1);
                }
            } else {
                // T_TomatoTotal.startTime is matched as a yyyy-MM-dd string.
                cursor = supportSQLiteDatabase.query(sql, new String[]{TimeUtils.date2String(startTime, "yyyy-MM-dd")});
                while (cursor.moveToNext()) {
                    timer[0] += cursor.getInt(0);
                    timer[1] += cursor.getInt(1);
                }
            }

            // 添加一个插花的数量
            if (startTime != null) {
                //将date转换为当天的0点时间
                long zeroTime = startTime.getTime();
                // Converts the time to midnight at a fixed UTC+8 offset, whatever the device time
                // zone. A day holds 86,400,000 ms. If the remainder within the UTC day is under 16
                // h, the local date is the same UTC day, so the code drops the remainder and
                // another 8 h to reach the previous UTC 16:00. Otherwise it adds (16 h −
                // remainder): a remainder of 20 h moves back 4 h to 16:00 of that UTC day.
                if (zeroTime % (3600000 * 24) < 3600000 * 16) {
                    zeroTime -= 3600000 * 8 + zeroTime % (3600000 * 24);
                } else {
                    zeroTime += 3600000 * 16 - zeroTime % (3600000 * 24);
                }
                Date startDate = new Date(zeroTime);

                cursor = supportSQLiteDatabase.query("SELECT COUNT(*) FROM T_EventTomato WHERE startTime>=? and startTime<?", new String[]{String.valueOf(startDate.getTime()), String.valueOf(startDate.getTime() + 3600000 * 24)});
                while (cursor.moveToNext()) {
                    timer[2] = cursor.getInt(0);
                }
            }
            cursor.close();

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        readOpenCount.decrementAndGet();

        return timer;
    }

    /**
     * 按分类方式统计出某一天或者某段时间内的专注总时间
     */
    public EventTomatoClassify getEventTomatoSecondByClassify(String[] timeList, int type, long period, long endTime) {

        SupportSQLiteDatabase supportSQLiteDatabase = getReadDateBase();

        EventTomatoClassify mData = new EventTomatoClassify();
        if (supportSQLiteDatabase == null) {
            return mData;
        }
        String none = context.getResources().getString(R.string.no_classify);
        try {
            // Any type other than 1 runs one query: rows whose startTime begins with timeList[0]
            // and whose event lies within [period, endTime). Type 1 runs one query per entry with
            // no wildcard added.
            if (type != 1) {
                Cursor cursor = supportSQLiteDatabase.query("SELECT table1.id,table1.second,classification.name,classification.color FROM (SELECT DISTINCT event.eventID as id, event.classifyID as classifyID,tomato.tomatoSecond as second,tomato.startTime FROM T_Event as event INNER JOIN T_TomatoTotal as tomato ON event.eventID=tomato.eventID and tomato.startTime like ? and event.startDate>=? and event.endDate<?) as table1 INNER JOIN T_Classification as classification ON classification.ID=table1.classifyID ", new String[]{timeList[0] + "%", String.valueOf(period), String.valueOf(endTime)});
                while (cursor.moveToNext()) {
                    String key = cursor.getString(2);
                    // The "all events" category is merged into "no classify".
                    if (key.equals(context.getResources().getString(R.string.all_event))) {
                        key = none;
                    }

                    int second = cursor.getInt(1);
                    String color = cursor.getString(3);
                    if (mData.classifyTomato.containsKey(key)) {
                        int newNumber = SafeUtilsKt.mapSafeGet(mData.classifyTomato, key, 0) + second;
                        mData.classifyTomato.put(key, newNumber);

                    } else {
                        mData.classifyTomato.put(key, second);
                    }
                    mData.totalSecond += second;
                    // When several rows share a category, the last row's color wins.
                    mData.classifyColor.put(key, color);
                }

                cursor.close();


            } else {
                for (String date : timeList) {
                    Cursor cursor = supportSQLiteDatabase.query("SELECT table1.id,table1.second,classification.name,classification.color FROM (SELECT  DISTINCT  event.eventID as id, event.classifyID as classifyID,tomato.tomatoSecond as second ,tomato.startTime  FROM T_Event as event INNER JOIN T_TomatoTotal as tomato ON event.eventID=tomato.eventID and tomato.startTime like ?) as table1 INNER JOIN T_Classification as classification ON classification.ID=table1.classifyID ", new String[]{date});

                    while (cursor.moveToNext()) {

                        String key = cursor.getString(2);
                        if (key.equals(context.getResources().getString(R.string.all_event))) {
                            key = none;
                        }

                        int second = cursor.getInt(1);
                        String color = cursor.getString(3);
                        if (mData.classifyTomato.containsKey(key)) {
                            int newNumber = SafeUtilsKt.mapSafeGet(mData.classifyTomato, key, 0) + second;
                            mData.classifyTomato.put(key, newNumber);

                        } else {
                            mData.classifyTomato.put(key, second);
                        }
                        mData.totalSecond += second;
                        mData.classifyColor.put(key, color);
                    }
                    cursor.close();

                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        readOpenCount.decrementAndGet();

        return mData;
    }

    /**
     * 查询所有专注的次数和时长
     */
    public Pair<Integer,Integer> getTomatoTotal() {
        int allTotalTime = 0;
        int totalCount = 0;
        try {
            QsgRepository qsgRepository = Utils.getRepository();
            if (qsgRepository == null) return new Pair<>(0,0);
            List<TomatoRecord> list = qsgRepository.queryTomatoRecordByALL();
            if (list == null) {
                return new Pair<>(0,0);
            }

            // The count includes null entries, but only positive durations are summed. The result
            // is (count, total duration).
            totalCount = list.size();

            for (TomatoRecord tomatoRecord : list) {
                if (tomatoRecord == null) {
                    continue;
                }
                if (tomatoRecord.getO() > 0) {
                    allTotalTime += tomatoRecord.getO();
                }
            }
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
        return new Pair<>(totalCount,allTotalTime);
    }

    public List<TomatoRecord> getTomatoList(Date sDate,Date eDate) {
        try {
            QsgRepository qsgRepository = Utils.getRepository();
            // Never returns null. Failures are logged and give an empty list.
            if (qsgRepository == null) return new ArrayList<>();
            List<TomatoRecord> list = qsgRepository.queryTomatoRecordByTimeIntervalStartAndEnd(sDate,eDate);
            if (list == null) {
                return new ArrayList<>();
            }
          return  list;
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
        return new ArrayList<>();
    }

    //获取指定日期内的专注次数
    public int getTomatoCount(Date date){
        Pair<Integer, Integer> integerIntegerPair = getTomatoTotalTimeAndCount(TimeUtil.INSTANCE.getStartDate(date), TimeUtil.INSTANCE.getEndDate(date));
        if (integerIntegerPair == null) return 0;
        // Returns the first element of the pair, or 0 when the pair is null.
        return integerIntegerPair.getFirst();
    }
}
