/*
 * Loads the cat topic list in one blocking request and turns each entry into a CatTopicDate built
 * from its id, name and icon fields.
 */
package com.syronor.qsg.ui.catShop

import com.syronor.qsg.http.HttpRepository
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun getCatTopics(): List<CatShopFragment.CatTopicDate>? {
    val response = try {
        HttpRepository.getInstance().catTopic.execute()
    } catch (_: Exception) {
        return null
    }
    // Exceptions and unsuccessful responses both give null, which tells failure apart from an
    // empty list.
    if (!response.isSuccessful) return null
    val topics = ArrayList<CatShopFragment.CatTopicDate>()
    // A parse error is swallowed and keeps the entries read before it, so a bad third entry
    // returns the first two.
    runCatching {
        val list = JSONArray(JSONObject(response.body()?.data?.toString().orEmpty()).getString("list"))
        for (i in 0 until list.length()) {
            val item = JSONObject(list.get(i).toString())
            topics.add(CatShopFragment.CatTopicDate(item.getInt("id"), item.getString("name"), item.getString("icon")))
        }
    }
    return topics.toList()
}
