/*
 * Loads search results one page at a time through HttpRepository. Each item is parsed with
 * CatShopData.getCatShopData and appended to the caller's list, and that same list is returned.
 * The page and page-count references belong to the caller and are updated in place, so a later
 * call starts from the first page not yet fetched.
 */
package com.syronor.qsg.ui.catShop

import com.blankj.utilcode.util.ToastUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.http.HttpRepository
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

// Fetches search result pages until the page count is passed or a page comes back empty
internal suspend fun searchCatPages(
    page: Ref.IntRef,
    pageCount: Ref.IntRef,
    key: String,
    list: MutableList<CatShopData>,
): List<CatShopData> {
    // The bound is checked again on each pass because each response overwrites pageCount. For
    // example, with page 1 and pageCount 0, no request is sent.
    while (page.element <= pageCount.element) {
        val searchCat = HttpRepository.getInstance().getSearchCat(key, page.element)
        val response = try {
            searchCat.execute()
        } catch (e: Exception) {
            // If the request throws, the loop ends and the items gathered so far are returned.
            break
        }
        if (response.isSuccessful()) {
            try {
                val body = response.body()
                var dataString: String?
                if (body != null) {
                    dataString = body.data?.toString()
                } else {
                    dataString = null
                }
                // A missing body or missing data becomes an empty string. JSONObject rejects it,
                // so the catch below returns the list.
                if (dataString == null) {
                    dataString = ""
                }
                val json = JSONObject(dataString)
                val array = JSONArray(json.getString("list"))
                pageCount.element = json.getInt("pageCount")
                if (array.length() != 0) {
                    // The page moves forward only after a page with items, so an empty or failed
                    // page leaves it on that same page.
                    page.element++
                    for (i in 0 until array.length()) {
                        val item = JSONObject(array.get(i).toString())
                        list.add(CatShopData.getCatShopData(item))
                    }
                    continue
                } else {
                    return list
                }
            } catch (e: Throwable) {
                return list
            }
        } else {
            // A response that is not successful shows a network-error toast and then reaches the
            // return below.
            ToastUtils.showShort(
                MyApp.Companion.getMyApplication().getString(R.string.msg_netword_error)
            )
        }
        return list
    }
    return list
}
