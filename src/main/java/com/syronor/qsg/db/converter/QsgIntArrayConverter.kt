/*
 * Stores an IntArray as comma-joined text, so [3, 5] becomes "3,5". Null is saved as "", which
 * reads back as an empty array because empty parts are skipped.
 */
package com.syronor.qsg.db.converter

import androidx.room.TypeConverter

object QsgIntArrayConverter {

    @TypeConverter
    @JvmStatic
    fun fromIntArray(intArray: IntArray?): String {
        return intArray?.joinToString(",") ?: ""
    }

    @TypeConverter
    @JvmStatic
    fun toIntArray(intArrayString: String?): IntArray? {
        return intArrayString?.split(",")
            ?.mapNotNull { it.takeIf { it.isNotEmpty() }?.toInt() }
            ?.toIntArray()
    }
}
