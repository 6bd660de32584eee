/*
 * Wraps a list of Strings and moves it through a Parcel using the Parcel's own string-list writer
 * and the matching reader.
 */
package com.syronor.qsg.bean

import android.os.Parcel
import android.os.Parcelable

data class CacheListStringBean(val list: List<String> = ArrayList()) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CacheListStringBean> = object : Parcelable.Creator<CacheListStringBean> {
            override fun createFromParcel(source: Parcel): CacheListStringBean {
                // createStringArrayList reads the format that writeStringList produces below, and
                // its result is asserted non-null.
                return CacheListStringBean(source.createStringArrayList()!!)
            }

            override fun newArray(size: Int): Array<CacheListStringBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(list)
    }
}
