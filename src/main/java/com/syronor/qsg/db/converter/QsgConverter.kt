/*
 * Room converters for two column types. A Date is stored as its epoch milliseconds in text, with
 * an empty string for null: Date(1500) becomes "1500" and reads back the same. EventSyn.CommonData
 * is stored as JSON written and parsed through GsonUtils, and a null column reads back as null.
 */
package com.syronor.qsg.db.converter

import androidx.room.TypeConverter
import com.blankj.utilcode.util.GsonUtils
import com.syronor.qsg.bean.EventSyn
import java.util.Date

class QsgConverter {

    @TypeConverter
    fun fromTimestamp(value: String?): Date? {
        return value?.takeIf { it.isNotEmpty() }?.let { Date(it.toLong()) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): String {
        return (date?.time?.toString()) ?: ""
    }

    @TypeConverter
    fun fromCommonDataToStr(commonData: EventSyn.CommonData?): String {
        return GsonUtils.toJson(commonData, EventSyn.CommonData::class.java)
    }

    @TypeConverter
    fun fromStrToCommonData(value: String?): EventSyn.CommonData? {
        return value?.let {
            GsonUtils.fromJson(value, EventSyn.CommonData::class.java)
        }
    }
}
