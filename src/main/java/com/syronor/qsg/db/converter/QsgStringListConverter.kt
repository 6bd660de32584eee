package com.syronor.qsg.db.converter

import androidx.room.TypeConverter

object QsgStringListConverter {

    @TypeConverter
    @JvmStatic
    fun List<String>.toStringValue(): String {
        return this.joinToString(",")
    }

    @TypeConverter
    @JvmStatic
    fun String.toArrayValue(): List<String> {
        // An empty list is saved as "" and reads back as an empty list.
        return if (this.isEmpty()) mutableListOf() else this.split(",")
    }
}
