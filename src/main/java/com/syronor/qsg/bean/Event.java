/*
 * Holds one calendar event or to-do and converts it between three forms: the Java object, an
 * iOS-style JSON object and an Android Parcel. In the Java object, the repeat, remind, tag and
 * subtask fields are stored as JSON text. getEvent reads the iOS-style JSON and setEvent writes
 * it, using getter/setter pairs that translate field shapes and code tables in both directions.
 * writeToParcel, the Parcel constructor and copy handle the Parcel form. Date predicates such as
 * isTimeOverDay and isOverdue judge the event against today, and updateEventToDB clones a batch of
 * edited events, reconciles repeating ones with their stored record and writes them through
 * DBOpenHelper inside a database transaction when one exists.
 */
package com.syronor.qsg.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.db.QsgDatabase;
import com.syronor.qsg.http.HttpUtil;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.ExtKt;
import com.syronor.qsg.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloneable backs the shallow clone used by updateEventToDB, and Parcelable backs the deep copy in
 * copy. The two differ: clone shares the remindDate list and the head and eventSyn references,
 * while copy rebuilds whatever writeToParcel writes and drops head, eventSyn, isSelect and
 * isDefaultRemind.
 */
public class Event implements Parcelable, Cloneable {

    private String title = ""; //标题
    private Date startDate; //开始时间
    private Date endDate;  //结束时间
    private Boolean isAllDay = true;   //是否全天
    /**
     * Holds a JSON object as text, written by setRepeatEvent or setIosRepeatEvent; an empty string
     * means no repetition, and isRepeatEvent also treats the literals "null", "NULL" and [""] as
     * none.
     */
    private String repeatEvent = "";   //重复设置
    /**
     * JSON object text with name, ID, type, strongRemind and time keys; type holds local remind
     * codes joined by the 、 character, for example "5、1".
     */
    private String remindEvent = "";  //提醒识别(提醒事件)
    private String classifyEvent = ""; //分类识别
    private Boolean showOnList = true;  //显示在列表中
    /**
     * checkSomeRepeatFinish counts both 1 and 2 as done, while isOverdue only looks for 0.
     */
    private int finishWork = 0; //2为删除 1: 完成  0: 未完成
    private Boolean isPeriod = false; //是否是经期
    /**
     * getEvent keeps this id even when no stored classification matches it, and only swaps
     * classifyEvent to the text of category 0.
     */
    private String classifyID = "0";  //写入的分类id
    /**
     * getDefaultMiniEvent fills this with the creation time in seconds and isTimeOverDayByCreate
     * parses it back that way, while equals compares it as plain text.
     */
    private String eventID = "";
    private Boolean isOffDay = false;       //是否不计入工时
    public String icon = "";

    private int importantState = -1;   //-1普通
    private int tomatoSecond;
    private int tomatoTotalSeconds;
    private int tomatoTotalTimes;
    /**
     * Overwritten from DBOpenHelper.getUtEvent for every event that updateEventToDB saves, and
     * refreshed from the stored record again after a put-off.
     */
    private int ut;
    private int state;
    private int parentPosition;
    private Boolean showOnCalendar = true;
    /**
     * Created empty in both constructors so writeToParcel can call size() directly; clone shares
     * this same list instance with the original.
     */
    private List<Date> remindDate;
    /**
     * JSON array of objects with subtaskId, taskName, startDate and isFinish keys, built by
     * getEvent from nested iOS arrays and split into two arrays again by setEvent.
     */
    private String subtasks = ""; //子任务
    /**
     * JSON array of tag id strings, converted to and from comma-separated text by setIosTags and
     * getIosTags and resolved to Tag rows by getTagList.
     */
    private String tags = ""; //标签

    /**
     * Besides 0 and 1, getDefaultMiniEvent sets 4 and isRepeatEvent treats -1 as never repeating;
     * type 1 also makes isTimeOverDay false and getDateTypeString return the no-time label.
     */
    private int type = 0;//0普通事件，1无时间
    private boolean needUpload = false;
    public boolean isDefaultRemind = false;

    /**
     * Seconds, not milliseconds; getEvent derives it from the end date divided by 1000 when the
     * source omits it.
     */
    private long finishTs = 0;//完成时间戳
    public String bgColor = "";
    public boolean isSelect = false;
    public int pMaxValue = 0;//进度条最大值
    public int pCurValue = 0;//进度条当前值
    public String pUnit = "";//进度单位
    /**
     * Parceled as 0 when null and restored to null from 0, unlike startDate and endDate, which
     * come back as the epoch.
     */
    public Date repeatEventStartDate = null;
    public Date repeatEventEndDate = null;
    /**
     * Lazily filled from the database by checkSomeRepeatFinish and reused on later calls; not
     * parceled, so copy drops it.
     */
    public EventSyn eventSyn = null;
    /**
     * Not written to the Parcel, so copy returns null here, while clone shares the same reference.
     */
    private ScheduleListHeadBean2 head;

    public Event() {
        remindDate = new ArrayList<>();
    }

    /**
     * Deep-copies by writing the event into a fresh Parcel, rewinding it to position 0 and reading
     * it back through CREATOR; without the rewind the read would start past the written data.
     * Fields writeToParcel skips come back at their defaults, and a null input yields a blank new
     * Event rather than null. The finally block recycles the Parcel on both the return path and
     * the exception path.
     */
    public static Event copy(Event event) {
        if (event == null) {
            return new Event();
        }
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.writeParcelable(event, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(event.getClass().getClassLoader());
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Boolean getAllDay() {
        return isAllDay;
    }

    public void setAllDay(Boolean allDay) {
        isAllDay = allDay;
    }

    public String getRepeatEvent() {
        return repeatEvent;
    }

    /**
     * Maps the literal four-letter text "null" to an empty string; any other value, including a
     * Java null, is stored as given.
     */
    public void setRepeatEvent(String repeatEvent) {
        this.repeatEvent = StringUtils.equals(repeatEvent, "null") ? "" : repeatEvent;
    }

    /**
     * Builds the local repeat JSON by string formatting, so every value except fixedArr ends up a
     * quoted string: booleans become "1" or "0" and a missing finish time becomes the text "null".
     * fixedArr is inserted unquoted, so it must already be valid JSON text, which getValidFixedArr
     * guarantees for the empty case.
     */
    public void setRepeatEvent(EventRepeat eventRepeat) {
        Long finish = eventRepeat.getFinishTime() != null ? eventRepeat.getFinishTime().getTime() : null;
        this.repeatEvent = String.format("{\"ID\":\"%s\",\"name\":\"%s\",\"repeatDistance\":\"%s\",\"distanceSelected\":\"%s\",\"finishTime\":\"%s\",\"skipHolidays\":\"%s\",\"isCustom\":\"%s\",\"fixedArr\":%s,\"type\":\"%s\"}",
                eventRepeat.getID(),
                eventRepeat.getName(),
                eventRepeat.getRepeatDistance(),
                eventRepeat.isDistanceSelected() ? 1 : 0,
                finish,
                eventRepeat.isSkipHolidays() ? 1 : 0,
                eventRepeat.isCustom() ? 1 : 0,
                getValidFixedArr(eventRepeat),
                eventRepeat.getType()
        );
    }

    /**
     * Returns the fixed-array text as is, or the two-character JSON literal "" so the formatted
     * repeat JSON stays parseable when there is none.
     */
    private String getValidFixedArr(EventRepeat eventRepeat) {
        if (!StringUtils.isEmpty(eventRepeat.getFixedArr())) {
            return eventRepeat.getFixedArr();
        }
        return "\"\"";
    }

    public String getRemindEvent() {
        return remindEvent;
    }

    /**
     * @return 是否需要强提醒
     */
    public int getRemindEventByStrongReminder() {
        try {
            // org.json getInt also converts the quoted "1" that setRemindEvent writes; an empty or
            // malformed remindEvent, or a missing key, is logged and falls through to 0.
            JSONObject jsonObject = new JSONObject(remindEvent);
            return jsonObject.getInt("strongRemind");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setRemindEvent(String remindEvent) {
        this.remindEvent = StringUtils.equals(remindEvent, "null") ? "" : remindEvent;
    }

    /**
     * Joins the type codes with 、 and then drops the trailing separator, so [5, 1] becomes "5、1"
     * and an empty list leaves type empty. Both name and time are filled from getTime(), and
     * strongRemind is written as a quoted string.
     */
    public void setRemindEvent(EventRemindTime eventRemindTime) {
        StringBuilder typeBuilder = new StringBuilder();
        for (Integer it : eventRemindTime.getType()) {
            typeBuilder.append(it);
            typeBuilder.append("、");
        }
        if (typeBuilder.length() > 0) {
            typeBuilder.deleteCharAt(typeBuilder.length() - 1);
        }
        this.remindEvent = String.format("{\"name\":\"%s\",\"ID\":\"%s\",\"type\":\"%s\",\"strongRemind\":\"%s\",\"time\":\"%s\"}",
                eventRemindTime.getTime(),
                eventRemindTime.getID(),
                typeBuilder.toString(),
                eventRemindTime.getStrongRemind(),
                eventRemindTime.getTime()
        );
    }

    /**
     * Translates an iOS repeat object into the local shape: booleans become 1 or 0,
     * distanceSeleted is read under that spelling into distanceSelected, repeatDistance below 1
     * becomes 1, and finishTime seconds become milliseconds. Example:
     * {"type":2,"repeatDistance":0,"finishTime":60} stores type 2, repeatDistance 1 and finishTime
     * 60000. A null, empty or "null" value leaves repeatEvent unchanged, while a missing or
     * negative type or unparseable text clears it.
     */
    public void setIosRepeatEvent(String value) {
        try {
            if (value != null && value.length() != 0 && !StringUtils.equals("null", value)) {
                JSONObject repeatTemp = new JSONObject(value);
                JSONObject repeatJson = new JSONObject();

                // optInt returns -1 for a missing type, the same as an explicit -1, so only a
                // non-negative type counts as a repeat.
                if (repeatTemp.optInt("type", -1) > -1) {
                    repeatJson.put("type", repeatTemp.optInt("type", -1));

                    repeatJson.put("isCustom", repeatTemp.optBoolean("isCustom") ? 1 : 0);

                    repeatJson.put("skipHolidays", repeatTemp.optBoolean("skipHolidays") ? 1 : 0);

                    int repeatDistance = repeatTemp.optInt("repeatDistance");
                    repeatJson.put("repeatDistance", repeatDistance > 0 ? repeatDistance : 1);

                    repeatJson.put("distanceSelected", repeatTemp.optBoolean("distanceSeleted") ? 1 : 0);

                    // A missing finishTime gives optLong 0, which is stored as 0 rather than left
                    // out.
                    repeatJson.put("finishTime", repeatTemp.optLong("finishTime") * 1000);

                    // getJSONArray throws when fixedArr is absent or not an array; an empty string
                    // is stored instead so the key is always present.
                    try {
                        repeatJson.put("fixedArr", repeatTemp.getJSONArray("fixedArr"));
                    } catch (Exception e) {
                        repeatJson.put("fixedArr", "");
                    }

                    setRepeatEvent(repeatJson.toString());
                } else {
                    this.setRepeatEvent("");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.setRepeatEvent("");
        }
    }

    /**
     * Reverse of setIosRepeatEvent: the local 1/0 ints become booleans, distanceSelected goes out
     * as distanceSeleted and finishTime goes back to seconds. getInt accepts both numbers and the
     * quoted digits setRepeatEvent(EventRepeat) writes. Any missing required key throws
     * JSONException, and the method then returns an empty string instead of a partial object.
     */
    public String getIosRepeatEvent() {
        JSONObject repeatJson = new JSONObject();
        try {
            if (repeatEvent == null || !(repeatEvent.length() > 0)) {
                return "";
            }
            JSONObject repeatTemp = new JSONObject(repeatEvent);

            int isCustom = repeatTemp.getInt("isCustom");
            repeatJson.put("isCustom", isCustom == 1);

            int type = repeatTemp.getInt("type");
            repeatJson.put("type", type);

            int skipHolidays = repeatTemp.getInt("skipHolidays");
            repeatJson.put("skipHolidays", skipHolidays == 1);

            int repeatDistance = repeatTemp.getInt("repeatDistance");
            repeatJson.put("repeatDistance", repeatDistance);

            try {
                repeatJson.put("fixedArr", repeatTemp.getJSONArray("fixedArr"));
            } catch (Exception e) {
                repeatJson.put("fixedArr", "");
            }

            int distanceSelected = repeatTemp.getInt("distanceSelected");
            repeatJson.put("distanceSeleted", distanceSelected == 1);

            // finishTime is left out of the result whenever
            // EventRepeat.getFinishTimeFromJsonString returns null.
            Date finishTime = EventRepeat.getFinishTimeFromJsonString(repeatTemp.getString("finishTime"));
            if (finishTime != null) {
                repeatJson.put("finishTime", finishTime.getTime() / 1000);
            }

            return repeatJson.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Reads an iOS array of reminder objects: ID and time come from the first element only, while
     * every element's ID is mapped to a local code and the codes are joined with 、. level becomes
     * strongRemind. Null, empty or "null" input returns without touching remindEvent, and any
     * parse failure is logged and also leaves it unchanged.
     */
    public void setIosRemindEvent(String value, int level) {

        if (value == null || value.length() == 0 || StringUtils.equals("null", value)) {
            return;
        }

        try {

            JSONArray remindJsons = new JSONArray(value);

            // getJSONObject(0) throws on an empty array, which the outer catch turns into no
            // change.
            JSONObject remindJson = remindJsons.getJSONObject(0);
            int ID = remindJson.getInt("ID");
            String time;
            if (remindJson.has("time")) {
                time = remindJson.getString("time");
            } else {
                time = "";
            }

            List<Integer> localIds = new ArrayList<>();

            for (int i = 0; i < remindJsons.length(); i++) {
                int id = remindJsons.getJSONObject(i).getInt("ID");
                int localId;//修改的id，安卓修改成和ios一样
                // Inverse of the table in getIosRemindEvent for iOS IDs 0 to 9, so a round trip
                // returns the same codes; for example IDs [0, 3] become "5、1". Any other ID passes
                // through unchanged.
                switch (id) {
                    case 0:
                        localId = 5;
                        break;
                    case 1:
                        localId = 6;
                        break;
                    case 2:
                        localId = 7;
                        break;
                    case 3:
                        localId = 1;
                        break;
                    case 4:
                        localId = 2;
                        break;
                    case 5:
                        localId = 3;
                        break;
                    case 6:
                        localId = 4;
                        break;
                    case 7:
                        localId = 8;
                        break;
                    case 8:
                        localId = 0;
                        break;
                    case 9:
                        localId = 10;
                        break;
                    default:
                        localId = id;
                        break;
                }
                localIds.add(localId);
            }

            StringBuilder typeBuilder = new StringBuilder();
            for (Integer it : localIds) {
                typeBuilder.append(it);
                typeBuilder.append("、");
            }

            if (typeBuilder.length() > 0) {
                typeBuilder.deleteCharAt(typeBuilder.length() - 1);
            }

            // Same template as setRemindEvent(EventRemindTime), with name and time both set to the
            // first element's time; ID keeps the unmapped iOS value of that first element.
            this.remindEvent = String.format("{\"name\":\"%s\",\"ID\":\"%s\",\"type\":\"%s\",\"strongRemind\":\"%s\",\"time\":\"%s\"}",
                    time,
                    ID,
                    typeBuilder.toString(),
                    level,
                    time
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Splits the local type text on 、 and emits one iOS reminder object per code, each with the
     * mapped ID, a value from the table below and the shared time. An empty type string splits
     * into one empty element, which Integer.parseInt rejects, so the method then returns an empty
     * string; missing keys or malformed JSON do the same.
     */
    public String getIosRemindEvent() {
        if (remindEvent == null || !(remindEvent.length() > 0) || StringUtils.equals("null", remindEvent)) {
            return "";
        }

        try {
            JSONArray remindJsons = new JSONArray();

            JSONObject remind = new JSONObject(remindEvent);
            String time = remind.getString("time");
            String type = remind.getString("type");

            List<String> localCodes = new ArrayList<>(Arrays.asList(type.split("、")));

            // 未知类型沿用上一项的id和value
            int id = 0;
            int value = 0;

            for (String it : localCodes) {

                // Code 9 and any unlisted code match no case; when such a code comes first, it
                // goes out with ID 0 and value 0.
                switch (Integer.parseInt(it)) {
                    case 0:
                        id = 8;
                        value = 0;
                        break;
                    case 1:
                        id = 3;
                        value = 86400;
                        break;
                    case 2:
                        id = 4;
                        value = 259200;
                        break;
                    case 3:
                        id = 5;
                        value = 432000;
                        break;
                    case 4:
                        id = 6;
                        value = 604800;
                        break;
                    case 5:
                        id = 0;
                        value = 0;
                        break;
                    case 6:
                        id = 1;
                        value = 600;
                        break;
                    case 7:
                        id = 2;
                        value = 1800;
                        break;
                    case 8:
                        id = 7;
                        value = 3600;
                        break;
                    case 10:
                        id = 9;
                        value = 172800;
                        break;
                }

                // Pads a four-character time with a leading zero, so "9:30" becomes "09:30"; once
                // padded the length is 5, so later iterations leave it alone.
                if (!StringUtils.isTrimEmpty(time) && time.length() == 4) {
                    time = "0" + time;
                }

                JSONObject remindJson = new JSONObject();
                remindJson.put("name", time);
                remindJson.put("ID", id);
                remindJson.put("value", value);
                remindJson.put("time", time);

                remindJsons.put(remindJson);
            }

            return remindJsons.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public String getClassifyEvent() {
        return classifyEvent;
    }

    /**
     * Same "null"-to-empty rule as setRepeatEvent(String).
     */
    public void setClassifyEvent(String classifyEvent) {
        this.classifyEvent = StringUtils.equals(classifyEvent, "null") ? "" : classifyEvent;
    }

    /**
     * Stores the text form produced by Classification.getClassification, the same form getEvent
     * uses for the default category.
     */
    public void setClassifyEvent(Classification classifyEvent) {
        this.classifyEvent = Classification.getClassification(classifyEvent);
    }

    /**
     * Treats a null Boolean as false; getPeriod, getOffDay and getShowOnCalendar follow the same
     * rule, while getAllDay returns the raw field.
     */
    public Boolean getShowOnList() {
        return showOnList != null && showOnList;
    }

    public void setShowOnList(Boolean showOnList) {
        this.showOnList = showOnList;
    }

    public int getFinishWork() {
        return finishWork;
    }

    public void setFinishWork(int finishWork) {
        this.finishWork = finishWork;
    }

    public Boolean getPeriod() {
        return isPeriod != null && isPeriod;
    }

    public void setPeriod(Boolean period) {
        isPeriod = period;
    }

    public String getClassifyID() {
        return classifyID;
    }

    public void setClassifyID(String classifyID) {
        this.classifyID = classifyID;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public Boolean getOffDay() {
        return isOffDay != null && isOffDay;
    }

    public void setOffDay(Boolean offDay) {
        isOffDay = offDay;
    }

    public int getImportantState() {
        return importantState;
    }

    public void setImportantState(int importantState) {
        this.importantState = importantState;
    }

    public int getTomatoSecond() {
        return tomatoSecond;
    }

    public void setTomatoSecond(int tomatoSecond) {
        this.tomatoSecond = tomatoSecond;
    }

    public int getTomatoTotalSeconds() {
        return tomatoTotalSeconds;
    }

    public void setTomatoTotalSeconds(int tomatoTotalSeconds) {
        this.tomatoTotalSeconds = tomatoTotalSeconds;
    }

    //获取总番茄工作钟次数
    public int getTomatoTotalTimes() {
        return tomatoTotalTimes;
    }

    //设置总番茄工作钟次数
    public void setTomatoTotalTimes(int tomatoTotalTimes) {
        this.tomatoTotalTimes = tomatoTotalTimes;
    }

    public int getUt() {
        return ut;
    }

    public void setUt(int ut) {
        this.ut = ut;
    }


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    //父项位置
    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public long getFinishTs() {
        return finishTs;
    }

    public void setFinishTs(long finishTs) {
        this.finishTs = finishTs;
    }

    /**
     * Overloads rather than overrides Object.equals, so collections and callers holding an Object
     * reference do not use it. Two events match when their eventIDs are equal and their starts are
     * the same millisecond, or when both starts are null; one null start and one set start never
     * match.
     */
    public boolean equals(Event otherEvent) {
        if (otherEvent == null) return false;
        if (getStartDate() != null && otherEvent.getStartDate() != null) {
            return eventID.equals(otherEvent.getEventID()) && (getStartDate().getTime() == otherEvent.getStartDate().getTime());
        } else if (getStartDate() == null && otherEvent.getStartDate() == null) {
            return eventID.equals(otherEvent.getEventID());
        } else {
            return false;
        }
    }

    public Boolean getShowOnCalendar() {
        return showOnCalendar != null && showOnCalendar;
    }

    public void setShowOnCalendar(Boolean showOnCalendar) {
        this.showOnCalendar = showOnCalendar;
    }

    public List<Date> getRemindDate() {
        return remindDate;
    }

    public void setRemindDate(List<Date> remindDate) {
        this.remindDate = remindDate;
    }

    public String getSubtasks() {
        return subtasks;
    }

    public void setSubtasks(String subtasks) {
        this.subtasks = subtasks;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Turns comma-separated iOS text into the local JSON array: every "null" substring is removed
     * first, then each piece becomes a string element. For example "a,b" becomes ["a","b"] and
     * "null,a" becomes ["","a"]. Null or empty input, input that was only "null", and any failure
     * leave tags empty.
     */
    public void setIosTags(String tags) {
        try {
            if (tags != null) {
                tags = tags.replace("null", "");
            }
            if (tags != null && tags.length() > 0) {
                JSONArray ids = new JSONArray();
                String id[] = tags.split(",");
                for (String item : id) {
                    ids.put(item);
                }
                this.tags = ids.toString();
            } else {
                this.tags = "";
            }
        } catch (Exception e) {
            LogUtils.e(e);
            this.tags = "";
        }
    }

    /**
     * Reverse of setIosTags: joins the elements with commas and no trailing separator; empty, null
     * or unparseable tags give an empty string.
     */
    public String getIosTags() {
        try {
            if (tags != null && tags.length() > 0) {
                StringBuilder tagsSb = new StringBuilder();
                JSONArray ids = new JSONArray(tags);
                for (int i = 0; i < ids.length(); i++) {
                    if (i != 0) {
                        tagsSb.append(",");
                    }
                    tagsSb.append(ids.getString(i));
                }
                return tagsSb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isNeedUpload() {
        return needUpload;
    }

    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
    }

    /**
     * Builds an event from an iOS-style JSON object in which numbers and flags may arrive as
     * strings, reading each key through getOrEmpty with its own default. Date seconds become
     * milliseconds. Any exception is logged and the partly filled event is returned, never null.
     * getEvent(JSONObject) repeats these steps using DBOpenHelper.getInstance() without a context.
     */
    public static Event getEvent(Context context, JSONObject jo) {
        Event event = null;
        try {
            event = new Event();

            String classifyID = event.getOrEmpty(jo, "classifyID", "0");

            Classification defaultClassification = DBOpenHelper.getInstance(context).getClassficationByID("0");

            Classification storedClassification = DBOpenHelper.getInstance(context).getClassficationByID(classifyID);

            String defaultClassifyEvent = Classification.getClassification(defaultClassification);

            String classifyEvent = event.getOrEmpty(jo, "classifyEvent", "");

            // Falls back to the text of category 0 when classifyEvent is blank or "null", or when
            // no stored category has this classifyID; classifyID itself is kept as received.
            if (StringUtils.isTrimEmpty(classifyEvent) || StringUtils.equals(classifyEvent, "null") || (storedClassification == null)) {
                classifyEvent = defaultClassifyEvent;
            }

            event.setEventID(event.getOrEmpty(jo, "eventID", ""));   //事件id

            event.setTitle(event.getOrEmpty(jo, "title", ""));  //事件标题

            // The 0L default selects the Long overload, so a missing startDate becomes new Date(0)
            // rather than null.
            event.setStartDate(new Date(event.getOrEmpty(jo, "startDate", 0L) * 1000));  //开始时间

            event.setEndDate(new Date(event.getOrEmpty(jo, "endDate", 0L) * 1000));   //结束时间

            event.setAllDay(event.getOrEmpty(jo, "isAllDay", 0) == 1); //是否是全天事件

            // Must run before the finishTs block below, since isRepeatEvent reads the repeatEvent
            // this sets.
            event.setIosRepeatEvent(event.getOrEmpty(jo, "repeatEvent", "")); //重复时间

            // strongReminder is read as its own key and handed over as the level that
            // setIosRemindEvent stores as strongRemind.
            int strongRemind = event.getOrEmpty(jo, "strongReminder", 0);

            event.setIosRemindEvent(event.getOrEmpty(jo, "remindEvent", ""), strongRemind); //提醒时间

            event.setClassifyEvent(classifyEvent);  //内容分类

            event.setShowOnList(event.getOrEmpty(jo, "showOnList", 1) == 1);  //是否在列表里

            event.setFinishWork(event.getOrEmpty(jo, "finishWork", 0));   //是否完成

            // A missing isPeriod defaults to 1, so the flag is true unless the source sends 0.
            event.setPeriod(event.getOrEmpty(jo, "isPeriod", 1) == 1);   //是否是经期

            event.setOffDay(event.getOrEmpty(jo, "isOffDay", 0) == 1); //是否是不计入工时

            event.setState(event.getOrEmpty(jo, "state", 0));    //状态

            event.setUt(event.getOrEmpty(jo, "ut", 0));

            event.setClassifyID(classifyID); //内容类型

            event.setImportantState(event.getOrEmpty(jo, "importantState", -1));

            event.setTomatoSecond(event.getOrEmpty(jo, "tomatoSecond", 0));

            event.setType(event.getOrEmpty(jo, "type", 0));

            event.setIosTags(event.getOrEmpty(jo, "tags", ""));
            event.setIcon(event.getOrEmpty(jo, "icon", ""));


            Long finishTs = event.getOrEmpty(jo, "finishTs", 0L);
            // When the source has no finish time but finishWork is nonzero and the event does not
            // repeat, the end date in seconds stands in; for example an end of 90000 ms gives
            // finishTs 90. Otherwise the received value, 0 by default, is stored.
            if ((finishTs == null || finishTs == 0) && event.getFinishWork() != 0 && !isRepeatEvent(event)) {
                Date date = event.getEndDate();
                if (date == null) {
                    date = event.getStartDate();
                }
                if (date != null)
                    event.setFinishTs(date.getTime() / 1000);
            } else {
                if (finishTs != null) {
                    event.setFinishTs(finishTs);
                }
            }

            // Only a non-empty value other than "null" or "[]" is converted. Each element is
            // parsed as an array of up to four values, and missing positions become "0", so
            // ["7","Buy"] gives subtaskId "7", taskName "Buy", startDate "0" and isFinish "0". A
            // parse failure here skips the remaining steps, so showOnCalendar and the progress
            // fields keep their defaults.
            if (!event.getOrEmpty(jo, "subtasks", "").equals("null") && !event.getOrEmpty(jo, "subtasks", "").equals("[]") && event.getOrEmpty(jo, "subtasks", "").length() > 0) {
                String subtasks = event.getOrEmpty(jo, "subtasks", "");
                JSONArray subtasksJsons = new JSONArray(subtasks);
                JSONArray newSubTask = new JSONArray();
                for (int i = 0; i < subtasksJsons.length(); i++) {
                    JSONArray item = new JSONArray(subtasksJsons.getString(i));
                    JSONObject itemJo = new JSONObject();
                    itemJo.put("subtaskId", item.length() >= 1 ? item.getString(0) : "0");
                    itemJo.put("taskName", item.length() >= 2 ? item.getString(1) : "0");
                    itemJo.put("startDate", item.length() >= 3 ? item.getString(2) : "0");
                    itemJo.put("isFinish", item.length() >= 4 ? item.getString(3) : "0");
                    newSubTask.put(itemJo);
                }
                event.setSubtasks(newSubTask.toString());
            }
            // The iOS flag is inverted: 0, or no key at all, means the event shows on the month
            // calendar.
            boolean showOnCalendar = event.getOrEmpty(jo, "disableShowOnMonth", 0) == 0;
            event.setShowOnCalendar(showOnCalendar);
            event.pMaxValue = event.getOrEmpty(jo, "pMaxValue", 0);
            event.pCurValue = event.getOrEmpty(jo, "pCurValue", 0);
            event.pUnit = event.getOrEmpty(jo, "pUnit", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return event;
    }

    /**
     * Same conversion as getEvent(Context, JSONObject), step for step; any change must be made in
     * both readers to keep them consistent.
     */
    public static Event getEvent(JSONObject jo) {
        Event event = null;
        try {
            event = new Event();

            String classifyID = event.getOrEmpty(jo, "classifyID", "0");

            Classification defaultClassification = DBOpenHelper.getInstance().getClassficationByID("0");

            Classification storedClassification = DBOpenHelper.getInstance().getClassficationByID(classifyID);

            String defaultClassifyEvent = Classification.getClassification(defaultClassification);

            String classifyEvent = event.getOrEmpty(jo, "classifyEvent", "");

            if (StringUtils.isTrimEmpty(classifyEvent) || StringUtils.equals(classifyEvent, "null") || (storedClassification == null)) {
                classifyEvent = defaultClassifyEvent;
            }

            event.setEventID(event.getOrEmpty(jo, "eventID", ""));   //事件id

            event.setTitle(event.getOrEmpty(jo, "title", ""));  //事件标题

            event.setStartDate(new Date(event.getOrEmpty(jo, "startDate", 0L) * 1000));  //开始时间

            event.setEndDate(new Date(event.getOrEmpty(jo, "endDate", 0L) * 1000));   //结束时间

            event.setAllDay(event.getOrEmpty(jo, "isAllDay", 0) == 1); //是否是全天事件

            event.setIosRepeatEvent(event.getOrEmpty(jo, "repeatEvent", "")); //重复时间

            int strongRemind = event.getOrEmpty(jo, "strongReminder", 0);

            event.setIosRemindEvent(event.getOrEmpty(jo, "remindEvent", ""), strongRemind); //提醒时间

            event.setClassifyEvent(classifyEvent);  //内容分类

            event.setShowOnList(event.getOrEmpty(jo, "showOnList", 1) == 1);  //是否在列表里

            event.setFinishWork(event.getOrEmpty(jo, "finishWork", 0));   //是否完成

            event.setPeriod(event.getOrEmpty(jo, "isPeriod", 1) == 1);   //是否是经期

            event.setOffDay(event.getOrEmpty(jo, "isOffDay", 0) == 1); //是否是不计入工时

            event.setState(event.getOrEmpty(jo, "state", 0));    //状态

            event.setUt(event.getOrEmpty(jo, "ut", 0));

            event.setClassifyID(classifyID); //内容类型

            event.setImportantState(event.getOrEmpty(jo, "importantState", -1));

            event.setTomatoSecond(event.getOrEmpty(jo, "tomatoSecond", 0));

            event.setType(event.getOrEmpty(jo, "type", 0));

            event.setIosTags(event.getOrEmpty(jo, "tags", ""));
            event.setIcon(event.getOrEmpty(jo, "icon", ""));


            Long finishTs = event.getOrEmpty(jo, "finishTs", 0L);
            if ((finishTs == null || finishTs == 0) && event.getFinishWork() != 0 && !isRepeatEvent(event)) {
                Date date = event.getEndDate();
                if (date == null) {
                    date = event.getStartDate();
                }
                if (date != null)
                    event.setFinishTs(date.getTime() / 1000);
            } else {
                if (finishTs != null) {
                    event.setFinishTs(finishTs);
                }
            }

            if (!event.getOrEmpty(jo, "subtasks", "").equals("null") && !event.getOrEmpty(jo, "subtasks", "").equals("[]") && event.getOrEmpty(jo, "subtasks", "").length() > 0) {
                String subtasks = event.getOrEmpty(jo, "subtasks", "");
                JSONArray subtasksJsons = new JSONArray(subtasks);
                JSONArray newSubTask = new JSONArray();
                for (int i = 0; i < subtasksJsons.length(); i++) {
                    JSONArray item = new JSONArray(subtasksJsons.getString(i));
                    JSONObject itemJo = new JSONObject();
                    itemJo.put("subtaskId", item.length() >= 1 ? item.getString(0) : "0");
                    itemJo.put("taskName", item.length() >= 2 ? item.getString(1) : "0");
                    itemJo.put("startDate", item.length() >= 3 ? item.getString(2) : "0");
                    itemJo.put("isFinish", item.length() >= 4 ? item.getString(3) : "0");
                    newSubTask.put(itemJo);
                }
                event.setSubtasks(newSubTask.toString());
            }
            boolean showOnCalendar = event.getOrEmpty(jo, "disableShowOnMonth", 0) == 0;
            event.setShowOnCalendar(showOnCalendar);
            event.pMaxValue = event.getOrEmpty(jo, "pMaxValue", 0);
            event.pCurValue = event.getOrEmpty(jo, "pCurValue", 0);
            event.pUnit = event.getOrEmpty(jo, "pUnit", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return event;
    }

    /**
     * Returns def when the key is missing or jo is null; org.json getString turns numbers into
     * their text, and a JSON null comes back as the text "null".
     */
    private String getOrEmpty(JSONObject jo, String key, String def) {
        try {
            return jo.getString(key);
        } catch (Exception ignored) {
        }

        return def;
    }

    /**
     * org.json getInt also parses numeric strings such as "1", so string-typed flags work;
     * anything else, including a missing key, yields def.
     */
    private int getOrEmpty(JSONObject jo, String key, int def) {
        try {
            return jo.getInt(key);
        } catch (Exception ignored) {
        }

        return def;
    }

    /**
     * Same fallback rule for booleans; org.json also accepts the strings "true" and "false".
     */
    private boolean getOrEmpty(JSONObject jo, String key, boolean def) {
        try {
            return jo.getBoolean(key);
        } catch (Exception ignored) {
        }

        return def;
    }

    /**
     * Returns a boxed Long so the 0L call sites pick this overload; with those non-null defaults
     * the result is never null.
     */
    private Long getOrEmpty(JSONObject jo, String key, Long def) {
        try {
            return jo.getLong(key);
        } catch (Exception ignored) {
        }

        return def;
    }

    //生成json格式的写入数据
    public static JSONObject setEvent(Event event) {
        // Mirrors getEvent: dates go out as seconds and every number and flag as a string, with
        // repeat, remind and tags converted to their iOS forms and "v" fixed at "2". A null start
        // or end date throws inside the try, and the object returned is then only partly filled.
        JSONObject object = new JSONObject();
        try {
            object.put("title", event.getTitle());
            object.put("startDate", String.valueOf(event.getStartDate().getTime() / 1000));
            object.put("endDate", String.valueOf(event.getEndDate().getTime() / 1000));
            object.put("isAllDay", String.valueOf((event.getAllDay() ? 1 : 0)));
            object.put("repeatEvent", event.getIosRepeatEvent());
            object.put("remindEvent", event.getIosRemindEvent());
            object.put("classifyEvent", event.getClassifyEvent());
            object.put("showOnList", String.valueOf(event.getShowOnList() ? 1 : 0));
            object.put("disableShowOnMonth", String.valueOf(event.getShowOnCalendar() ? 0 : 1));
            object.put("finishWork", String.valueOf(event.getFinishWork()));
            object.put("isPeriod", String.valueOf((event.getPeriod() ? 1 : 0)));
            object.put("classifyID", event.getClassifyID());
            object.put("eventID", event.getEventID());
            object.put("isOffDay", String.valueOf((event.getOffDay() ? 1 : 0)));
            object.put("importantState", String.valueOf(event.getImportantState()));
            object.put("tomatoSecond", String.valueOf(event.getTomatoSecond()));
            object.put("ut", String.valueOf(event.getUt()));
            object.put("state", String.valueOf(event.getState()));
            object.put("tags", event.getIosTags());
            object.put("type", String.valueOf(event.getType()));
            object.put("v", String.valueOf(2));
            object.put("icon", event.getIcon());

            // Each subtask is written twice: subtasksDay keeps its isFinish, while subtasks forces
            // index 3 to 0. Both arrays carry the event's start in seconds as the third element,
            // not the subtask's own startDate.
            if (event.getSubtasks().length() == 0) {
                object.put("subtasks", "");
                object.put("subtasksDay", "");
            } else {
                List<Subtask> subtasks = Subtask.getSubtask(event.getSubtasks());
                JSONArray subtasksDayArray = new JSONArray();
                JSONArray subtasksArray = new JSONArray();
                for (Subtask subtask : subtasks) {
                    JSONArray dayItemArray = new JSONArray();
                    dayItemArray.put(subtask.subtaskId);
                    dayItemArray.put(subtask.taskName);
                    dayItemArray.put(event.getStartDate().getTime() / 1000);
                    dayItemArray.put(subtask.isFinish);
                    subtasksDayArray.put(dayItemArray);


                    JSONArray itemArray = new JSONArray();
                    itemArray.put(subtask.subtaskId);
                    itemArray.put(subtask.taskName);
                    itemArray.put(event.getStartDate().getTime() / 1000);
                    itemArray.put(3, 0);//强制修改为0
                    subtasksArray.put(itemArray);
                }

                object.put("subtasks", subtasksArray.toString());
                object.put("subtasksDay", subtasksDayArray.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Substitutes the current time for a missing date without storing it, so the date predicates
     * below never see null.
     */
    public Date getSafeStartDate() {
        return startDate == null ? new Date() : startDate;
    }

    public Date getSafeEndDate() {
        return endDate == null ? new Date() : endDate;
    }

    /**
     * @return 是否是日期跨天
     */
    public boolean isKuatian() {
        // TimeUtils.getTimeSpan divides the millisecond gap by one day, so only gaps of a full day
        // or more count. 23:00 to 01:00 the next day is two hours, zero days, and reports false.
        Date startDate = this.getSafeStartDate();
        Date endDate = this.getSafeEndDate();
        return TimeUtils.getTimeSpan(startDate, endDate, TimeConstants.DAY) != 0;
    }

    /**
     * Returns true for a timed event whose start and end clock times differ in hour or minute;
     * calendar dates are ignored, so 09:00 today to 09:00 tomorrow counts as no period. All-day
     * events always return false.
     */
    public boolean isTimePeriod() {
        if (isAllDay) {
            return false;
        } else {
            Calendar sCal = Calendar.getInstance();
            Calendar eCal = Calendar.getInstance();
            sCal.setTime(this.getSafeStartDate());
            eCal.setTime(this.getSafeEndDate());
            int sH = sCal.get(Calendar.HOUR_OF_DAY);
            int eH = eCal.get(Calendar.HOUR_OF_DAY);
            int sM = sCal.get(Calendar.MINUTE);
            int eM = eCal.get(Calendar.MINUTE);
            return (sH != eH) || (sM != eM);
        }
    }

    /**
     * @return 是否过天（含经过）
     */
    public boolean isTimeOverDay() {
        // Compares the end date's calendar day with today's: an earlier year, or the same year and
        // an earlier day of the year, means the day has passed. An event that ended at 08:00 today
        // is not over by this test, and no-time events (type 1) never are.
        if (type == 1) {
            return false;
        } else {
            Calendar eCalendar = Calendar.getInstance();
            eCalendar.setTime(this.getSafeEndDate());
            Calendar sCalendar = Calendar.getInstance();
            int yearGap = eCalendar.get(Calendar.YEAR) - sCalendar.get(Calendar.YEAR);
            int dayGap = eCalendar.get(Calendar.DAY_OF_YEAR) - sCalendar.get(Calendar.DAY_OF_YEAR);
            return yearGap < 0 || (yearGap == 0 && dayGap < 0);
        }
    }

    /**
     * Same day comparison applied to the creation time that eventID holds in seconds; eventID must
     * be numeric, since Long.parseLong throws otherwise and nothing here catches it.
     */
    public boolean isTimeOverDayByCreate() {
        Calendar sCalendar = Calendar.getInstance();
        sCalendar.setTimeInMillis(Long.parseLong(eventID) * 1000L);
        Calendar eCalendar = Calendar.getInstance();
        int yearGap = sCalendar.get(Calendar.YEAR) - eCalendar.get(Calendar.YEAR);
        int dayGap = sCalendar.get(Calendar.DAY_OF_YEAR) - eCalendar.get(Calendar.DAY_OF_YEAR);
        return yearGap < 0 || (yearGap == 0 && dayGap < 0);
    }

    /**
     * Past when the end day is before today or, for timed events only, when the end instant is
     * already behind the current time.
     */
    public boolean isTimeOver() {
        return isTimeOverDay() || (!isAllDay && getSafeEndDate().getTime() - new Date().getTime() < 0);
    }

    /**
     * Only unfinished events (finishWork 0) on a past end day count; a timed event that ended
     * earlier today does not.
     */
    public boolean isOverdue() {
        return isTimeOverDay() && (finishWork == 0);
    }

    public ScheduleListHeadBean2 getHead() {
        return head;
    }

    public void setHead(ScheduleListHeadBean2 head) {
        this.head = head;
    }

    /**
     * Shallow field copy through Object.clone: Date objects, the remindDate list, head and
     * eventSyn are shared with the original, so dates are changed by replacing them through
     * setters. The catch cannot run because the class implements Cloneable.
     */
    @Override
    public Event clone() {
        try {
            return (Event) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    /**
     * An event repeats only when type is not -1 and repeatEvent is non-empty and none of the
     * placeholder texts "null", "NULL" or [""]; a null event returns false.
     */
    public static boolean isRepeatEvent(Event event) {
        return event != null && event.getType() != -1
                && event.getRepeatEvent() != null
                && event.getRepeatEvent().length() > 0
                && !StringUtils.equals("null", event.getRepeatEvent())
                && !StringUtils.equals("NULL", event.getRepeatEvent())
                && !StringUtils.equals("[\"\"]", event.getRepeatEvent());
    }

    /**
     * For a repeating event, returns true when finishWork is 1 or 2. It also returns true when any
     * of finishWorkTimes, giveUpWorkTimes, postponeTimes or deleteStartTimes in its synced common
     * data is longer than six characters. The EventSyn lookup is cached on the event, so later
     * calls skip the database.
     */
    public static boolean checkSomeRepeatFinish(Event event) {
        if (!isRepeatEvent(event)) return false;
        if (event.getFinishWork() == 1 || event.getFinishWork() == 2) {
            return true;
        }
        EventSyn eventSyn = event.eventSyn;
        if (eventSyn == null && event.getEventID() != null && event.getEventID().length() > 0) {
            eventSyn = DBOpenHelper.getInstance().getEventSynByID(event.getEventID());
            event.eventSyn = eventSyn;
        }
        if (eventSyn == null || eventSyn.getCommonData() == null) return false;
        EventSyn.CommonData commonData = eventSyn.getCommonData();
        return (commonData.finishWorkTimes != null && commonData.finishWorkTimes.length() > 6)
                || (commonData.giveUpWorkTimes != null && commonData.giveUpWorkTimes.length() > 6)
                || (commonData.postponeTimes != null && commonData.postponeTimes.length() > 6)
                || (commonData.deleteStartTimes != null && commonData.deleteStartTimes.length() > 6);
    }

    /**
     * Non-batch save that keeps each event's own start date.
     */
    public static List<Event> updateEventToDB(List<Event> events,
                                              Date oriStartDate, Date oriEndDate) {
        return updateEventToDB(events, oriStartDate, oriEndDate, null, false);
    }

    /**
     * Keeps each event's own start date and passes isBatch through.
     */
    public static List<Event> updateEventToDB(List<Event> events,
                                              Date oriStartDate, Date oriEndDate, Boolean isBatch) {
        return updateEventToDB(events, oriStartDate, oriEndDate, null, isBatch);
    }

    /**
     * Clones each event for saving and returns the clones, but only schedules the database work.
     * oriStartDate and oriEndDate are the times before the edit, and a non-null
     * startDateNeedUpdate moves every clone to that start. A repeating clone whose start changed
     * becomes a put-off copy when isBatch is true or an occurrence is already done, and it gets
     * its stored times back. Returns null if any step throws, including when DBOpenHelper.getEvent
     * returns null for such a repeating event.
     */
    public static List<Event> updateEventToDB(List<Event> events,
                                              Date oriStartDate, Date oriEndDate, Date startDateNeedUpdate, Boolean isBatch) {
        try {
            List<Event> saveEvents = new ArrayList<>(events.size());
            List<Event> saveRepeats = new ArrayList<>();
            for (Event event : events) {
                // Set once from the first event when null, so every later event in the list is
                // compared with that same start.
                if (oriStartDate == null) {
                    oriStartDate = event.getSafeStartDate();
                }
                Event clone = event.clone();

                if (startDateNeedUpdate != null) {
                    if (clone.type == 1) {//把待办更改到事件
                        clone.type = 0;
                    }
                    clone.setStartDate(startDateNeedUpdate);
                    Date oldEndDate = clone.getEndDate();
                    // Pushes the end forward to the new start when it is missing or earlier, so
                    // start never lies after end; moving start to 10:00 with an end of 09:00 sets
                    // the end to 10:00.
                    if (oldEndDate == null || oldEndDate.before(startDateNeedUpdate)) {
                        clone.setEndDate(startDateNeedUpdate);
                    }
                }

                if (Event.isRepeatEvent(clone)) {
                    Date sDate = clone.getStartDate();
                    Date eDate = clone.getSafeEndDate();
                    // Times are compared in whole seconds, with a null date counted as 0.
                    long oriStartSeconds = (oriStartDate != null ? oriStartDate.getTime() : 0) / 1000;
                    long oriEndSeconds = (oriEndDate != null ? oriEndDate.getTime() : 0) / 1000;
                    long startSeconds = (sDate != null ? sDate.getTime() : 0) / 1000;
                    long endSeconds = (eDate != null ? eDate.getTime() : 0) / 1000;

                    Runnable changeTime = () -> {
                        Event cacheEvent = DBOpenHelper.getInstance().getEvent(clone.getEventID());
                        clone.setStartDate(cacheEvent.getStartDate());
                        clone.setEndDate(cacheEvent.getEndDate());
                    };
                    // With a changed start, the moved copy goes to saveRepeats and this clone
                    // keeps the stored times, but only when the inner test passes; otherwise the
                    // edited times stay. With start and end both unchanged, the stored times are
                    // restored. With only the end changed, the edited times are kept.
                    if (oriStartSeconds != startSeconds) {
                        if (isBatch || checkSomeRepeatFinish(clone)) {
                            saveRepeats.add(clone.clone());
                            changeTime.run();
                        }
                    } else if (oriEndSeconds == endSeconds) {
                        changeTime.run();
                    }

                }
                // A missing or zero date is stored as the epoch Date(0), so the saved record never
                // holds null.
                if (clone.getStartDate() == null || clone.getStartDate().getTime() == 0) {
                    clone.setStartDate(new Date(0));
                }
                if (clone.getEndDate() == null || clone.getEndDate().getTime() == 0) {
                    clone.setEndDate(new Date(0));
                }
                // Takes ut from the stored record before the write.
                clone.setUt(DBOpenHelper.getInstance().getUtEvent(clone.getEventID()));
                saveEvents.add(clone);
            }
            // The writes run on ThreadUtils' I/O pool after this method has returned, so the
            // returned clones may have their ut changed later and are not yet in the database on
            // return.
            Runnable saveEventRunnable = () -> {
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
                    @Override
                    public Void doInBackground() throws Throwable {
                        boolean hasSave = false;
                        // All put-off copies share one position, the start time in milliseconds of
                        // the first copy; a zero or missing start skips the put-off path entirely.
                        if (!saveRepeats.isEmpty() && saveRepeats.get(0) != null) {
                            Date startDate = saveRepeats.get(0).getStartDate();
                            long startPosition = startDate != null ? startDate.getTime() : 0;
                            if (startPosition > 0) {
                                // ut is read from the stored records both before putOffEvent and
                                // after the sync, so each saved clone carries the value current
                                // after the put-off.
                                for (Event newItem : saveEvents) {
                                    Event oldEvent = DBOpenHelper.getInstance().getEvent(newItem.getEventID());
                                    if (oldEvent != null) {
                                        newItem.setUt(oldEvent.getUt());
                                    }
                                }
                                DBOpenHelper.getInstance().putOffEvent(saveRepeats, startPosition);
                                // The server sync follows the local put-off in the same background
                                // task, before the updates below.
                                HttpUtil.batchSynRepeatForPutOffNoThread(saveRepeats, startPosition);
                                hasSave = true;
                            }
                        }
                        if (hasSave) {
                            for (Event newItem : saveEvents) {
                                Event oldEvent = DBOpenHelper.getInstance().getEvent(newItem.getEventID());
                                if (oldEvent != null) {
                                    newItem.setUt(oldEvent.getUt());
                                }
                            }
                        }
                        // Every clone is written last through updateEventNoThread, whether or not
                        // it took part in a put-off.
                        for (Event saveEvent : saveEvents) {
                            DBOpenHelper.getInstance().updateEventNoThread(saveEvent, true);
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(Void result) {
                    }
                });
            };
            // Uses an open transaction as is, opens a new one otherwise, and runs without a
            // transaction when Utils.getDatabase returns null.
            QsgDatabase qsgDatabase = Utils.getDatabase();
            if (qsgDatabase != null) {
                if (qsgDatabase.inTransaction()) {
                    saveEventRunnable.run();
                } else {
                    qsgDatabase.runInTransaction(saveEventRunnable);
                }
            } else {
                saveEventRunnable.run();
            }


            return saveEvents;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same preparation and put-off rules as updateEventToDB, but the put-off, the HttpUtil sync
     * and the updates run on the calling thread. They have therefore finished when the clones are
     * returned, and the call blocks for all of them.
     */
    public static List<Event> updateEventToDBNoThread(List<Event> events,
                                                      Date oriStartDate, Date oriEndDate, Date startDateNeedUpdate, Boolean isBatch) {
        try {
            List<Event> saveEvents = new ArrayList<>(events.size());
            List<Event> saveRepeats = new ArrayList<>();
            for (Event event : events) {
                if (oriStartDate == null) {
                    oriStartDate = event.getSafeStartDate();
                }
                Event clone = event.clone();

                if (startDateNeedUpdate != null) {
                    if (clone.type == 1) {//把待办更改到事件
                        clone.type = 0;
                    }
                    clone.setStartDate(startDateNeedUpdate);
                    Date oldEndDate = clone.getEndDate();
                    if (oldEndDate == null || oldEndDate.before(startDateNeedUpdate)) {
                        clone.setEndDate(startDateNeedUpdate);
                    }
                }

                if (Event.isRepeatEvent(clone)) {
                    Date sDate = clone.getStartDate();
                    Date eDate = clone.getSafeEndDate();
                    long oriStartSeconds = (oriStartDate != null ? oriStartDate.getTime() : 0) / 1000;
                    long oriEndSeconds = (oriEndDate != null ? oriEndDate.getTime() : 0) / 1000;
                    long startSeconds = (sDate != null ? sDate.getTime() : 0) / 1000;
                    long endSeconds = (eDate != null ? eDate.getTime() : 0) / 1000;

                    Runnable changeTime = () -> {
                        Event cacheEvent = DBOpenHelper.getInstance().getEvent(clone.getEventID());
                        clone.setStartDate(cacheEvent.getStartDate());
                        clone.setEndDate(cacheEvent.getEndDate());
                    };
                    if (oriStartSeconds != startSeconds) {
                        if (isBatch || checkSomeRepeatFinish(clone)) {
                            saveRepeats.add(clone.clone());
                            changeTime.run();
                        }
                    } else if (oriEndSeconds == endSeconds) {
                        changeTime.run();
                    }

                }
                if (clone.getStartDate() == null || clone.getStartDate().getTime() == 0) {
                    clone.setStartDate(new Date(0));
                }
                if (clone.getEndDate() == null || clone.getEndDate().getTime() == 0) {
                    clone.setEndDate(new Date(0));
                }
                clone.setUt(DBOpenHelper.getInstance().getUtEvent(clone.getEventID()));
                saveEvents.add(clone);
            }
            // Runs synchronously, with no hand-off to another thread.
            Runnable saveEventRunnable = () -> {

                boolean hasSave = false;
                if (!saveRepeats.isEmpty() && saveRepeats.get(0) != null) {
                    Date startDate = saveRepeats.get(0).getStartDate();
                    long startPosition = startDate != null ? startDate.getTime() : 0;
                    if (startPosition > 0) {
                        for (Event newItem : saveEvents) {
                            Event oldEvent = DBOpenHelper.getInstance().getEvent(newItem.getEventID());
                            if (oldEvent != null) {
                                newItem.setUt(oldEvent.getUt());
                            }
                        }
                        DBOpenHelper.getInstance().putOffEvent(saveRepeats, startPosition);
                        HttpUtil.batchSynRepeatForPutOffNoThread(saveRepeats, startPosition);
                        hasSave = true;
                    }
                }
                if (hasSave) {
                    for (Event newItem : saveEvents) {
                        Event oldEvent = DBOpenHelper.getInstance().getEvent(newItem.getEventID());
                        if (oldEvent != null) {
                            newItem.setUt(oldEvent.getUt());
                        }
                    }
                }
                for (Event saveEvent : saveEvents) {
                    DBOpenHelper.getInstance().updateEventNoThread(saveEvent, true);
                }
            };
            QsgDatabase qsgDatabase = Utils.getDatabase();
            if (qsgDatabase != null) {
                if (qsgDatabase.inTransaction()) {
                    saveEventRunnable.run();
                } else {
                    qsgDatabase.runInTransaction(saveEventRunnable);
                }
            } else {
                saveEventRunnable.run();
            }


            return saveEvents;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses tags as a JSON array of ids and keeps array order, skipping ids that
     * ExtKt.getTagIsEmpty accepts and ids with no stored tag. A parse failure is logged and the
     * tags found before it are returned.
     */
    public List<Tag> getTagList() {
        List<Tag> tagList = new ArrayList<>();
        if (ExtKt.getTagIsNotEmpty(tags)) {
            try {
                JSONArray tagsIdArray = new JSONArray(tags);
                for (int i = 0; i < tagsIdArray.length(); i++) {
                    String tagId = tagsIdArray.getString(i);
                    if (!ExtKt.getTagIsEmpty(tagId)) {
                        Tag tag = DBOpenHelper.getInstance().getTagByID(tagId);
                        if (tag != null) {
                            tagList.add(tag);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tagList;
    }

    /**
     * Static form of getTagList for a tags string not held by an event, with identical steps.
     */
    public static List<Tag> getTagList(String tags) {
        List<Tag> tagList = new ArrayList<>();
        if (ExtKt.getTagIsNotEmpty(tags)) {
            try {
                JSONArray tagsIdArray = new JSONArray(tags);
                for (int i = 0; i < tagsIdArray.length(); i++) {
                    String tagId = tagsIdArray.getString(i);
                    if (!ExtKt.getTagIsEmpty(tagId)) {
                        Tag tag = DBOpenHelper.getInstance().getTagByID(tagId);
                        if (tag != null) {
                            tagList.add(tag);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tagList;
    }

    /**
     * Combines two labels; for example an all-day event whose start and end are less than a day
     * apart yields "单日全天". No-time events (type 1) skip both tests.
     */
    public String getDateTypeString() {
        if (type == 1) {
            return "无时间";
        } else {
            return (isKuatian() ? "跨天" : "单日") + (isAllDay ? "全天" : "时间段");
        }
    }

    /**
     * Creates an unfinished type 4 event starting and ending now, with the current time in seconds
     * as its eventID, so two events made within the same second share an id.
     */
    public static Event getDefaultMiniEvent(String title, String catId) {
        Event event = new Event();
        event.eventID = String.valueOf(new Date().getTime() / 1000);
        event.type = 4;
        event.classifyID = catId;
        event.title = title;
        event.finishWork = 0;
        event.startDate = new Date();
        event.endDate = new Date();
        return event;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one by one; Parcel
     * values carry no names, so any field added or moved here must change at the same position
     * there. Null Dates go out as 0 and null Booleans as byte 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeLong((startDate == null ? 0 : startDate.getTime()));
        dest.writeLong((endDate == null ? 0 : endDate.getTime()));
        dest.writeByte((byte) (isAllDay != null && isAllDay ? 1 : 0));
        dest.writeString(repeatEvent);
        dest.writeString(remindEvent);
        dest.writeString(classifyEvent);
        dest.writeByte((byte) (showOnList != null && showOnList ? 1 : 0));
        dest.writeByte((byte) (showOnCalendar != null && showOnCalendar ? 1 : 0));
        dest.writeInt(finishWork);
        dest.writeByte((byte) (isPeriod != null && isPeriod ? 1 : 0));
        dest.writeString(classifyID);
        dest.writeString(eventID);
        dest.writeByte((byte) (isOffDay != null && isOffDay ? 1 : 0));
        dest.writeInt(importantState);
        dest.writeInt(tomatoSecond);
        dest.writeInt(tomatoTotalSeconds);
        dest.writeInt(tomatoTotalTimes);
        dest.writeInt(ut);
        dest.writeInt(state);
        dest.writeInt(parentPosition);
        dest.writeLong(repeatEventStartDate == null ? 0 : repeatEventStartDate.getTime());
        dest.writeLong(repeatEventEndDate == null ? 0 : repeatEventEndDate.getTime());
        // The count is written first and the long array only when it is positive, so the reader
        // skips the array for a zero count.
        int remindCount = remindDate.size();
        dest.writeInt(remindCount);
        if (remindCount > 0) {
            long[] remindLongArray = new long[remindCount];
            for (int i = 0; i < remindCount; i++) {
                Date date = remindDate.get(i);
                remindLongArray[i] = date.getTime();
            }
            dest.writeLongArray(remindLongArray);
        }

        dest.writeString(subtasks);
        dest.writeString(tags);
        dest.writeInt(type);
        dest.writeInt(needUpload ? 1 : 0);
        dest.writeInt(pMaxValue);
        dest.writeInt(pCurValue);
        dest.writeString(pUnit);
        dest.writeLong(finishTs);
        dest.writeString(bgColor);
        dest.writeString(icon);
    }

    /**
     * Required by Parcelable; copy and readParcelable reach the Parcel constructor through it.
     */
    public static final Parcelable.Creator<Event> CREATOR
            = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    /**
     * Reads the fields back in writeToParcel order. startDate and endDate always come back
     * non-null, as the epoch when 0 was written, while repeatEventStartDate and repeatEventEndDate
     * turn 0 back into null. Fields the Parcel does not carry, such as head and eventSyn, keep
     * their defaults.
     */
    public Event(Parcel source) {
        remindDate = new ArrayList<>();
        title = source.readString();
        long startTime = source.readLong();
        startDate = new Date(startTime);
        long endTime = source.readLong();
        endDate = new Date(endTime);
        isAllDay = source.readByte() == 1;
        repeatEvent = source.readString();
        remindEvent = source.readString();
        classifyEvent = source.readString();
        showOnList = source.readByte() == 1;
        showOnCalendar = source.readByte() == 1;
        finishWork = source.readInt();
        isPeriod = source.readByte() == 1;
        classifyID = source.readString();
        eventID = source.readString();
        isOffDay = source.readByte() == 1;
        importantState = source.readInt();
        tomatoSecond = source.readInt();
        tomatoTotalSeconds = source.readInt();
        tomatoTotalTimes = source.readInt();
        ut = source.readInt();
        state = source.readInt();
        parentPosition = source.readInt();
        long sTOccurrence = source.readLong();
        repeatEventStartDate = sTOccurrence == 0 ? null : new Date(sTOccurrence);
        long eTOccurrence = source.readLong();
        repeatEventEndDate = eTOccurrence == 0 ? null : new Date(eTOccurrence);
        int remindCount = source.readInt();
        // For a count of 0 no array is read and remindDate stays the empty list created at the
        // top.
        if (remindCount > 0) {
            long[] remindLongArray = new long[remindCount];
            source.readLongArray(remindLongArray);
            remindDate = new ArrayList<>();
            for (long remindTime : remindLongArray) {
                remindDate.add(new Date(remindTime));
            }
        }
        subtasks = source.readString();
        tags = source.readString();
        type = source.readInt();
        needUpload = source.readByte() != 0;

        pMaxValue = source.readInt();
        pCurValue = source.readInt();
        pUnit = source.readString();
        finishTs = source.readLong();
        bgColor = source.readString();
        icon = source.readString();
    }
}
