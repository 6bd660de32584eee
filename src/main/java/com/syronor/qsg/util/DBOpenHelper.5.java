package com.syronor.qsg.util;

import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.EventRepeatExtension;
import com.syronor.qsg.bean.EventSyn;
import com.syronor.qsg.bean.Subtask;
import com.syronor.qsg.bean.Tag;
import com.syronor.qsg.db.QsgDatabase;
import com.syronor.qsg.db.QsgRepository;
import com.syronor.qsg.db.helper.DBEventHelper;
import com.syronor.qsg.http.HttpUtil;
import com.syronor.qsg.ui.MainActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class DBOpenHelper {
    private static Context context;
    public AtomicInteger writOpenCount = new AtomicInteger(0);
    public AtomicInteger readOpenCount = new AtomicInteger(0);
    private SupportSQLiteDatabase writDateBase;

    public List<Event> getNeedUploadDeletedEvents() {
        // Returns rows with needUpload=1 except those with classifyID -2. No database gives an
        // empty list.
        String sql = "SELECT * FROM T_Event WHERE classifyID!=-2 AND needUpload=1";
        SupportSQLiteDatabase database = getReadDateBase();
        if (database == null) {
            return new ArrayList<>();
        }
        List<Event> taskList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query(sql);
            while (cursor.moveToNext()) {
                taskList.add(getEvent(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Decremented only on paths where a database was obtained; the null early return skips it.
        readOpenCount.decrementAndGet();
        return taskList;
    }

    public List<Event> getEvents(Date startDate, Date endDate, Event templetEvent, boolean needRepeat) {
        // Accepts the dates in either order, e.g. start 10 and end 5 become the range 5..10.
        long tempStartDate = Math.min(startDate.getTime(), endDate.getTime());
        long tempEndDate = Math.max(startDate.getTime(), endDate.getTime());
        Date minDate = new Date(tempStartDate);
        Date maxDate = new Date(tempEndDate);

        return ExtKt.getEvents(templetEvent, minDate, maxDate, needRepeat);
    }

    public Event getEvent(String eventID) {
        String sql = "SELECT * FROM T_Event WHERE eventID=?";
        SupportSQLiteDatabase database = getReadDateBase();
        Event task = new Event();
        if (database == null) {
            return task;
        }
        Cursor cursor = null;
        try {
            cursor = database.query(sql, new String[]{eventID});
            // If several rows share the ID, the last one wins. No match or no database yields a
            // new empty Event, never null.
            while (cursor.moveToNext()) {
                task = getEvent(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        readOpenCount.decrementAndGet();
        return task;
    }

    public boolean haveEventId(String eventID) {
        String sql = "SELECT * FROM T_Event WHERE eventID=?";
        SupportSQLiteDatabase database = getReadDateBase();
        if (database == null) {
            return false;
        }
        boolean found = false;
        Cursor cursor = null;
        try {
            cursor = database.query(sql, new String[]{eventID});
            found = cursor.moveToNext();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        readOpenCount.decrementAndGet();
        return found;
    }

    public String getMaxEventId() {
        // On an empty table MAX yields one NULL row, so this returns null, as it also does when no
        // database is available.
        String sql = "SELECT MAX(eventID) FROM T_Event";
        SupportSQLiteDatabase database = getReadDateBase();
        if (database == null) {
            return null;
        }
        String str = null;
        try {
            Cursor c = database.query(sql);
            if (c.moveToFirst()) {
                str = c.getString(0);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        readOpenCount.decrementAndGet();
        return str;
    }

    public void deleteEvent(List<Event> taskList) {
        long start = System.currentTimeMillis();
        Map<String, List<Event>> map = new HashMap<>();
        for (Event event : taskList) {
            if (event == null) {
                continue;
            }
            if (event.getEventID() == null || event.getEventID().length() <= 0) {
                continue;
            }
            List<Event> list = map.get(event.getEventID());
            // Null events and null or empty IDs are skipped. Occurrences sharing an ID go into one
            // list, so a repeat event's sync record is read and written once.
            if (list == null || list.isEmpty()) {
                list = new ArrayList<>();
            }
            list.add(event);

            map.put(event.getEventID(), list);
        }
        QsgDatabase qsgDatabase = Utils.getDatabase();
        if (qsgDatabase == null) {
            return;
        }
        // Every exception inside is caught and logged, so none reaches runInTransaction. Without
        // setTransactionSuccessful, the inner transaction ends unmarked.
        qsgDatabase.runInTransaction(() -> {
            SupportSQLiteDatabase database = getWritDateBase();
            database.beginTransaction();
            try {
                // The group key is the event ID. For repeat events, the first occurrence in each
                // group picks the branch and supplies the sync record. The binder's removeEvent
                // runs for every group either way.
                for (String eventID : map.keySet()) {
                    List<Event> list = map.get(eventID);
                    if (list != null && list.size() > 0) {
                        Event firstEvent = list.get(0);
                        if (firstEvent == null) {
                            continue;
                        }
                        if (Event.isRepeatEvent(firstEvent)) {
                            // Repeat events keep their row; the deleted occurrences are recorded instead
                            EventSyn eventSyn;
                            if (firstEvent.eventSyn != null) {
                                eventSyn = firstEvent.eventSyn;
                            } else {
                                eventSyn = getEventSynByID(eventID);
                            }
                            if (eventSyn != null) {
                                String[] strings = eventSyn.getCommonData().deleteStartTimes.split(",");
                                List<String> stringList = new ArrayList<>(Arrays.asList(strings));
                                QsgRepository repository = Utils.getRepository();
                                for (Event task : list) {
                                    // Each deleted occurrence is recorded as its yyyyMMdd start in
                                    // the comma-separated deleteStartTimes. The extension row uses
                                    // the same start in seconds, e.g. 1700000000123 ms becomes
                                    // 1700000000.
                                    stringList.add(TimeUtils.date2String(task.repeatEventStartDate, "yyyyMMdd"));
                                    if (repository != null) {
                                        long startTime = task.repeatEventStartDate.getTime() / 1000;
                                        EventRepeatExtension eventRepeatExtension = new EventRepeatExtension();
                                        eventRepeatExtension.setEventID(eventID);
                                        eventRepeatExtension.setRepeatStartTime(startTime);
                                        eventRepeatExtension.setDeleteStartTime(startTime);
                                        repository.addOrUpdateEventRepeatExtensionForDelete(eventRepeatExtension);
                                    }
                                }
                                eventSyn.getCommonData().deleteStartTimes = String.join(",", stringList);
                                setEventSyn(eventSyn);
                            }
                        } else {
                            for (Event task : list) {
                                // Occurrences of a non-repeat event share one ID, so the first
                                // DELETE removes the row and the rest match nothing.
                                database.execSQL("DELETE FROM T_Event WHERE eventID=?", new Object[]{task.getEventID()});
                                clearTomatoRecord(task.getEventID());
                            }
                        }
                    }
                    if (MainActivity.mainActivity != null && MainActivity.mainActivity.binder != null) {
                        MainActivity.mainActivity.binder.removeEvent(eventID);
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (database != null) {
                    database.endTransaction();
                }
            }
        });
    }

    public void deleteUploadedListNoUserIfNeed(boolean loginSuccess) {
        if (!loginSuccess) {
            return;
        }
        List<Classification> list = getAllClassifications();
        if (list != null && list.size() > 0) {
            for (Classification classification : list) {
                // Runs only after a successful login. Deletes only classifications not pending
                // upload whose ut is neither empty nor "0".
                if (!classification.isNeedUpload() && checkValidId(classification.getUt())) {
                    deleteClassification(classification.getID(), false, false);
                }
            }
        }
    }

    /**
     * Empty or "0" counts as no ID.
     */
    private boolean checkValidId(String id) {
        if (StringUtils.isEmpty(id)) {
            return false;
        }
        return !id.equals("0");
    }

    public void deleteUploadedTagNoUserIfNeed(boolean loginSuccess) {
        if (!loginSuccess) {
            return;
        }
        List<Tag> list = getTags();
        if (list != null && list.size() > 0) {
            for (Tag tag : list) {
                if (!tag.isNeedUpload() && checkValidId(tag.getUt())) {
                    deleteTag(tag.getID(), false, false);
                }
            }
        }
    }

    public void deleteUploadedEventIfNeed(boolean loginSuccess) {
        if (!loginSuccess) {
            return;
        }
        Map<String, Event> map = DBEventHelper.INSTANCE.queryAllEventUTByID();
        if (map != null && map.size() > 0) {
            for (String key : map.keySet()) {
                Event event = map.get(key);
                // Same rule for events, except the ut must be positive.
                if (event != null && !event.isNeedUpload() && event.getUt() > 0) {
                    DBOpenHelper.getInstance().deleteEventsNoSync(event);
                }
            }
        }
    }

    /**
     * Removes the row, its tomato records and its repeat data in one transaction, with no server
     * request.
     */
    public void deleteEventsNoSync(Event task) {
        SupportSQLiteDatabase dataBase = getWritDateBase();

        dataBase.beginTransaction();
        try {
            dataBase.execSQL("DELETE FROM T_Event WHERE eventID=?", new Object[]{task.getEventID()});
            clearTomatoRecord(task.getEventID());
            deleteAllRepeatEvent(task.getEventID());
            // Marked successful before the binder is notified, so an exception from removeEvent is
            // only logged and the delete still commits when endTransaction runs.
            dataBase.setTransactionSuccessful();

            if (MainActivity.mainActivity != null && MainActivity.mainActivity.binder != null) {
                MainActivity.mainActivity.binder.removeEvent(task.getEventID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dataBase != null) {
                dataBase.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();

        // These run after endTransaction, so they are not part of the atomic delete. The delete
        // log is written with sync off.
        deleteEventTipNoSyn(task.getEventID());
        addOneEventDelete(task, false);


    }

    public void deleteEvent(Event task, boolean deleteAll, boolean needSyn) {
        SupportSQLiteDatabase datebase = getWritDateBase();
        datebase.beginTransaction();
        // An empty USERUID means no logged-in user, and then only the local change is made. Server
        // requests also need needSyn, and they are issued while the write transaction is still
        // open.
        String token = SharedUtil.getInstance(context).getString("USERUID");
        try {
            // With deleteAll but an empty repeat rule, the call falls through to the
            // single-occurrence or plain-delete branches below.
            if (deleteAll && task.getRepeatEvent().length() > 0) {
                deleteEventSyn(task.getEventID());
                clearTomatoRecord(task.getEventID());
                datebase.execSQL("DELETE FROM T_Event WHERE eventID=?", new Object[]{task.getEventID()});
                if (token.length() > 0 && needSyn) {
                    HttpUtil.delEvent(context, token, task.getEventID());
                }
            } else if (Event.isRepeatEvent(task)) {
                EventSyn syn = getEventSynByID(task.getEventID());
                if (syn != null) {
                    // A comma is added only when the list already has entries, so no leading
                    // separator appears.
                    if (syn.getCommonData().deleteStartTimes.length() > 0) {
                        syn.getCommonData().deleteStartTimes += "," + TimeUtils.date2String(task.repeatEventStartDate, "yyyyMMdd");
                    } else {
                        syn.getCommonData().deleteStartTimes = TimeUtils.date2String(task.repeatEventStartDate, "yyyyMMdd");
                    }
                    if (token.length() > 0 && needSyn) {
                        // The occurrence goes to the server as its yyyyMMdd date parsed to an int,
                        // alongside the event start in seconds.
                        HttpUtil.doRepeatEvent(context, token, syn.getEventID(), "addDelete",
                                Integer.parseInt(TimeUtils.date2String(task.repeatEventStartDate, "yyyyMMdd")), syn.getUt(), task.getSafeStartDate().getTime() / 1000, "");
                    }
                    setEventSyn(syn);
                }
                QsgRepository repository = Utils.getRepository();
                if (repository != null) {
                    long startTime = task.repeatEventStartDate.getTime() / 1000;
                    EventRepeatExtension eventRepeatExtension = new EventRepeatExtension();
                    eventRepeatExtension.setEventID(task.getEventID());
                    eventRepeatExtension.setRepeatStartTime(startTime);
                    eventRepeatExtension.setDeleteStartTime(startTime);
                    repository.addOrUpdateEventRepeatExtensionForDelete(eventRepeatExtension);
                }
            } else {
                datebase.execSQL("DELETE FROM T_Event WHERE eventID=?", new Object[]{task.getEventID()});
                clearTomatoRecord(task.getEventID());
                if (token.length() > 0 && needSyn) {
                    HttpUtil.delEvent(context, token, task.getEventID());
                }
            }
            // Same ordering as the other delete path: once this has run, a failure in the binder
            // call no longer undoes the local delete.
            datebase.setTransactionSuccessful();

            if (MainActivity.mainActivity != null && MainActivity.mainActivity.binder != null) {
                MainActivity.mainActivity.binder.removeEvent(task.getEventID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (datebase != null) {
                datebase.endTransaction();
            }
        }

        writOpenCount.decrementAndGet();
        addOneEventDelete(task, needSyn);

    }

    public void finishEvent(Event task, boolean isFinish) {
        List<Event> taskList = new ArrayList<>();
        taskList.add(task);
        finishEvent(taskList, isFinish);
    }

    public void finishEvent(List<Event> taskList, boolean isFinish) {
        Map<String, List<Event>> map = new HashMap<>();
        Map<String, String> eventSubTaskMap = new HashMap<>();
        for (Event event : taskList) {
            if (event == null) {
                continue;
            }
            if (event.getEventID() == null || event.getEventID().length() <= 0) {
                continue;
            }
            // Finishing (1) fills progress to pMaxValue and resetting (0) empties it. Giving up
            // (2) leaves pCurValue unchanged.
            if (event.getFinishWork() == 1) {
                event.pCurValue = event.pMaxValue;
            } else if (event.getFinishWork() == 0) {
                event.pCurValue = 0;
            }
            List<Event> list = map.get(event.getEventID() );
            if (list == null || list.isEmpty()) {
                list = new ArrayList<>();
            }
            list.add(event);

            map.put(event.getEventID(), list);
        }
        Map<String, Integer> eventSynUtList = new HashMap<>();
        QsgRepository repository = Utils.getRepository();
        if (repository != null) {
            // Stored ut values are looked up in chunks of at most 500 event IDs per query.
            List<List<String>> eventIdsList = AppUtils.averageAssign(new ArrayList<>(map.keySet()), 500);
            for (List<String> eventIds : eventIdsList) {
                Map<String, Integer> eventSynUtMap = repository.queryEventSynUtListByEventIds(eventIds);
                if (eventSynUtMap != null) {
                    eventSynUtList.putAll(eventSynUtMap);
                }
            }
        }
        for (String eventID : map.keySet()) {
            List<Long> completedDates = new ArrayList<>();
            List<Event> list = map.get(eventID);
            if (list != null && list.size() > 0) {
                Event firstEvent = list.get(0);
                if (firstEvent == null) {
                    continue;
                }
                if (Event.isRepeatEvent(firstEvent)) {
                    EventSyn eventSyn;
                    if (firstEvent.eventSyn != null) {
                        eventSyn = firstEvent.eventSyn;
                    } else {
                        eventSyn = getEventSynByID(eventID);
                    }
                    if (eventSyn != null) {
                        EventSyn.CommonData commonData = eventSyn.getCommonData();
                        String finishDateArr = (commonData.finishWorkTimes != null && commonData.finishWorkTimes.length() > 0) ? commonData.finishWorkTimes : "";
                        String[] finishArr = finishDateArr.split(",");
                        List<String> finishStartTimes = new ArrayList<>(Arrays.asList(finishArr));
                        String giveupDateArr = (commonData.giveUpWorkTimes != null && commonData.giveUpWorkTimes.length() > 0) ? commonData.giveUpWorkTimes : "";
                        String[] giveupArr = giveupDateArr.split(",");
                        List<String> giveupStartTimes = new ArrayList<>(Arrays.asList(giveupArr));
                        // finishData holds "startSeconds:finishSeconds" pairs separated by commas
                        String finishTimeTampDate = (commonData.finishData != null && commonData.finishData.length() > 0) ? commonData.finishData : "";
                        String[] finishTimeTamps = finishTimeTampDate.split(",");
                        Map<String, String> finishTimeTampMap = new HashMap<>();
                        for (String finishTimeTamp : finishTimeTamps) {
                            String[] timeTampArr = finishTimeTamp.split(":");
                            if (timeTampArr.length > 1) {
                                finishTimeTampMap.put(timeTampArr[0], timeTampArr[1]);
                            }
                        }
                        for (Event task : list) {
                            Date repeatEventTime = task.repeatEventStartDate != null ? task.repeatEventStartDate : task.getSafeStartDate();
                            String startTime = TimeUtils.date2String(repeatEventTime, "yyyyMMdd");
                            String state = "";
                            switch (task.getFinishWork()) {
                                case 0:
                                    // Resetting removes the date from both lists. If it was in
                                    // both, the reported state is delGiveup. A date in neither
                                    // list leaves the state empty, which skips the extension write
                                    // below.
                                    if (finishStartTimes.remove(startTime)) {
                                        state = "delFinish";
                                    }
                                    if (giveupStartTimes.remove(startTime)) {
                                        state = "delGiveup";
                                    }
                                    break;
                                // Finish and give-up are exclusive per date. Adding the date to
                                // one list removes it from the other, and an existing entry is not
                                // duplicated.
                                case 1:
                                    if (!finishStartTimes.contains(startTime)) {
                                        finishStartTimes.add(startTime);
                                    }
                                    state = "addFinish";
                                    giveupStartTimes.remove(startTime);
                                    break;
                                case 2:
                                    if (!giveupStartTimes.contains(startTime)) {
                                        giveupStartTimes.add(startTime);
                                    }
                                    state = "addGiveup";
                                    finishStartTimes.remove(startTime);
                                    break;
                            }
                            long currentTime = TimeUtils.getNowMills() / 1000;
                            long startTimeLong = repeatEventTime.getTime();
                            if (task.getFinishWork() != 0) {
                                // Start times here are in milliseconds. Only occurrences not reset
                                // (finishWork != 0) count as completed for finishAllSubtask.
                                completedDates.add(startTimeLong);
                            }
                            eventSubTaskMap.put(eventID + startTime, state);
                            // Recorded for every occurrence, including reset ones. The key is the
                            // start in seconds and the value is the current time in seconds. An
                            // existing pair for the same start is overwritten.
                            finishTimeTampMap.put(String.valueOf(startTimeLong / 1000), String.valueOf(currentTime));
                            if (repository != null && state.length() > 0) {
                                EventRepeatExtension repeatExtension = new EventRepeatExtension();
                                repeatExtension.setEventID(eventID);
                                repeatExtension.setRepeatStartTime(startTimeLong / 1000);
                                if (task.getFinishWork() == 0) {
                                    repeatExtension.setFinishWorkTime(null);
                                    repeatExtension.setGiveUpWorkTime(null);
                                } else if (task.getFinishWork() == 1) {
                                    repeatExtension.setFinishWorkTime(currentTime);
                                    repeatExtension.setGiveUpWorkTime(null);
                                } else if (task.getFinishWork() == 2) {
                                    repeatExtension.setFinishWorkTime(null);
                                    repeatExtension.setGiveUpWorkTime(currentTime);
                                }
                                repository.addOrUpdateEventRepeatExtensionForFinishOrGiveUp(repeatExtension);
                            }
                        }
                        eventSyn.getCommonData().finishWorkTimes = String.join(",", finishStartTimes);
                        eventSyn.getCommonData().giveUpWorkTimes = String.join(",", giveupStartTimes);
                        StringBuilder builder = new StringBuilder();
                        Set<String> timeTampKeys = finishTimeTampMap.keySet();
                        int count = timeTampKeys.size();
                        int index = 0;
                        // Rejoined in HashMap iteration order, so entry order is not preserved.
                        // Commas go only between entries, e.g. {"100":"200","300":"400"} gives
                        // "100:200,300:400" or the reverse.
                        for (String timeTampKey : timeTampKeys) {
                            builder.append(timeTampKey);
                            builder.append(":");
                            builder.append(finishTimeTampMap.get(timeTampKey));
                            if (index != count - 1) {
                                builder.append(",");
                            }
                            index++;
                        }
                        eventSyn.getCommonData().finishData = builder.toString();
                        Integer localUt = eventSynUtList.get(eventID);
                        // The sync record's ut is only raised to the stored value, never lowered.
                        if (localUt != null && eventSyn.getUt() < localUt) {
                            eventSyn.setUt(localUt);
                        }
                        setEventSyn(eventSyn);
                    }
                } else {
                    SupportSQLiteDatabase writDateBase = getWritDateBase();
                    try {
                        writDateBase.beginTransaction();
                        for (Event event : list) {

                            long tempStartTime = event.getSafeStartDate().getTime();
                            if (event.getFinishWork() != 0) {
                                completedDates.add(tempStartTime);
                            }
                            // Matches both eventID and startDate in milliseconds, so only the row
                            // with that exact start is updated. needUpload follows isFinish, and
                            // finishTs is the current time in seconds.
                            writDateBase.execSQL("UPDATE \"T_Event\" SET finishWork=?,needUpload=?,finishTs=?,pCurValue=? WHERE eventID=? and startDate=?",
                                    new Object[]{event.getFinishWork(), (isFinish ? 1 : 0), TimeUtils.getNowMills() / 1000, event.pCurValue, event.getEventID(), tempStartTime});
                        }
                        writDateBase.setTransactionSuccessful();
                    } finally {
                        if (writDateBase != null) {
                            writDateBase.endTransaction();
                        }
                    }
                }
                // Subtasks follow the first event's finish state, even when the group holds
                // several occurrences with different states.
                finishAllSubtask(eventID, completedDates, firstEvent.getFinishWork());
            }
        }
        // Server sync runs on an IO thread after all local writes above. It only reads map,
        // eventSubTaskMap and eventSynUtList, none of which change after this point.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                for (String eventID : map.keySet()) {
                    List<Event> list = map.get(eventID);
                    if (list != null && list.size() > 0) {
                        String token = SharedUtil.getInstance(context).getString("USERUID");
                        if (token.length() > 0 && isFinish) {
                            for (Event event : list) {
                                if (event == null) {
                                    continue;
                                }
                                Event localEvent = getInstance(context).getEvent(eventID);
                                if (localEvent != null) {
                                    event.setUt(localEvent.getUt());
                                }
                                if (Event.isRepeatEvent(event)) {
                                    Date repeatEventTime = event.repeatEventStartDate != null ? event.repeatEventStartDate : event.getSafeStartDate();
                                    String startTime = TimeUtils.date2String(repeatEventTime, "yyyyMMdd");
                                    // The key is the event ID followed by the yyyyMMdd date, built
                                    // the same way as in the local pass, so the state matches what
                                    // that pass decided.
                                    String state = eventSubTaskMap.get(eventID + startTime);
                                    EventSyn eventSyn;
                                    if (event.eventSyn != null) {
                                        eventSyn = event.eventSyn;
                                    } else {
                                        eventSyn = getEventSynByID(eventID);
                                    }
                                    Integer localUt = eventSynUtList.get(eventID);
                                    if (localUt != null && eventSyn.getUt() < localUt) {
                                        eventSyn.setUt(localUt);
                                    }
                                    String subTaskStr = "";
                                    // Subtasks are sent only for an occurrence newly finished or
                                    // given up, taken from the notes entry for that same day.
                                    if (state != null && (state.equals("addFinish") || state.equals("addGiveup"))) {
                                        List<EventSyn.NotesData> notesDataList = eventSyn.getNotesDataList();
                                        for (EventSyn.NotesData notesData : notesDataList) {
                                            if (notesData.day.equals(startTime)) {
                                                subTaskStr = Subtask.setSubtaskForSync(notesData.subtasks);
                                                break;
                                            }
                                        }
                                    }
                                    HttpUtil.doRepeatEvent(context, token, eventSyn.getEventID(), state,
                                            Integer.parseInt(startTime), eventSyn.getUt(), event.getSafeStartDate().getTime() / 1000, subTaskStr);
                                } else {
                                    event.setSubtasks(Subtask.setSubtask(getEventSubtasks(event.getEventID())));
                                    HttpUtil.updateEvent(context, token, event.getEventID());
                                }
                            }
                        } else {
                            // Without a logged-in user, remember the event so it can be synced later
                            if (isFinish) {
                                // Offline IDs are kept as a comma-terminated string such as
                                // "a1,b2,", and presence is checked by substring.
                                String offLineIds = SharedUtil.getInstance(context).getString("offLineEventIds");
                                if (!offLineIds.contains(eventID)) {
                                    offLineIds += eventID + ",";
                                    SharedUtil.getInstance(context).put("offLineEventIds", offLineIds);
                                }
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(Object o) {

            }
        });
    }

}
