/*
 * Wraps a list of Ints and parcels it as a count followed by each value, then rebuilds an
 * ArrayList of that size when read back.
 */
package com.syronor.qsg.bean

import android.os.Parcel
import android.os.Parcelable

data class CacheListIntBean(val list: List<Int> = ArrayList()) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CacheListIntBean> = object : Parcelable.Creator<CacheListIntBean> {
            override fun createFromParcel(source: Parcel): CacheListIntBean {
                // Element count followed by the values
                val size = source.readInt()
                // Presizing with the read count avoids regrowth. For example, the list [3, 7]
                // arrives as 2, 3, 7 and yields a two-element list.
                val list = ArrayList<Int>(size)
                for (i in 0 until size) {
                    list.add(source.readInt())
                }
                return CacheListIntBean(list)
            }

            override fun newArray(size: Int): Array<CacheListIntBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many ints to read before stopping.
        dest.writeInt(list.size)
        for (item in list) {
            dest.writeInt(item)
        }
    }
}
