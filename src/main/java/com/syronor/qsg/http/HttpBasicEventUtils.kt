/*
 * Checks the server's event ids and update stamps against the local database. It fetches the
 * events that are missing or stale in comma-joined batches and posts ids that clash with
 * unuploaded local edits to the main activity's handler. It can then flag local repeating events
 * for upload, runs a full sync and broadcasts that events changed. The local map is read once,
 * before any fetch, and every later step uses that snapshot.
 */
package com.syronor.qsg.http

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.syronor.qsg.bean.Event
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver
import com.syronor.qsg.constant.MessageConstant
import com.syronor.qsg.db.helper.DBEventHelper
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.util.DBOpenHelper

object HttpBasicEventUtils {

    fun getAllBasicEventFromWeb(context: Context, uid: String, allBasicEventIDMap: Map<String, Int>, ut: Int, fromLogin: Boolean) {
        val queryAll: MutableList<String> = ArrayList<String>()
        var need = StringBuilder()
        val needUpdate = StringBuilder()
        // count lets the last, partial batch flush when index reaches count - 1.
        val count = allBasicEventIDMap.size
        val map: Map<String, Event>? = DBEventHelper.queryAllEventUTByID()
        // A null query result counts as no local events, so every server id is fetched.
        val safemap = if(map == null) emptyMap<String, Event>() else map
        if (!allBasicEventIDMap.isEmpty()) {
            val iterator: Iterator<String> = allBasicEventIDMap.keys.iterator()
            // index starts at -1 and is raised before use, so the first id has index 0.
            var index = -1
            while (iterator.hasNext()) {
                val eid = iterator.next()
                index++
                try {
                    val eUt: Int = allBasicEventIDMap.get(eid)?:0
                    //本地数据库
                    var needGet = false
                    val uEvent = safemap.get(eid)
                    if (uEvent != null) {
                        // Equal stamps mean the local copy is current, and the id goes into
                        // neither list.
                        if (uEvent.ut != eUt) {
                            // For example, a local ut of 5 flagged for upload against a server ut
                            // of 7 is a conflict and is not fetched; with local ut 0 the server
                            // copy is fetched.
                            if (uEvent.isNeedUpload && uEvent.ut > 0) {//本地源已更新，但是未上传=>本地对数据库进行了修改动作，本地数据不覆盖数据库，否则数据库的新数据将被覆盖
                                needUpdate.append(eid).append(",")
                            } else {
                                needGet = true
                            }
                        }
                    } else {
                        needGet = true
                    }
                    if (needGet) {
                        need.append(eid).append(",")
                    }
                    //40个数据去一次，
                    if (need.isNotEmpty() && ((index + 1) % 40 == 0 || index == count - 1)) {
                        //去掉末尾的逗号
                        need.deleteCharAt(need.length - 1)
                        // A batch flushes only at every 40th index or the last one, so it holds at
                        // most 40 ids; with 85 ids all needing a fetch, batches close at indexes
                        // 39, 79 and 84, holding 40, 40 and 5 ids.
                        queryAll.add(need.toString())
                        need = java.lang.StringBuilder()
                    }
                } catch (e: Exception) {
                    // A failure on one id is logged and the loop goes on; any ids already gathered
                    // stay in the pending batch.
                    LogUtils.e(e)
                }
            }
        }
        for (s in queryAll) {
            if (s.isEmpty()) {
                break
            }
            // Batches are requested one after another in list order.
            HttpUtil.getEventSync(context, uid, s)
        }


        if (needUpdate.isNotEmpty()) {
            // Conflict ids reach the UI only when the main activity and its handler exist.
            val handler: Handler? = if ((MainActivity.mainActivity == null)) null else MainActivity.mainActivity.handler
            if (handler != null) {
                val message = Message.obtain()
                message.what = MessageConstant.IS_EVENT_CONFLICT
                val bundle = Bundle()
                // The value keeps its trailing comma, for example "a1,b2,".
                bundle.putString("id", needUpdate.toString())
                message.data = bundle
                handler.sendMessage(message)
            }
        }
        // Version names are compared part by part as numbers. This marks every local
        // repeating event for upload.
        if (ut == 0 && compareVersionName(AppUtils.getAppVersionName(), "2.3.0") > 0) {
            // safemap is the snapshot taken before the fetch, so events newly fetched above are
            // not flagged here.
            for (it in safemap.values) {
                if (!TextUtils.isEmpty(it.repeatEvent)) {
                    DBOpenHelper.getInstance(context).updateNeedUploadEvent(it.eventID, 1)
                }
            }
        }
        // The full sync runs after the fetches and flag updates, and the broadcast follows it.
        HttpUtil.synEvent(context, uid, false, fromLogin, false)
        context.sendBroadcast(Intent(context, EventChangeBroadcastReceiver::class.java))
    }

    /**
     * Each part reads only its leading digits, and missing or non-numeric parts count as 0. So
     * "2.3.0-beta" equals "2.3.0", "2.10" is above "2.3.0" (10 > 3), and a null name reads as all
     * zeros and is below it.
     */
    private fun compareVersionName(a: String?, b: String): Int {
        val pa = (a ?: "").split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrNull(i)?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            val y = pb.getOrNull(i)?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            if (x != y) return x.compareTo(y)
        }
        return 0
    }
}
