/*
 * Imports shared category lists into the local database, either from a typed password or from a
 * shop entry's id. The password path shows an input dialog, fetches the content on an IO thread
 * and passes a successful response to the private saveImportCat. That method parses the JSON into
 * a Classification and its Events and writes them inside one database transaction. The id path
 * fetches and parses data through idImport, and the public saveImportCat then writes the prepared
 * objects. Both save paths skip an id that is already stored, then either record new event ids
 * under "offLineEventIds" when no user id is saved or start event and category sync.
 */
package com.syronor.qsg.ui.catShop

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.Classification
import com.syronor.qsg.bean.Event
import com.syronor.qsg.bean.EventTip
import com.syronor.qsg.http.HttpRepository
import com.syronor.qsg.http.HttpResponse
import com.syronor.qsg.http.HttpUtil
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.Utils
import com.syronor.qsg.util.getIntOrDefault
import com.syronor.qsg.util.getStringOrNull
import com.syronor.qsg.util.jsSafeGet
import com.syronor.qsg.util.runIoThread
import com.syronor.qsg.util.runUIThread
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.vip.vipCat
import java.io.IOException
import java.util.Calendar
import java.util.Date
import org.json.JSONObject

object CatShopUtils {
    /**
     * Converts the current theme colour to an Int; used only to tint the confirm button.
     */
    private fun getThemeColor(): Int {
        return ThemeManager.currentThemeColor.toInt()
    }
    /**
     * An empty input shows a toast and leaves the dialog open. Otherwise it shows the loading
     * dialog, starts the import and closes the input dialog; the loading dialog is dismissed later
     * on the import's result branches.
     */
    fun passwordImportDialog(context: Context, successListen: String.() -> Unit) {
        val dialog = Dialog(context)
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_password_import, null, false)
        dialog.setContentView(inflate)
        val window = dialog.window
        window?.setBackgroundDrawable(R.drawable.cor_12_white.toDrawable())
        val attributes = window?.attributes
        // Keeps the soft keyboard open so the focused field can be typed into at once.
        attributes?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        // Plain assignment, so this replaces all existing window flags with dim-behind alone.
        attributes?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        window?.attributes = attributes
        dialog.show()
        val cancelBtn = inflate.findViewById<View>(R.id.cancelBtn)
        cancelBtn.setOnClickListener { dialog.cancel() }
        val editText = inflate.findViewById<EditText>(R.id.editText)
        editText.requestFocus()
        val sureBtn = inflate.findViewById<TextView>(R.id.sureBtn)
        sureBtn.setTextColor(getThemeColor())
        sureBtn.setOnClickListener {
            if (editText.text.isEmpty()) {
                ToastUtils.make().setGravity(Gravity.TOP, 0, 0).show(R.string.null_password)
            } else {
                DialogHelper.showLoading(context)
                passwordImport(context, editText.text.toString(), successListen)
                dialog.cancel()
            }
        }
    }
    /**
     * Makes a blocking request on an IO thread, built from MainActivity.mainActivity rather than
     * the given context. HTTP success with code 0 saves the content and logs store event 4 with
     * the password. A non-zero code shows a password error. An HTTP failure or an IOException
     * shows a network error. Other exception types are not caught here.
     */
    private fun passwordImport(context: Context, password: String, successListen: String.() -> Unit) {
        runIoThread {
            try {
                val response =
                    HttpRepository.getInstance(MainActivity.mainActivity as Context).getContent(password)
                        .execute()
                if (response.isSuccessful) {
                    response.body()!!.run {
                        if (code == 0) {
                            saveImportCat(context, this, successListen)
                            UMEvents.listStore(4, password)
                        } else runUIThread {
                            DialogHelper.disLoading()
                            ToastUtils.make().setGravity(Gravity.TOP, 0, 0)
                                .show(R.string.password_error)
                        }
                    }
                } else runUIThread {
                    DialogHelper.disLoading()
                    ToastUtils.make().setGravity(Gravity.TOP, 0, 0).show(R.string.msg_netword_error)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                runUIThread {
                    DialogHelper.disLoading()
                    ToastUtils.make().setGravity(Gravity.TOP, 0, 0).show(R.string.msg_netword_error)
                }
            }
        }
    }
    /**
     * With a null context nothing is shown or logged. Otherwise it opens the import dialog and
     * logs store event 2 with the list name, or an empty string.
     */
    fun idImportDialog(context: Context?, data: CatShopData, cancelListener: () -> Unit, importDialogCancel: (isImported: Boolean) -> Unit) {
        if (context != null) {
            CatShopImportDialog.showDialog(context, data, cancelListener, importDialogCancel)
            UMEvents.listStore(2, data.cat_name ?: "")
        }
    }
    /**
     * Blocks on the network call, so it must run off the main thread. It returns null when the id
     * is null, when the call throws or when the HTTP status is not successful. The payload is
     * parsed twice: the body's data becomes a JSON object, and its "content" string is parsed
     * again. An empty body or missing content makes JSONObject throw, and this method does not
     * catch that.
     */
    fun idImport(data: CatShopData): CatShopIdImportData? {
        if (data.id == null) {
            return null
        }
        val catData = HttpRepository.getInstance().getCatData(data.id)
        val response = try {
            catData.execute()
        } catch (e: Exception) {
            return null
        }
        return if (response.isSuccessful) {
            val body = response.body()?.data?.toString() ?: ""
            val content = JSONObject(body).getStringOrNull("content") ?: ""
            val contentJson = JSONObject(content)
            CatShopIdImportData.get(contentJson, data)
        } else null
    }
    /**
     * The category id comes from the payload's "id", or else from the current epoch seconds as a
     * string. A known id only dismisses loading and shows a "not added" toast.
     */
    private fun saveImportCat(context: Context, response: HttpResponse<String>, successListen: String.() -> Unit) {
        // Any parsing or database exception dismisses the loading dialog here.
        runCatching {
            val data = response.data
            val time = System.currentTimeMillis() / 1000
            val id = JSONObject(data).getStringOrNull("id") ?: time.toString()
            if (!DBOpenHelper.getInstance().haveTheCatId(id)) {
                vipCat(context) {
                    val data1 = JSONObject(data).getString("content")
                    val content = JSONObject(data1)
                    val catJson = JSONObject(content.getString("cat"))
                    // Comma-separated list of event ids, extended below and saved only when no
                    // user id is stored.
                    var offlineId = SharedUtil.getInstance().getString("offLineEventIds")
                    val classification = Classification().apply {
                        name = catJson.getString("name")
                        color = catJson.getString("color")
                        type = catJson.getIntOrDefault("type", 0)
                        this.id = id
                        idx = 0
                        isNeedUpload = true
                    }
                    val jsonArray = content.getJSONArray("events")
                    val writableDatabase = Utils.getDatabase().openHelper.writableDatabase
                    // Keeps the classification and all of its events in one transaction, so a
                    // parse error mid-loop rolls back every insert.
                    writableDatabase.beginTransaction()
                    try {
                        DBOpenHelper.getInstance().addClassifications(classification)
                        // Event ids count down from the current maximum plus the batch size. For
                        // example, with a maximum of 100 and three events, maxId is 103 and the
                        // ids are 103, 102 and 101, all above the old maximum. A missing or
                        // non-numeric maximum falls back to epoch seconds minus the index.
                        var maxId = DBOpenHelper.getInstance().maxEventId?.toLongOrNull()
                            ?.plus(jsonArray.length())
                        for (index in 0 until jsonArray.length()) {
                            val jsonData1 = JSONObject(jsonArray.getString(index))
                            val type = try {
                                jsonData1.getString("type")
                            } catch (e: Exception) {
                                ""
                            }
                            val event = Event.getEvent(context, jsonData1)
                            // A missing or "1" type becomes type 1, with start and end dates set
                            // to the epoch.
                            if (type.isEmpty() || type == "1") {
                                event.run {
                                    startDate = Date(0)
                                    endDate = Date(0)
                                    this.type = 1
                                }
                            }
                            val eventID = ((maxId ?: time) - index).toString()
                            val remark = jsSafeGet(jsonData1, "remark", "")
                            if (remark.isNotEmpty()) {
                                // A type-1 event stamps its remark with the current time; other
                                // types use the event's start date.
                                val remarkTime =
                                    if (event.type == 1) TimeUtils.getNowMills() else TimeUtils.date2Millis(
                                        event.startDate
                                    )
                                DBOpenHelper.getInstance(MainActivity.mainActivity as Context)
                                    .addEventTip(EventTip(eventID, remarkTime, remark, remarkTime), false)
                            }
                            // Checking the split list keeps the id from being added twice; the
                            // trailing comma leaves an empty last element.
                            if (!offlineId.split(",").contains(eventID)) offlineId += "$eventID,"
                            event.eventID = eventID
                            event.classifyID = classification.id
                            DBOpenHelper.getInstance(MainActivity.mainActivity as Context).addEvent(event, false, true)
                        }
                        writableDatabase.setTransactionSuccessful()
                    } finally {
                        writableDatabase.endTransaction()
                        // Runs on every exit from the transaction, success or failure, together
                        // with dismissing the loading dialog.
                        DBOpenHelper.getInstance(context).writOpenCount.decrementAndGet()
                        DialogHelper.disLoading()
                    }
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                        .show(MyApp.getMyApplication().getString(R.string.msg_keyword_import_success))
                    // Calls the listener on the UI thread, with the new category id as its
                    // receiver.
                    runUIThread { classification.id.successListen() }
                    // Without a stored USERUID the new ids wait in preferences; with one, events
                    // and categories are synced at once.
                    SharedUtil.getInstance(context).getString("USERUID")
                        .run {
                            if (isNullOrEmpty()) SharedUtil.getInstance().put("offLineEventIds", offlineId)
                            else {
                                HttpUtil.synEvent(context, this, true)
                                HttpUtil.synCat(context, this, null, false, true)
                            }
                        }
                }
            } else {
                DialogHelper.disLoading()
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                    .show(MyApp.getMyApplication().getString(R.string.msg_imported_list_not_add))
            }
        }.onFailure { runUIThread { DialogHelper.disLoading() } }
    }
    /**
     * Writes prepared import data on an IO thread under vipCat. Unlike the password path, it does
     * not dismiss loading on success, and the listener runs only when the category and its id are
     * non-null.
     */
    fun saveImportCat(context: Context, importData: CatShopIdImportData, successListen: String.() -> Unit) {
        // Fallback id derived from the current time, shifted by the current second and millisecond
        val time2Date = Calendar.getInstance().let {
            val second = it[Calendar.SECOND]
            val millisecond = it[Calendar.MILLISECOND]
            // For example, at second 10 and millisecond 200 this subtracts 10*200 + 500000000 +
            // 200*86400 = 517282000 from the current epoch seconds. The same value is also the
            // base for the event ids below, even when the category has its own id.
            System.currentTimeMillis() / 1000 - (second * millisecond + 500000000 + millisecond * 86400L)
        }
        val id = importData.cat?.id ?: time2Date.toString()
        if (!DBOpenHelper.getInstance().haveTheCatId(id)) {
            vipCat(context) {
                runIoThread {
                    // Only a numeric id triggers the "user" category call; its result and any
                    // failure are ignored.
                    id.toIntOrNull()?.let {
                        runCatching { HttpRepository.getInstance().getCatOp(it, "user").execute() }
                    }
                    DBOpenHelper.getInstance().addClassifications(importData.cat)
                    importData.upDateCat()
                    val events = importData.events ?: arrayListOf()
                    var offlineId = SharedUtil.getInstance().getString("offLineEventIds")
                    for (index in events.indices) {
                        val jsonData1 = events[index]
                        // Ids count down from time2Date, so the first of three events gets
                        // time2Date and the last gets time2Date minus 2.
                        val eventId = (time2Date - index).toString()
                        if (!offlineId.split(",").contains(eventId)) offlineId += "$eventId,"
                        jsonData1.eventID = eventId
                        DBOpenHelper.getInstance().addEvent(jsonData1, false, true)
                    }
                    runUIThread { importData.cat?.id?.successListen() }
                    val uid = SharedUtil.getInstance().getString("USERUID")
                    if (uid.isNullOrEmpty()) SharedUtil.getInstance().put("offLineEventIds", offlineId)
                    else {
                        HttpUtil.synEvent(context, uid, true)
                        HttpUtil.synCat(context, uid, null, false, true)
                    }
                    // Logs store event 3 with the list name, or an empty string.
                    UMEvents.listStore(3, importData.cat?.name ?: "")
                }
            }
        } else {
            // An already stored category id only dismisses loading and shows a "not added" toast;
            // nothing is written.
            DialogHelper.disLoading()
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                .show(MyApp.getMyApplication().getString(R.string.msg_imported_list_not_add))
        }
    }
}
