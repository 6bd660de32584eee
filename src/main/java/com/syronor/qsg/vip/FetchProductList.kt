/*
 * Fetches the product list synchronously over HTTP, which blocks the calling thread, and returns
 * it filtered and ordered by type_id.
 */
package com.syronor.qsg.vip

import com.syronor.qsg.bean.http.HttpPayEntity
import com.syronor.qsg.http.HttpRepository

internal fun fetchProductList(): List<HttpPayEntity.ProductEntity> {
    val response = HttpRepository.getInstance().productList.execute()
    val body = response.body()
    if (response.isSuccessful && body != null) {
        val data = body.data
        if (data != null) {
            // Collect products in the order of type_id 3004, 3003, 3002
            val tempList = mutableListOf<HttpPayEntity.ProductEntity>()
            // Three passes take the 3004 entries first, then 3003, then 3002, keeping server order
            // within each pass and dropping other type_ids. For example, [3002, 3004, 3005]
            // becomes [3004, 3002].
            for (i in 0..2) {
                for (entity in data) {
                    if (i == 0 && entity.type_id == 3004) {
                        tempList.add(entity)
                    }
                    if (i == 1 && entity.type_id == 3003) {
                        tempList.add(entity)
                    }
                    if (i == 2 && entity.type_id == 3002) {
                        tempList.add(entity)
                    }
                }
            }
            return tempList
        }
    }
    // A failed response, a null body or null data all give an empty list.
    return emptyList()
}
