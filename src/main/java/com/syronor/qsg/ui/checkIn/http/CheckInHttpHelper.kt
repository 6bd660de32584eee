/*
 * Keeps check-ins and their per-day completion rows in step between the local database and the
 * server. Uploads go one check-in at a time as a form, one day at a time, per check-in in batches
 * of days, or as JSON lists of whole check-ins. Downloads parse server rows back into beans and
 * overwrite or delete local rows. checkAllDataFromWeb ties these together by comparing server and
 * local update counters ("ut"), then downloading, uploading and reporting conflicts, in that
 * order. Shared state is the pending-ID list in MmkvUtils, which rejected or failed single uploads
 * append to and confirmed list uploads trim, plus each local check-in's ut, refreshed from server
 * replies.
 */
package com.syronor.qsg.ui.checkIn.http

import android.content.Context
import android.os.Bundle
import android.os.Message
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.bean.CheckInBean
import com.syronor.qsg.bean.CheckInRepeatBean
import com.syronor.qsg.constant.MessageConstant
import com.syronor.qsg.http.HttpRepository
import com.syronor.qsg.http.HttpUtil
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.checkIn.db.CheckInDBHelper
import com.syronor.qsg.util.AppUtils
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.Utils
import com.syronor.qsg.util.runIoThread
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no fields of its own; state lives in SharedUtil, MmkvUtils and the local database and is
 * read at call time.
 */
object CheckInHttpHelper {

    /**
     * 上传单个打卡日历到服务器
     */
    fun addOrUpdateOneCheckIn(checkInID: String, isNew: Boolean) {
        // The uid is read before the thread switch; if HttpUtil.validateUser rejects it, the ID is
        // put into the MMKV pending list so a later list upload can send it, and no request is
        // made.
        val uid = SharedUtil.getInstance().getString("USERUID")
        if (!HttpUtil.validateUser(uid)) {
            val needUpdateList = MmkvUtils.needUpdateCheckInIDList
            needUpdateList.add(checkInID)
            // The changed list is assigned back to the property rather than only mutated in place.
            MmkvUtils.needUpdateCheckInIDList = needUpdateList
            return
        }
        runIoThread {
            try {
                // A missing local row ends the task silently: nothing is sent and the ID is not
                // queued.
                val bean = CheckInDBHelper.queryCheckInWithID(checkInID)
                if (bean != null) {
                    // setupCheckInBeanToWeb builds the same form for add and modify; only the
                    // endpoint differs, chosen by isNew.
                    setupCheckInBeanToWeb(bean)?.let { tempBodyBuilder ->

                        val response =
                            if (isNew) HttpRepository.getInstance().addEvent(uid, tempBodyBuilder.build()).execute()
                            else HttpRepository.getInstance().modifyEvent(uid, tempBodyBuilder.build()).execute()

                        // Unsuccessful HTTP replies, null bodies and codes other than those below
                        // change nothing locally and do not queue the ID.
                        if (response.isSuccessful && response.body() != null) {
                            when (response.body()!!.code) {
                                0 -> {
                                    // A null startDate is sent as the deleted state by
                                    // setupCheckInBeanToWeb, so once the server accepts it the
                                    // local check-in and its day rows are removed as well.
                                    // Otherwise the server's new ut is stored, so a later
                                    // checkAllDataFromWeb does not count the local copy as newer
                                    // than the server's.
                                    if (bean.startDate == null) {
                                        //原本是未启动的打卡
                                        Utils.getRepository()?.deleteOneCheckInByID(checkInID)//删除本地数据
                                        Utils.getRepository()?.deleteOneCheckInRepeatByID(checkInID)//删除本地数据
                                    } else {
                                        // data is cast to String and parsed as JSON; a non-string
                                        // data or a missing ut throws and lands in the catch
                                        // below, which queues the ID.
                                        val data = response.body()!!.data as String
                                        val jsonObject = JSONObject(data)
                                        val newUT = jsonObject.getInt("ut")
                                        CheckInDBHelper.updateCheckInUTByID(checkInID, newUT)
                                    }
                                }
                                // The server reported a conflict; MainActivity is asked to resolve
                                // it through its handler, with the ID in the bundle. With no
                                // activity or handler the conflict is dropped and the task ends.
                                40007, 40008 -> {
                                    val mainActivity = MainActivity.mainActivity
                                    val handler = mainActivity?.handler ?: return@runIoThread
                                    val message = Message.obtain()
                                    message.what = MessageConstant.IS_CHECK_IN_CONFLICT
                                    val mBundle = Bundle()
                                    mBundle.putString("id", checkInID)
                                    message.data = mBundle
                                    handler.sendMessage(message)
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception, whether network, parsing or database, queues the ID so a later
                // list upload can send it again.
                LogUtils.e(e)
                val needUpdateList = MmkvUtils.needUpdateCheckInIDList
                needUpdateList.add(checkInID)
                MmkvUtils.needUpdateCheckInIDList = needUpdateList
            }
        }
    }

    /**
     * 打卡完状态上传到服务器
     * @param checkInID
     * @param repeatStartDate
     * @param isReset true 取消打卡
     */
    fun addOrUpdateOneCheckInRepeat(checkInID: String, repeatStartDate: Date, isReset: Boolean) {
        // Same queuing as addOrUpdateOneCheckIn; the queued ID is the check-in, not the day, so a
        // later upload through updateLocalDataToWeb sends the whole check-in with all its day
        // rows.
        val uid = SharedUtil.getInstance().getString("USERUID")
        if (!HttpUtil.validateUser(uid)) {
            val needUpdateList = MmkvUtils.needUpdateCheckInIDList
            needUpdateList.add(checkInID)
            MmkvUtils.needUpdateCheckInIDList = needUpdateList
            return
        }
        runIoThread {
            try {
                // repeatStartDate must match the stored day key exactly, since the day row is
                // looked up by this millisecond value; if the check-in or that row is missing,
                // nothing is sent.
                val dayTimeStamp = repeatStartDate.time
                val myCheckInBean = CheckInDBHelper.queryCheckInWithID(checkInID) ?: return@runIoThread
                val myRepeatBean = CheckInDBHelper.queryCheckInRepeatWithID(checkInID, dayTimeStamp) ?: return@runIoThread

                val bodyBuilder = FormBody.Builder()
                bodyBuilder.add("eventID", checkInID)
                bodyBuilder.add("op", if (isReset) "delFinish" else "addFinish")
                val dayStr = TimeUtils.date2String(repeatStartDate, "yyyyMMdd")
                bodyBuilder.add("day", dayStr)
                // Server timestamps are in seconds: a day at 86,400,000 ms is sent as dayTs
                // "86400".
                bodyBuilder.add("dayTs", (dayTimeStamp / 1000).toString())
                //完成记录
                if (myRepeatBean.checkInCount == myRepeatBean.checkInTotal) {
                    // finishTs carries either a completion time or a partial count: with
                    // checkInCount 3 of checkInTotal 3 it is the day's own timestamp in seconds,
                    // with 2 of 3 it is "2".
                    bodyBuilder.add("finishTs", (dayTimeStamp / 1000).toString())
                } else {
                    bodyBuilder.add("finishTs", myRepeatBean.checkInCount.toString())
                }
                // The local ut is sent with the change; the reply's ut replaces it below.
                bodyBuilder.add("ut", myCheckInBean.ut.toString())

                val response = HttpRepository.getInstance().doCommon(uid, bodyBuilder.build()).execute()
                // A missing body gives null through the safe call and nullable cast rather than an
                // exception.
                val resultBody = response.body()?.data as String?
                if (response.isSuccessful) {
                    if (!resultBody.isNullOrEmpty()) {
                        val myJsonObj = JSONObject(resultBody)
                        val newUT = myJsonObj.getInt("ut")
                        // Only a positive ut is stored, so 0 or a negative value leaves the local
                        // counter as it was. Unlike addOrUpdateOneCheckIn, failures here are only
                        // logged and the ID is not queued.
                        if (newUT > 0) {
                            CheckInDBHelper.updateCheckInUTByID(checkInID, newUT)
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtils.e(e)
            }
        }
    }

    /**
     * Same request and ut handling as addOrUpdateOneCheckInRepeat, but it runs on the calling
     * thread and returns only after the synchronous execute() completes, so callers can order work
     * after it; Android forbids such blocking network calls on the main thread.
     */
    fun addOrUpdateOneCheckInRepeatNoIoThread(checkInID: String, repeatStartDate: Date, isReset: Boolean) {
        val uid = SharedUtil.getInstance().getString("USERUID")
        if (!HttpUtil.validateUser(uid)) {
            val needUpdateList = MmkvUtils.needUpdateCheckInIDList
            needUpdateList.add(checkInID)
            MmkvUtils.needUpdateCheckInIDList = needUpdateList
            return
        }
        try {
            val dayTimeStamp = repeatStartDate.time
            val myCheckInBean = CheckInDBHelper.queryCheckInWithID(checkInID) ?: return
            val myRepeatBean = CheckInDBHelper.queryCheckInRepeatWithID(checkInID, dayTimeStamp) ?: return

            val bodyBuilder = FormBody.Builder()
            bodyBuilder.add("eventID", checkInID)
            bodyBuilder.add("op", if (isReset) "delFinish" else "addFinish")
            val dayStr = TimeUtils.date2String(repeatStartDate, "yyyyMMdd")
            bodyBuilder.add("day", dayStr)
            bodyBuilder.add("dayTs", (dayTimeStamp / 1000).toString())
            //完成记录
            if (myRepeatBean.checkInCount == myRepeatBean.checkInTotal) {
                bodyBuilder.add("finishTs", (dayTimeStamp / 1000).toString())
            } else {
                bodyBuilder.add("finishTs", myRepeatBean.checkInCount.toString())
            }
            bodyBuilder.add("ut", myCheckInBean.ut.toString())

            val response = HttpRepository.getInstance().doCommon(uid, bodyBuilder.build()).execute()
            val resultBody = response.body()?.data as String?
            if (response.isSuccessful) {
                if (!resultBody.isNullOrEmpty()) {
                    val myJsonObj = JSONObject(resultBody)
                    val newUT = myJsonObj.getInt("ut")
                    if (newUT > 0) {
                        CheckInDBHelper.updateCheckInUTByID(checkInID, newUT)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }

    /**
     * 批量上传打卡记录到服务器
     * @param checkInID
     * @param isReset true为取消打卡，会将数据置为0
     */
    fun batchCheckInFinish(checkInID: String, isReset: Boolean) {
        // With isReset every stored day of the check-in is sent as unfinished; otherwise each
        // day's current completion is sent. Queuing happens only when the user check fails, not
        // when a request fails.
        val uid = SharedUtil.getInstance().getString("USERUID")
        if (!HttpUtil.validateUser(uid)) {
            val needUpdateList = MmkvUtils.needUpdateCheckInIDList
            needUpdateList.add(checkInID)
            MmkvUtils.needUpdateCheckInIDList = needUpdateList
            return
        }
        runIoThread {
            try {
                // A missing check-in does not stop the upload: its day rows are still sent, each
                // with ut "0".
                val myCheckInBean = CheckInDBHelper.queryCheckInWithID(checkInID)
                val allRepeatBeanList = CheckInDBHelper.queryCheckInRepeatWithID(checkInID)
                // Days are sent in groups from AppUtils.averageAssign, one request per group; the
                // try wraps the whole loop, so an exception in one group skips all later groups.
                val allRepeatBeanListByMonth = AppUtils.averageAssign(allRepeatBeanList, 50)
                for (tempRepeatBeanList in allRepeatBeanListByMonth) {
                    val resultJsonArray = JSONArray()
                    for (tempRepeatBean in tempRepeatBeanList) {
                        val tempJsonObj = JSONObject()

                        tempJsonObj.put("eventID", checkInID)
                        tempJsonObj.put("op", if (isReset) "delFinish" else "addFinish")
                        val dayStr = TimeUtils.date2String(tempRepeatBean.startRepeatDate, "yyyyMMdd")
                        tempJsonObj.put("day", dayStr)
                        tempJsonObj.put("dayTs", (tempRepeatBean.startRepeatDate.time / 1000).toString())
                        //完成记录
                        if (isReset) {
                            // A reset sends "0" whatever the stored counts are.
                            tempJsonObj.put("finishTs", "0")
                        } else {
                            if (tempRepeatBean.checkInCount == tempRepeatBean.checkInTotal) {
                                tempJsonObj.put("finishTs", (tempRepeatBean.startRepeatDate.time / 1000).toString())
                            } else {
                                tempJsonObj.put("finishTs", tempRepeatBean.checkInCount.toString())
                            }
                        }
                        tempJsonObj.put("ut", myCheckInBean?.ut?.toString() ?: "0")

                        resultJsonArray.put(tempJsonObj)
                    }

                    val bodyBuilder = FormBody.Builder()
                    bodyBuilder.add("eventIDList", resultJsonArray.toString())
                    // The batch op names (finish/noFinish) differ from the single-day ones each
                    // element still carries (addFinish/delFinish).
                    bodyBuilder.add("op", if (isReset) "noFinish" else "finish")
                    val response = HttpRepository.getInstance().doCommon(uid, bodyBuilder.build()).execute()
                    val resultBody = response.body()?.data as String?
                    //保存服务器update_time
                    if (response.isSuccessful) {
                        // A data value of the literal text "null" is skipped as well as an empty
                        // one, and only a positive ut overwrites the local value. Every group's
                        // reply updates the same check-in, so the last successful group's ut is
                        // what remains.
                        if (!resultBody.isNullOrEmpty() && resultBody != "null") {
                            val myJsonObj = JSONObject(resultBody)
                            val newUT = myJsonObj.getInt("ut")
                            if (newUT > 0) {
                                CheckInDBHelper.updateCheckInUTByID(checkInID, newUT)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtils.e(e)
            }
        }
    }

    /**
     * 服务器数据与本地数据对比
     * 配合下面的几个方法，删除本地无用数据、更新不一致数据、获取服务器新增数据
     */
    fun checkAllDataFromWeb(
        context: Context,
        uid: String,
        allCheckInIDMapFromWeb: Map<String, Int>,
        fromLogin: Boolean
    ) {
        // Expects a map from server check-in ID to server ut. Runs synchronously: downloads,
        // uploads and the conflict post all happen on the calling thread before it returns.
        if (!HttpUtil.validateUser(uid)) return
        val handlerId: MutableList<String> = ArrayList()
        val updateLocalId: MutableList<String> = ArrayList()
        val localCheckInMapByUT = Utils.getRepository()?.queryAllCheckInUTByID()
        val uploadedIDList = arrayListOf<String>()
        if (allCheckInIDMapFromWeb.isNotEmpty()) {
            for (tempID in allCheckInIDMapFromWeb.keys) {
                try {
                    // Worked cases, where an ID absent locally counts as -1: server 12 against
                    // local 10 is downloaded (handlerId); server 8 against local 10 is marked
                    // newer locally (updateLocalId) and not downloaded; a non-positive value on
                    // either side is downloaded without comparison. Only IDs with a positive ut on
                    // both sides go into uploadedIDList.
                    val newUT = allCheckInIDMapFromWeb[tempID] ?: 0
                    val oldUT = localCheckInMapByUT?.get(tempID) ?: -1
                    if (oldUT > 0 && newUT > 0) {
                        uploadedIDList.add(tempID)
                        if (newUT >= oldUT) {
                            handlerId.add(tempID)
                        } else {
                            updateLocalId.add(tempID) //本地的比服务器的新
                        }
                    } else {
                        handlerId.add(tempID)
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                }
            }
        }
        // Runs before loadNewDataFromWeb, so it acts on local data as it stood before this sync's
        // downloads.
        CheckInDBHelper.deleteNoUseDataByUploadedIfNeed(uploadedIDList, fromLogin)
        loadNewDataFromWeb(uid, handlerId)
        //上传本地需要更新且服务器中没有的数据
        val uploadedLocalIds = updateLocalDataToWebByFilterID(uid, allCheckInIDMapFromWeb.keys.toList())
        updateLocalId.addAll(uploadedLocalIds)
        // One message carries all IDs joined by commas, e.g. "a,b"; addOrUpdateOneCheckIn uses the
        // same bundle key with a single ID.
        if (updateLocalId.isNotEmpty()) {
            val mainActivity = MainActivity.mainActivity
            val handler = mainActivity?.handler ?: return
            val mBundle = Bundle()
            mBundle.putString("id", updateLocalId.joinToString(","))
            val message = Message.obtain()
            message.what = MessageConstant.IS_CHECK_IN_CONFLICT
            message.data = mBundle
            handler.sendMessage(message)
        }
    }

    /**
     * 根据id查询并保存到本地
     * @param normalIDList
     */
    fun loadNewDataFromWebByThread(uid: String, normalIDList: List<String>) {
        // Hands loadNewDataFromWeb to runIoThread; the caller neither waits for it nor learns the
        // outcome.
        runIoThread {
            loadNewDataFromWeb(uid, normalIDList)
        }
    }

    /**
     * IDs are requested in groups from AppUtils.averageAssign; without a database object nothing
     * is fetched.
     */
    fun loadNewDataFromWeb(uid: String, normalIDList: List<String>) {
        if (!HttpUtil.validateUser(uid)) return
        val allNeedIDValuesByMonth = AppUtils.averageAssign(normalIDList, 50)//50个一组，分开取数据
        val repository = Utils.getDatabase() ?: return
        // Each chunk's results are written in their own database transaction, after its network
        // request. Each chunk catches its own exception, so one bad chunk does not stop the
        // rest.
            for (tempList in allNeedIDValuesByMonth) {
                try {
                    val bodyBuilder = FormBody.Builder()
                    bodyBuilder.add("ids", tempList.joinToString(","))
                    val response = HttpRepository.getInstance().getSome(uid, bodyBuilder.build()).execute()
                    if (response.isSuccessful) {
                        val resultBody = response.body()?.data
                        // Only non-empty string data is parsed; "list" is itself a JSON string
                        // holding an array, and each element is again parsed from its string form.
                        if (resultBody is String && resultBody.isNotEmpty()) {
                            val jsonObj = JSONObject(resultBody)
                            val listStr = jsonObj.getString("list")
                            val dataArray = JSONArray(listStr)
                            repository.runInTransaction {
                            for (index in 0 until dataArray.length()) {
                                val tempJsonObj = JSONObject(dataArray.getString(index))
                                try {
                                    // A missing "v" throws and is only printed, so such rows are
                                    // still processed; rows with v above 2 are skipped.
                                    val tempBucket = tempJsonObj.getInt("v") //版本号大于2的数据不处理
                                    if (tempBucket > 2) continue
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                val state = tempJsonObj.getInt("state")
                                val type = tempJsonObj.getInt("type") //类型如果要添加账单、日记、番茄需要区分
                                // Only type 3 rows are handled as check-ins; other event types are
                                // ignored.
                                if (type != 3) continue
                                val tempCheckInBean = setupCheckInBeanByJsonObject(tempJsonObj)
                                // state 0 replaces the local check-in and all its day rows with
                                // the server copy, deleting old days first so days absent on the
                                // server disappear locally; the stored bean carries the server ut.
                                // state 1 deletes both locally; other states are ignored. A row
                                // whose bean cannot be built (no eventID or no HT extra) is
                                // skipped.
                                when (state) {
                                    0 -> {
                                        if (tempCheckInBean?.checkInID != null) {
                                            val tempRepeatBeanList = setupCheckInRepeatBeanListByJsonObject(tempJsonObj)
                                            Utils.getRepository()?.addOneCheckIn(tempCheckInBean)
                                            Utils.getRepository()?.deleteOneCheckInRepeatByID( tempCheckInBean.checkInID)
                                            Utils.getRepository()?.addOrUpdateOneCheckInRepeatByList(tempRepeatBeanList)
                                        }
                                    }
                                    1 -> {
                                        val myCheckInID = tempCheckInBean?.checkInID ?: continue
                                        Utils.getRepository()?.deleteOneCheckInByID(myCheckInID) //删除本地数据
                                        Utils.getRepository()?.deleteOneCheckInRepeatByID(myCheckInID) //删除本地数据
                                    }
                                }
                            }
                            }
                        }
                    }
                } catch (e: Exception) { LogUtils.e(e) }
            }
    }


    /**
     * 根据需要更新的ID列表判断，找出未上传的数据上传至服务器
     * @param filterIDList 服务器中已有的ID列表
     * @return 更新过的ID列表（更新本地数据用）
     */
    private fun updateLocalDataToWebByFilterID(uid: String, filterIDList: List<String>?): List<String> {
        // Picks local check-ins that are in the pending list and absent from filterIDList (a null
        // filter skips that test) and uploads them; returns the IDs whose upload was not
        // confirmed.
        if (!HttpUtil.validateUser(uid)) return ArrayList()
        val needUpdateIDList = MmkvUtils.needUpdateCheckInIDList
        val allBasicBeanList = Utils.getRepository()?.queryAllCheckIn()
            ?.filter { filterIDList == null || !filterIDList.contains(it.checkInID) } //不在服务器列表中（优先服务器数据）
            ?.filter { needUpdateIDList.contains(it.checkInID) } //更新的ID中
            ?: ArrayList()
        return updateLocalDataToWeb(uid, allBasicBeanList) //上传到服务器
    }

    /**
     * 根据needIDList筛选，找出未上传的数据上传至服务器
     * 在IO线程执行
     */
    fun updateLocalDataToWebByNeedIDWithThread(uid: String, needIDList: List<String>?): List<String> {
        if (!HttpUtil.validateUser(uid)) return ArrayList()
        // The upload runs in a GlobalScope coroutine on Dispatchers.IO, and the method returns an
        // empty list at once, before any upload has finished, whatever the outcome.
        GlobalScope.launch {
            val context = Dispatchers.IO
            withContext(context) {
                // A null needIDList selects nothing; the pending list is not consulted here.
                val allBasicBeanList = Utils.getRepository()?.queryAllCheckIn()
                    ?.filter { needIDList != null && needIDList.contains(it.checkInID) } //在needIDList中
                    ?: ArrayList()
                //上传到服务器
                updateLocalDataToWeb(uid, allBasicBeanList)
            }
        }
        return ArrayList()
    }

    /**
     * 根据needIDList筛选，找出未上传的数据上传至服务器
     * 在当前的线程执行
     */
    fun updateLocalDataToWebByNeedNoThread(uid: String, needIDList: List<String>?) {
        // Runs the query and uploads on the calling thread, returning once every group has been
        // tried; which IDs failed is not passed back.
        val allBasicBeanList = Utils.getRepository()?.queryAllCheckIn()
            ?.filter { needIDList != null && needIDList.contains(it.checkInID) } //在needIDList中
            ?: ArrayList()
        // 然后执行上传操作
        updateLocalDataToWeb(uid, allBasicBeanList)
    }


    /**
     * 根据allBasicBeanList找出对应的Repeat，上传到服务器
     * 如果成功则更新本地CheckIn的ut
     * @return 返回上传失败的列表
     */
    private fun updateLocalDataToWeb(uid: String, allBasicBeanList: List<CheckInBean>): List<String> {
        // Starts by treating every given ID as unconfirmed and removes those the server lists
        // under "success"; what remains is returned. With no repository no day rows are found, so
        // check-ins are then sent without finish data.
        val allNotUpdateCheckInIDList = allBasicBeanList.map { it.checkInID }.toMutableList()
        val allRepeatBeanList = Utils.getRepository()?.queryAllCheckInRepeat()
        // Groups all day rows by check-in ID in one pass, so each check-in's rows come from the
        // map instead of a query per check-in.
        val checkInRepeatBeanListMap: MutableMap<String?, MutableList<CheckInRepeatBean>> = mutableMapOf()
        allRepeatBeanList?.forEach { bean ->
            val key = bean.checkInID
            val list = checkInRepeatBeanListMap.getOrPut(key) { mutableListOf() }
            list.add(bean)
        }
        val allBeanJsonObjList = mutableListOf<JSONObject>()
        allBasicBeanList.forEach {
            val tempRepeatBeanList = checkInRepeatBeanListMap[it.checkInID] ?: ArrayList()
            allBeanJsonObjList.add(setupJsonObjectByCheckInBean(it, tempRepeatBeanList))
        }
        // Objects are split by AppUtils.averageAssign, and each group becomes one JSON array
        // posted as "list", one request per group.
        val allBeanJsonObjListList = AppUtils.averageAssign(allBeanJsonObjList, 50)
        val resultJsonArrayList = mutableListOf<JSONArray>()
        for (tempBeanJsonObj in allBeanJsonObjListList) {
            val resultJsonArray = JSONArray()
            for (it in tempBeanJsonObj) {
                resultJsonArray.put(it)
            }
            resultJsonArrayList.add(resultJsonArray)
        }
        //保存服务器update_time
        for (tempJsonArray in resultJsonArrayList) {
            try {
                val bodyBuilder = FormBody.Builder()
                bodyBuilder.add("list", tempJsonArray.toString())
                val response = HttpRepository.getInstance().postSyn(uid, bodyBuilder.build()).execute()
                // Unlike the other uploads, this needs code 0 in the body as well as HTTP success.
                // Each group has its own try, so a failed group leaves its IDs in the returned
                // list and in the pending list while later groups still run.
                if (response.isSuccessful && response.body()?.code == 0) {
                    val resultBody = response.body()?.data
                    if (resultBody is String && resultBody.isNotEmpty()) {
                        val jsonObj = JSONObject(resultBody)
                        //上传成功的ID
                        val successBeans = jsonObj.getString("success")
                        val successArray = JSONArray(successBeans)
                        // The one ut from the reply is written to every ID the server accepted in
                        // this group, and those IDs leave the MMKV pending list so later syncs do
                        // not upload them again.
                        val newUT = jsonObj.getInt("ut")
                        val uploadedIDList = mutableListOf<String>()
                        for (i in 0 until successArray.length()) {
                            val rebateID = successArray.getString(i)
                            uploadedIDList.add(rebateID)
                        }
                        /****更新已上传状态****/
                        allNotUpdateCheckInIDList.removeAll(uploadedIDList)
                        CheckInDBHelper.updateCheckInUTByIDs(uploadedIDList, newUT)
                        //从需要更新的列表中移除已上传的ID
                        val needUpdateList = MmkvUtils.needUpdateCheckInIDList
                        needUpdateList.removeAll(uploadedIDList)
                        MmkvUtils.needUpdateCheckInIDList = needUpdateList
                    }
                }
            } catch (e: Exception) {
                LogUtils.e(e)
            }
        }
        return allNotUpdateCheckInIDList
    }

    /**
     * 将打卡记录转成上传服务器的表单
     * @param checkInBean
     */
    private fun setupCheckInBeanToWeb(
        checkInBean: CheckInBean
    ): FormBody.Builder? {
        // A check-in without startDate is sent with start and end at epoch 0 and state "1"; a
        // missing endDate reuses startDate. Example: a startDate of 86,400,000 ms with no endDate
        // gives startDate and endDate "86400".
        val startDate = checkInBean.startDate ?: Date(0)
        val endDate = checkInBean.endDate ?: startDate

        val extraObject = JSONObject()
        val htJson = JSONObject()
        htJson.put("icon", checkInBean.icon)
        htJson.put("reType", checkInBean.repeatType)
        // Settings go into extra under "HT", where setupCheckInBeanByJsonObject reads them back,
        // so key names must match on both sides. A null fixedArr leaves the key out, because
        // JSONObject.put with null removes it, and the reader then builds an empty array.
        htJson.put("fixedArr", if (checkInBean.fixedArr != null) JSONArray(checkInBean.fixedArr!!.toList()) else null)
        htJson.put("random", checkInBean.random)
        htJson.put("unitFre", checkInBean.unitFre)
        htJson.put("encourage", checkInBean.encourage)
        // A missing endDate is written as an empty "end" and a missing stopDate as the text
        // "null"; on reading, getOrEmpty falls back to 0 for both, which turns back into null
        // dates.
        htJson.put("end", checkInBean.endDate?.let { (it.time / 1000).toString() } ?: "")
        htJson.put("ring", checkInBean.ring)
        htJson.put("stop", (if (checkInBean.stopDate != null) checkInBean.stopDate!!.time / 1000 else null).toString())
        extraObject.put("HT", htJson)

        val bodyBuilder = FormBody.Builder()
        bodyBuilder.add("title", checkInBean.title)
        bodyBuilder.add("startDate", (startDate.time / 1000).toString())
        bodyBuilder.add("endDate", (endDate.time / 1000).toString())
        bodyBuilder.add("isAllDay", "1")
        bodyBuilder.add("repeatEvent", "")
        bodyBuilder.add("remindEvent", checkInBean.remindEvent.joinToString(","))
        bodyBuilder.add("classifyEvent", "")
        bodyBuilder.add("showOnList", "1")    //是否在列表中显示
        bodyBuilder.add("disableShowOnMonth", "0")
        bodyBuilder.add("finishWork", "0")
        bodyBuilder.add("isPeriod", "0")
        bodyBuilder.add("classifyID", "0")
        bodyBuilder.add("eventID", checkInBean.checkInID)
        bodyBuilder.add("isOffDay", "0")
        bodyBuilder.add("importantState", "-1") //是否是重要事件
        bodyBuilder.add("tomatoSecond", "0")
        bodyBuilder.add("ut", checkInBean.ut.toString())
        bodyBuilder.add("state", if (checkInBean.startDate != null) "0" else "1") //event状态，0-正常，1-删除
        bodyBuilder.add("tags", "")
        bodyBuilder.add("type", "3") //日历类型，3为打卡事件
        bodyBuilder.add("finishTs", "0") //该日历是否被完成(完成时间的时间戳[秒])，如果为0表示未完成
        bodyBuilder.add("extra", extraObject.toString()) //附加字段，用户自定义的属性
        return bodyBuilder
    }

    /**
     * 通过checkInBean、repeatBeanList生成JsonObject
     */
    private fun setupJsonObjectByCheckInBean(
        checkInBean: CheckInBean,
        repeatBeanList: List<CheckInRepeatBean>
    ): JSONObject {
        // Builds the same fields as setupCheckInBeanToWeb as a JSON object for list uploads, and
        // adds the day rows as commonData.finishData.
        val resultJsonObject = JSONObject()
        val startDate = checkInBean.startDate ?: Date(0)
        val endDate = checkInBean.endDate ?: startDate

        val extraObject = JSONObject()
        val htJson = JSONObject()
        htJson.put("icon", checkInBean.icon)
        htJson.put("reType", checkInBean.repeatType)
        htJson.put("fixedArr", if (checkInBean.fixedArr != null) JSONArray(checkInBean.fixedArr!!.toList()) else null)
        htJson.put("random", checkInBean.random)
        htJson.put("unitFre", checkInBean.unitFre)
        htJson.put("encourage", checkInBean.encourage)
        htJson.put("end", checkInBean.endDate?.let { (it.time / 1000).toString() } ?: "")
        htJson.put("ring", checkInBean.ring)
        htJson.put("stop", (if (checkInBean.stopDate != null) checkInBean.stopDate!!.time / 1000 else null).toString())
        extraObject.put("HT", htJson)

        resultJsonObject.put("title", checkInBean.title)
        resultJsonObject.put("startDate", (startDate.time / 1000).toString())
        resultJsonObject.put("endDate", (endDate.time / 1000).toString())
        resultJsonObject.put("isAllDay", "1")
        resultJsonObject.put("repeatEvent", "")
        resultJsonObject.put("remindEvent", checkInBean.remindEvent.joinToString(","))
        resultJsonObject.put("classifyEvent", "")
        resultJsonObject.put("showOnList", "1")    //是否在列表中显示
        resultJsonObject.put("disableShowOnMonth", "0")
        resultJsonObject.put("finishWork", "0")
        resultJsonObject.put("isPeriod", "0")
        resultJsonObject.put("classifyID", "0")
        resultJsonObject.put("eventID", checkInBean.checkInID)
        resultJsonObject.put("isOffDay", "0")
        resultJsonObject.put("importantState", "-1") //是否是重要事件
        resultJsonObject.put("tomatoSecond", "0")
        resultJsonObject.put("ut", checkInBean.ut.toString())
        resultJsonObject.put("state", if (checkInBean.startDate != null) "0" else "1") //event状态，0-正常，1-删除
        resultJsonObject.put("tags", "")
        resultJsonObject.put("type", "3") //日历类型，3为打卡事件
        resultJsonObject.put("finishTs", "0") //该日历是否被完成(完成时间的时间戳[秒])，如果为0表示未完成
        resultJsonObject.put("extra", extraObject.toString()) //附加字段，用户自定义的属性

        // Each day becomes "daySeconds:value". For a day at 1,000,000,000 ms, count 3 of total 3
        // with updateDate at 1,000,500,000 ms gives "1000000:1000500", while 2 of 3 gives
        // "1000000:2". A finished day without updateDate uses the current time. With no rows,
        // commonData is left out.
        val finishData = repeatBeanList.joinToString(",") {
            if (it.checkInCount > 0 && it.checkInTotal > 0 && it.checkInCount >= it.checkInTotal) {
                "${it.startRepeatDate.time / 1000}:${(it.updateDate ?: Date()).time / 1000}"
            } else {
                "${it.startRepeatDate.time / 1000}:${it.checkInCount}"
            }
        }
        if (finishData.isNotEmpty()) {
            val financeObj = JSONObject()
            financeObj.put("finishData", finishData)
            resultJsonObject.put("commonData", financeObj)
        }

        return resultJsonObject
    }

    /**
     * Returns null when eventID is missing or extra has no HT entry; other fields fall back to
     * defaults through getOrEmpty. Server times are seconds and are multiplied by 1000, so
     * startDate "86400" becomes 86,400,000 ms; a missing startDate becomes epoch 0 rather than
     * null.
     */
    private fun setupCheckInBeanByJsonObject(jsonObj: JSONObject): CheckInBean? {
        val myCheckInID = getOrEmpty(jsonObj, "eventID", "")
        if (myCheckInID.isEmpty()) return null

        val myExtra = getOrEmpty(jsonObj, "extra", "")
        val extraJson = if (myExtra.isNotEmpty() && myExtra.contains("HT")) JSONObject(myExtra) else null
        val htJson = JSONObject(extraJson?.getString("HT") ?: return null)

        val resultBean = CheckInBean(myCheckInID)
        resultBean.ut = getOrEmpty(jsonObj, "ut", 0)
        resultBean.title = getOrEmpty(jsonObj, "title", "")
        resultBean.startDate = Date(getOrEmpty(jsonObj, "startDate", 0L) * 1000)
        val endTime = getOrEmpty(htJson, "end", 0L) * 1000
        resultBean.endDate = if (endTime > 0) Date(endTime) else null
        resultBean.icon = getOrEmpty(htJson, "icon", "")
        resultBean.repeatType = getOrEmpty(htJson, "reType", 0)
        // fixedArr is read as text: "[1,3,5]" becomes 1, 3, 5 once the brackets are stripped. An
        // absent key gives an empty array, and a non-numeric piece throws NumberFormatException to
        // the caller.
        val fixedArrStr = getOrEmpty(htJson, "fixedArr", "")
            .replace("[", "")
            .replace("]", "")
        val fixedArrList = mutableListOf<Int>()
        val sArray = fixedArrStr.split(",")
        for (tempS in sArray) {
            if (tempS.isNotEmpty()) fixedArrList.add(tempS.toInt())
        }
        resultBean.fixedArr = fixedArrList.toIntArray()
        resultBean.random = getOrEmpty(htJson, "random", 0)
        resultBean.unitFre = getOrEmpty(htJson, "unitFre", 1)
        resultBean.encourage = getOrEmpty(htJson, "encourage", "")
        resultBean.ring = getOrEmpty(htJson, "ring", "")
        val stopTime = getOrEmpty(htJson, "stop", 0L) * 1000
        resultBean.stopDate = if (stopTime > 0) Date(stopTime) else null
        // A missing or empty remindEvent gives a one-element list holding an empty string, since
        // split returns at least one piece.
        resultBean.remindEvent = getOrEmpty(jsonObj, "remindEvent", "").split(",").toMutableList()
        return resultBean
    }

    /**
     * Parses commonData.finishData, the "daySeconds:value" list written by
     * setupJsonObjectByCheckInBean, into day rows whose total is the HT unitFre, or 1 if that is
     * absent.
     */
    private fun setupCheckInRepeatBeanListByJsonObject(jsonObj: JSONObject): List<CheckInRepeatBean> {
        val myCheckInID = getOrEmpty(jsonObj, "eventID", "")
        if (myCheckInID.isEmpty()) return ArrayList()

        val myExtra = getOrEmpty(jsonObj, "extra", "")
        val extraJson = if (myExtra.isNotEmpty() && myExtra.contains("HT")) JSONObject(myExtra) else null
        val htJson = extraJson?.getString("HT")?.let { JSONObject(it) }

        val unitFre = if (htJson != null) getOrEmpty(htJson, "unitFre", 1) else 1

        // commonData that is absent, blank or the text "null" all mean no day rows.
        val commonData = getOrEmpty(jsonObj, "commonData", "").takeIf { it.isNotBlank() && it != "null" }
        val financeObj = commonData?.let { JSONObject(it) }
        val finishData = if (financeObj != null) getOrEmpty(financeObj, "finishData", "") else null
        LogUtils.w("checkin setupCheckInRepeatBeanListByJsonObject finishData: $finishData")
        val resultRepeatList = mutableMapOf<Long, Long>()
        finishData?.let { data ->
            val dataList = data.split(",")
            dataList.forEach {
                val dayAndValue = it.split(":")
                // Entries with no colon, a day at or below 100000 seconds, or a non-numeric or
                // non-positive value are dropped.
                if (dayAndValue.size <= 1) return@forEach
                val key = dayAndValue[0].toLongOrNull()
                val content = dayAndValue[1].toLongOrNull()
                if (key == null || key <= 100000 || content == null || content <= 0) return@forEach
                // The day is moved to midnight in the device's default time zone, so entries on
                // the same calendar day share one key and the later entry wins.
                val eventDayTimeMills = Calendar.getInstance()
                eventDayTimeMills.timeInMillis = key * 1000
                eventDayTimeMills[Calendar.HOUR_OF_DAY] = 0
                eventDayTimeMills[Calendar.SECOND] = 0
                eventDayTimeMills[Calendar.MINUTE] = 0
                eventDayTimeMills[Calendar.MILLISECOND] = 0
                val eventDayTime = eventDayTimeMills.timeInMillis
                if (resultRepeatList.containsKey(eventDayTime)) resultRepeatList.remove(eventDayTime)
                resultRepeatList[eventDayTime] = content
            }
        }
        val resultData = mutableListOf<CheckInRepeatBean>()
        for (it in resultRepeatList.entries) {
            val tempRepeatTime = it.key
            val tempContent = it.value
            if (tempRepeatTime <= 100000 || tempContent <= 0) continue
            // Values above 100000 are read as a completion time in seconds: the day counts as done
            // (count and total both unitFre) and updateDate is that time. Smaller values are
            // partial counts: "1000000:2" with unitFre 3 gives count 2 of 3 and updateDate at the
            // day itself.
            if (tempContent > 100000) {
                val repeatBean = CheckInRepeatBean(myCheckInID, Date(tempRepeatTime)) //历史遗留数据，很奇怪
                repeatBean.checkInCount = unitFre
                repeatBean.checkInTotal = unitFre
                repeatBean.updateDate = Date(tempContent * 1000)
                resultData.add(repeatBean)
            } else {
                val repeatBean = CheckInRepeatBean(myCheckInID, Date(tempRepeatTime))
                repeatBean.checkInCount = tempContent.toInt()
                repeatBean.checkInTotal = unitFre
                repeatBean.updateDate = Date(tempRepeatTime)
                resultData.add(repeatBean)
            }
        }
        return resultData
    }

    /**
     * Chooses the JSONObject getter from the runtime type of def, which also fixes the result
     * type; a missing key or failed conversion returns def. Example: getOrEmpty(o, "ut", 0) calls
     * getInt and yields 0 when ut is absent.
     */
    private fun <T> getOrEmpty(jsonObj: JSONObject, key:String, def: T): T {
        return try {
            when(def) {
                is String -> jsonObj.getString(key) as T
                is Int -> jsonObj.getInt(key) as T
                is Long -> jsonObj.getLong(key) as T
                else -> jsonObj.get(key) as T
            }
        } catch (e:Exception) { def }
    }
}
