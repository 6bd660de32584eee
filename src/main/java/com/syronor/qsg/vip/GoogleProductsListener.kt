/*
 * Receives Play billing products from the billing client's init callback and publishes them into
 * Compose state, filtered and ordered by tid.
 */
package com.syronor.qsg.vip

import androidx.compose.runtime.MutableState
import com.syronor.common.IPayForeignHandle
import com.syronor.common.ThirdPayEntity

internal class GoogleProductsListener(
    private val listGoogle: MutableState<List<ThirdPayEntity.GooglePlayProductEntity>>
) : IPayForeignHandle.OnInitListener {

    override fun onGetProducts(products: List<ThirdPayEntity.GooglePlayProductEntity>) {
        // Collect products in the order of tid 3004, 3003, 3002
        val tempList = mutableListOf<ThirdPayEntity.GooglePlayProductEntity>()
        // The same three-pass ordering applies: tid 3004, then 3003, then 3002, with other tids
        // dropped. Each callback replaces the whole list.
        for (i in 0..2) {
            for (entity in products) {
                if (i == 0 && entity.tid == 3004) {
                    tempList.add(entity)
                }
                if (i == 1 && entity.tid == 3003) {
                    tempList.add(entity)
                }
                if (i == 2 && entity.tid == 3002) {
                    tempList.add(entity)
                }
            }
        }
        listGoogle.value = tempList
    }

    /**
     * On disconnection, the last published list stays in place.
     */
    override fun onDisconnected() {}
}
