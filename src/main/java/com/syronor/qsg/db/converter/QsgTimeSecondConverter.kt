/*
 * Stores a Date as whole epoch seconds: 1500 ms is saved as 1 and reads back as 1000 ms, so the
 * milliseconds are dropped.
 */
package com.syronor.qsg.db.converter

import androidx.room.TypeConverter
import java.util.Date

object QsgTimeSecondConverter {

    @TypeConverter
    @JvmStatic
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it * 1000) }
    }

    @TypeConverter
    @JvmStatic
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time?.let { it / 1000 }
    }
}
