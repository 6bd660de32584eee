package com.syronor.qsg.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.ArrayMap;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.EventTip;
import com.syronor.qsg.bean.TomatoRecord;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wraps the app database from Utils.getDatabase() and counts opens in writOpenCount and
 * readOpenCount; public methods decrement writOpenCount before returning normally.
 */
public class DBOpenHelper {
    /**
     * Must be non-null before oldToNewDeleteCat inserts the default category, since the category
     * name is read from resources.
     */
    private static Context context;
    private SupportSQLiteDatabase writDateBase;
    private SupportSQLiteDatabase readDateBase;

    public AtomicInteger writOpenCount = new AtomicInteger(0);
    public AtomicInteger readOpenCount = new AtomicInteger(0);

    private SupportSQLiteDatabase getReadDateBase() {
        // Each call adds one to readOpenCount; the readable handle is fetched again on the first
        // open or when the current one is null or closed.
        if (readOpenCount.incrementAndGet() == 1 || readDateBase == null || !readDateBase.isOpen()) {
            readDateBase = null;
            readDateBase = Utils.getDatabase().getOpenHelper().getReadableDatabase();
        }
        return readDateBase;
    }

    /**
     * 更新事件同步表
     */
    public void updateEventSynTable() {
        try (SupportSQLiteDatabase qsgDB = getWritDateBase()) {
            Cursor cursor = qsgDB.query("SELECT * FROM T_EventSyn", new String[0]);
            try {
                // Any exception when reading column 4 is taken to mean the ut column is missing,
                // and the column is added.
                cursor.getInt(4);
            } catch (Exception e) {
                qsgDB.execSQL("ALTER TABLE T_EventSyn ADD COLUMN ut integer");
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        writOpenCount.decrementAndGet();
    }

    public void checkEventByFinishTs() {
        try (SupportSQLiteDatabase qsgDB = getWritDateBase()) {
            checkEventByFinishTs(qsgDB);
        } catch (Exception e) {
            e.printStackTrace();
        }
        writOpenCount.decrementAndGet();
    }

    public void checkEventByFinishTs(SupportSQLiteDatabase qsgDB) {
        try {
            try (Cursor cursor = qsgDB.query("SELECT * FROM T_Event", new String[0])) {
                // getColumnIndex returns -1 when the column does not exist.
                int result = cursor.getColumnIndex("finishTs");
                if (result < 0) {
                    qsgDB.execSQL("ALTER TABLE T_Event ADD COLUMN finishTs integer");
                }
                LogUtils.eTag("geolo", "result -> " + result);
            }
        } catch (Exception e1) {
            // 查询或检查失败时,尝试直接补充 finishTs 列
            try {
                // An error here, such as the column already existing, is only printed.
                qsgDB.execSQL("ALTER TABLE T_Event ADD COLUMN finishTs integer");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        writOpenCount.decrementAndGet();
    }

    /**
     * 删除旧版 box 分类,产生新分类
     */
    public void oldToNewDeleteCat() {
        SupportSQLiteDatabase qsgDB = getWritDateBase();
        // 检查是否存在ID为-1的事件分类
        Cursor cursor_cat = qsgDB.query("SELECT * FROM T_Classification WHERE ID=-1", new String[0]);
        boolean hasCat_0 = false;
        Cursor cursor = qsgDB.query("SELECT * FROM T_Classification WHERE ID=0", new String[0]);
        // 如果存在 ID=0 设置标志位
        if (cursor.getCount() > 0) {
            hasCat_0 = true;
        }
        // 当存在ID为-1的分类
        if (cursor_cat.getCount() > 0) {
            // 删除ID为-1的分类
            qsgDB.execSQL("DELETE FROM T_Classification where ID=-1");
            // 将数据库中该分类的事件内容修改为新的ID为0的分类
            qsgDB.execSQL("UPDATE T_Event SET classifyID=0,classifyEvent=? WHERE classifyID=-1", new Object[]{"{\"name\":\"\",\"color\":\"#F56868\",\"ID\":\"0\",\"idx\":\"0\"}"});
            // The ID 0 category is inserted only when none exists, marked with needUpload 1.
            if (!hasCat_0) {
                //插入一条新的ID为0的分类
                qsgDB.execSQL("INSERT INTO T_Classification (name,color,ID,idx,ut,state,needUpload) VALUES (?,'#46A6FA','0',0,1669219200,0,1)", new Object[]{context.getResources().getString(R.string.box)});
            }
        }
        // Holiday events are left out of the migration.
        Cursor cursor_oldEvent = qsgDB.query("SELECT * FROM T_Event WHERE eventID NOT LIKE '%holiday%' ORDER BY eventID", new String[0]);
        List<Event> events = new ArrayList<>();
        new Event();
        Map<String, Boolean> haveCopyID_map = new ArrayMap<>();
        Map<String, String> repeatOne_map = new ArrayMap<>();
        Map<String, String> repeatTwo_map = new ArrayMap<>();
        Map<String, List<String>> subtasks_map = new ArrayMap<>();
        Map<String, List<String>> subtasks_data_map = new ArrayMap<>();
        Map<String, List<EventTip>> eventTips_map = new ArrayMap<>();
        while (cursor_oldEvent.moveToNext()) {
            // Columns are read by position from SELECT *, so indexes 0 to 29 must match the
            // T_Event column order; adding or reordering table columns shifts every value read
            // here.
            String eventID = cursor_oldEvent.getString(11);
            String title = cursor_oldEvent.getString(0);
            String startDate = cursor_oldEvent.getString(1);
            String endDate = cursor_oldEvent.getString(2);
            String isAllDay = cursor_oldEvent.getString(3);
            String repeatEvent = cursor_oldEvent.getString(4);
            String remindEvent = cursor_oldEvent.getString(5);
            String classifyEvent = cursor_oldEvent.getString(6);
            String showOnList = cursor_oldEvent.getString(7);
            String finishWork = cursor_oldEvent.getString(8);
            String isPeriod = cursor_oldEvent.getString(9);
            String classifyID = cursor_oldEvent.getString(10);
            String over = cursor_oldEvent.getString(12);
            String importantState = cursor_oldEvent.getString(13);
            String tomatoSecond = cursor_oldEvent.getString(14);
            String tomatoTotalSeconds = cursor_oldEvent.getString(15);
            String tomatoTotalTimes = cursor_oldEvent.getString(16);
            String ut = cursor_oldEvent.getString(17);
            String state = cursor_oldEvent.getString(18);
            String showOnCalendar = cursor_oldEvent.getString(19);
            String subtasks = cursor_oldEvent.getString(20);
            String tags = cursor_oldEvent.getString(21);
            String type = cursor_oldEvent.getString(22);
            String bgColor = cursor_oldEvent.getString(28);
            String icon = cursor_oldEvent.getString(29);
            // Map.getOrDefault needs API 24; on older devices rows are read but no Event is built
            // or re-added.
            if (Build.VERSION.SDK_INT >= 24) {
                // 重复事件的完成状态记入对应的 map,新事件本身设为未完成
                String finishState = "0";
                // A finished repeating row is not copied as finished; its start day (epoch millis
                // formatted as yyyyMMdd) is appended to a comma-separated list per eventID, kept
                // apart for finishWork "1" and "2", and the copy gets finishWork 0.
                if (!finishWork.equals("0") && !repeatEvent.isEmpty()) {
                    long startDate_long = Long.parseLong(startDate);
                    String yyyyMMdd = TimeUtils.date2String(new Date(startDate_long), "yyyyMMdd");
                    String repeatOne_str = "";
                    String repeatTwo_str = "";
                    switch (finishWork) {
                        case "1": //重复 1
                            repeatOne_str = repeatOne_map.getOrDefault(eventID, "");
                            if (repeatOne_str != null) {
                                if (!repeatOne_str.isEmpty()) {
                                    repeatOne_str += "," + yyyyMMdd;
                                } else {
                                    repeatOne_str = yyyyMMdd;
                                }
                                repeatOne_map.put(eventID, repeatOne_str);
                            }
                            break;
                        case "2": //重复 2
                            repeatTwo_str = repeatTwo_map.getOrDefault(eventID, "");
                            if (repeatTwo_str != null) {
                                if (!repeatTwo_str.isEmpty()) {
                                    repeatTwo_str += "," + yyyyMMdd;
                                } else {
                                    repeatTwo_str = yyyyMMdd;
                                }

                                repeatTwo_map.put(eventID, repeatTwo_str);
                            }
                            break;
                    }
                } else {
                    // Non-repeating or unfinished rows keep their own finishWork value.
                    finishState = finishWork;
                }
                if (subtasks != null) {
                    if (!subtasks.isEmpty()) {
                        if (!repeatEvent.isEmpty()) {
                            boolean subtasksOver = true;
                            try {
                                JSONArray subtasks_array = new JSONArray(subtasks);
                                for (int i = 0; i < subtasks_array.length(); i++) {
                                    JSONObject subtasks_obj = subtasks_array.getJSONObject(i);
                                    int isFinish = subtasks_obj.getInt("isFinish");
                                    if (isFinish != 0) {
                                        subtasksOver = false;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // When any subtask has a nonzero isFinish, the day and the original
                            // subtasks JSON are stored per eventID, and the copied event gets the
                            // same subtasks with every isFinish set to 0.
                            if (!subtasksOver) {
                                long startDate_long = Long.parseLong(startDate);
                                String yyyyMMdd = TimeUtils.date2String(new Date(startDate_long), "yyyyMMdd");
                                List<String> subtasks_over_list = subtasks_map.getOrDefault(eventID, new ArrayList<>());
                                if (subtasks_over_list != null) {
                                    subtasks_over_list.add(yyyyMMdd);
                                    subtasks_map.put(eventID, subtasks_over_list);
                                }
                                List<String> subtasks_data_list = subtasks_data_map.getOrDefault(eventID, new ArrayList<>());
                                if (subtasks_data_list != null) {
                                    subtasks_data_list.add(subtasks);
                                    subtasks_data_map.put(eventID, subtasks_data_list);
                                }
                                try {
                                    JSONArray subtasks_array = new JSONArray(subtasks);
                                    for (int i = 0; i < subtasks_array.length(); i++) {// 遍历
                                        JSONObject subtask_object = subtasks_array.getJSONObject(i);
                                        subtask_object.put("isFinish", 0);
                                        subtasks_array.put(i, subtask_object);
                                    }
                                    subtasks = subtasks_array.toString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Only the first row seen for an eventID becomes a new Event; later rows with the
                // same eventID only add finish dates and subtask data to the maps.
                boolean haveCopyID = haveCopyID_map.getOrDefault(eventID, false);
                if (!haveCopyID) {
                    haveCopyID_map.put(eventID, true);
                    Event event = new Event();
                    event.setTitle(title);
                    event.setStartDate(new Date(Long.parseLong(startDate)));
                    event.setEndDate(new Date(Long.parseLong(endDate)));
                    event.setAllDay(isAllDay.equals("1"));
                    event.setRepeatEvent(repeatEvent);
                    event.setRemindEvent(remindEvent);
                    event.setClassifyEvent(classifyEvent);
                    event.setShowOnList(showOnList.equals("1"));
                    event.setFinishWork(Integer.parseInt(finishState));
                    event.setPeriod(isPeriod.equals("1"));
                    event.setClassifyID(classifyID);
                    event.setEventID(eventID);
                    event.setOffDay(false);
                    event.setImportantState(Integer.parseInt(importantState));
                    event.setTomatoSecond(Integer.parseInt(tomatoSecond));
                    event.setTomatoTotalSeconds(Integer.parseInt(tomatoTotalSeconds));
                    event.setTomatoTotalTimes(Integer.parseInt(tomatoTotalTimes));
                    // The copied event starts with ut and state 0.
                    event.setUt(0);
                    event.setState(0);
                    event.setShowOnCalendar(showOnCalendar.equals("1"));
                    event.setSubtasks(subtasks);
                    event.setTags(tags);
                    event.setType(Integer.parseInt(type));
                    event.setBgColor(bgColor);
                    event.setIcon(icon);
                    events.add(event);

                    // Tips are gathered during the scan, before clearEventOfOld2New runs below,
                    // and are written back with addEventTip after it.
                    List<EventTip> eventTip = getEventTips(eventID);
                    if (eventTip != null && eventTip.size() > 0) {
                        eventTips_map.put(eventID, eventTip);
                    }
                }
            }
        }
        // Runs only after every old row has been read into the lists and maps above.
        clearEventOfOld2New();
        if (Build.VERSION.SDK_INT >= 24) {
            for (Event event : events) {
                // Events with no map entry get "" for both repeat lists and null for both subtask
                // lists.
                addOneEventOldToNew(event, qsgDB, repeatOne_map.getOrDefault(event.getEventID(), ""), repeatTwo_map.getOrDefault(event.getEventID(), ""),
                        subtasks_map.getOrDefault(event.getEventID(), null), subtasks_data_map.getOrDefault(event.getEventID(), null));
                List<EventTip> tips = eventTips_map.get(event.getEventID());
                if (tips != null && tips.size() > 0) {
                    for (EventTip tip : tips) {
                        addEventTip(tip, false);
                    }
                }
                // Tomato records are looked up and copied only for events with tomatoSecond above
                // 0.
                if (event.getTomatoSecond() > 0) {
                    List<TomatoRecord> records = getEventTomatoRecord2(event.getEventID());
                    for (TomatoRecord record : records) {
                        addEventTomatoRecord(record);
                    }
                }
            }
        }
        // The cursors stay open for the whole migration and are closed only here.
        cursor_cat.close();
        cursor.close();
        cursor_oldEvent.close();
        writOpenCount.decrementAndGet();
    }


    /**
     * 清空所有数据
     */
    public void clearAllData() {
        SupportSQLiteDatabase qsgDB = getWritDateBase();
        // All deletes commit together; if any one throws, the exception is printed and
        // endTransaction rolls every delete back.
        qsgDB.beginTransaction();
        try {
            qsgDB.execSQL("Delete FROM T_Check_In");
            qsgDB.execSQL("Delete FROM T_Check_In_Repeat");
            // The category with ID 0 is kept.
            qsgDB.execSQL("Delete FROM T_Classification Where ID != 0");
            qsgDB.execSQL("Delete FROM T_Event Where eventID");
            qsgDB.execSQL("Delete FROM T_EventRemindTime");
            qsgDB.execSQL("Delete FROM T_EventRepeat");
            qsgDB.execSQL("Delete FROM T_EventRepeatExtension");
            qsgDB.execSQL("Delete FROM T_EventSyn");
            qsgDB.execSQL("Delete FROM T_EventTip");
            qsgDB.execSQL("Delete FROM T_EventTomato");
            qsgDB.execSQL("Delete FROM T_Tags");
            qsgDB.execSQL("Delete FROM T_TomatoTotal");
            qsgDB.execSQL("Delete FROM T_EventDelete");

            qsgDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (qsgDB != null) {
                qsgDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }

}
