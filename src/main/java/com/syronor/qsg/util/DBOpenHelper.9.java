package com.syronor.qsg.util;

import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.EventRepeatExtension;
import com.syronor.qsg.bean.EventSyn;
import com.syronor.qsg.bean.EventTip;
import com.syronor.qsg.bean.Subtask;
import com.syronor.qsg.db.QsgDatabase;
import com.syronor.qsg.db.QsgRepository;
import com.syronor.qsg.http.HttpUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

public class DBOpenHelper {
    public AtomicInteger writOpenCount = new AtomicInteger(0);
    private SupportSQLiteDatabase writDateBase;
    private static Context context;


    /**
     * 获取指定事件的所有小任务，并将其拖动
     *
     * @param taskID
     * @param oldIndex
     * @param newIndex
     */
    public void sortSubtask(String taskID, int oldIndex, int newIndex, long eventStartDate) {
        SupportSQLiteDatabase db = getWritDateBase();
        Subtask smallTask = null;
        try {
            db.beginTransaction();
            Cursor cursor = db.query("SELECT subtask,startDate FROM T_Event WHERE eventID=?", new String[]{taskID});
            while (cursor.moveToNext()) {
                String subtaskStr = cursor.getString(0);
                List<Subtask> subtaskArray = Subtask.getSubtask(subtaskStr);
                // An out-of-range oldIndex throws here. The catch below then ends the transaction
                // without marking it successful, so nothing is committed.
                smallTask = subtaskArray.get(oldIndex);
                Subtask temp = subtaskArray.get(oldIndex);
                // newIndex is a position in the list after the removal. For example, [A,B,C] with
                // old 0 and new 2 becomes [B,C] and then [B,C,A].
                subtaskArray.remove(oldIndex);
                subtaskArray.add(newIndex, temp);
                // Passing -1 writes the event row itself. The nested getWritDateBase call raises
                // the count again, and that call lowers it itself.
                setSubtask(taskID, Subtask.setSubtask(subtaskArray), -1);

                //同步小任务的顺序
                EventSyn eventSyn = getEventSynByID(taskID);
                if (eventSyn != null) {
                    for (EventSyn.NotesData data : eventSyn.getNotesDataList()) {
                        // Each day's own subtask list is put into the new order, keeping that
                        // day's copies and their finish state.
                        data.subtasks = matchSubtask(subtaskArray, data.subtasks);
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
        // Balances the getWritDateBase call at the top. It runs after the transaction has ended,
        // whether or not it succeeded.
        writOpenCount.decrementAndGet();

        String USERUID = SharedUtil.getInstance(context).getString("USERUID");
        // Sync runs only when a user is signed in and a subtask was actually moved. Otherwise the
        // event is queued for later upload.
        if (USERUID.length() > 0 && smallTask != null) {
            Event task = getEvent(taskID);
            JSONArray subTaskstrData = new JSONArray();
            subTaskstrData.put(smallTask.subtaskId);
            subTaskstrData.put(smallTask.taskName);
            // The server takes seconds, so the milliseconds are divided by 1000.
            subTaskstrData.put(task.getSafeStartDate().getTime() / 1000);
            subTaskstrData.put(smallTask.isFinish);
            HttpUtil.opSubtask(context, USERUID, taskID, 0, "moveAll", subTaskstrData.toString(), task.getUt(), newIndex);
        } else {
            String offLineEventIds = SharedUtil.getInstance(context).getString("offLineEventIds");
            // Ids are stored with a trailing comma, e.g. "a1," then "a1,b2,". The contains check
            // keeps an id from being added twice.
            if (!offLineEventIds.contains(taskID)) {
                offLineEventIds = offLineEventIds + taskID + ",";
                SharedUtil.getInstance(context).put("offLineEventIds", offLineEventIds);
            }
        }
    }

    /**
     * Returns the items of otherArray in the order of baseArray. Ids in otherArray that are not in
     * baseArray are dropped, and ids missing from otherArray are skipped. With duplicate ids the
     * first match wins.
     */
    private List<Subtask> matchSubtask(List<Subtask> baseArray, List<Subtask> otherArray) {
        List<Subtask> smallTaskes = new ArrayList<>();
        for (Subtask baseSubtask : baseArray) {
            for (Subtask s : otherArray) {
                if (baseSubtask.subtaskId.equals(s.subtaskId)) {
                    smallTaskes.add(s);
                    break;
                }
            }
        }
        return smallTaskes;
    }

    /**
     * A null or empty JSON string changes nothing.
     */
    public void setSubtask(String eventID, String subtaskJson, List<Long> eventStartDateList) {
        if (subtaskJson != null && subtaskJson.length() > 0) {
            // A repeat event keeps its subtasks per occurrence day in EventSyn, keyed by the day
            // as "yyyyMMdd", and not in the T_Event row.
            if (isRepeatEvent(eventID)) {
                List<Subtask> subtasks = Subtask.getSubtask(subtaskJson);
                //设置多日任务的小任务
                EventSyn eventSyn = getEventSynByID(eventID);
                if (eventSyn != null) {
                    Map<String, EventSyn.NotesData> repeatMap = new HashMap<>();
                    for (EventSyn.NotesData data : eventSyn.getNotesDataList()) {
                        // Entries without a day cannot be matched and are left out of the lookup.
                        if (data != null && data.day != null && data.day.length() > 0) {
                            repeatMap.put(data.day, data);
                        }
                    }
                    for (long startDate : eventStartDateList) {
                        String startDayStr = TimeUtils.millis2String(startDate, "yyyyMMdd");
                        EventSyn.NotesData data = repeatMap.get(startDayStr);
                        if (data != null) {
                            data.subtasks = subtasks;
                        } else {
                            // A day without an entry yet gets a new one with empty notes.
                            eventSyn.addNotesDate(startDayStr, "", subtasks);
                        }
                    }
                    // Nothing is stored when the event has no EventSyn record.
                    setEventSyn(eventSyn);
                }
            } else {
                SupportSQLiteDatabase db = getWritDateBase();
                try {
                    db.beginTransaction();
                    // The same UPDATE runs once per start date, so an empty list writes nothing.
                    for (Long startDate : eventStartDateList) {
                        db.execSQL("UPDATE T_Event SET subtask=? WHERE eventID=?", new Object[]{subtaskJson, eventID});
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (db != null) {
                        db.endTransaction();
                    }
                }
            }
        }
    }

    /**
     * 完成或重启事件的所有小任务
     *
     * @param taskID
     * @param state
     */
    public void finishAllSubtask(String taskID, List<Long> eventStartDateList, int state) {
        SupportSQLiteDatabase db = getWritDateBase();
        try {
            db.beginTransaction();
            Cursor cursor = db.query("SELECT subtask FROM T_Event WHERE eventID=?", new String[]{taskID});
            while (cursor.moveToNext()) {
                String subtaskStr = cursor.getString(0);
                List<Subtask> subtaskArray = Subtask.getSubtask(subtaskStr);
                for (Subtask smallEvent : subtaskArray) {
                    // Only open subtasks (0 or -1) take the new state. Any other isFinish value is
                    // kept as it is.
                    if (smallEvent.isFinish == 0 || smallEvent.isFinish == -1) {
                        smallEvent.isFinish = state;
                    }
                }
                setSubtask(taskID, Subtask.setSubtask(subtaskArray), eventStartDateList);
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
     * 设置一个事件的小任务内容
     *
     * @param eventID     事件ID
     * @param subTaskJson 修改后的小任务
     * @param startDate   为-1时直接更新事件本身
     */
    public void setSubtask(String eventID, String subTaskJson, long startDate) {
        SupportSQLiteDatabase db = getWritDateBase();
        try {
            db.beginTransaction();

            // -1 means the caller wants the event row updated directly, even for a repeat event.
            if (startDate == -1) {
                db.execSQL("UPDATE T_Event SET subtask=? WHERE eventID=?", new Object[]{subTaskJson, eventID});
            } else {
                if (isRepeatEvent(eventID)) {
                    //设置多日任务的小任务
                    EventSyn eventSyn = getEventSynByID(eventID);
                    if (eventSyn != null) {
                        String startDayStr = TimeUtils.millis2String(startDate, "yyyyMMdd");
                        EventSyn.NotesData data = null;
                        for (EventSyn.NotesData notesData : eventSyn.getNotesDataList()) {
                            if (notesData.day.equals(startDayStr)) {
                                data = notesData;
                                break;
                            }
                        }
                        if (data != null) {
                            data.subtasks = Subtask.getSubtask(subTaskJson);
                        } else {
                            eventSyn.addNotesDate(startDayStr, "", Subtask.getSubtask(subTaskJson));
                        }
                        setEventSyn(eventSyn);
                    }
                } else {
                    db.execSQL("UPDATE T_Event SET subtask=? WHERE eventID=?", new Object[]{subTaskJson, eventID});
                }
            }

            // There is no catch here, so an exception rolls the transaction back and propagates to
            // the caller.
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }

    /**
     * An event counts as repeating only when it has a non-empty repeat string. A missing
     * repository or any failure is treated as not repeating.
     */
    private boolean isRepeatEvent(String eventID) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                String repeatStr = repository.queryOneEventRepeatByEventId(eventID);
                if (repeatStr != null && repeatStr.length() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * T_EVENTTIP:提醒
     */
    public List<EventTip> getEventTips(String currentEventID) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                return repository.queryEventTipByEventID(currentEventID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null, not an empty list, means the repository was unavailable or the query failed.
        return null;
    }

    public List<EventTip> getEventTips(String currentEventID, long eventStartDate) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                return repository.queryEventTipByEventID(currentEventID, eventStartDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<EventTip> getEventTips(String currentEventID, long eventStartDate, long endDate) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                return repository.queryEventTipByEventIDAndDate(currentEventID, eventStartDate, endDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void addEventTip(EventTip tip, boolean synWeb) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                repository.addEventTip(tip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The web sync runs even if the local insert failed, because that failure is only printed.
        if (synWeb) {
            int UT = getUtEvent(tip.eventId);
            updateEventTipWeb(tip.eventStartDate, tip.eventId, UT);
        }
    }

    public void deleteEventTipNoSyn(String eventID) {
        SupportSQLiteDatabase db = getWritDateBase();
        try {
            db.beginTransaction();
            List<EventTip> eventTips = DBOpenHelper.getInstance().getEventTips(eventID);
            if (eventTips != null && eventTips.size() > 0) {
                for (EventTip tip : eventTips) {
                    // This deletes every tip of the event on the first pass. Later passes only
                    // clean up the per-day notes in EventSyn.
                    db.execSQL("DELETE FROM T_EventTip WHERE eventID=?", new String[]{tip.eventId});
                    try {
                        if (isRepeatEvent(tip.eventId)) {
                            EventSyn eventSyn = getEventSynByID(tip.eventId);
                            if (eventSyn != null) {
                                String startDayStr = TimeUtils.millis2String(tip.eventStartDate, "yyyyMMdd");
                                for (EventSyn.NotesData data : eventSyn.getNotesDataList()) {
                                    if (startDayStr.equals(data.day)) {
                                        List<EventTip> tips = EventTip.getEventTip(data.notes);
                                        for (EventTip eventTip : tips) {
                                            if (eventTip.tipCreateDate == tip.tipCreateDate) {
                                                // The loop breaks right after the removal, so
                                                // iteration never continues over the list it has
                                                // just changed.
                                                tips.remove(eventTip);
                                                break;
                                            }
                                        }
                                        data.notes = EventTip.setEventTip(tips);
                                        break;
                                    }
                                }
                                setEventSyn(eventSyn);
                            }
                        }
                    } catch (Exception e) {
                    }
                    db.setTransactionSuccessful();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }

    public void deleteEventTip(EventTip tip) {
        SupportSQLiteDatabase db = getWritDateBase();
        try {
            db.beginTransaction();
            // A tip is identified by event, occurrence start and creation time together.
            db.execSQL("DELETE FROM T_EventTip WHERE eventID=? AND eventStartDate=? AND tipCreateDate=?", new String[]{tip.eventId, String.valueOf(tip.eventStartDate), String.valueOf(tip.tipCreateDate)});
            if (isRepeatEvent(tip.eventId)) {
                EventSyn eventSyn = getEventSynByID(tip.eventId);
                if (eventSyn != null) {
                    String startDayStr = TimeUtils.millis2String(tip.eventStartDate, "yyyyMMdd");
                    for (EventSyn.NotesData data : eventSyn.getNotesDataList()) {
                        if (startDayStr.equals(data.day)) {
                            List<EventTip> tips = EventTip.getEventTip(data.notes);
                            for (EventTip eventTip : tips) {
                                // Inside the day's notes, the creation time alone identifies the
                                // tip.
                                if (eventTip.tipCreateDate == tip.tipCreateDate) {
                                    tips.remove(eventTip);
                                    break;
                                }
                            }
                            data.notes = EventTip.setEventTip(tips);
                            break;
                        }
                    }
                    setEventSyn(eventSyn);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
        int UT = getUtEvent(tip.eventId);
        updateEventTipWeb(tip.eventStartDate, tip.eventId, UT);
    }

    public void updateEventTip(EventTip tip, long oldTipCreateDate) {
        SupportSQLiteDatabase db = getWritDateBase();
        try {
            db.beginTransaction();
            db.execSQL("UPDATE T_EventTip SET tipCreateDate=?,tipText=? WHERE eventID=? AND eventStartDate=? and tipCreateDate=?",
                    new String[]{String.valueOf(tip.tipCreateDate), tip.tipText, tip.eventId, String.valueOf(tip.eventStartDate), String.valueOf(oldTipCreateDate)});
            if (isRepeatEvent(tip.eventId)) {
                EventSyn eventSyn = getEventSynByID(tip.eventId);
                if (eventSyn != null) {
                    String startDayStr = TimeUtils.millis2String(oldTipCreateDate, "yyyyMMdd");
                    for (EventSyn.NotesData data : eventSyn.getNotesDataList()) {
                        if (startDayStr.equals(data.day)) {
                            List<EventTip> tips = EventTip.getEventTip(data.notes);
                            tips.add(tip);
                            data.notes = EventTip.setEventTip(tips);
                            break;
                        }
                    }
                    setEventSyn(eventSyn);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
        int UT = getUtEvent(tip.eventId);
        updateEventTipWeb(tip.eventStartDate, tip.eventId, UT);
    }

    private void updateEventTipWeb(long eventStartDate, String eventID, int UT) {
        String USERUID = SharedUtil.getInstance(context).getString("USERUID");
        if (USERUID.length() > 0) {
            // "0" addresses the event itself. For a repeat event the occurrence day as "yyyyMMdd"
            // addresses one occurrence.
            String offsetData = "0";
            if (isRepeatEvent(eventID)) {
                offsetData = TimeUtils.millis2String(eventStartDate, "yyyyMMdd");
            }
            List<EventTip> tipList = getEventTips(eventID, eventStartDate);
            String tips = EventTip.setEventTipForSync(tipList);
            HttpUtil.saveNotes(context, USERUID, eventID, offsetData, tips, UT);
        } else {
            String offLineEventIds = SharedUtil.getInstance(context).getString("offLineEventIds");
            if (!offLineEventIds.contains(eventID)) {
                offLineEventIds = offLineEventIds + eventID + ",";
                SharedUtil.getInstance(context).put("offLineEventIds", offLineEventIds);
            }
        }
    }

    /**
     * T_EventSyn
     */
    public void addEventSyn(String eventId, int UT) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                repository.addEventSyn(eventId, UT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteEventSyn(String eventId) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                repository.deleteEventSynByEventID(eventId);
            }
            // Removing the sync record also removes the repeat extensions of the same event.
            if (repository != null) {
                repository.deleteRepeatExtensionByEventID(eventId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAllRepeatEvent(String eventId) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                repository.deleteEventRepeatByEventID(eventId);
            }
            deleteEventSyn(eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEventSyn(EventSyn eventSyn) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                repository.addEventSyn(eventSyn);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 修改延期时间
     * 1.更新重复事件扩展中的延期时间
     * 2.修改EventSyn
     *
     * @param eventSyn
     * @param selectedData
     * @param currentDate
     */
    public void setEventSynForRepeatPutOff(EventSyn eventSyn, List<Event> selectedData, String currentDate) {
        // 更新选中事件的延期时间
        try {
            QsgDatabase qsgDatabase = Utils.getDatabase();
            QsgRepository repository = Utils.getRepository();
            Date date = TimeUtils.string2Date(currentDate, "yyyyMMdd");
            if (qsgDatabase != null && repository != null && eventSyn != null && eventSyn.getEventID().length() > 0 && selectedData != null && !selectedData.isEmpty()) {
                // All postpone times are written in one transaction, so either every selected
                // occurrence is updated or none is.
                qsgDatabase.runInTransaction(() -> {
                    for (Event event : selectedData) {
                        // Events that are not occurrences of a repeat event are skipped.
                        if (event == null || event.repeatEventStartDate == null) {
                            continue;
                        }
                        EventRepeatExtension repeatExtension = new EventRepeatExtension();
                        repeatExtension.setEventID(eventSyn.getEventID());
                        repeatExtension.setRepeatStartTime(event.repeatEventStartDate.getTime() / 1000);
                        // 取event 的时分秒，更新到currentDate的时分秒
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(event.getSafeStartDate());
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);
                        int second = calendar.get(Calendar.SECOND);
                        calendar.setTime(date);
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, second);
                        repeatExtension.setPostponeTime(calendar.getTimeInMillis() / 1000);
                        repository.addOrUpdateEventRepeatExtensionForPostponeTime(repeatExtension);
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }


        // This second part runs even if the extension update above failed, since that failure is
        // only logged.
        try {
            if (eventSyn == null || eventSyn.getEventID().length() <= 0) {
                return;
            }
            if (selectedData == null || selectedData.isEmpty()) {
                return;
            }
            if (eventSyn.getCommonData().postponeTimes == null) {
                eventSyn.getCommonData().postponeTimes = "";
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (Event event : selectedData) {
                if (event == null || event.repeatEventStartDate == null) {
                    continue;
                }
                String repeatDate = TimeUtils.date2String(event.repeatEventStartDate, "yyyyMMdd");
                // postponeTimes is a comma-separated list of "occurrenceDay:targetDay" pairs. If
                // the occurrence was already moved to its current start day, that pair is
                // rewritten in place, e.g. "r1:d1" becomes "r1:d2". Otherwise a new pair is added
                // to the end.
                String oldStr = repeatDate + ":" + TimeUtils.date2String(event.getSafeStartDate(), "yyyyMMdd");
                String newStr = repeatDate + ":" + currentDate;
                if (eventSyn.getCommonData().postponeTimes.contains(oldStr)) {
                    eventSyn.getCommonData().postponeTimes = eventSyn.getCommonData().postponeTimes.replace(oldStr, newStr);
                } else {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(",");
                        stringBuilder.append(newStr);
                    } else {
                        stringBuilder.append(newStr);
                    }
                }
            }
            if (eventSyn.getCommonData().postponeTimes.length() > 0) {
                eventSyn.getCommonData().postponeTimes = eventSyn.getCommonData().postponeTimes + "," + stringBuilder;
            } else {
                eventSyn.getCommonData().postponeTimes = stringBuilder.toString();
            }
            setEventSyn(eventSyn);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public EventSyn getEventSynByID(String eventId) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                return repository.queryOneEventSynByEventId(eventId);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return null;
    }

    public List<EventSyn> getEventSynListById(String eventId) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                return repository.queryListEventSynByEventId(eventId);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return null;
    }

    public float getEventProgress(Date startDate, Date endDate) {
        List<Event> taskList = getEventPeriod(startDate, endDate);
        int allCount = 0;
        int finishCount = 0;
        for (Event task : taskList) {
            allCount++;
            // Only events whose finish flag is exactly 1 count as finished.
            if (task.getFinishWork() == 1) {
                finishCount++;
            }
        }
        // An empty period gives 0 and avoids dividing by zero.
        if (allCount == 0) {
            return 0;
        }
        // The result is a percentage from 0 to 100. For example, 3 finished out of 4 gives 75.0.
        return (float) finishCount / (float) allCount * 100f;

    }

    private SupportSQLiteDatabase getWritDateBase() {
        // Every call counts one more user and must be matched by one decrement of writOpenCount.
        // The handle is fetched again when the count goes from 0 to 1 or the cached one is null or
        // closed, so nested calls inside an open transaction reuse the same connection.
        if (writOpenCount.incrementAndGet() == 1 || writDateBase == null || !writDateBase.isOpen()) {
            writDateBase = null;
            writDateBase = Utils.getDatabase().getOpenHelper().getWritableDatabase();
        }
        return writDateBase;
    }
}
