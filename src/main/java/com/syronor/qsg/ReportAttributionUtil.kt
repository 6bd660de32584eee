/*
 * Sends attribution reports to the server on an IO thread: a one-time install report carrying the
 * package's first install time, and a purchase report built from the caller's map. The install
 * report is marked done through MmkvUtils.reportInstall only after a successful response whose
 * body has code 0. Any other outcome, including a swallowed exception, leaves the flag false, so
 * the next call sends the report again.
 */
package com.syronor.qsg

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.blankj.utilcode.util.ThreadUtils
import com.syronor.qsg.http.HttpRepository
import com.syronor.qsg.http.HttpResponse
import com.syronor.qsg.util.MmkvUtils

object ReportAttributionUtil {

    fun reportInstallIfNeed(){
        if(MmkvUtils.reportInstall)return
        ThreadUtils.executeByIo(object :ThreadUtils.SimpleTask<Void>(){
            override fun doInBackground(): Void? {
               try {

                   val packageManager = MyApp.myApplication.packageManager
                   val packageName = MyApp.myApplication.packageName
                   val packageInfo = packageManager.getPackageInfoCompat(packageName,0)
                   HttpRepository.getInstance().reportAttributionSource(packageInfo.firstInstallTime).execute().let {
                       if(it.isSuccessful&&it.body()!=null){
                           (it.body())?.let { response->
                               if(response.code==0){
                                   MmkvUtils.reportInstall = true
                               }
                           }
                       }
                   }
               }catch (_:Exception){}
                return null
            }

            override fun onSuccess(result: Void?) {

            }

        })
    }

    /**
     * Picks the overload the platform accepts: API 33 and above takes PackageInfoFlags built from
     * the int, older versions take the plain int.
     */
    fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int = 0): PackageInfo {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getPackageInfo(packageName,PackageManager.PackageInfoFlags.of(flags.toLong()))
        } else {
            getPackageInfo(packageName, flags)
        }
    }

    /**
     * Fires one request with the given map and does nothing with its result; exceptions are
     * swallowed and nothing is retried.
     */
    fun reportBuyVip(map:Map<String,String>){
        ThreadUtils.executeByIo(object :ThreadUtils.SimpleTask<Void>(){
            override fun doInBackground(): Void? {
                try {
                    HttpRepository.getInstance().reportAttributionBuyVip(map).execute().let {
                        if(it.isSuccessful&&it.body()!=null){
                            (it.body())?.let { response->
                                if(response.code==0){
                                }
                            }
                        }
                    }
                }catch (_:Exception){}
                return null
            }

            override fun onSuccess(result: Void?) {

            }

        })
    }

    /**
     * Maps a purchase type id to a plan name, e.g. "3002" gives "threemonth"; an unknown id such
     * as "9" is returned unchanged.
     */
    fun obtainResultByTypeId(type:String):String{
        return when(type){
            "3001"->{
                "month"
            }
            "3002"->{
                "threemonth"
            }
            "3003"->{
                "year"
            }
            "3004"->{
                "forever"
            }
            else->{
                type
            }
        }
    }
}
