/*
 * Holds one record of ten nullable fields, built from a JSONObject by getCatShopData or rebuilt
 * from a Parcel by the nested Creator. writeToParcel and createFromParcel walk the fields in one
 * fixed order, so a field added, removed or moved in one must be changed the same way in the
 * other. toSb renders the record as labelled multi-line text.
 */
package com.syronor.qsg.ui.catShop

import android.os.Parcel
import android.os.Parcelable
import com.syronor.qsg.util.getBoolOrNull
import com.syronor.qsg.util.getIntOrNull
import com.syronor.qsg.util.getLongOrNull
import com.syronor.qsg.util.getStringOrNull
import org.json.JSONObject

@Suppress("unused")
data class CatShopData(val id: String? = null,
                       val cat_name: String? = null,
                       val use_num: Int? = null,
                       val hot: Int? = null,
                       val is_change_date: Int? = null,
                       val mark: String? = null,
                       val add_time: Long? = null,
                       val isNew: Boolean? = null,
                       val fixed: Int? = null,
                       val type: Int? = null) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CatShopData> = Creator()

        /**
         * Each JSON key matches its property name, and values pass through the OrNull helpers in
         * constructor order.
         */
        fun getCatShopData(jo: JSONObject): CatShopData {
            return CatShopData(jo.getStringOrNull("id"),
                    jo.getStringOrNull("cat_name"),
                    jo.getIntOrNull("use_num"),
                    jo.getIntOrNull("hot"),
                    jo.getIntOrNull("is_change_date"),
                    jo.getStringOrNull("mark"),
                    jo.getLongOrNull("add_time"),
                    jo.getBoolOrNull("isNew"),
                    jo.getIntOrNull("fixed"),
                    jo.getIntOrNull("type")
            )
        }
    }

    class Creator : Parcelable.Creator<CatShopData> {
        override fun createFromParcel(parcel: Parcel): CatShopData {
            // Reads must consume values in exactly the order writeToParcel wrote them, or every
            // later field shifts.
            return CatShopData(parcel.readString(),
                    parcel.readString(),

                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt())
        }

        override fun newArray(size: Int): Array<CatShopData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // Zero declares that the parcel carries no file descriptors.
        return 0
    }

    // Each nullable value is preceded by a 0/1 presence marker
    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeString accepts null itself, so the three strings need no presence marker.
        out.writeString(id)
        out.writeString(cat_name)
        if (use_num == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // For use_num = 5 this writes 1 then 5, while null writes only 0 and the reader skips
            // the value.
            out.writeInt(use_num)
        }
        if (hot == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(hot)
        }
        if (is_change_date == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(is_change_date)
        }
        out.writeString(mark)
        if (add_time == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The value slot is a long here, matched by readLong on the reading side.
            out.writeLong(add_time)
        }
        if (isNew == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isNew) 1 else 0)
        }
        if (fixed == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(fixed)
        }
        if (type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(type)
        }
    }

    /**
     * is_change_date shows true only for exactly 1, fixed only when non-null and above 0, and a
     * type other than 1, including null, takes the second label.
     */
    fun toSb(): String {
        return """
         id: $id
         cat_name: $cat_name
         use_num: $use_num
         hot(热力值): $hot
         is_change_date(是否可以变更日期): ${is_change_date == 1}
         mark(热力标志): $mark
         add_time: $add_time
         isNew: $isNew
         fixed(显示置顶): ${fixed != null && fixed > 0}
         mold(事件类型): ${if (type == 1) "极简" else "普通"}
        """.trimIndent()
    }
}
