/*
 * Describes how an event repeats: a numeric type code, a custom flag, an interval with its
 * selection flag, an optional end date, a holiday-skip flag and a fixed-days list kept as text.
 * getEventRepeat reads the rule from JSON text and toJson writes it back, with booleans carried as
 * 1 or 0 and the end date as epoch milliseconds. isOnlyChangeFinishTime compares two rules, and
 * typeString and toSb turn one rule into labels for display.
 */
package com.syronor.qsg.bean;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.syronor.qsg.util.ExtKt;
import com.syronor.qsg.util.SafeUtilsKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件重复实体类
 */
public class EventRepeat {
    private int ID = 0;
    private String name = "";
    private int repeatDistance = 1;
    private boolean distanceSelected = true;
    private Date finishTime;
    /**
     * -1, like any code outside 0 to 9, is shown by typeString as no repeat.
     */
    private int type = -1;
    private boolean isCustom = false;
    private boolean skipHolidays = false;
    private String eventID = "";
    /**
     * Comma-separated numbers, optionally in brackets, decoded by getFixedArr2.
     */
    private String fixedArr = null;

    public EventRepeat() {
    }

    public EventRepeat(String s) {
    }

    /**
     * json字符串解析重复实体
     *
     * @param js 重复json
     * @return 重复实体
     */
    public static EventRepeat getEventRepeat(String js) {
        // Null or empty text gives null rather than a default rule.
        if (js == null || js.isEmpty()) return null;
        EventRepeat eventRepeat = new EventRepeat();
        try {
            JSONObject jsonObject = new JSONObject(js);
            // Boolean flags are stored as integers and read as true only when equal to 1.
            eventRepeat.setCustom(SafeUtilsKt.jsSafeGet(jsonObject, "isCustom", 0) == 1);
            eventRepeat.setType(SafeUtilsKt.jsSafeGet(jsonObject, "type", -1));
            eventRepeat.setSkipHolidays(SafeUtilsKt.jsSafeGet(jsonObject, "skipHolidays", 0) == 1);
            eventRepeat.setRepeatDistance(SafeUtilsKt.jsSafeGet(jsonObject, "repeatDistance", 1));
            eventRepeat.setDistanceSelected(SafeUtilsKt.jsSafeGet(jsonObject, "distanceSelected", 1) == 1);
            eventRepeat.setFixedArr(SafeUtilsKt.jsSafeGet(jsonObject, "fixedArr", ""));
            // finishTime is read on its own, so a missing key only logs a warning and keeps the
            // other fields; getString throws JSONException when the key is absent.
            try {
                eventRepeat.setFinishTime(getFinishTimeFromJsonString(jsonObject.getString("finishTime")));
            } catch (JSONException e1) {
                LogUtils.w(e1);
            }
        } catch (JSONException e) {
            // A JSONException outside the finishTime read, such as from malformed text, yields
            // null.
            LogUtils.e(e);
            return null;
        }
        return eventRepeat;
    }

    /**
     * json序列化
     * @return json字符串
     */
    public String toJson() {
        // Every value is written as a quoted string, with booleans as 1 or 0 and finishTime as
        // epoch milliseconds, or 0 when it is null. name and fixedArr are inserted without
        // escaping, and eventID is not written. Round trip: a null finishTime becomes "0", which
        // getFinishTimeFromJsonString turns back into null.
        return "{" +
                "\"ID\":\"" + this.ID + "\"," +
                "\"name\":\"" + this.name + "\"," +
                "\"repeatDistance\":\"" + this.repeatDistance + "\"," +
                "\"distanceSelected\":\"" + (this.distanceSelected ? 1 : 0) + "\"," +
                "\"finishTime\":\"" + ((this.finishTime == null) ? 0 : this.finishTime.getTime()) + "\"," +
                "\"skipHolidays\":\"" + (this.skipHolidays ? 1 : 0) + "\"," +
                "\"isCustom\":\"" + (this.isCustom ? 1 : 0) + "\"," +
                "\"fixedArr\":\"" + (this.fixedArr == null ? "" : this.fixedArr) + "\"," +
                "\"type\":\"" + this.type +
                "\"}";
    }

    /**
     * True only when type, custom flag, holiday skip, interval and interval selection all match
     * and the end dates differ; two null end dates count as equal. fixedArr, name and the IDs are
     * not compared, and a null argument throws NullPointerException.
     */
    public static Boolean isOnlyChangeFinishTime(EventRepeat oldRepeat, EventRepeat newRepeat) {
        return oldRepeat.isCustom == newRepeat.isCustom &&
                oldRepeat.type == newRepeat.type &&
                oldRepeat.skipHolidays == newRepeat.skipHolidays &&
                oldRepeat.repeatDistance == newRepeat.repeatDistance &&
                oldRepeat.distanceSelected == newRepeat.distanceSelected &&
                !Objects.equals(oldRepeat.finishTime, newRepeat.finishTime);
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getFixedArr() {
        return fixedArr;
    }

    /**
     * Strips brackets and spaces, splits on commas and parses each piece, so "[1, 3,5]" gives {1,
     * 3, 5}. A piece that fails to parse stays 0 in its slot. Only null or empty text gives an
     * empty array, so "[]" gives {0}.
     */
    public int[] getFixedArr2() {
        try {
            if (!StringUtils.isEmpty(fixedArr)) {
                String[] nums = fixedArr.replace(String.valueOf('['), "")
                        .replace(String.valueOf(']'), "")
                        .replace(String.valueOf(' '), "")
                        .split(",");
                int[] ret = new int[nums.length];
                for (int i = 0; i < ret.length; i++) {
                    try {
                        ret[i] = Integer.parseInt(nums[i]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return ret;
            }
        } catch (Exception e) {

        }
        return new int[0];
    }

    public void setFixedArr(String fixedArr) {
        this.fixedArr = fixedArr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRepeatDistance() {
        return repeatDistance;
    }

    public void setRepeatDistance(int repeatDistance) {
        this.repeatDistance = repeatDistance;
    }

    public boolean isDistanceSelected() {
        return distanceSelected;
    }

    public void setDistanceSelected(boolean distanceSelected) {
        this.distanceSelected = distanceSelected;
    }

    public Date getFinishTime() {
        return finishTime;
    }

    /**
     * Accepts either Date.toString-style text, detected by the substring GMT, or epoch
     * milliseconds written as digits. A value of 0, text that fails to parse, or null returns
     * null.
     */
    public static Date getFinishTimeFromJsonString(String time) {
        Date result = null;
        if (time != null && ExtKt.getTagIsNotEmpty(time)) {
            if (time.contains("GMT")) {
                try {
                    // Locale.US keeps English day and month names parseable whatever the device
                    // language.
                    SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'GMT'Z yyyy", Locale.US);
                    result = sdf.parse(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    long finishTimeMillis = Long.parseLong(time);
                    if (finishTimeMillis != 0) {
                        result = new Date(finishTimeMillis);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public void setFinishTime(Date finishTime) {
        this.finishTime = finishTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSkipHolidays() {
        return skipHolidays;
    }

    public void setSkipHolidays(boolean skipHolidays) {
        this.skipHolidays = skipHolidays;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    /**
     * The custom flag wins over type. Codes 0 to 9 map to labels, and every other code, including
     * the default -1, gives the no-repeat label.
     */
    public String typeString() {
        if (isCustom) {
            return "自定义";
        }
        switch (type) {
            case 0:
                return "每天";
            case 1:
                return "每周";
            case 2:
                return "每月";
            case 3:
                return "每年";
            case 4:
                return "艾宾浩斯记忆法";
            case 5:
                return "法定工作日";
            case 6:
                return "农历月重复";
            case 7:
                return "农历年重复";
            case 8:
                return "周固定";
            case 9:
                return "月固定";
        }
        return "无重复";
    }

    /**
     * Multi-line debug text; finishTime prints through Date.toString, or as null when unset.
     */
    public String toSb() {
        return "ID = " + ID + "\n" +
                "eventId = " + eventID + "\n" +
                "name = " + name + "\n" +
                "间隔: " + repeatDistance + "\n" +
                "是否是自定义间隔: " + distanceSelected + "\n" +
                "结束重复日: " + finishTime + "\n" +
                "type: " + type + " -> " + typeString() + "\n" +
                "是否自定义重复: " + isCustom + "\n" +
                "跳过法定节假日: " + skipHolidays;
    }

}
