@file:JvmName("SafeUtilsKt")

package com.syronor.qsg.util

import org.json.JSONException
import org.json.JSONObject

/**
 * Only JSONException is caught: a missing key or a value that can't be coerced to the target type
 * yields default.
 */
fun jsSafeGet(jsonObject: JSONObject, key: String, default: String): String {
    return try {
        jsonObject.getString(key)
    } catch (e: JSONException) {
        default
    }
}

fun jsSafeGet(jsonObject: JSONObject, key: String, default: Int): Int {
    return try {
        jsonObject.getInt(key)
    } catch (e: JSONException) {
        default
    }
}

fun jsSafeGet(jsonObject: JSONObject, key: String, default: Long): Long {
    return try {
        jsonObject.getLong(key)
    } catch (e: JSONException) {
        default
    }
}

fun jsSafeGet(jsonObject: JSONObject, key: String, default: Boolean): Boolean {
    return try {
        jsonObject.getBoolean(key)
    } catch (e: JSONException) {
        default
    }
}

/**
 * A negative or out-of-range index returns null instead of throwing.
 */
fun <T> listSafeGet(list: List<T>, index: Int): T? {
    return list.getOrNull(index)
}

/**
 * Also returns default when the key is present but mapped to null.
 */
fun <K, V> mapSafeGet(map: Map<K, V>, key: K, default: V): V {
    return map[key] ?: default
}

/**
 * Unlike jsSafeGet, this catches any Exception. Null means the key is absent or the value can't be
 * coerced to Int.
 */
fun JSONObject.getIntOrNull(key: String) : Int? {
    return try {
        this.getInt(key)
    } catch (e: Exception) {
        null
    }
}

fun JSONObject.getStringOrNull(key: String) : String? {
    return try {
        this.getString(key)
    } catch (e: Exception) {
        null
    }
}

fun JSONObject.getBoolOrNull(key: String) : Boolean? {
    return try {
        this.getBoolean(key)
    } catch (e: Exception) {
        null
    }
}

fun JSONObject.getLongOrNull(key: String) : Long? {
    return try {
        this.getLong(key)
    } catch (e: Exception) {
        null
    }
}

fun JSONObject.getIntOrDefault(key: String, default: Int) : Int {
    return try {
        this.getInt(key)
    } catch (e: Exception) {
        default
    }
}

fun JSONObject.getStringOrDefault(key: String, default: String) : String {
    return try {
        this.getString(key)
    } catch (e: Exception) {
        default
    }
}

fun JSONObject.getBoolOrDefault(key: String, default: Boolean) : Boolean {
    return try {
        this.getBoolean(key)
    } catch (e: Exception) {
        default
    }
}

fun JSONObject.getLongOrDefault(key: String, default: Long) : Long {
    return try {
        this.getLong(key)
    } catch (e: Exception) {
        default
    }
}
