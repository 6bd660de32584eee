package com.syronor.qsg.bean.theme;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * A colour-theme series from theme/series ("list" entries). Its colour schemes come from theme/list
 * as ThemeDetail.
 */
public class ThemeSeries {

    /**
     * These keys match the ones read in convertThemeSeries.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("img")
    private String img;

    public ThemeSeries(int id, String name, String img) {
        this.id = id;
        this.name = name;
        this.img = img;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    /**
     * Returns null instead of throwing when jsonObject is null or a key is missing or of the wrong
     * type.
     */
    public static ThemeSeries convertThemeSeries(JSONObject jsonObject) {
        try {
            return new ThemeSeries(jsonObject.getInt("id"), jsonObject.getString("name"), jsonObject.getString("img"));
        } catch (Exception e) {
            return null;
        }
    }
}
