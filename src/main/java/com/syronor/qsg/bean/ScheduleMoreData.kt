/*
 * Carries a title, an icon int and an optional selection flag through a Parcel. writeToParcel and
 * Creator must keep the same order: title, icon, then a presence int followed by the flag value
 * when present.
 */
package com.syronor.qsg.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class ScheduleMoreData(
    val title: String,
    val icon: Int,
    val isSelect: Boolean? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(title)
        writeInt(icon)
        // Presence flag, followed by the value when present
        if (isSelect == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isSelect) 1 else 0)
        }
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<ScheduleMoreData> = Creator()
    }

    class Creator : Parcelable.Creator<ScheduleMoreData> {
        override fun createFromParcel(parcel: Parcel): ScheduleMoreData = with(parcel) {
            // The third argument first reads the presence int. Zero gives null; otherwise a second
            // int is read, where non-zero means true. readString()!! holds because title is
            // non-null when written.
            ScheduleMoreData(
                readString()!!,
                readInt(),
                if (readInt() != 0) readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<ScheduleMoreData?> = arrayOfNulls(size)
    }
}
