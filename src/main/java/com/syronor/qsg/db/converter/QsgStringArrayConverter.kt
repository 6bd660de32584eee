package com.syronor.qsg.db.converter

import androidx.room.TypeConverter

object QsgStringArrayConverter {

    @TypeConverter
    @JvmStatic
    fun Array<String>.toStringValue(): String {
        return this.joinToString(",")
    }

    @TypeConverter
    @JvmStatic
    fun String.toArrayValue(): Array<String> {
        // A comma inside an element splits it in two. An empty string gives an empty array.
        return if (this.isEmpty()) emptyArray() else this.split(",").toTypedArray()
    }
}
