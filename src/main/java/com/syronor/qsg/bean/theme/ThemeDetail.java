/*
 * Describes a theme: its id, name, main colour, a list of event colours and a list of image
 * strings. Gson can fill it from JSON through the SerializedName keys, while convertThemeDetail
 * builds one by hand from an org.json object with the same keys. The constructor and setters keep
 * the lists they are given, and the getters return those same lists, so a change made through
 * either shows up in the object.
 */
package com.syronor.qsg.bean.theme;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeDetail {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("subject_color")
    private String subjectColor;
    @SerializedName("event_colors")
    private List<String> eventColors;
    @SerializedName("imgs")
    private List<String> imgs;

    public ThemeDetail(int id, String name, String subjectColor, List<String> eventColors, List<String> imgs) {
        this.id = id;
        this.name = name;
        this.subjectColor = subjectColor;
        this.eventColors = eventColors;
        this.imgs = imgs;
    }

    /**
     * Prints the list sizes rather than their contents, so both lists must be non-null.
     */
    @Override
    public String toString() {
        return "ThemeDetail{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", subjectColor='" + subjectColor + '\'' +
                ", eventColors=" + eventColors.size() +
                ", imgs=" + imgs.size() +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubjectColor() {
        return subjectColor;
    }

    public void setSubjectColor(String subjectColor) {
        this.subjectColor = subjectColor;
    }

    public List<String> getEventColors() {
        return eventColors;
    }

    public void setEventColors(List<String> eventColors) {
        this.eventColors = eventColors;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    /**
     * Copies each array element into a new ArrayList. Any failure, such as a missing key, a wrong
     * type or a null argument, returns null instead of throwing, so callers must check the result.
     * For example, "imgs":[] gives an empty image list, while an absent imgs key gives null for
     * the whole theme.
     */
    public static ThemeDetail convertThemeDetail(JSONObject jsonObject) {
        try {
            int id = jsonObject.getInt("id");
            String name = jsonObject.getString("name");
            String subject_color = jsonObject.getString("subject_color");
            JSONArray event_colors_array = jsonObject.getJSONArray("event_colors");
            List<String> event_colors = new ArrayList<>();
            for (int i = 0; i < event_colors_array.length(); i++) {
                event_colors.add(event_colors_array.getString(i));
            }
            JSONArray imgs_array = jsonObject.getJSONArray("imgs");
            List<String> imgs = new ArrayList<>();
            for (int i = 0; i < imgs_array.length(); i++) {
                imgs.add(imgs_array.getString(i));
            }
            return new ThemeDetail(id, name, subject_color, event_colors, imgs);
        } catch (Exception e) {
            return null;
        }
    }
}
