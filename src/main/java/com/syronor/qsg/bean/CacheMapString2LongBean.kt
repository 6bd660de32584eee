/*
 * Same shape as the String-to-Int map bean, but with Long values. The map travels as a count
 * followed by string keys, each paired with an 8-byte long.
 */
package com.syronor.qsg.bean

import android.os.Parcel
import android.os.Parcelable

data class CacheMapString2LongBean(val map: MutableMap<String, Long> = mutableMapOf()) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CacheMapString2LongBean> = object : Parcelable.Creator<CacheMapString2LongBean> {
            override fun createFromParcel(source: Parcel): CacheMapString2LongBean {
                val map = mutableMapOf<String, Long>()

                val size = source.readInt()
                for (i in 0 until size) {
                    // Each key is read as a string and then its value as a long, matching
                    // writeToParcel. Reading an int here would misalign every entry after the
                    // first.
                    map.put(
                        source.readString()!!,
                        source.readLong()
                    )
                }

                return CacheMapString2LongBean(map)
            }

            override fun newArray(size: Int): Array<CacheMapString2LongBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For {"k"=10L}, this writes 1, "k", 10 as a long. An empty map writes only 0, and reading
        // it back yields an empty map.
        dest.writeInt(map.size)
        for (item in map) {
            dest.writeString(item.key)
            dest.writeLong(item.value)
        }
    }
}
