package com.syronor.qsg.util;

import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.blankj.utilcode.util.LogUtils;
import com.syronor.qsg.bean.AppWidgetStyle;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.EventSyn;
import com.syronor.qsg.bean.Subtask;
import com.syronor.qsg.bean.TomatoRecord;
import com.syronor.qsg.db.QsgRepository;
import com.syronor.qsg.http.HttpUtil;
import com.syronor.qsg.util.umeng.UMEvents;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;

import org.json.JSONArray;

/**
 * 主要数据库操作
 */

public class DBOpenHelper {
    private static Context context;
    /**
     * Public counters. Each method below decrements the matching one once it has finished with the
     * database it obtained.
     */
    public AtomicInteger writOpenCount = new AtomicInteger(0);
    public AtomicInteger readOpenCount = new AtomicInteger(0);

    /**
     * 获取某个时间段的番茄个数
     */
    public int getTomatoCount(Date startDate, Date endDate) {
        // getTomatoTotalTimeAndCount always returns a Pair, so this falls back to 0 only for a
        // null result.
        Pair<Integer, Integer> result = getTomatoTotalTimeAndCount(startDate, endDate);

        return result != null ? result.getFirst() : 0;
    }

    /**
     * 获取某个日期的番茄耗时
     */
    public long getTomatoTotalTime(Date date) {
        return getTomatoTotalTime(TimeUtil.INSTANCE.getStartDate(date), TimeUtil.INSTANCE.getEndDate(date));
    }

    /**
     * 获取某个时间段的耗时
     */
    public long getTomatoTotalTime(Date startDate, Date endDate) {
        Pair<Integer, Integer> result = getTomatoTotalTimeAndCount(startDate, endDate);

        return result != null ? result.getSecond() : 0;
    }

    /**
     * 获取某个时间段的番茄个数和耗时
     */
    public Pair<Integer, Integer> getTomatoTotalTimeAndCount(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            return new Pair<>(0, 0);
        }
        int count = 0;
        int res = 0;
        try {

            QsgRepository repository = Utils.getRepository();

            if (repository == null) {
                return new Pair<>(0,0);
            }

            List<TomatoRecord> tomatoRecords = repository.queryTomatoRecordByTimeIntervalStartAndEnd(startDate, endDate);

            if (tomatoRecords == null) {
                return new Pair<>(0,0);
            }

            count = tomatoRecords.size();

            for (TomatoRecord tomatoRecord : tomatoRecords) {

                if (tomatoRecord == null) {
                    continue;
                }

                // Only positive values are summed, so negative values cannot lower the total. The
                // sum is an int.
                if (tomatoRecord.getO() > 0) {
                    res += tomatoRecord.getO();
                }
            }


        } catch (Exception e) {
            LogUtils.e(e);
        }
        return new Pair<>(count, res);
    }

    /**
     * 按事件统计某个时间段的番茄耗时
     */
    public Map<String, Float> getTomatoMap(Date startDate, Date endDate) {
        Map<String, Float> tomatoMap = new HashMap<>();

        if (startDate == null || endDate == null) {
            return tomatoMap;
        }
        try {

            QsgRepository repository = Utils.getRepository();

            if (repository == null) {
                return tomatoMap;
            }

            List<TomatoRecord> tomatoRecords = repository.queryTomatoRecordByTimeIntervalStartAndEnd(startDate, endDate);

            if (tomatoRecords == null) {
                return tomatoMap;
            }

            for (TomatoRecord tomatoRecord : tomatoRecords) {
                if (tomatoRecord == null) {
                    continue;
                }
                if (tomatoRecord.getEventID() != null && !tomatoRecord.getEventID().isEmpty()) {
                    String tableId = tomatoRecord.getEventID();
                    float count = 0;
                    // The earlier total is read only when the event already has an entry, so the
                    // first record of an event starts from 0.
                    if (tomatoMap.get(tableId) != null) {
                        count = SafeUtilsKt.mapSafeGet(tomatoMap, tableId, count);
                    }
                    tomatoMap.put(tableId, count + (float) tomatoRecord.getO() / 60);
                }
            }

        } catch (Exception e) {
            LogUtils.e(e);
        }
        return tomatoMap;
    }


    /**
     * Inserts the (type, id) pair only if it is not already stored. The analytics event fires only
     * for a new insert, so repeated calls for one widget report it once.
     */
    public void addAppWidgetId(String type, int appWidgetId) {

        SupportSQLiteDatabase db = getWritDateBase();
        try {
            db.beginTransaction();
            String sql = "SELECT * FROM T_AppWidget WHERE type=? and id=?";
            Cursor cursor = db.query(sql, new String[]{type, String.valueOf(appWidgetId)});
            if (!cursor.moveToNext()) {
                String sql2 = "Insert into T_AppWidget (type,id) Values (?,?)";
                db.execSQL(sql2, new Object[]{type, appWidgetId});
                String platform = "识别错误";
                int platformId = -1;
                // Unknown types keep platformId -1 and the label "识别错误".
                switch (type) {
                    case "APPWIDGETCALENDARMOUTH": {
                        platformId = 0;
                        break;
                    }
                    case "APPWIDGETCALENDARWEEK": {
                        platformId = 1;
                        break;
                    }
                    case "APPWIDGET_CALENDAR_WEEK2": {
                        platformId = 2;
                        break;
                    }
                    case "APPWIDGET_CALENDER_BIG_WEEK": {
                        platformId = 3;
                        break;
                    }
                    case "APPWIDGET_CALENDAR_DAY": {
                        platformId = 4;
                        break;
                    }
                    case "APPWIDGETFINISHGRID": {
                        platformId = 5;
                        break;
                    }
                    case "APPWIDGETFINISHLIST2": {
                        platformId = 6;
                        break;
                    }
                    case "APPWIDGETLIST": {
                        platformId = 7;
                        break;
                    }
                    case "APPWIDGETQUADRANT": {
                        platformId = 8;
                        break;
                    }

                    case "APPWIDGETTWODAYS": {
                        platformId = 9;
                        break;
                    }

                    case "APPWIDGET_QUICK_ADD": {
                        platformId = 10;
                        break;
                    }

                    case "APPWIDGET_QUICK_FOUR": {
                        platformId = 11;
                        break;
                    }
                    case "APPWIDGET_CHECKIN_WEEK": {
                        platformId = 12;
                        break;
                    }
                    case "APPWIDGET_QUICK_CHECKIN_MINI":{
                        platformId = 13;
                        break;
                    }

                }
                switch (platformId) {
                    case 0:
                        platform = "月视图 - 大";
                        break;
                    case 1:
                        platform = "周视图 - 中";
                        break;
                    // Types 2 and 3 report the same label.
                    case 2:
                    case 3:
                        platform = "周视图 - 大";
                        break;
                    case 4:
                        platform = "日视图 - 大";
                        break;
                    case 5:
                        platform = "今日事宜 - 中";
                        break;
                    case 6:
                        platform = "清单列表 - 小";
                        break;
                    case 7:
                        platform = "今日事宜 - 小";
                        break;
                    case 8:
                        platform = "四象限 - 大";
                        break;
                    case 9:
                        platform = "今明待办 - 中";
                        break;
                    case 10:
                        platform = "快速添加 - 小";
                        break;
                    case 11:
                        platform = "快捷操作 - 中";
                        break;
                    case 12:
                        platform = "打卡 - 中";
                        break;
                    case 13:
                        platform = "快速打卡 - 小";
                        break;
                }
                // This is sent before setTransactionSuccessful, so it is still reported even if
                // the transaction later fails.
                UMEvents.INSTANCE.widget(platform);
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        writOpenCount.decrementAndGet();
    }


    /**
     * Deleting a pair that is not stored changes nothing.
     */
    public void deleteAppWidgetId(String type, int appWidgetId) {
        SupportSQLiteDatabase db = getWritDateBase();
        try {
            db.beginTransaction();
            String sql2 = "DELETE FROM T_AppWidget WHERE type=? AND id=?";
            db.execSQL(sql2, new Object[]{type, appWidgetId});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        writOpenCount.decrementAndGet();
    }

    /**
     * Returns null when no readable database is available. The array is sized from the cursor's
     * row count before it is filled. If an exception is thrown, the result may be null or only
     * partly filled.
     */
    public int[] getAppWidgetId(String type) {
        SupportSQLiteDatabase db = getReadDateBase();

        if (db == null) {
            return null;
        }

        int[] ids = null;
        try {

            String sql = "SELECT id FROM T_AppWidget WHERE type=?";
            Cursor cursor = db.query(sql, new String[]{type});
            ids = new int[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                ids[index++] = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        readOpenCount.decrementAndGet();

        return ids;
    }


    /**
     * Upsert keyed by type. The INSERT and UPDATE statements take their parameters in the same
     * order (background, textColor, bgAlpha, type), so a single argument array serves both.
     */
    public void setAppWidgetStyle(AppWidgetStyle appWidgetStyle) {
        SupportSQLiteDatabase db = getWritDateBase();
        try {
            db.beginTransaction();
            String sql = "SELECT * FROM T_AppWidgetStyle WHERE type=?";
            Cursor cursor = db.query(sql, new String[]{appWidgetStyle.type});
            String sql2 = "INSERT INTO T_AppWidgetStyle (background,textColor,bgAlpha,type) values (?,?,?,?)";
            if (cursor.moveToNext()) {
                sql2 = "UPDATE T_AppWidgetStyle SET background=?,textColor=?, bgAlpha=? WHERE type=?";
            }
            db.execSQL(sql2, new Object[]{appWidgetStyle.background, appWidgetStyle.textColor, appWidgetStyle.bgAlpha, appWidgetStyle.type});
            db.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        writOpenCount.decrementAndGet();
    }


    /**
     * Returns null when no row matches the type. If several rows match, the last one read wins.
     */
    public AppWidgetStyle getAppWidgetStyle(String type) {
        AppWidgetStyle appWidgetStyle = null;
        SupportSQLiteDatabase db = getWritDateBase();
        try {
            db.beginTransaction();
            String sql = "SELECT background,textColor,bgAlpha FROM T_AppWidgetStyle WHERE type=?";
            Cursor cursor = db.query(sql, new String[]{type});
            while (cursor.moveToNext()) {
                appWidgetStyle = new AppWidgetStyle();
                appWidgetStyle.type = type;
                appWidgetStyle.background = cursor.getString(0);
                appWidgetStyle.textColor = cursor.getString(1);
                appWidgetStyle.bgAlpha = cursor.getInt(2);
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        writOpenCount.decrementAndGet();
        return appWidgetStyle;
    }

    /**
     * Returns an empty list when there is no repository or the query throws.
     */
    public List<Subtask> getEventSubtasks(String eventId) {
        try {


            QsgRepository repository = Utils.getRepository();

            if (repository != null) {
                return repository.queryListEventSubtasksByEventId(eventId);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return new ArrayList<>();
    }

    /**
     * position -1 appends the subtask. Any other value inserts at that index in both the T_Event
     * JSON and every NotesData list. An out-of-range index throws inside the try, so the
     * transaction is not marked successful.
     */
    public void addSubtask(String eventID, Subtask subtask, int position) {
        SupportSQLiteDatabase db = getWritDateBase();
        try {
            db.beginTransaction();
            String sql = "SELECT subtask,startDate,finishWork FROM T_Event WHERE eventID=?";
            Cursor cursor = db.query(sql, new String[]{eventID});
            while (cursor.moveToNext()) {
                String SubtaskStr = cursor.getString(0);
                // The new subtask takes its finished state from the event's finishWork column: 1
                // means finished, anything else means unfinished.
                if (cursor.getInt(2) == 1) {
                    subtask.isFinish = 1;
                } else {
                    subtask.isFinish = 0;
                }
                List<Subtask> list = Subtask.getSubtask(SubtaskStr);
                if (position == -1) {
                    list.add(subtask);
                } else {
                    list.add(position, subtask);
                }
                String subtaskStr2 = Subtask.setSubtask(list);
                setSubtask(eventID, subtaskStr2, -1);


                EventSyn eventSyn = getEventSynByID(eventID);

                if (eventSyn != null) {

                    for (EventSyn.NotesData notesData : eventSyn.getNotesDataList()) {
                        if (position == -1) {
                            LogUtils.eTag("geolo", "addSubtask 1111 -> ");
                            notesData.subtasks.add(subtask);
                        } else {
                            LogUtils.eTag("geolo", "addSubtask 2222 -> ");
                            notesData.subtasks.add(position, subtask);
                        }
                    }

                    LogUtils.eTag("geolo", "addSubtask eventSyn -> " + eventSyn);

                    setEventSyn(eventSyn);
                }
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
        // Runs after the transaction has ended. A signed-in user gets an "addAll" request with
        // [subtaskId, taskName, event start in seconds, isFinish]. Otherwise the event ID is
        // appended once to offLineEventIds.
        String localUserUid = SharedUtil.getInstance(context).getString("USERUID");
        if (localUserUid.length() > 0) {
            Event event = getEvent(eventID);
            JSONArray subtaskValues = new JSONArray();
            subtaskValues.put(subtask.subtaskId);
            subtaskValues.put(subtask.taskName);
            subtaskValues.put(event.getSafeStartDate().getTime() / 1000);
            subtaskValues.put(subtask.isFinish);
            HttpUtil.opSubtask(context, localUserUid, eventID, 0, "addAll", subtaskValues.toString(), event.getUt(), -1);
        } else {
            String offLineEventIds = SharedUtil.getInstance(context).getString("offLineEventIds");
            // This is a substring check on the comma-joined string, so an ID already present is
            // not appended again.
            if (!offLineEventIds.contains(eventID)) {
                offLineEventIds = offLineEventIds + eventID + ",";
                SharedUtil.getInstance(context).put("offLineEventIds", offLineEventIds);
            }
        }
    }


    public void deleteSubtask(String eventID, long subtaskStartDate) {
        SupportSQLiteDatabase db = getWritDateBase();
        Subtask subtaskMark = null;
        try {
            db.beginTransaction();
            String sql = "SELECT subtask,startDate FROM T_Event WHERE eventID=?";
            Cursor cursor = db.query(sql, new String[]{eventID});
            while (cursor.moveToNext()) {
                String SubtaskStr = cursor.getString(0);

                JSONArray jsonArray = new JSONArray(SubtaskStr);
                // only the first subtask with this start date is removed
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.getJSONObject(i).getLong("startDate") == subtaskStartDate) {
                        subtaskMark = Subtask.getSubtask(jsonArray.getJSONObject(i));
                        jsonArray.remove(i);
                        break;
                    }
                }
                // When the last subtask is removed, an empty string is stored instead of "[]".
                String newSubtaskStr = "";
                if (jsonArray.length() != 0) {
                    newSubtaskStr = jsonArray.toString();
                }
                setSubtask(eventID, newSubtaskStr, -1);

                EventSyn eventSyn = getEventSynByID(eventID);
                if (eventSyn != null) {

                    for (EventSyn.NotesData notesData: eventSyn.getNotesDataList()) {

                        for (Subtask subtask: notesData.subtasks) {
                            if (subtask.startDate == subtaskStartDate) {
                                notesData.subtasks.remove(subtask);
                                break;
                            }
                        }
                    }

                    setEventSyn(eventSyn);
                }
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        // Remote sync happens after the transaction has ended. It sends "delAll" only when a user
        // is signed in and a subtask was removed. Otherwise the event ID is added to the
        // comma-separated offLineEventIds list.
        writOpenCount.decrementAndGet();
        String localUserUid = SharedUtil.getInstance(context).getString("USERUID");
        if (localUserUid.length() > 0 && subtaskMark != null) {
            Event event = getEvent(eventID);
            JSONArray subtaskValues = new JSONArray();
            subtaskValues.put(subtaskMark.subtaskId);
            subtaskValues.put(subtaskMark.taskName);
            // Event start in seconds, for example 1700000000123 ms / 1000 = 1700000000.
            subtaskValues.put(event.getSafeStartDate().getTime() / 1000);
            subtaskValues.put(subtaskMark.isFinish);
            HttpUtil.opSubtask(context, localUserUid, eventID, 0, "delAll", subtaskValues.toString(), event.getUt(), -1);
        } else {
            String offLineEventIds = SharedUtil.getInstance(context).getString("offLineEventIds");
            if (!offLineEventIds.contains(eventID)) {
                offLineEventIds = offLineEventIds + eventID + ",";
                SharedUtil.getInstance(context).put("offLineEventIds", offLineEventIds);
            }
        }
    }


    /**
     * Renames the first subtask whose startDate matches, both in T_Event and in each NotesData of
     * the event's EventSyn. "modifyAll" is sent only when signed in and a match was found.
     */
    public void updateSubtaskName(String eventID, long subtaskStartDate, String subtaskName) {
        SupportSQLiteDatabase db = getWritDateBase();
        Subtask subtaskMark = null;

        try {
            db.beginTransaction();
            String sql = "SELECT subtask FROM T_Event WHERE eventID=?";
            Cursor cursor = db.query(sql, new String[]{eventID});
            while (cursor.moveToNext()) {
                String SubtaskStr = cursor.getString(0);

                JSONArray jsonArray = new JSONArray(SubtaskStr);
                // only the first subtask with this start date is renamed
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.getJSONObject(i).getLong("startDate") == subtaskStartDate) {
                        jsonArray.getJSONObject(i).put("taskName", subtaskName);
                        subtaskMark = Subtask.getSubtask(jsonArray.getJSONObject(i));
                        break;
                    }
                }
                // The whole array is written back even when nothing matched.
                setSubtask(eventID, jsonArray.toString(), -1);
                
                EventSyn eventSyn = getEventSynByID(eventID);
                
                if (eventSyn != null) {
                    
                    for (EventSyn.NotesData notesData: eventSyn.getNotesDataList()) {
                        
                        for (Subtask subtask: notesData.subtasks) {
                            if (subtask.startDate == subtaskStartDate) {
                                subtask.taskName = subtaskName;
                                break;
                            }
                        }
                    }
                    
                    setEventSyn(eventSyn);
                }
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
        String localUserUid = SharedUtil.getInstance(context).getString("USERUID");
        if (localUserUid.length() > 0 && subtaskMark != null) {
            Event event = getEvent(eventID);
            JSONArray subtaskValues = new JSONArray();
            subtaskValues.put(subtaskMark.subtaskId);
            subtaskValues.put(subtaskMark.taskName);
            subtaskValues.put(event.getSafeStartDate().getTime() / 1000);
            subtaskValues.put(subtaskMark.isFinish);
            HttpUtil.opSubtask(context, localUserUid, eventID, 0, "modifyAll", subtaskValues.toString(), event.getUt(), -1);
        } else {
            String offLineEventIds = SharedUtil.getInstance(context).getString("offLineEventIds");
            if (!offLineEventIds.contains(eventID)) {
                offLineEventIds = offLineEventIds + eventID + ",";
                SharedUtil.getInstance(context).put("offLineEventIds", offLineEventIds);
            }
        }
    }

}
