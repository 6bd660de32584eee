/*
 * Holds one event's sync data and converts it between in-memory lists and JSON strings. The data
 * is an ID, the ut value, counter strings in CommonData, and per-day tomato and notes lists.
 * setTomatoData, setNotesData and setCommonData parse the local JSON form into these lists. The
 * Web variants parse the server form: setTomatoDataListWeb also writes tomato records and daily
 * totals through DBOpenHelper, and setNotesDataListWeb converts tips through EventTip and
 * array-shaped subtasks through Subtask. The getters rebuild their strings from the lists, so the
 * lists, not the string fields, are what is read back.
 */
package com.syronor.qsg.bean;

import android.content.Context;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.SafeUtilsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动
 */
public class EventSyn {
    /**
     * Starts as an empty string rather than null, so toString and any reader that runs before
     * setEventID get "".
     */
    private String eventID = ""; // event id
    /**
     * setCommonData(String) writes into this instance one field at a time. A parse that fails
     * partway therefore keeps the values of the keys read before the failure.
     */
    private CommonData commonData = new CommonData();
    private int ut = 0;



    /**
     * Holds the last string given to setTomatoData, but getTomatoData overwrites it with the JSON
     * rebuilt from tomatoDataList.
     */
    private String tomatoData; //番茄钟数据
    /**
     * Holds the raw string from setNotesData. getNotesDataList reparses it when notesDataList is
     * empty, while getNotesData ignores it and serializes the list.
     */
    private String notesData; //任务数据

    /**
     * Public and changed in place: each parse clears it and refills it, so any reference held
     * elsewhere sees the new content.
     */
    public List<TomatoData> tomatoDataList = new ArrayList<>();
    /**
     * Can be swapped for a caller's list by setNotesDataList(List). After that, the parse methods
     * clear and fill that same caller-supplied list.
     */
    private List<NotesData> notesDataList = new ArrayList<>();

    /**
     * Calls getTomatoData, so printing the object also overwrites the tomatoData field with JSON
     * rebuilt from the list.
     */
    @Override
    public String toString() {
        return       "---------------------------------------------\n" +
               "eventID=" + eventID +
               "\ntomatoData=" + getTomatoData() +
              "\ncommonData=" + getCommonDate() +
               "\nnotesData=" + getNotesData() +
               "\nut="+ut+
               "\n---------------------------------------------\n";
    }

    /**
     * Replaces the held instance. Later setCommonData(String) calls write their fields into the
     * object passed here.
     */
    public void setCommonData(CommonData commonData) {
        this.commonData = commonData;
    }


    public CommonData getCommonData() {
        return commonData;
    }

    /**
     * 取得ID
     *
     * @return ID
     */
    public String getEventID() {
        return eventID;
    }

    /**
     * 设置ID
     *
     * @param eventID ID
     */
    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public int getUt() {
        return ut;
    }

    public void setUt(int ut) {
        this.ut = ut;
    }

    /**
     * 取得番茄钟数据
     *
     * @return 番茄钟数据
     */
    public String getTomatoData() {
        // Rebuilt from the list. For example, when setTomatoData was given text that failed to
        // parse, the list was cleared first and this returns "".
        tomatoData = getTomatoDateList();
        return tomatoData;
    }

    /**
     * 设置番茄钟数据
     *
     * @param tomatoData 番茄钟数据
     */
    public void setTomatoData(String tomatoData) {
        this.tomatoData = tomatoData;
        // Parsing into tomatoDataList is what makes the value visible to getTomatoData. A null or
        // empty string leaves the previous list untouched.
        setTomatoDataList(tomatoData);
    }

    /**
     * 取得任务数据
     *
     * @return 任务数据
     */
    public String getNotesData() {
        // Serializes notesDataList; the notesData field plays no part here.
        return getNotesDataListStr();
    }

    /**
     * 设置任务数据
     *
     * @param notesData
     */
    public void setNotesData(String notesData) {
        this.notesData = notesData;

        // Null or empty input clears notesDataList, unlike setTomatoData, which keeps the old
        // tomato list in that case.
        setNotesDataList(notesData);
    }

    /**
     * 获取任务列表
     *
     * @return
     */

    public List<NotesData> getNotesDataList() {
        // Lazy reparse, done only when a raw string exists and the list is empty, for example
        // after setNotesDataList(List) installed an empty list. If the stored string never parses,
        // the reparse repeats on every call.
        if (notesData != null && notesData.length() > 0) {
            if (notesDataList.isEmpty()) {
                setNotesDataList(notesData);
            }
        }
        return notesDataList;
    }

    /**
     * Stores the caller's list by reference, so later parses and addNotesDate calls change the
     * caller's list.
     */
    public void setNotesDataList(List<NotesData> notesDataList) {
        this.notesDataList = notesDataList;
    }

    public void setTomatoDataList(String templist) {
        // Returns without clearing, so null or empty input keeps the current entries.
        if (templist == null || templist.length() == 0)
            return;
        try {
            // The list is cleared before the array is parsed. Invalid JSON leaves it empty, and a
            // bad element leaves the elements before it in place.
            tomatoDataList.clear();
            JSONArray rootArray = new JSONArray(templist);
            for (int i = 0; i < rootArray.length(); i++) {
                // Each element is read as a string and reparsed, so both nested objects and
                // elements stored as JSON text are accepted.
                String temp = rootArray.getString(i);
                JSONObject obj = new JSONObject(temp);
                TomatoData tomatoData = new TomatoData();
                // A missing key throws, and the single catch below ends the loop for all remaining
                // elements.
                tomatoData.finish = obj.getInt("finish");
                tomatoData.day = obj.getString("day");
                tomatoData.duration = obj.getInt("duration");
                tomatoData.details = obj.getString("details");
                tomatoDataList.add(tomatoData);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析番茄钟数据
     *
     * @param templist 数据列表
     */
    public void setTomatoDataListWeb(Context context, Event event, String templist) {
        // There is no null check here, unlike setTomatoDataList, so templist must be non-null.
        // Empty input returns before the list is cleared.
        if (templist.length() == 0)
            return;
        try {
            tomatoDataList.clear();
            JSONArray rootArray = new JSONArray(templist);
            // These sums cover every day element, including days with blank details that are not
            // added to tomatoDataList.
            int allDuration = 0;
            int allFinish = 0;
            for (int i = 0; i < rootArray.length(); i++) {
                String temp = rootArray.getString(i);
                JSONObject obj = new JSONObject(temp);
                TomatoData tomatoData = new TomatoData();
                tomatoData.finish = obj.getInt("finish");
                tomatoData.day = obj.getString("day");
                tomatoData.duration = obj.getInt("duration");

                allDuration += tomatoData.duration;
                allFinish += tomatoData.finish;

                String details = obj.getString("details");
                // Only days with non-blank details produce stored records and list entries.
                if (!details.trim().isEmpty()) {


                    // Before this day's details are inserted, the event's stored tomato records
                    // are cleared via DBOpenHelper. The clear runs again for each later day that
                    // has details.
                    JSONArray jsonArrayDetails = new JSONArray(details);

                    //清空番茄钟
                    DBOpenHelper.getInstance().clearTomatoRecord(event.getEventID());

                    // Each detail entry becomes one TomatoRecord, stored through DBOpenHelper with
                    // the given context.
                    for (int j = 0; j < jsonArrayDetails.length(); j++) {
                        String detailsStr = jsonArrayDetails.getString(j);
                        JSONObject jsonObject = new JSONObject(detailsStr);
                        long t = jsonObject.getLong("t");

                        // A t of fewer than 13 digits is taken as seconds. For example,
                        // t=1700000000 (10 digits) becomes 1700000000000, while a 13-digit
                        // millisecond value is kept.
                        if (("" + t).length() < 13) { //秒级时间戳转为毫秒
                            jsonObject.put("t", t * 1000L);
                        }

                        TomatoRecord record = new TomatoRecord();
                        record.setEventID(event.getEventID());
                        // The record's start time comes from the event's start date, not from the
                        // parsed t.
                        record.setStartTime(event.getStartDate());
                        //由时间点t与偏移值offset(秒)算出开始时间点

                        int offset = jsonObject.getInt("o");
                        // The start time is the end point t minus the offset o in seconds. For
                        // example, t=1700000000000 with o=1500 gives 1700000000000 − 1500000 =
                        // 1699998500000 ms.
                        record.setTimeInterval(new Date(jsonObject.getLong("t") - ((long) offset) * 1000));
                        record.setR(jsonObject.getInt("r"));
                        record.setO(offset); //秒
                        // When getIntOrNull yields null, f is read as a boolean that defaults to
                        // false, and true maps to 1 and false to 0.
                        Integer value = SafeUtilsKt.getIntOrNull(jsonObject, "f");
                        if (value == null) {
                            value = SafeUtilsKt.getBoolOrDefault(jsonObject, "f", false) ? 1 : 0;
                        }

                        record.setF(value);


                        DBOpenHelper.getInstance(context).addEventTomatoRecord(record);
                    }
                    // jsonObject was parsed from a string copy of the element, so the
                    // seconds-to-milliseconds change above does not appear here; details keep the
                    // server's t values.
                    tomatoData.details = jsonArrayDetails.toString();
                    tomatoDataList.add(tomatoData);
                }
            }
            // Writes the sums for all elements under the event start date formatted as yyyy-MM-dd.
            // This line is reached only if every element parsed, because any JSONException jumps
            // past it.
            DBOpenHelper.getInstance(context).updateTomatoTotal(event.getEventID(), new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(event.getStartDate()), allDuration, allFinish, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取番茄钟数据
     *
     * @return 番茄钟数据
     */
    public String getTomatoDateList() {
        // An empty list gives "" rather than "[]", matching getNotesDataListStr.
        if (tomatoDataList.size() == 0)
            return "";
        return getTomatoDateListArr().toString();
    }

    /**
     * 获取番茄钟数据列表
     *
     * @return 番茄钟数据列表
     */
    public JSONArray getTomatoDateListArr() {
        JSONArray array = new JSONArray();
        // An item whose put fails is skipped; the rest are still added.
        for (TomatoData item : tomatoDataList) {
            JSONObject object = new JSONObject();
            try {
                object.put("finish", item.finish);
                object.put("day", item.day);
                object.put("duration", item.duration);
                object.put("details", item.details);
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * Local form: giveUpWorkTimes is copied as it is.
     */
    public void setCommonData(String commonData) {
        setCommonData(commonData, false);
    }

    /**
     * 设置物品数据
     *
     * @param commonData 数据
     */
    public void setCommonData(String commonData, boolean isDataWeb) {
        // Null, empty or the literal "null" leaves the current CommonData unchanged.
        if (commonData == null || commonData.length() == 0 || StringUtils.equals("null", commonData))
            return;
        try {
            JSONObject obj = new JSONObject(commonData);
            // Fields are assigned in order, so a missing key updates the fields before it and
            // leaves the later ones as they were.
            this.commonData.deleteStartTimes = obj.getString("deleteStartTimes");
            this.commonData.finishWorkTimes = obj.getString("finishWorkTimes");
            this.commonData.postponeTimes = obj.getString("postponeTimes");
            this.commonData.finishData = obj.getString("finishData");
            if (!isDataWeb) {
                this.commonData.giveUpWorkTimes = obj.getString("giveUpWorkTimes");
            } else {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                    // Server form: each 10-digit entry is taken as seconds and converted to a
                    // yyyyMMdd day, and other entries pass through. For example, one 10-digit
                    // value and one 8-digit day become two yyyyMMdd strings joined by a comma.
                    String[] timeStamps = obj.getString("giveUpWorkTimes").split(",");
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < timeStamps.length; i++) {
                        String timeStamp = timeStamps[i];
                        if (timeStamp != null && timeStamp.length() == 10) {
                            // Seconds are multiplied by 1000 for Date, and the day is formatted in
                            // the default time zone.
                            String dateStr = simpleDateFormat.format(new Date(Long.parseLong(timeStamp) * 1000));
                            stringBuilder.append(dateStr);
                        } else {
                            stringBuilder.append(timeStamp);
                        }
                        if (i != timeStamps.length - 1)
                            stringBuilder.append(",");
                    }
                    this.commonData.giveUpWorkTimes = stringBuilder.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.commonData.giveUpWorkTimes = obj.getString("giveUpWorkTimes");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getCommonDate() {
        // Uses the same five keys that setCommonData reads, so this output can be fed back through
        // setCommonData(String) in local form.
        return getCommonDateObj().toString();
    }

    public JSONObject getCommonDateObj() {
        JSONObject outObj = new JSONObject();
        try {
            outObj.put("deleteStartTimes", commonData.deleteStartTimes);
            outObj.put("finishWorkTimes", commonData.finishWorkTimes);
            outObj.put("postponeTimes", commonData.postponeTimes);
            outObj.put("giveUpWorkTimes", commonData.giveUpWorkTimes);
            outObj.put("finishData", commonData.finishData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outObj;
    }

    /**
     * 解析任务数据
     *
     * @param templist 数据列表
     */
    public String setNotesDataListWeb(String eventID, String templist) {

        JSONArray webSubTaskArray = new JSONArray();
        // Empty input clears the list and returns "". Null input is not checked.
        if (templist.length() == 0) {
            notesDataList.clear();
            return "";
        }
        try {
            notesDataList.clear();
            JSONArray rootArray = new JSONArray(templist);
            for (int i = 0; i < rootArray.length(); i++) {
                // Reset for every element, so the returned string describes only the last
                // element's subtasks.
                webSubTaskArray = new JSONArray();

                String temp = rootArray.getString(i);
                JSONObject obj = new JSONObject(temp);
                NotesData notesData = new NotesData();
                notesData.day = obj.getString("day");

                try {
                    // Server tips (ct, r, t in seconds) are rebuilt as local tip JSON bound to
                    // eventID. On any failure the raw notes string is stored instead, and a parse
                    // that yields no tips stores "".
                    notesData.notes = EventTip.setEventTip(EventTip.getEventTipFromSync(eventID, obj.getString("notes")));
                } catch (Exception e) {
                    e.printStackTrace();
                    notesData.notes = obj.getString("notes");
                }



                String strSubTasks = obj.getString("subtasks");
                // A literal "null" or blank subtasks value gives an empty list.
                if(strSubTasks.equals("null") || StringUtils.isTrimEmpty(strSubTasks)){
                    notesData.subtasks = new ArrayList<>();
                }else{
                    JSONArray subTasksArray = new JSONArray(strSubTasks);


                    for (int k = 0; k < subTasksArray.length(); k++) {
                        // An array-shaped subtask [id, name, startDate, isFinish] becomes an
                        // object, with "0" for any missing position. For example, ["7","Read"]
                        // gets startDate "0" and isFinish "0".
                        if (subTasksArray.getString(k).startsWith("[")) {
                            JSONObject webSubTaskObj = new JSONObject();
                            JSONArray webSubTask = new JSONArray(subTasksArray.getString(k));
                            webSubTaskObj.put("subtaskId", webSubTask.length() >= 1 ? webSubTask.getString(0) : "0");
                            webSubTaskObj.put("taskName", webSubTask.length() >= 2 ? webSubTask.getString(1) : "0");
                            webSubTaskObj.put("startDate", webSubTask.length() >= 3 ? webSubTask.getString(2) : "0");
                            webSubTaskObj.put("isFinish", webSubTask.length() >= 4 ? webSubTask.getString(3) : "0");

                            webSubTaskArray.put(webSubTaskObj);
                        } else {
                            // Elements already in object form are copied unchanged.
                            webSubTaskArray.put(subTasksArray.getJSONObject(k));
                        }
                    }
                   // Subtask.getSubtask reads startDate and isFinish with getLong and getInt,
                   // which also accept numeric strings such as "0".
                   notesData.subtasks = Subtask.getSubtask(webSubTaskArray.toString());
                }
                notesDataList.add(notesData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns "" when the last element had no subtasks or when parsing failed before any
        // subtask was built.
        return (webSubTaskArray.length() == 0) ? "" : webSubTaskArray.toString();
    }

    /**
     * 解析任务数据
     *
     * @param templist 数据列表
     */
    public void setNotesDataList(String templist) {
        // Null or empty input clears the list, so this call also resets the notes.
        if (templist == null || templist.length() == 0) {
            notesDataList.clear();
            return;
        }

        try {
            notesDataList.clear();
            JSONArray rootArray = new JSONArray(templist);
            for (int i = 0; i < rootArray.length(); i++) {
                String temp = rootArray.getString(i);
                JSONObject obj = new JSONObject(temp);
                NotesData notesData = new NotesData();
                notesData.day = obj.getString("day");
                notesData.notes = obj.getString("notes");
                String strSubTasks = obj.getString("subtasks");
                // When the subtask text contains eventId anywhere, it is read with the older key
                // layout by getSubtaskOld.
                if (strSubTasks.contains("eventId")) {
                    notesData.subtasks = Subtask.getSubtaskOld(strSubTasks);
                } else {
                    notesData.subtasks = Subtask.getSubtask(strSubTasks);
                }
                notesDataList.add(notesData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * 获取任务数据
     *
     * @return 任务数据
     */
    public String getNotesDataListStr() {
        if (notesDataList.size() == 0)
            return "";
        JSONArray array = new JSONArray();
        for (NotesData item : notesDataList) {
            JSONObject object = new JSONObject();
            try {
                object.put("day", item.day);
                object.put("notes", item.notes);
                // Subtasks are nested as a JSON string, or "" when there are none.
                object.put("subtasks", Subtask.setSubtask(item.subtasks));
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();

    }

    /**
     * 获取用于同步的任务数据数组
     *
     * @return 任务数据数组
     */
    public String getNotesDataListForSync() {
        if (notesDataList.size() == 0)
            return "";
        return getNotesDataListArrForSync().toString();
    }

    /**
     * 获取用于同步的任务数据数组
     *
     * @return 任务数据数组
     */
    public JSONArray getNotesDataListArrForSync() {
        JSONArray array = new JSONArray();
        // Days are formatted in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        if (notesDataList.size() == 0)
            return array;
        for (NotesData item : notesDataList) {
            JSONObject object = new JSONObject();
            try {
                object.put("day", item.day);
                try {
                    // Local tip JSON is turned back into server form: ct is the yyyy-MM-dd day of
                    // eventStartDate, r is the text, and t is in seconds, so a tipCreateDate of
                    // 1700000000123 becomes 1700000000. Notes that are not a tip array make
                    // getEventTip return an empty list, so "[]" is sent.
                    List<EventTip> commonSyncList = EventTip.getEventTip(item.notes);
                    JSONArray tipArray = new JSONArray();
                    for (EventTip eventTip : commonSyncList) {
                        if(eventTip == null){
                            continue;
                        }
                        JSONObject obj = new JSONObject();
                        obj.put("ct", sdf.format(eventTip.eventStartDate));
                        obj.put("r", eventTip.tipText);
                        obj.put("t", eventTip.tipCreateDate / 1000L);
                        tipArray.put(obj);
                    }
                    object.put("notes", tipArray.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    object.put("notes", item.notes);
                }

                // Subtasks go out in the positional array form that setNotesDataListWeb reads
                // back.
                object.put("subtasks", Subtask.setSubtaskForSync(item.subtasks));
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * 新增notesData数据
     *
     * @param day      日期
     * @param notes    备注
     * @param subtasks
     */
    public void addNotesDate(String day, String notes, List<Subtask> subtasks) {
        // Appends without checking for an existing entry with the same day.
        NotesData tempData = new NotesData();
        tempData.day = day;
        tempData.notes = notes;
        tempData.subtasks = subtasks;
        notesDataList.add(tempData);
    }

    /**
     * 新增tomatoData数据
     *
     * @param finish   完成次数
     * @param duration 时长
     * @param day      日期
     * @param details  细节数据(JSONArray)
     */
    public void addTomatoData(int finish, int duration, String day,
                              String details) {
        // Appends without checking for an existing entry with the same day.
        TomatoData tempData = new TomatoData();
        tempData.day = day;
        tempData.finish = finish;
        tempData.duration = duration;
        tempData.details = details;
        tomatoDataList.add(tempData);
    }

    /**
     * 物品数据类
     */

    public class CommonData {
        /**
         * Each field holds a comma-separated string; getFinishWorkTimesList reads this one as
         * yyyyMMdd days.
         */
        public String finishWorkTimes = "";
        public String deleteStartTimes = "";
        public String postponeTimes = "";
        public String giveUpWorkTimes = "";
        public String finishData = "";

        public void setFinishWorkTimes(String finishWorkTimesStr) {
            finishWorkTimes = finishWorkTimesStr;
        }

        public String getFinishWorkTimes() {
            return finishWorkTimes;
        }

        public void setGiveUpWorkTimes(String giveUpWorkTimesStr) {
            giveUpWorkTimes = giveUpWorkTimesStr;
        }

        public List<Date> getFinishWorkTimesList() {
            // Returns null, not an empty list, when no finish times are recorded.
            if (finishWorkTimes.isEmpty()) return null;
            List<Date> dates = new ArrayList<>();
            String[] arrays = finishWorkTimes.split(",");
            // The HashSet drops duplicate days, so the output order need not follow the input.
            // Entries that TimeUtils cannot parse as yyyyMMdd are skipped.
            HashSet<String> hashSet = new HashSet<>(Arrays.asList(arrays));
            for (String item : hashSet) {
                if (item != null && item.length() != 0) {
                    Date date = TimeUtils.string2Date(item, "yyyyMMdd");
                    if (date != null)
                        dates.add(date);
                }
            }
            return dates;
        }
    }

    /**
     * 番茄钟数据类
     */
    public class TomatoData {
        public int finish = 0; // 完成次数
        public int duration = 0; //时长
        public String day = "";
        /**
         * JSON array text of the per-session entries for this day.
         */
        public String details = "";
    }

    /**
     * Static, unlike the other nested classes, so it can be created without an EventSyn instance.
     */
    public static class NotesData {
        public String day = "0";
        public String notes = "";
        public List<Subtask> subtasks = new ArrayList<>();

        public void setDay(String day) {
            this.day = day;
        }

        public void setSubtasks(List<Subtask> subtasks) {
            this.subtasks = subtasks;
        }

        /**
         * Parsed by Subtask.getSubtask; null, "null" or empty gives an empty list.
         */
        public void setSubtasks(String subtasks) {
            this.subtasks = Subtask.getSubtask(subtasks);
        }
    }


}
