/*
 * Runs a Retrofit call synchronously on the calling thread, reads the "list" array from the
 * response's data object, and appends one CatShopData per element to the caller's list, returning
 * that same list. The three list functions differ only in the request they build. startTopList
 * copies the result of getCatTopics into a new ArrayList, or returns null when that result is
 * null.
 */
package com.syronor.qsg.ui.catShop

import com.blankj.utilcode.util.ToastUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.http.HttpRepository
import com.syronor.qsg.http.HttpResponse
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call

/**
 * The cat shop's list requests: each reads one page (the server's page size) into data and returns
 * it. A failed request shows the network toast and leaves data as it was.
 */
internal object CatNetWorkUtils {
    private fun readPage(call: Call<HttpResponse<Any>>, data: ArrayList<CatShopData>): ArrayList<CatShopData> {
        runCatching {
            val response = call.execute()
            if (!response.isSuccessful) {
                ToastUtils.showShort(MyApp.myApplication.getString(R.string.msg_netword_error))
                return data
            }
            val list = JSONArray(JSONObject(response.body()?.data?.toString().orEmpty()).getString("list"))
            // Items are parsed into a separate list and appended in one step, so a parse error
            // midway leaves data without a partial page.
            val page = ArrayList<CatShopData>()
            for (i in 0 until list.length()) {
                page.add(CatShopData.getCatShopData(JSONObject(list.get(i).toString())))
            }
            data.addAll(page)
        }.onFailure {
            // Any exception from the call or from the JSON parsing lands here.
            ToastUtils.showShort(MyApp.myApplication.getString(R.string.msg_netword_error))
        }
        return data
    }

    fun startSearch(page: Int, pageSize: Int, key: String, data: ArrayList<CatShopData>) =
        readPage(HttpRepository.getInstance().getSearchCat(key, page), data)

    fun startHot(page: Int, pageSize: Int, data: ArrayList<CatShopData>) =
        readPage(HttpRepository.getInstance().getCatHotRank(page), data)

    fun startNew(page: Int, pageSize: Int, data: ArrayList<CatShopData>) =
        readPage(HttpRepository.getInstance().getCatNewRank(page), data)

    suspend fun startTopList(): ArrayList<CatShopFragment.CatTopicDate>? = getCatTopics()?.let { ArrayList(it) }
}
