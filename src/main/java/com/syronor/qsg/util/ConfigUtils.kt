/*
 * Loads the app configuration from the server once and keeps it in memory for later calls, also
 * saving it through MmkvUtils. The request blocks, so getConfig must run off the main thread.
 */
package com.syronor.qsg.util

import android.content.Context
import android.os.Build
import com.syronor.qsg.http.HttpRepository
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

object ConfigUtils {

    private var config: AppConfigData? = null
    fun getConfig(context: Context): AppConfigData? {
        if (config != null) {
            return config
        }

        val model = Build.MODEL
        val deviceId = AppUtils.getDeviceId(context)
        val versionName = AppUtils.getAppVersionName(context)
        val lang = LanguageUtils.getLanguage()
        try {
            val client = OkHttpClient()
            val base = HttpRepository.getInstance().commonBaseUrl
            val url =
                "${base}configs?app=an_qsg&device=$model&uuid=$deviceId&version=$versionName&lang=$lang&platform=android"
            val request: Request = Request.Builder().get().url(url).build()
            val call = client.newCall(request)
            // The stored copy is taken before the request, so if the network fails, the response
            // is not 2xx or the JSON is bad, the caller still gets the last saved config.
            config = MmkvUtils.appConfigFromWeb
            call.execute().use { response ->
            if (response.isSuccessful) {
                response.body?.string()?.let {
                    val jsonObject = JSONObject(it)
                    // A body without a data object throws here, is caught below, and leaves the
                    // stored copy in place.
                    val js = jsonObject.getJSONObject("data")
                    config = AppConfigData.get(js)
                    MmkvUtils.appConfigFromWeb = config
                }
            }
            }
        } catch (e: Throwable) {
        }
        return config
    }
}
