/*
 * Picks the product source by channel. The Google channel starts Play billing, which fills
 * listGoogle asynchronously. Other channels fetch the HTTP list on the IO dispatcher and assign it
 * to list.
 */
package com.syronor.qsg.vip

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.syronor.common.ThirdPayEntity
import com.syronor.qsg.bean.http.HttpPayEntity
import com.syronor.qsg.util.LanguageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadProducts(
    list: MutableState<List<HttpPayEntity.ProductEntity>>,
    activity: Activity,
    listGoogle: MutableState<List<ThirdPayEntity.GooglePlayProductEntity>>
) {
    // Any exception, including network errors from fetchProductList, is caught here and leaves
    // both states unchanged.
    runCatching {
        if (LanguageUtils.isGoogleChannel()) {
            withContext(Dispatchers.IO) {
                initGooglePlayBilling(activity, listGoogle)
            }
        } else {
            val data = withContext(Dispatchers.IO) {
                fetchProductList()
            }
            list.value = data
        }
    }
}
