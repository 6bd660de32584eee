package com.syronor.qsg.db.converter

import androidx.room.TypeConverter
import java.util.Date

/**
 * 事项数据库Converter
 */
class QsgDBEventConverter {

    @TypeConverter
    fun fromTimestamp(value: String?): Date? {
        // An empty string stands for a null date.
        return value?.takeIf { it.isNotEmpty() }?.let { Date(it.toLong()) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): String {
        return (date?.time?.toString()) ?: ""
    }
}
