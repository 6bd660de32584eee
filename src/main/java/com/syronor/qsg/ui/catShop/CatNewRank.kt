/*
 * Fetches the new-rank cat list page by page and appends each parsed item to a list the caller
 * owns. The page counter and the page total are Ref holders, so progress survives between calls
 * and a later call resumes at the first page not yet loaded.
 */
package com.syronor.qsg.ui.catShop

import com.blankj.utilcode.util.ToastUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.http.HttpRepository
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

// Loads pages until the last page, an empty page or a request error.
private suspend fun CatShopData.Companion.loadCatNewRank(
    page: Ref.IntRef,
    pageCount: Ref.IntRef,
    list: MutableList<CatShopData>
): List<CatShopData> {
    while (page.element <= pageCount.element) {
        val response = try {
            HttpRepository.getInstance().getCatNewRank(page.element).execute()
        } catch (_: Exception) {
            // A thrown request ends the loop silently, with no toast.
            break
        }
        if (!response.isSuccessful) {
            ToastUtils.showShort(MyApp.myApplication.getString(R.string.msg_netword_error))
            break
        }
        val parsed = runCatching {
            val result = JSONObject(response.body()?.data?.toString().orEmpty())
            val dataList = JSONArray(result.getString("list"))
            // The total is refreshed from each response, so a call that starts with page 1 and
            // total 1 keeps looping if the server reports 3 pages.
            pageCount.element = result.getInt("pageCount")
            if (dataList.length() == 0) return list
            // Page advances only after a non-empty page parses this far, so an error above leaves
            // it on the same page.
            page.element++
            for (i in 0 until dataList.length()) {
                list.add(CatShopData.getCatShopData(JSONObject(dataList.get(i).toString())))
            }
        }
        // A parse error also stops loading, without the network toast.
        if (parsed.isFailure) break
    }
    return list
}
