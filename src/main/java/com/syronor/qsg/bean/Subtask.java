/*
 * Represents one subtask and converts lists of subtasks between three JSON forms. The object form
 * uses the keys subtaskId, taskName, startDate and isFinish; an older object form puts the ID
 * under eventId; and the sync form writes each subtask as a positional array [id, name, startDate,
 * isFinish]. getSubtask(String) and setSubtask read and write the object form, getSubtaskOld reads
 * the older one, and setSubtaskForSync writes the array form. toJSONObject and
 * getSubtask(JSONObject) handle a single subtask, and the list parsers return the subtasks parsed
 * before any failing element.
 */
package com.syronor.qsg.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加的子任务
 */
public class Subtask implements Cloneable {
    /**
     * May be null, because getSubtask(String) reads it with optString and a null fallback.
     */
    public String subtaskId; // eventID
    public String taskName;
    /**
     * Read with getLong, which also accepts numeric strings such as "0" from the positional
     * conversion in EventSyn.
     */
    public long startDate;
    public int isFinish;
    public Subtask(String subtaskId, String taskName, long startDate, int isFinish) {
        this.taskName = taskName;
        this.startDate = startDate;
        this.isFinish = isFinish;
        this.subtaskId = subtaskId;
    }

    /**
     * subtaskId stays null. toJSONObject then omits the key, and getSubtask(String) reads that
     * element back with a null subtaskId.
     */
    public Subtask() {
        this.taskName = "";
        this.startDate = 0;
        this.isFinish = 0;
    }

    /**
     * Shallow copy via Object.clone. All fields are primitives or Strings, so the copy shares no
     * mutable object. The AssertionError cannot be reached while the class implements Cloneable.
     */
    @Override
    public Subtask clone() {
        try {
            return (Subtask) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    /**
     * 转换成JSON字符串
     *
     * @return JSON字符串
     */
    @Override
    public String toString() {
        // Delegates to toJSONObject, so a null subtaskId leaves that key out of the text.
        return toJSONObject(this).toString();
    }

    /**
     * 子任务List
     *
     * @param data 数据列表
     * @return 返回子任务List
     */
    public static List<Subtask> getSubtask(String data) {
        // Null, the literal "null" or empty input gives a new empty list.
        if (data == null || data.equals("null") || data.length() == 0)
            return new ArrayList<>();
        List<Subtask> subtasks = new ArrayList<>();
        try {
            JSONArray rootArray = new JSONArray(data);
            for (int i = 0; i < rootArray.length(); i++) {
                JSONObject jsonObject = rootArray.getJSONObject(i);
                // A missing subtaskId is allowed and becomes null, but the other three keys are
                // required. A missing one ends parsing and keeps the subtasks already added.
                Subtask subtask = new Subtask(jsonObject.optString("subtaskId", null),
                        jsonObject.getString("taskName"),
                        jsonObject.getLong("startDate"),
                        jsonObject.getInt("isFinish"));
                subtasks.add(subtask);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return subtasks;
    }

    /**
     * 子任务List,老版本数据
     *
     * @param data 数据列表
     * @return 返回子任务List
     */
    public static List<Subtask> getSubtaskOld(String data) {
        if (data == null || data.equals("null") || data.length() == 0)
            return new ArrayList<>();
        List<Subtask> subtasks = new ArrayList<>();
        try {
            JSONArray rootArray = new JSONArray(data);
            for (int i = 0; i < rootArray.length(); i++) {
                JSONObject jsonObject = rootArray.getJSONObject(i);
                // Old data stores the ID under eventId, and that key is required here.
                Subtask subtask = new Subtask(jsonObject.getString("eventId"),
                        jsonObject.getString("taskName"),
                        jsonObject.getLong("startDate"),
                        jsonObject.getInt("isFinish"));
                subtasks.add(subtask);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return subtasks;
    }

    /**
     * 子任务字符串
     *
     * @param subtasks 任务list
     * @return 子任务字符串
     */
    public static String setSubtask(List<Subtask> subtasks) {
        if (subtasks != null && subtasks.size() > 0) {
            JSONArray array = new JSONArray();
            for (Subtask item : subtasks) {
                JSONObject object = new JSONObject();
                try {
                    // Putting a null subtaskId removes the key, so such items are written without
                    // it.
                    object.put("subtaskId", item.subtaskId);
                    object.put("taskName", item.taskName);
                    object.put("startDate", item.startDate);
                    object.put("isFinish", item.isFinish);
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return array.toString();
        } else {
            return "";
        }
    }

    /**
     * 子任务数组字符串
     *
     * @param subtasks 任务list
     * @return 子任务数组字符串
     */
    public static String setSubtaskForSync(List<Subtask> subtasks) {
        // A null or empty list gives "" rather than "[]".
        if (subtasks != null && subtasks.size() > 0) {
            JSONArray array = new JSONArray();
            for (Subtask item : subtasks) {
                // The positional order must match what EventSyn.setNotesDataListWeb reads: index 0
                // is the ID, 1 the name, 2 startDate and 3 isFinish.
                JSONArray objectPost = new JSONArray();
                try {
                    objectPost.put(item.subtaskId);
                    objectPost.put(item.taskName);
                    objectPost.put(item.startDate);
                    objectPost.put(item.isFinish);
                    array.put(objectPost);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return array.toString();
        } else {
            return "";
        }
    }

    /**
     * 对象转JSONObject
     *
     * @param bean 对象
     * @return JSONObject
     */
    public static JSONObject toJSONObject(Subtask bean) {
        JSONObject object = new JSONObject();
        try {
            // A null bean gives an empty object.
            if (bean != null) {
                object.put("subtaskId", bean.subtaskId);
                object.put("taskName", bean.taskName);
                object.put("startDate", bean.startDate);
                object.put("isFinish", bean.isFinish);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * JSONObject转对象
     *
     * @param object JSONObject
     * @return 对象
     */
    public static Subtask getSubtask(JSONObject object) {
        Subtask subtask = new Subtask();
        try {
            // getString requires subtaskId here, unlike getSubtask(String). When a key is missing,
            // the fields after it keep the no-arg constructor defaults.
            subtask.subtaskId = (object.getString("subtaskId"));
            subtask.taskName = (object.getString("taskName"));
            subtask.startDate = (object.getLong("startDate"));
            subtask.isFinish = (object.getInt("isFinish"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return subtask;
    }
}
