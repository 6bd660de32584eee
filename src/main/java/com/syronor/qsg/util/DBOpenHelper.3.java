package com.syronor.qsg.util;

import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.blankj.utilcode.util.LogUtils;
import com.syronor.qsg.MyApp;
import com.syronor.qsg.UserManager;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.EventSyn;
import com.syronor.qsg.bean.Subtask;
import com.syronor.qsg.bean.Tag;
import com.syronor.qsg.db.QsgRepository;
import com.syronor.qsg.http.HttpUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBOpenHelper {
    private static Context context;

    public AtomicInteger writOpenCount = new AtomicInteger(0);
    public AtomicInteger readOpenCount = new AtomicInteger(0);

    /**
     * Collects the underway events that have a reminder set, each with its reminder dates for
     * today filled in.
     */
    public List<Event> getNeedRemindEvent() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long left = calendar.getTimeInMillis();
        // The calendar is lenient, so adding one to the day of the year rolls over the year end.
        // In a non-leap year, day 365 + 1 becomes January 1 of the next year, and right is always
        // the next midnight.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
        long right = calendar.getTimeInMillis();

        List<Event> results = new ArrayList<>();
        QsgRepository repository = null;
        try {
            repository = Utils.getRepository();
            if (repository != null) {
                List<Event> allEvent = repository.queryEventListUnderway();
                Map<String, EventSyn> synMap = new HashMap<>();
                // A failure while loading sync records only leaves synMap partly filled. Reminders
                // are still built below, and repeat events missing from the map keep a null
                // eventSyn.
                try {
                    if (allEvent != null && !allEvent.isEmpty()) {
                        List<String> repeatList = new ArrayList<>();
                        for (Event event : allEvent) {
                            if (Event.isRepeatEvent(event)) {
                                repeatList.add(event.getEventID());
                            }
                        }
                        // Repeat-event IDs are passed to averageAssign with 500, and each returned
                        // list is queried on its own, so no single query gets the whole ID list.
                        List<List<String>> splitRepeatEvent = AppUtils.averageAssign(repeatList, 500);
                        for (List<String> subRepeatList : splitRepeatEvent) {
                            //查询重复事项
                            List<EventSyn> eventSynList = repository.queryEventSynListByEventIds(subRepeatList);
                            if (eventSynList != null && eventSynList.size() > 0) {
                                for (EventSyn eventSyn : eventSynList) {
                                    // Null records and records with an empty event ID are skipped,
                                    // so the map is only keyed by real IDs.
                                    if (eventSyn != null && eventSyn.getEventID().length() > 0) {
                                        synMap.put(eventSyn.getEventID(), eventSyn);
                                    }

                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (allEvent != null && !allEvent.isEmpty()) {
                    for (Event event : allEvent) {
                        if (event.getRemindEvent().length() == 0) {
                            continue;
                        }
                        // Only a JSONException is caught per event. A NumberFormatException from a
                        // non-numeric type, or a null remindEvent, reaches the outer catch and
                        // stops the loop, though the entries already collected are still returned.
                        try {
                            JSONObject jsonObject = new JSONObject(event.getRemindEvent());
                            if (jsonObject.getString("type").length() > 0) {
                                // The type field may hold several reminder types joined by "、".
                                // Each one is parsed as an int and gives at most one reminder
                                // date.
                                ArrayList<String> types = new ArrayList<>(Arrays.asList(jsonObject.getString("type").split("、")));
                                String remindTime = jsonObject.getString("time");
                                if (event.getRepeatEvent() != null && event.getRepeatEvent().length() > 0) {
                                    // An eventSyn already attached to the event is kept, and the
                                    // map is only consulted when it is null.
                                    if (event.eventSyn == null) {
                                        event.eventSyn = synMap.get(event.getEventID());
                                    }
                                    // The repeat rule is expanded only within today's window, from
                                    // this midnight up to the next.
                                    List<Event> subEvents = getEvents(new Date(left), new Date(right), event, false);
                                    for (Event subEvent : subEvents) {
                                        for (String type : types) {
                                            Date date = getRemindDate(remindTime, Integer.parseInt(type), subEvent.getSafeStartDate());
                                            // getRemindDate may give null, and then no date is
                                            // added for that type.
                                            if (date != null)
                                                subEvent.getRemindDate().add(date);
                                        }
                                        results.add(subEvent);
                                        // Only the first occurrence that getEvents returns gets
                                        // reminder dates and is added, so each repeat event gives
                                        // at most one entry per day.
                                        break;
                                    }
                                } else {
                                    for (String type : types) {
                                        Date date = getRemindDate(remindTime, Integer.parseInt(type), event.getSafeStartDate());
                                        if (date != null)
                                            event.getRemindDate().add(date);
                                    }
                                    results.add(event);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This counter is decremented on every normal return, including when there is no
        // repository.
        readOpenCount.decrementAndGet();
        return results;
    }

    /**
     * Returns 0 when no row matches or the query throws, so a missing event and a stored ut of 0
     * look the same.
     */
    public int getUtEvent(String eventID) {
        SupportSQLiteDatabase writDB = getWritDateBase();
        writDB.beginTransaction();
        int ut = 0;
        try {
            Cursor cursor = writDB.query("SELECT ut FROM T_Event WHERE eventID=?", new String[]{eventID});
            if (cursor.moveToNext()) {
                ut = cursor.getInt(0);
            }
            cursor.close();
            writDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
        return ut;
    }

    /**
     * Same rule as getUtEvent: 0 means no row, an error, or a stored 0.
     */
    public int getUtClassification(String ID) {
        SupportSQLiteDatabase writDB = getWritDateBase();
        writDB.beginTransaction();
        int ut = 0;
        try {
            Cursor cursor = writDB.query("SELECT ut FROM T_Classification WHERE ID=?", new String[]{ID});
            if (cursor.moveToNext()) {
                ut = cursor.getInt(0);
            }
            cursor.close();
            writDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
        return ut;
    }

    /**
     * Same rule as getUtEvent: 0 means no row, an error, or a stored 0.
     */
    public int getUtTag(String ID) {
        SupportSQLiteDatabase writDB = getWritDateBase();
        writDB.beginTransaction();
        int ut = 0;
        try {
            Cursor cursor = writDB.query("SELECT ut FROM T_Tags WHERE ID=?", new String[]{ID});
            if (cursor.moveToNext()) {
                ut = cursor.getInt(0);
            }
            cursor.close();
            writDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
        return ut;
    }

    /**
     * 清除 classifyID 不为 -2 的事项，以及同步、提醒、标签和已删除事项表
     */
    public void clearEventOfOld2New() {
        SupportSQLiteDatabase writDB = getWritDateBase();
        // All five deletes share one transaction. If any of them throws, none are committed.
        writDB.beginTransaction();
        try {
            String sql = "Delete FROM T_Event WHERE classifyID!=?";
            String sql1 = "Delete FROM T_EventSyn";
            String sql3 = "Delete FROM T_EventTip";
            String sql4 = "Delete FROM T_Tags";
            String sql5 = "Delete FROM T_EventDelete";
            // classifyID is compared as the string "-2". Events with that ID survive, and every
            // other event is removed.
            writDB.execSQL(sql, new Object[]{"-2"});
            writDB.execSQL(sql1, new Object[0]);
            writDB.execSQL(sql3, new Object[0]);
            writDB.execSQL(sql4, new Object[0]);
            writDB.execSQL(sql5, new Object[0]);
            writDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }



    public void updateUtEvent(String eventID, String ut) {
        QsgRepository repository = null;
        try {
            repository = Utils.getRepository();
            if (repository != null) {
                repository.updateUtEventBasic(eventID, ut);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateEventBgColor(String eventID, String color) {
        QsgRepository repository = null;
        try {
            repository = Utils.getRepository();
            if (repository != null) {
                repository.updateEventBgColor(eventID, color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新子任务
     */
    public void upgradeEventSubtask(String eventID, List<Subtask> subtasks, int ut, int day, boolean needSyn, boolean isAddThread) {
        QsgRepository repository = null;
        try {
            repository = Utils.getRepository();
            if (repository != null) {
                /**
                 * 保存到本地DB
                 * **/
                repository.updateEventSubtask(eventID, Subtask.setSubtask(subtasks));
                //是否需要同步
                if (needSyn) {
                    // The upload flag is set before the login check, so it is written even when no
                    // user is logged in.
                    updateNeedUploadEvent(eventID, 1);
                    if (UserManager.isLogin()) {
                        // Each subtask is sent as a positional array of id, name, start date and
                        // finish flag. The order must stay as it is.
                        JSONArray jsonArray = new JSONArray();
                        for (Subtask subtask : subtasks) {
                            JSONArray element = new JSONArray();
                            element.put(subtask.subtaskId);
                            element.put(subtask.taskName);
                            element.put(subtask.startDate);
                            element.put(subtask.isFinish);
                            jsonArray.put(element);
                        }
                        if (isAddThread) {
                            // "coverAll" sends the full subtask list in one call, not a change to
                            // a single subtask.
                            HttpUtil.opSubtask(MyApp.myApplication, UserManager.getUserId(), eventID, day, "coverAll", jsonArray.toString(), ut, -1);
                        } else {
                            HttpUtil.opSubtaskNoThread(MyApp.myApplication, UserManager.getUserId(), eventID, day, "coverAll", jsonArray.toString(), ut, -1);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike upgradeEventSubtask, nothing is written locally here and no upload flag is set. It
     * only sends when needSyn is true and a user is logged in.
     */
    public void upgradeRepeatEventSubtask(String repeatEventID, List<Subtask> subtasks, int ut, int day, boolean needSyn, boolean isAddThread) {
        QsgRepository repository = null;
        try {
            repository = Utils.getRepository();
            if (repository != null) {
                //是否需要同步
                if (needSyn && UserManager.isLogin()) {
                    JSONArray jsonArray = new JSONArray();
                    for (Subtask subtask : subtasks) {
                        JSONArray element = new JSONArray();
                        element.put(subtask.subtaskId);
                        element.put(subtask.taskName);
                        element.put(subtask.startDate);
                        element.put(subtask.isFinish);
                        jsonArray.put(element);
                    }
                    if (isAddThread) {
                        HttpUtil.opSubtask(MyApp.myApplication, UserManager.getUserId(), repeatEventID, day, "coverAll", jsonArray.toString(), ut, -1);
                    } else {
                        HttpUtil.opSubtaskNoThread(MyApp.myApplication, UserManager.getUserId(), repeatEventID, day, "coverAll", jsonArray.toString(), ut, -1);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void updateNeedUploadDeletedEvent(String eventID, int need) {
        SupportSQLiteDatabase writDB = getWritDateBase();
        writDB.beginTransaction();
        try {
            writDB.execSQL("UPDATE T_EventDelete SET needUpload=? WHERE eventID=?", new Object[]{need, eventID});
            writDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }


    public void updateUtDeletedEvent(String eventID, String ut) {
        SupportSQLiteDatabase writDB = getWritDateBase();
        writDB.beginTransaction();
        try {
            writDB.execSQL("UPDATE T_EventDelete SET ut=? WHERE eventID=?", new Object[]{ut, eventID});
            writDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }

    public void updateNeedUploadEvent(String eventID, int need) {
        SupportSQLiteDatabase writDB = getWritDateBase();
        writDB.beginTransaction();
        try {
            writDB.execSQL("UPDATE T_Event SET needUpload=? WHERE eventID=?", new Object[]{need, eventID});
            writDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }


    public void updateUtClassification(String ID, String ut) {
        SupportSQLiteDatabase writDB = getWritDateBase();
        writDB.beginTransaction();
        try {
            writDB.execSQL("UPDATE T_Classification SET ut=? WHERE ID=?", new Object[]{ut, ID});
            writDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }


    public void updateNeedUploadClassification(String ID, int need) {
        SupportSQLiteDatabase writDB = getWritDateBase();
        writDB.beginTransaction();
        try {
            writDB.execSQL("UPDATE T_Classification SET needUpload=? WHERE ID=?", new Object[]{need, ID});
            writDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }


    /**
     * Matches tag rows by event ID through the repository, not by tag ID.
     */
    public void updateUtTag(String eventID, String ut) {
        QsgRepository repository = null;
        try {
            repository = Utils.getRepository();
            if (repository != null) {
                repository.updateTagUtByEventID(eventID, ut);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ut argument is bound to the ID column, not to the ut column.
     */
    public void updateNeedUploadTag(String ut, int need) {
        SupportSQLiteDatabase writDB = getWritDateBase();
        writDB.beginTransaction();
        try {
            writDB.execSQL("UPDATE T_Tags SET needUpload=? WHERE ID=?", new Object[]{need, ut});
            writDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }



    public void updateUtEventSyn(String eventID, String ut) {
        QsgRepository repository = null;
        try {
            repository = Utils.getRepository();
            if (repository != null) {
                repository.updateEventSyn(eventID, ut);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        writOpenCount.decrementAndGet();
    }



    public void addClassifications(Classification classification) {
        SupportSQLiteDatabase db = getWritDateBase();
        db.beginTransaction();
        try {
            // REPLACE removes any row that conflicts on a unique key before inserting. The whole
            // row is rewritten, and needUpload is stored as 1 or 0.
            db.execSQL("REPLACE INTO T_Classification (name,color,ID,idx,ut,state,needUpload,type) VALUES (?,?,?,?,?,?,?,?)", new Object[]{classification.getName(), classification.getColor(), classification.getID(), classification.getIdx(), classification.getUt(), classification.getState(), classification.isNeedUpload() ? 1 : 0, classification.getType()});
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            String userID = SharedUtil.getInstance(context).getString("USERUID");
            // The server call is made only when a user ID is stored. An empty value means no user
            // is logged in.
            if (userID.length()>0){
                HttpUtil.addCat(context, userID, classification);
            }
        }
        writOpenCount.decrementAndGet();
    }

    public void addTags(Tag tag) {

        SupportSQLiteDatabase writDB = getWritDateBase();
        writDB.beginTransaction();
        try {
            writDB.execSQL("REPLACE INTO T_Tags (name,color,ID,idx,ut,state,needUpload) VALUES (?,?,?,?,?,?,?)", new Object[]{tag.getName(), tag.getColor(), tag.getID(), tag.getIdx(), tag.getUt(), tag.getState(), tag.isNeedUpload() ? 1 : 0});
            writDB.setTransactionSuccessful();
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
            String userID = SharedUtil.getInstance(context).getString("USERUID");
            if (userID.length()>0){
                HttpUtil.addTag(context, userID, tag);
            }
        }
        writOpenCount.decrementAndGet();
    }



    public void addOneEvent(Event event, boolean needSyn) {
        QsgRepository repository = null;
        try {
            repository = Utils.getRepository();
            if (repository != null) {
               repository.addOneEvent(event, needSyn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void addOneEventDelete(Event event, boolean needSyn) {
        SupportSQLiteDatabase writDB = getWritDateBase();
        try {
            // beginTransaction is inside the try, so a failure to begin is logged rather than
            // thrown, and endTransaction is still called in finally.
            writDB.beginTransaction();
            // The 23 values must line up with the column list. Dates are stored as millisecond
            // strings, booleans as 1 or 0, and state is always 1.
            writDB.execSQL("REPLACE INTO T_EventDelete (title,startDate,endDate,isAllDay,repeatEvent,remindEvent,classifyEvent,showOnList,finishWork,isPeriod,classifyID,eventID,importantState,showOnCalendar,tomatoSecond,tomatoTotalSeconds,tomatoTotalTimes,subtask,tags,type,ut,state,needUpload) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{event.getTitle(), String.valueOf(event.getSafeStartDate().getTime()), String.valueOf(event.getSafeEndDate().getTime()), event.getAllDay() ? 1 : 0, event.getRepeatEvent(), event.getRemindEvent(), event.getClassifyEvent(), event.getShowOnList() ? 1 : 0, event.getFinishWork(), event.getPeriod() ? 1 : 0, event.getClassifyID(), event.getEventID(), event.getImportantState(), event.getShowOnCalendar() ? 1 : 0, event.getTomatoSecond(), event.getTomatoTotalSeconds(), event.getTomatoTotalTimes(), event.getSubtasks(), event.getTags(), event.getType(), event.getUt(), 1, needSyn ? 1 : 0});
            writDB.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }

}
