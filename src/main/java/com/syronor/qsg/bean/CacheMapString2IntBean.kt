/*
 * Wraps a mutable map from String to Int. It parcels the map as an entry count followed by key and
 * value pairs, and builds a new mutable map when read.
 */
package com.syronor.qsg.bean

import android.os.Parcel
import android.os.Parcelable

data class CacheMapString2IntBean(val map: MutableMap<String, Int> = mutableMapOf()) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CacheMapString2IntBean> = object : Parcelable.Creator<CacheMapString2IntBean> {
            override fun createFromParcel(source: Parcel): CacheMapString2IntBean {
                // The keys come from a map, so they are distinct and put never overwrites.
                // mutableMapOf keeps insertion order, so the entries come back in the order they
                // were written.
                val map = mutableMapOf<String, Int>()

                val size = source.readInt()
                for (i in 0 until size) {
                    map.put(
                        source.readString()!!,
                        source.readInt()
                    )
                }

                return CacheMapString2IntBean(map)
            }

            override fun newArray(size: Int): Array<CacheMapString2IntBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For {"a"=1}, this writes 1, "a", 1. The reader depends on exactly this interleaving.
        dest.writeInt(map.size)
        for (item in map) {
            dest.writeString(item.key)
            dest.writeInt(item.value)
        }
    }
}
