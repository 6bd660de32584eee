/*
 * Models a category with a name, a color string, a string ID, an index, a ut string, a state and a
 * type, plus upload and selection flags. It moves between three forms: JSON text or a JSONObject
 * read by the two static getClassification parsers, a hand-built JSON string from the third
 * overload, and an Android Parcel through writeToParcel and the Parcel constructor. toSb and
 * listToSb render readable text for logs.
 */
package com.syronor.qsg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.syronor.qsg.util.SafeUtilsKt;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Classification implements Parcelable {
    private String name = "";//类别名称
    private String color = "#ffffff";//类别颜色
    private String ID = "-1";//ID
    private int idx;
    private String ut = "";
    private int state = 0;//类别状态
    private boolean needUpload;
    private boolean isSelect;//是否选中
    private int type = 0; //默认是 0

    /**
     * Reads fields in the order writeToParcel writes them; adding a field means adding it at the
     * same position in both.
     */
    protected Classification(Parcel in) {
        name = in.readString();
        color = in.readString();
        ID = in.readString();
        idx = in.readInt();
        ut = in.readString();
        state = in.readInt();
        needUpload = in.readByte() != 0;
        isSelect = in.readByte() != 0;
        type = in.readInt();
    }

    public static final Creator<Classification> CREATOR = new Creator<Classification>() {
        @Override
        public Classification createFromParcel(Parcel in) {
            return new Classification(in);
        }

        @Override
        public Classification[] newArray(int size) {
            return new Classification[size];
        }
    };

    public Classification() {

    }

    public Classification(String name, String color, String ID, int idx) {
        this.name = name;
        this.color = color;
        this.ID = ID;
        this.idx = idx;
        isSelect = false;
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
        return ut;
    }

    public void setUt(String ut) {
        this.ut = ut;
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


    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Strict parse: color, name, ID, idx, ut and state must be present, and only type falls back
     * to 0. Malformed text or a missing name, color, ID or idx prints the stack trace and returns
     * null. A missing ut or state fails after the object is built, so the object is returned with
     * the remaining fields at their defaults.
     */
    public static Classification getClassification(String line) {
        Classification classification = null;
        try {
            JSONObject js = new JSONObject(line);

            String color = js.getString("color");
            String name = js.getString("name");
            String ID  = js.getString("ID");
            int idx  = js.getInt("idx");

            classification = new Classification( name,  color,  ID, idx);
            classification.setUt(js.getString("ut"));
            classification.setState(js.getInt("state"));
            classification.setType(SafeUtilsKt.getIntOrDefault(js, "type", 0));
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return classification;

    }
    /**
     * Lenient parse: each key is read with the default passed beside it, so needUpload defaults to
     * true and ut to "0". Example: {"name":"Work"} with idString "7" yields ID "7", color
     * "#ffffff", idx 0 and needUpload true.
     */
    public static Classification getClassification(JSONObject line, String idString) {
        Classification cls = new Classification();
        cls.setUt(SafeUtilsKt.getStringOrDefault(line, "ut", "0"));
        cls.setState(SafeUtilsKt.getIntOrDefault(line, "state", 0));
        cls.setID(SafeUtilsKt.getStringOrDefault(line, "ID", "-1"));
        // An ID of "-1", whether stored in the JSON or defaulted, is replaced by the caller's
        // idString.
        if (cls.getID().equals("-1")) {
            cls.setID(idString);
        }
        cls.setNeedUpload(SafeUtilsKt.getBoolOrDefault(line, "needUpload", true));
        cls.setName(SafeUtilsKt.getStringOrDefault(line, "name", ""));
        cls.setColor(SafeUtilsKt.getStringOrDefault(line, "color", "#ffffff"));
        cls.setIdx(SafeUtilsKt.getIntOrDefault(line, "idx", 0));
        cls.setType(SafeUtilsKt.getIntOrDefault(line, "type", 0));
        return cls;
    }

    /**
     * Builds JSON by hand: the four strings go through JSONObject.quote so quotes and backslashes
     * are escaped, and a null string becomes the text "null" via String.valueOf. state, type and
     * idx are written as quoted strings. A fixed "v":"1" is added, while needUpload and isSelect
     * are not written.
     */
    public static String getClassification(Classification cls) {
        return "{" +
                "\"name\":" + JSONObject.quote(String.valueOf(cls.getName())) + "," +
                "\"color\":" + JSONObject.quote(String.valueOf(cls.getColor())) + "," +
                "\"ID\":" + JSONObject.quote(String.valueOf(cls.getID())) + "," +
                "\"ut\":" + JSONObject.quote(String.valueOf(cls.getUt())) + "," +
                "\"state\":" + "\"" + cls.getState() + "\"" + "," +
                "\"type\":" + "\"" + cls.getType() + "\"" + "," +
                "\"v\":" + "\"" + "1" + "\"" + "," +
                "\"idx\":" + "\"" + cls.getIdx() + "\"" +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(color);
        dest.writeString(ID);
        dest.writeInt(idx);
        dest.writeString(ut);
        dest.writeInt(state);
        dest.writeInt(needUpload ? 1 : 0);
        dest.writeInt(isSelect ? 1 : 0);
        dest.writeInt(type);
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Produces "id: <ID>; name: <name>" followed by ut and type lines, each ending in a newline,
     * after an optional head line; a null head adds nothing.
     */
    public StringBuilder toSb(String head) {
        StringBuilder sb = new StringBuilder();
        if (head != null) {
            sb.append(head);
            sb.append("\n");
        }
        sb.append("id: ");
        sb.append(ID);
        sb.append("; ");

        sb.append("name: ");
        sb.append(name);
        sb.append("\n");

        sb.append("ut: ");
        sb.append(ut);
        sb.append("\n");
        sb.append("type:");
        sb.append(type);
        sb.append("\n");
        return sb;
    }

    /**
     * Appends each category's toSb text plus one more newline, which leaves a blank line between
     * entries; cats must not be null, since the loop would throw NullPointerException.
     */
    public static StringBuilder listToSb(String head, List<Classification> cats) {
        StringBuilder sb = new StringBuilder();
        if (head != null) {
            sb.append(head);
            sb.append("\n");
        }

        for (Classification c : cats) {
            sb.append(c.toSb(null));
            sb.append("\n");
        }
        return sb;
    }
}
