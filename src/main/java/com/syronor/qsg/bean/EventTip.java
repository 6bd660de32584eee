/*
 * Represents a tip attached to an event and converts lists of tips between two JSON forms. The
 * local form uses full key names and millisecond values; the sync form has ct as a yyyy-MM-dd day,
 * r as the text and t in seconds. getEventTip and setEventTip read and write the local form, and
 * getEventTipFromSync and setEventTipForSync do the same for the sync form. Because the sync form
 * carries no event ID, the caller supplies it. Parse failures are printed, and the tips parsed so
 * far are returned.
 */
package com.syronor.qsg.bean;

import com.blankj.utilcode.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventTip {
    /**
     * A boxed Long that stays null until assigned; no method here sets or reads it.
     */
    public Long ID;
    public String eventId;
    /**
     * In milliseconds. When read from the sync form it is midnight of the ct day in the default
     * time zone.
     */
    public long eventStartDate;
    public String tipText;
    /**
     * In milliseconds; the sync form carries it in seconds.
     */
    public long tipCreateDate;

    public EventTip() {
    }

    public EventTip(String eventId, long eventStartDate, String tipText, long tipCreateDate) {
        this.eventId = eventId;
        this.eventStartDate = eventStartDate;
        this.tipText = tipText;
        this.tipCreateDate = tipCreateDate;
    }


    /**
     * 解析任务数据
     *
     * @param templist 数据列表
     */
    public static List<EventTip> getEventTip(String templist) {
        // There is no null check here, unlike getEventTipFromSync. Empty input gives a new empty
        // list.
        if (templist.length() == 0)
            return new ArrayList<>();
        List<EventTip> eventTipList = new ArrayList<>();
        try {
            JSONArray rootArray = new JSONArray(templist);
            for (int i = 0; i < rootArray.length(); i++) {
                JSONObject jsonObject = rootArray.getJSONObject(i);
                EventTip eventTip = new EventTip(jsonObject.getString("eventId"),
                        jsonObject.getLong("eventStartDate"),
                        jsonObject.getString("tipText"),
                        jsonObject.getLong("tipCreateDate"));
                eventTipList.add(eventTip);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventTipList;
    }

    /**
     * 解析任务数据
     *
     * @param templist 数据列表
     */
    public static List<EventTip> getEventTipFromSync(String eventID, String templist) {
        if (templist == null || templist.length() == 0 || StringUtils.equals("null", templist))
            return new ArrayList<>();
        // Uses the default locale and time zone. A ct value that fails to parse throws inside the
        // inner try, so only that tip is skipped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        List<EventTip> eventTipList = new ArrayList<>();
        try {
            JSONArray rootArray = new JSONArray(templist);
            for (int i = 0; i < rootArray.length(); i++) {
                JSONObject jsonObject = rootArray.getJSONObject(i);
                try {
                    EventTip eventTip = new EventTip(eventID,
                            sdf.parse(jsonObject.getString("ct")).getTime(),
                            jsonObject.getString("r"),
                            jsonObject.getLong("t") * 1000);
                    eventTipList.add(eventTip);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventTipList;
    }

    /**
     * 解析任务数据
     *
     * @param eventTips 数据列表
     */
    public static String setEventTip(List<EventTip> eventTips) {
        // An empty list gives "" rather than "[]".
        if (eventTips.size() > 0) {
            JSONArray array = new JSONArray();
            for (EventTip item : eventTips) {
                JSONObject object = new JSONObject();
                try {
                    object.put("eventId", item.eventId);
                    object.put("eventStartDate", item.eventStartDate);
                    object.put("tipText", item.tipText);
                    object.put("tipCreateDate", item.tipCreateDate);
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return array.toString();
        } else return "";
    }

    /**
     * 解析任务数据
     *
     * @param eventTips 数据列表
     */
    public static String setEventTipForSync(List<EventTip> eventTips) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (eventTips.size() > 0) {
            JSONArray array = new JSONArray();
            for (EventTip item : eventTips) {
                JSONObject object = new JSONObject();
                try {
                    object.put("ct", sdf.format(item.eventStartDate));
                    object.put("r", item.tipText);
                    // Integer division drops the millisecond part. A round trip through the sync
                    // form therefore cuts tipCreateDate to whole seconds and eventStartDate to its
                    // day.
                    object.put("t", item.tipCreateDate / 1000);
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return array.toString();
        } else return "";
    }
}
