/*
 * Loads the user's tags from the server and publishes them through LiveData, and uploads a chosen
 * tag string. getTags reads the stored user id, runs the request synchronously on an IO coroutine,
 * and parses the "list" array into WantDoWhatData items. It then switches to the main thread to
 * publish the list. Any failure ends in an empty or partial list rather than an error reaching
 * observers.
 */
package com.syronor.qsg.ui.login

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syronor.qsg.http.HttpRepository
import com.syronor.qsg.ui.view.TabBottomComposable
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.runIoThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class WantDoWhatViewModel : ViewModel() {

    /**
     * Only getTags writes this, on the main thread, and each call replaces the whole list.
     */
    val tags: MutableLiveData<List<WantDoWhatData>> by lazy {
        MutableLiveData()
    }
    /**
     * Starts at 0 and no code in this class changes it.
     */
    val selectCount: MutableLiveData<Int> by lazy {
        MutableLiveData(0)
    }

    fun getTags(context: Context){
        viewModelScope.launch(Dispatchers.IO) {
            val list = mutableListOf<WantDoWhatData>()
            // The lock is on the class object, so overlapping getTags calls from any instance run
            // their requests one after another, but each still publishes its own list.
            synchronized(WantDoWhatViewModel::class.java){
                val uid = SharedUtil.getInstance(context).getString("USERUID")
                val response = HttpRepository.getInstance(context).getUserTags(uid)
                // runCatching swallows network and JSON errors, and items parsed before the
                // failure stay in the list. For example, if the third element lacks "img", the
                // first two are still published.
                runCatching{
                    val res = response.execute()
                    if(res.isSuccessful){
                        val body = res.body()
                        // The payload must be a string holding JSON; any other type becomes null
                        // and yields an empty list.
                        val data = body?.data as? String
                        if(!data.isNullOrEmpty()){
                            val data = JSONObject(data)
                            val dataList = data.getJSONArray("list")
                            for(i in 0 until dataList.length()){
                                // JSONArray.getString coerces the element to text, so both nested
                                // objects and JSON-encoded strings parse here.
                                val item = JSONObject(dataList.getString(i))
                                list.add(WantDoWhatData(
                                    item.getInt("id"),
                                    item.getString("name"),
                                    item.getString("img"),
                                ))
                            }
                        }
                    }
                }
            }

            // LiveData.value may only be set on the main thread, hence the switch back after the
            // IO work.
            withContext(Dispatchers.Main){
                tags.value = list
            }
        }
    }

    fun putTags(context: Context, tags: String){
        runIoThread {
            val uid = SharedUtil.getInstance(context).getString("USERUID")
            val response = HttpRepository.getInstance(context).putUserTags(uid, tags)

            // The response is discarded, so a failed upload is not reported to the caller.
            response.execute()
        }

        // This matches the whole id 24 only, whatever separates the ids. It runs at once,
        // without waiting for the upload above.
        if(tags.split(Regex("\\D+")).contains("24")){
            TabBottomComposable().setOptions(mutableListOf(5,4))
        }
    }
}
