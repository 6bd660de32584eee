/*
 * Wraps two strings for passing through a Parcel, with the Creator reading them back in the order
 * writeToParcel writes them.
 */
package com.syronor.qsg.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class String2Data(
    val s1: String,
    val s2: String
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(s1)
        writeString(s2)
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<String2Data> = Creator()
    }

    class Creator : Parcelable.Creator<String2Data> {
        override fun createFromParcel(parcel: Parcel): String2Data = with(parcel) {
            // Swapping these reads would swap s1 and s2. The !! relies on writeToParcel writing
            // only the two non-null properties.
            String2Data(
                readString()!!,
                readString()!!
            )
        }

        override fun newArray(size: Int): Array<String2Data?> = arrayOfNulls(size)
    }
}
