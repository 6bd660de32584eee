/*
 * Loads purchasable products into Compose state shared with the VIP screen, picking the source by
 * channel. The Google channel starts a billing client built by reflection and fills listGoogle
 * from its callback. Other channels fetch the server list on the IO dispatcher and assign list.
 * Both paths keep three ids in a fixed order. Any exception is caught and dropped, leaving the
 * states unchanged.
 */
package com.syronor.qsg.vip

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.syronor.common.IPayForeignHandle
import com.syronor.common.ReflexBuildUtils
import com.syronor.common.ThirdPayEntity
import com.syronor.qsg.bean.http.HttpPayEntity
import com.syronor.qsg.http.HttpRepository
import com.syronor.qsg.util.LanguageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProductLoader(private val list: MutableState<List<HttpPayEntity.ProductEntity>>, private val activity: Activity,private val listGoogle: MutableState<List<ThirdPayEntity.GooglePlayProductEntity>>) {

    suspend fun load(){
        runCatching {
            if (LanguageUtils.isGoogleChannel()){
                //google渠道
                withContext(Dispatchers.IO){
                    // A null result from the reflective build means nothing is loaded and
                    // listGoogle keeps its value.
                    ReflexBuildUtils.payForeignHandleReflexBuild()?.let {
                        it.initBillingClient(
                            activity,
                            object : IPayForeignHandle.OnInitListener{
                                // Keeps tid 3004, then 3003, then 3002, and drops all others. For
                                // example, tids [3002, 9999, 3004] become [3004, 3002]. Every
                                // match is kept, so duplicates repeat.
                                override fun onGetProducts(products: List<ThirdPayEntity.GooglePlayProductEntity>) {
                                    val tempList = arrayListOf<ThirdPayEntity.GooglePlayProductEntity>()
                                    for (index in 0..2){
                                        for (item in products) {
                                            if (index == 0 && item.tid == 3004){
                                                tempList.add(item)
                                            }else if (index == 1 && item.tid == 3003){
                                                tempList.add(item)
                                            }else if (index == 2 && item.tid == 3002) {
                                                tempList.add(item)
                                            }
                                        }
                                    }
                                    listGoogle.value = tempList
                                }

                                override fun onDisconnected() {

                                }

                            })
                    }
                }
            }else {
                list.value = withContext(Dispatchers.IO) {
                    val body = HttpRepository.getInstance().productList.execute().run {
                        // A failed response or null data gives an empty list, so list is cleared
                        // rather than kept.
                        if (isSuccessful && body()?.data != null) body()!!.data else listOf()
                    }

                    val tempList = arrayListOf<HttpPayEntity.ProductEntity>()
                    // The order here is 3003, 3004, 3002, unlike the Google path. For example,
                    // type_ids [3002, 3004, 3003] become [3003, 3004, 3002].
                    for (index in 0..2){
                        for (item in body) {
                            if (index == 0 && item.type_id == 3003){
                                tempList.add(item)
                            }else if (index == 1 && item.type_id == 3004){
                                tempList.add(item)
                            }else if (index == 2 && item.type_id == 3002) {
                                tempList.add(item)
                            }
                        }
                    }

                    tempList
                }
            }

        }
    }

}
