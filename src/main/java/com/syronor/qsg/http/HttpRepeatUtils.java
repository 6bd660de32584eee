/*
 * Sends batched finish, give-up and delete operations on single occurrences of repeating events to
 * the server, and writes server sync data back into local per-occurrence EventRepeatExtension
 * rows. The two batchSynRepeat methods check the stored user id and then work on an IO thread.
 * There they split the events with AppUtils.averageAssign(events, 50), build one JSON array per
 * group and post it through batchDoCommon, which writes the returned ut back to each listed event.
 * The syncEventSyn methods parse comma-separated lists from an EventSyn's common data and upsert
 * extension rows. Each occurrence key is rebuilt from a yyyyMMdd day plus the event's own start
 * hour, minute and second. Local writes run inside a database transaction when Utils.getDatabase()
 * returns one, and run directly otherwise.
 */
package com.syronor.qsg.http;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.EventRepeatExtension;
import com.syronor.qsg.bean.EventSyn;
import com.syronor.qsg.bean.Subtask;
import com.syronor.qsg.db.QsgDatabase;
import com.syronor.qsg.db.QsgRepository;
import com.syronor.qsg.util.AppUtils;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class HttpRepeatUtils {
    /**
     * Returns at once and runs the runnable on the ThreadUtils IO pool, wrapped in one transaction
     * when a database exists, so a batch of local writes commits together. Any exception is only
     * logged, so callers get no failure signal.
     */
    public static void runIOThread(final Runnable runnable) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Integer>() {
            @Override
            public Integer doInBackground() {
                try {
                    QsgDatabase qsgDatabase = Utils.getDatabase();
                    if (qsgDatabase != null) {
                        qsgDatabase.runInTransaction(runnable);
                    } else {
                        runnable.run();
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                // The task result is unused and onSuccess does nothing; completion is not reported
                // back to any caller.
                return null;
            }

            @Override
            public void onSuccess(Integer i) {

            }
        });
    }

    /**
     * 批量提交重复日程操作，成功后更新本地ut
     */
    public static void batchDoCommon(String uid, String channelID, String data) {
        // The form sends the JSON array string as eventIDList and channelID as the form's op. Each
        // array item carries its own op field, which the callers fill from their data argument
        // instead.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("eventIDList", data);
        builder.add("op", channelID);
        Call<HttpResponse<Object>> eventResponseCall = HttpRepository.getInstance().batchDoCommon(uid, builder.build());
        try {
            // execute() blocks until the response arrives, so this must run off the main thread;
            // both batch methods call it inside runIOThread.
            Response<HttpResponse<Object>> rs = eventResponseCall.execute();
            if (rs.isSuccessful() && rs.body() != null && rs.body().data != null) {
                String result = String.valueOf(rs.body().data);
                // The response data is turned into a string and ignored when it is empty or the
                // literal "null", in which case no local row changes.
                if (result.length() > 0 && !StringUtils.equals("null", result)) {
                    // The response must be a JSON object with a "ut" key. If it has none,
                    // getString throws on the first item, the catch below logs it and no event is
                    // updated.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jArray = new JSONArray(data);
                    // The single ut from the response is applied to every eventID in the submitted
                    // array, in event, event-sync and upload-flag tables alike.
                    for (int i = 0; i < jArray.length(); i++) {
                        String eventID = jArray.getJSONObject(i).getString("eventID");
                        String ut = jsonObject.getString("ut");
                        DBOpenHelper.getInstance().updateUtEvent(eventID, ut);
                        DBOpenHelper.getInstance().updateUtEventSyn(eventID, ut);
                        // Setting the upload value to 0 marks the event as already synced, after
                        // its ut is stored in both tables.
                        DBOpenHelper.getInstance().updateNeedUploadEvent(eventID, 0);
                    }
                }
            }
        } catch (Exception e) {
            // On network or JSON failure the local ut and upload flag stay as they were.
            LogUtils.e(e);
        }
    }

    /**
     * 完成日程
     * 放弃日程
     */
    public static void batchSynRepeatForFinish(int isFinished, String channelID, String data, List<Event> events) {
        // Without a valid stored user id nothing is queued and no request is made.
        String userUid = SharedUtil.getInstance().getString("USERUID");
        if (!HttpUtil.validateUser(userUid)) {
            return;
        }

        runIOThread(() -> {
            // Caches the ut per eventID across all groups, so several occurrences of one event
            // read the database only once; events that already carry a positive ut skip the
            // lookup.
            Map<String, Integer> utMap = new HashMap<>();
            //分组发起网络请求
            List<List<Event>> ll = AppUtils.averageAssign(events, 50);
            for (List<Event> lItem : ll) {
                JSONArray jArray = new JSONArray();
                for (Event event : lItem) {
                    if (event.getUt() <= 0) {
                        Integer ut = utMap.get(event.getEventID());
                        if (ut == null) {
                            ut = DBOpenHelper.getInstance().getUtEvent(event.getEventID());
                        }
                        utMap.put(event.getEventID(), ut);
                        // This writes the looked-up ut into the caller's Event object, not only
                        // into the JSON.
                        event.setUt(ut);
                    }
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("uid", userUid);
                        jObject.put("eventID", event.getEventID());
                        jObject.put("op", data);
                        // The day field is the occurrence's start date as an eight-digit string:
                        // four-digit year, two-digit month, two-digit day.
                        jObject.put("day", TimeUtils.date2String(event.repeatEventStartDate, "yyyyMMdd"));
                        jObject.put("ut", event.getUt());
                        // Only when isFinished is 1 or 2 and subtasks exist. Each subtask whose
                        // isFinish is 0 takes the isFinished value, while subtasks with any other
                        // value keep it; for example, with isFinished 2, values 0,1 become 2,1.
                        // The changed list goes only into subtasksDay and is not written back to
                        // the event.
                        if (event.getSubtasks() != null && (isFinished == 1 || isFinished == 2)) {
                            List<Subtask> subtaskList = Subtask.getSubtask(event.getSubtasks());
                            for (Subtask subtaskItem : subtaskList) {
                                if (subtaskItem.isFinish == 0) {
                                    subtaskItem.isFinish = isFinished;
                                }
                            }
                            jObject.put("subtasksDay", Subtask.setSubtask(subtaskList));
                        }
                        jArray.put(jObject);
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }
                // One blocking request per group, in order; a failed group is logged inside
                // batchDoCommon and later groups still go out.
                batchDoCommon(userUid, channelID, jArray.toString());
            }
        });
    }

    /**
     * 删除日程
     */
    public static void batchSynRepeatForDelete(String channelID, String data, List<Event> events) {
        // Same flow as the finish variant but without the ut lookup or subtask handling, so an
        // event's ut is sent exactly as stored on it.
        String userUid = SharedUtil.getInstance().getString("USERUID");
        if (!HttpUtil.validateUser(userUid)) {
            return;
        }
        runIOThread(() -> {
            //分组发起网络请求
            List<List<Event>> ll = AppUtils.averageAssign(events, 50);
            for (List<Event> lItem : ll) {
                JSONArray jArray = new JSONArray();
                for (Event event : lItem) {
                    JSONObject jObject = new JSONObject();
                    try {
                        jObject.put("uid", userUid);
                        jObject.put("eventID", event.getEventID());
                        jObject.put("op", data);
                        jObject.put("day", TimeUtils.date2String(event.repeatEventStartDate, "yyyyMMdd"));
                        jObject.put("ut", event.getUt());
                        jArray.put(jObject);
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }
                batchDoCommon(userUid, channelID, jArray.toString());
            }
        });
    }

    /**
     * Runs on the caller's thread. When the event has no valid finishData entry, it first clears
     * all extension rows for the event. It then rewrites finish and give-up rows from the
     * finishData, finishWorkTimes and giveUpWorkTimes lists. A null eventID throws here and is
     * logged by the outer catch; event itself is used only inside the runnable.
     */
    public static void syncEventSynToEventRepeatExtension(Event event, EventSyn eventSyn) {
        try {
            if (eventSyn == null || eventSyn.getCommonData() == null || eventSyn.getEventID().length() == 0) {
                return;
            }

            Runnable runnable = () -> {
                try {
                    //日程开始的时间要转换到相等的一天
                    Date startDate = event.getSafeStartDate();
                    Calendar startDateCalendar = Calendar.getInstance();
                    startDateCalendar.setTime(startDate);
                    int repeatHour = startDateCalendar.get(Calendar.HOUR_OF_DAY);
                    int repeatMinute = startDateCalendar.get(Calendar.MINUTE);
                    int repeatSecond = startDateCalendar.get(Calendar.SECOND);
                    QsgRepository qsgRepository = Utils.getRepository();
                    if (qsgRepository == null) {
                        return;
                    }

                    // Both lists hold yyyyMMdd days. A null or empty value becomes a single empty
                    // string, which the later loops skip.
                    String[] finishWorkTimes = (eventSyn.getCommonData().finishWorkTimes != null && eventSyn.getCommonData().finishWorkTimes.length() > 0) ? eventSyn.getCommonData().finishWorkTimes.split(",") : new String[]{""};
                    String[] giveUpWorkTimes = (eventSyn.getCommonData().giveUpWorkTimes != null && eventSyn.getCommonData().giveUpWorkTimes.length() > 0) ? eventSyn.getCommonData().giveUpWorkTimes.split(",") : new String[]{""};
                    //复制一份list，用来删除后面的冗余数据
                    List<String> tempFinishWorkTimes = new ArrayList(Arrays.asList(finishWorkTimes));
                    List<String> tempGiveUpWorkTimes = new ArrayList(Arrays.asList(giveUpWorkTimes));

                    // Stays true unless some finishData item has two non-empty parts around a
                    // colon; only then are existing extension rows kept.
                    boolean isDeleteAllExtension = true;
                    // Each finishData item is "seconds:workTime", the first part being epoch
                    // seconds of the occurrence day.
                    String[] finishData = (eventSyn.getCommonData().finishData != null && eventSyn.getCommonData().finishData.length() > 0) ? eventSyn.getCommonData().finishData.split(",") : new String[]{""};
                    if (finishData.length > 0) {
                        for (String item : finishData) {
                            String[] arrays = item.split(":");
                            // Items lacking a colon or with an empty side are skipped and leave
                            // isDeleteAllExtension unchanged.
                            if (arrays.length <= 1) {
                                continue;
                            }
                            if (arrays[0] == null || arrays[0].length() <= 0) {
                                continue;
                            }
                            if (arrays[1] == null || arrays[1].length() <= 0) {
                                continue;
                            }
                            try {
                                long timeLong = Long.parseLong(arrays[0]);
                                long workTimeLong = Long.parseLong(arrays[1]);
                                // The seconds are multiplied by 1000 for milliseconds, then the
                                // same instant is formatted as a day string to match against the
                                // two day lists.
                                String dateItem = TimeUtils.millis2String(timeLong * 1000l, "yyyyMMdd");
                                Calendar tempCalendar = Calendar.getInstance();
                                tempCalendar.setTimeInMillis(timeLong * 1000l);
                                // Keeps the calendar date but replaces the time of day with the
                                // event's start time, yielding the occurrence key that the later
                                // loops and the other sync methods also produce.
                                tempCalendar.set(Calendar.HOUR_OF_DAY, repeatHour);
                                tempCalendar.set(Calendar.MINUTE, repeatMinute);
                                tempCalendar.set(Calendar.SECOND, repeatSecond);
                                // The finish list is tried first. Because of the else-if, a day
                                // present in both lists is removed only from the finish copy and
                                // stays in the give-up copy, so the give-up loop below also writes
                                // it.
                                if (tempFinishWorkTimes.remove(dateItem)) {
                                    //说明当前时间，用来填充完成时间
                                    EventRepeatExtension eventRepeatExtension = new EventRepeatExtension();
                                    eventRepeatExtension.setEventID(eventSyn.getEventID());
                                    eventRepeatExtension.setRepeatStartTime(tempCalendar.getTimeInMillis() / 1000l);
                                    // The work time from finishData becomes the finish time, and
                                    // the give-up time is cleared.
                                    eventRepeatExtension.setFinishWorkTime(workTimeLong);
                                    eventRepeatExtension.setGiveUpWorkTime(null);
                                    qsgRepository.addOrUpdateEventRepeatExtensionForFinishOrGiveUp(eventRepeatExtension);
                                } else if (tempGiveUpWorkTimes.remove(dateItem)) {
                                    //说明当前时间，用来填充放弃时间
                                    EventRepeatExtension eventRepeatExtension = new EventRepeatExtension();
                                    eventRepeatExtension.setEventID(eventSyn.getEventID());
                                    eventRepeatExtension.setRepeatStartTime(tempCalendar.getTimeInMillis() / 1000l);
                                    eventRepeatExtension.setFinishWorkTime(null);
                                    eventRepeatExtension.setGiveUpWorkTime(workTimeLong);
                                    qsgRepository.addOrUpdateEventRepeatExtensionForFinishOrGiveUp(eventRepeatExtension);
                                }
                            } catch (Exception e) {
                                LogUtils.e(e);
                            }
                            //有有效的完成数据时不删除扩展表
                            isDeleteAllExtension = false;
                        }
                    }
                    //全部删除扩展表数据
                    if (isDeleteAllExtension) {
                        //删除所有扩展表的日数据
                        qsgRepository.deleteRepeatExtensionByEventID(eventSyn.getEventID());
                    }
                    // Any full delete has already run, so rows written from here on remain. These
                    // are finish days with no finishData entry; their finish time is set to the
                    // occurrence start itself.
                    if (!tempFinishWorkTimes.isEmpty()) {
                        Calendar tempCalendar = Calendar.getInstance();
                        for (String item : tempFinishWorkTimes) {
                            if (item == null || item.length() == 0) {
                                continue;
                            }
                            // The literal string "null" can appear as a list item and is skipped
                            // like an empty one.
                            if (StringUtils.equals("null", item)) {
                                continue;
                            }
                            tempCalendar.setTime(TimeUtils.string2Date(item, "yyyyMMdd"));
                            tempCalendar.set(Calendar.HOUR_OF_DAY, repeatHour);
                            tempCalendar.set(Calendar.MINUTE, repeatMinute);
                            tempCalendar.set(Calendar.SECOND, repeatSecond);
                            long times = tempCalendar.getTimeInMillis() / 1000l;
                            // Skips a day whose rebuilt time is at or before the epoch.
                            if (times <= 0) {
                                continue;
                            }
                            EventRepeatExtension eventRepeatExtension = new EventRepeatExtension();
                            eventRepeatExtension.setEventID(eventSyn.getEventID());
                            eventRepeatExtension.setRepeatStartTime(times);
                            eventRepeatExtension.setFinishWorkTime(times);
                            eventRepeatExtension.setGiveUpWorkTime(null);
                            qsgRepository.addOrUpdateEventRepeatExtensionForFinishOrGiveUp(eventRepeatExtension);
                        }
                    }
                    // Give-up days left after matching, stored the same way with the give-up time
                    // set to the occurrence start and the finish time cleared.
                    if (!tempGiveUpWorkTimes.isEmpty()) {
                        Calendar tempCalendar = Calendar.getInstance();
                        for (String item : tempGiveUpWorkTimes) {
                            if (item == null || item.length() == 0) {
                                continue;
                            }
                            if (StringUtils.equals("null", item)) {
                                continue;
                            }
                            tempCalendar.setTime(TimeUtils.string2Date(item, "yyyyMMdd"));
                            tempCalendar.set(Calendar.HOUR_OF_DAY, repeatHour);
                            tempCalendar.set(Calendar.MINUTE, repeatMinute);
                            tempCalendar.set(Calendar.SECOND, repeatSecond);
                            long times = tempCalendar.getTimeInMillis() / 1000l;
                            if (times <= 0) {
                                continue;
                            }
                            EventRepeatExtension eventRepeatExtension = new EventRepeatExtension();
                            eventRepeatExtension.setEventID(eventSyn.getEventID());
                            eventRepeatExtension.setRepeatStartTime(times);
                            eventRepeatExtension.setFinishWorkTime(null);
                            eventRepeatExtension.setGiveUpWorkTime(times);
                            qsgRepository.addOrUpdateEventRepeatExtensionForFinishOrGiveUp(eventRepeatExtension);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            };

            // Runs the whole rewrite in one transaction on the calling thread when a database is
            // available.
            QsgDatabase qsgDatabase = Utils.getDatabase();
            if (qsgDatabase != null) {
                qsgDatabase.runInTransaction(runnable);
            } else {
                runnable.run();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Parses postponeTimes items of the form "originalDay:postponedDay", both yyyyMMdd, and
     * upserts one postpone row per item. A null postponeTimes throws inside the runnable and is
     * logged, leaving no rows changed.
     */
    public static void syncEventSynToEventRepeatExtensionForPutOff(Event event, EventSyn eventSyn) {
        try {
            if (event == null || eventSyn == null || eventSyn.getCommonData() == null || eventSyn.getEventID().length() == 0) {
                return;
            }
            //日程开始的时间要转换到相等的一天
            Date startDate = event.getSafeStartDate();
            if (startDate == null) {
                return;
            }

            Runnable runnable = () -> {
                try {
                    QsgRepository qsgRepository = Utils.getRepository();
                    if (qsgRepository == null) {
                        return;
                    }
                    String[] postponeList = eventSyn.getCommonData().postponeTimes.split(",");
                    // split drops trailing empty strings, so this returns early only when the
                    // value consists of commas alone; an empty value yields one empty item, which
                    // then fails the parse.
                    if (postponeList.length == 0) {
                        return;
                    }
                    //开始的时分秒
                    Calendar startDateCalendar = Calendar.getInstance();
                    startDateCalendar.setTime(startDate);
                    int startHour = startDateCalendar.get(Calendar.HOUR_OF_DAY);
                    int startMinute = startDateCalendar.get(Calendar.MINUTE);
                    int startSecond = startDateCalendar.get(Calendar.SECOND);
                    // One calendar is reused for every item; each pass sets its date from the
                    // parsed day and then overwrites the hour, minute and second, so nothing
                    // carries over between items.
                    Calendar tempCalendar = Calendar.getInstance();
                    for (String item : postponeList) {
                        String[] array = item.split(":");
                        if (array.length <= 1) {
                            continue;
                        }
                        if (array[0] == null || array[1] == null) {
                            continue;
                        }
                        try {
                            Date currentStartDate = TimeUtils.string2Date(array[0], "yyyyMMdd");
                            Date postponeDate = TimeUtils.string2Date(array[1], "yyyyMMdd");
                            tempCalendar.setTime(currentStartDate);
                            tempCalendar.set(Calendar.HOUR_OF_DAY, startHour);
                            tempCalendar.set(Calendar.MINUTE, startMinute);
                            tempCalendar.set(Calendar.SECOND, startSecond);
                            EventRepeatExtension eventRepeatExtension = new EventRepeatExtension();
                            eventRepeatExtension.setEventID(eventSyn.getEventID());
                            // The original day plus the event's start time gives the key of the
                            // occurrence being postponed.
                            eventRepeatExtension.setRepeatStartTime(tempCalendar.getTimeInMillis() / 1000l);
                            // The postponed day is stored as seconds at the start of that day in
                            // the default time zone, with no time of day added, unlike the key.
                            eventRepeatExtension.setPostponeTime(postponeDate.getTime() / 1000l);
                            qsgRepository.addOrUpdateEventRepeatExtensionForPostponeTime(eventRepeatExtension);
                        } catch (Exception e) {
                            // A bad pair is logged and skipped; the remaining pairs are still
                            // written.
                            LogUtils.e(e);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            };

            QsgDatabase qsgDatabase = Utils.getDatabase();
            if (qsgDatabase != null) {
                qsgDatabase.runInTransaction(runnable);
            } else {
                runnable.run();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Marks each day in deleteStartTimes as a deleted occurrence, writing a row whose key and
     * delete time are both that day at the event's start time. The time of day is read here,
     * before the runnable, because this method needs a non-null start date before it writes
     * anything.
     */
    public static void syncEventSynToEventRepeatExtensionForDelete(Event event, EventSyn eventSyn) {
        try {
            if (event == null || eventSyn == null || eventSyn.getCommonData() == null || eventSyn.getEventID().length() == 0) {
                return;
            }
            //日程开始的时间要转换到相等的一天
            Date startDate = event.getSafeStartDate();
            if (startDate == null) {
                return;
            }
            //开始的时分秒
            Calendar startDateCalendar = Calendar.getInstance();
            startDateCalendar.setTime(startDate);
            int startHour = startDateCalendar.get(Calendar.HOUR_OF_DAY);
            int startMinute = startDateCalendar.get(Calendar.MINUTE);
            int startSecond = startDateCalendar.get(Calendar.SECOND);

            Runnable runnable = () -> {
                try {
                    QsgRepository qsgRepository = Utils.getRepository();
                    if (qsgRepository == null) {
                        return;
                    }
                    // A null deleteStartTimes throws and is logged by the catch below; days
                    // already written in this run stay in the transaction's work.
                    String[] deleteList = eventSyn.getCommonData().deleteStartTimes.split(",");
                    Calendar tempCalendar = Calendar.getInstance();
                    for (String item : deleteList) {
                        if (item == null || item.length() == 0) {
                            continue;
                        }
                        if (StringUtils.equals("null", item)) {
                            continue;
                        }
                        // Each day is set at midnight by string2Date, then moved to the event's
                        // start time, so it matches the keys written by the finish and postpone
                        // paths.
                        tempCalendar.setTime(TimeUtils.string2Date(item, "yyyyMMdd"));
                        tempCalendar.set(Calendar.HOUR_OF_DAY, startHour);
                        tempCalendar.set(Calendar.MINUTE, startMinute);
                        tempCalendar.set(Calendar.SECOND, startSecond);
                        long times = tempCalendar.getTimeInMillis() / 1000l;
                        EventRepeatExtension eventRepeatExtension = new EventRepeatExtension();
                        eventRepeatExtension.setEventID(eventSyn.getEventID());
                        eventRepeatExtension.setRepeatStartTime(times);
                        eventRepeatExtension.setDeleteStartTime(times);
                        // Only upserts rows for the listed days; rows for other days are left
                        // untouched.
                        qsgRepository.addOrUpdateEventRepeatExtensionForDelete(eventRepeatExtension);
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            };

            // Same transaction-or-direct choice as the other sync methods, also on the caller's
            // thread.
            QsgDatabase qsgDatabase = Utils.getDatabase();
            if (qsgDatabase != null) {
                qsgDatabase.runInTransaction(runnable);
            } else {
                runnable.run();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
}
