/*
 * Carries a tag's name, colour, ID, order index, update time, state and two flags, and moves it
 * between components as a Parcel and to and from JSON text. The Parcel constructor and
 * writeToParcel share one field sequence, and the two static getTag overloads form the JSON pair.
 * The JSON form carries neither needUpload nor the selection flag, so both come back false after a
 * round trip.
 */
package com.syronor.qsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Tag implements Parcelable {
    private String name = "";
    private String color = "#ffffff";
    /**
     * Stays "-1" until an ID is set, as with the no-argument constructor.
     */
    private String ID = "-1";
    private int idx = 0;

    private String updateTime = "";
    private int state = 0;

    private boolean needUpload = false;

    public Tag() {
    }

    /**
     * Selection flag; getTag(Tag) does not write it, and the four-argument constructor sets it to
     * false.
     */
    private boolean isSelect;

    /**
     * Reads fields in the sequence writeToParcel writes them; reordering one side without the
     * other puts values into the wrong fields.
     */
    protected Tag(Parcel in) {
        name = in.readString();
        color = in.readString();
        ID = in.readString();
        idx = in.readInt();
        updateTime = in.readString();
        state = in.readInt();
        needUpload = in.readByte() != 0;
        isSelect = in.readByte() != 0;
    }

    /**
     * updateTime, state and needUpload keep their field defaults ("", 0, false) here.
     */
    public Tag(String name, String color, String ID, int idx) {
        this.name = name;
        this.color = color;
        this.ID = ID;
        this.idx = idx;
        this.isSelect = false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getUt() {
        return updateTime;
    }

    public void setUt(String ut) {
        this.updateTime = ut;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isNeedUpload() {
        return needUpload;
    }

    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Needs color, name, ID and idx to build a Tag; if one is missing or the text is malformed, it
     * prints the stack trace and returns null. Because the Tag exists before ut and state are
     * read, a missing ut returns a Tag with an empty update time and state 0 instead of null.
     * getInt also accepts the quoted numbers getTag(Tag) writes, so "state":"2" reads back as 2.
     */
    public static Tag getTag(String tag) {
        JSONObject object;
        Tag result = null;
        try {
            object = new JSONObject(tag);
            String color = object.getString("color");
            String name = object.getString("name");
            String id = object.getString("ID");
            int idx = object.getInt("idx");
            result = new Tag(name, color, id, idx);
            result.setUt(object.getString("ut"));
            result.setState(object.getInt("state"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * state and idx are written as quoted strings, so idx 3 becomes "idx":"3". A null name becomes
     * the text "null" through String.valueOf.
     */
    public static String getTag(Tag tag) {
        // String values are quoted and escaped so the result stays valid JSON
        StringBuilder sb = new StringBuilder();
        sb.append("{")
                .append("\"name\":").append(JSONObject.quote(String.valueOf(tag.getName()))).append(",")
                .append("\"color\":").append(JSONObject.quote(String.valueOf(tag.getColor()))).append(",")
                .append("\"ID\":").append(JSONObject.quote(String.valueOf(tag.getID()))).append(",")
                .append("\"ut\":").append(JSONObject.quote(String.valueOf(tag.getUt()))).append(",")
                .append("\"state\":\"").append(tag.getState()).append("\",")
                .append("\"idx\":\"").append(tag.getIdx()).append("\"}");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(color);
        dest.writeString(ID);
        dest.writeInt(idx);
        dest.writeString(updateTime);
        dest.writeInt(state);
        dest.writeInt(needUpload ? 1 : 0);
        dest.writeInt(isSelect ? 1 : 0);
    }

    /**
     * Lets Android rebuild Tag objects and arrays from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<Tag> CREATOR = new Parcelable.Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
