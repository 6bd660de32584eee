/*
 * Holds one local calendar event: five text fields, a weekday string and a completion flag. It is
 * Parcelable, so it can travel through Intents and Bundles. writeToParcel and createFromParcel
 * must keep the same order, six strings and then the flag as an int.
 */
package com.syronor.qsg.util.calender

import android.os.Parcel
import android.os.Parcelable

/**
 * 本地日历事件详情数据
 */
data class CalenderData(
    val eventTitle: String = "", // 事件标题
    val startTime: String = "", // 开始时间
    val endTime: String = "", // 结束时间
    val description: String = "", // 事件描述
    val location: String = "", // 事件地点
    val week: String = "",   // 周几
    val isFinish: Boolean = false //日程是否完成
) : Parcelable {

    /**
     * True only when all six text fields are empty. isFinish is not checked.
     */
    fun isNullOrEmpty(): Boolean {
        return eventTitle.isEmpty()
               && startTime.isEmpty()
               && endTime.isEmpty()
               && description.isEmpty()
               && location.isEmpty()
                && week.isEmpty()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eventTitle)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(description)
        parcel.writeString(location)
        parcel.writeString(week)
        // The Boolean is stored as 1 or 0, and any nonzero value reads back as true.
        parcel.writeInt(if (isFinish) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<CalenderData> {
        override fun createFromParcel(parcel: Parcel): CalenderData {
            // Reads happen in write order. The !! calls rely on each written string being
            // non-null, which the non-null String properties ensure.
            return CalenderData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CalenderData?> {
            return arrayOfNulls(size)
        }
    }
}
