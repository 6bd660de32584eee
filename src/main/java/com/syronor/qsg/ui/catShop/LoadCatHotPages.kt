/*
 * Fetches hot-rank pages one at a time with blocking calls and appends the parsed entries to list,
 * advancing the shared page and pageCount refs so that a later call resumes where this one
 * stopped.
 */
package com.syronor.qsg.ui.catShop

import com.blankj.utilcode.util.ToastUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.http.HttpRepository
import com.syronor.qsg.http.HttpResponse
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

// Loads hot-rank pages until the last page or an empty page is reached.
internal suspend fun loadCatHotPages(
    page: Ref.IntRef,
    pageCount: Ref.IntRef,
    list: MutableList<CatShopData>
): MutableList<CatShopData> {
    while (page.element <= pageCount.element) {
        val catHotRank = HttpRepository.getInstance().getCatHotRank(page.element)
        // A thrown request error ends loading silently; only a non-success status shows a toast.
        val response = try {
            catHotRank.execute()
        } catch (e: Exception) {
            break
        }
        if (!response.isSuccessful) {
            ToastUtils.showShort(MyApp.getMyApplication().getString(R.string.msg_netword_error))
            break
        }
        try {
            val body = response.body()
            val data = body?.data?.toString() ?: ""
            val jsonObject = JSONObject(data)
            val listStr = jsonObject.getString("list")
            val jsonArray = JSONArray(listStr)
            // pageCount is read from each response, so the loop bound can change: starting at page
            // 1 with pageCount 1, a reply of 3 lets pages 2 and 3 load, and then page 4 exceeds
            // it.
            pageCount.element = jsonObject.getInt("pageCount")
            if (jsonArray.length() != 0) {
                page.element++
            } else {
                break
            }
            repeat(jsonArray.length()) {
                val elementStr = jsonArray[it].toString()
                val elementJson = JSONObject(elementStr)
                list.add(CatShopData.getCatShopData(elementJson))
            }
        } catch (e: Throwable) {
            break
        }
    }
    return list
}
