/*
 * Keeps the user's chosen matched-color theme as a JSON string in MMKV and parses it back on every
 * read, so each getter sees the latest saved value. Two in-memory lists cache the theme series and
 * the per-series detail pages fetched over HTTP on an IO thread. Fetch results go to a callback,
 * and the caches change only when a result is non-empty. Event background colors in the database
 * are assigned by walking all events and cycling a stored position through the theme's event
 * colors. Saving a theme restarts that position at 0.
 */
package com.syronor.qsg.ui.setting.theme

import android.graphics.Color
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.syronor.qsg.UserManager
import com.syronor.qsg.bean.theme.ThemeDetail
import com.syronor.qsg.bean.theme.ThemeSeries
import com.syronor.qsg.http.HttpRepository
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.Utils
import org.json.JSONArray
import org.json.JSONObject

/**
 * 保存配色主题
 * {
 *     "seriesId": 系列id,
 *     "detailId": 详情id即选中的配色id,
 *     "subjectColor": 选中的配色主色，
 *     "eventColors": ["配色事件色1", "配色事件色2"]
 * }
 */


object MatchColorThemeManager {


    /**
     * Cached series, replaced wholesale by updateSerialData. getSerialData and getInitSerialData
     * read it to build fresh adapter items.
     */
    private val mThemeSerialList: MutableList<ThemeSeries> = ArrayList()
    /**
     * One inner list per series that produced at least one detail, so its indices need not line up
     * with mThemeSerialList when a series yields nothing.
     */
    private val mThemeDetailList: MutableList<MutableList<MatchColorThemePageAdapter.AdapterThemeDetail>> = ArrayList()

    fun updateSerialData(data: List<ThemeSeries>) {
        mThemeSerialList.clear()
        mThemeSerialList.addAll(data)
    }

    fun updateDetailData(data: List<MutableList<MatchColorThemePageAdapter.AdapterThemeDetail>>) {
        mThemeDetailList.clear()
        mThemeDetailList.addAll(data)

    }


    /**
     * Writes the fields in the JSON shape from the header comment. It then sets themeType to 0,
     * marks the solid color as coming from the match theme, and restarts the event color cycle at
     * position 0. Last, it mirrors the subject color, parsed by Color.parseColor (for example
     * "#RRGGBB"), into solidColorTheme.
     */
    private fun saveSelectMatchColorTheme(selectedMatchColorTheme: SelectedMatchColorTheme) {
        val jsonObj = JSONObject()
        jsonObj.put("seriesId", selectedMatchColorTheme.seriesId)
        jsonObj.put("subjectColor", selectedMatchColorTheme.subjectColor)
        jsonObj.put("detailId", selectedMatchColorTheme.detailId)
        val array = JSONArray()
        // Copied by index so the stored array keeps the order that the cycle position indexes
        // into.
        for (i in selectedMatchColorTheme.eventColors.indices) {
            array.put(i, selectedMatchColorTheme.eventColors[i])
        }
        jsonObj.put("eventColors", array)
        MmkvUtils.matchColorThemeSelectContent = jsonObj.toString()
        MmkvUtils.themeType = 0
        MmkvUtils.currentSolidColorFromMatchColor = true
        MmkvUtils.matchColorThemeCurrentPos = 0
        MmkvUtils.solidColorTheme = Color.parseColor(selectedMatchColorTheme.subjectColor).toLong()
    }

    /**
     * Public entry: builds the holder from a ThemeDetail plus the owning series id and persists
     * it.
     */
    fun saveSelectMatchColorTheme(seriesId: Int, themeDetail: ThemeDetail) {
        val detailId = themeDetail.id
        val subjectColor = themeDetail.subjectColor
        val eventColors = themeDetail.eventColors
        saveSelectMatchColorTheme(SelectedMatchColorTheme(seriesId, detailId, subjectColor, eventColors))
    }


    /**
     * Clears every event's background to an empty string. It does nothing when there is no
     * repository or the query returns null or an empty list.
     */
    fun resetEventColor() {
        if (Utils.getRepository() != null) {
            Utils.getRepository().queryAllEvent()?.let { list ->
                if (list.isNotEmpty()) {
                    list.forEach {
                        DBOpenHelper.getInstance().updateEventBgColor(it.eventID, "")
                    }
                }
            }
        }
    }

    /**
     * @param isApply : 事件配色主题是否生效
     */
    fun updateEventBgColor(isApply: Boolean) {
        // With isApply, each event gets the color at the current position, and the position then
        // advances. For example, colors [A, B], three events and start position 0 give A, B, A,
        // and the position ends at 1. If no valid theme is saved, apply mode leaves events
        // untouched, while isApply false clears them.
        if (Utils.getRepository() != null) {
            Utils.getRepository().queryAllEvent()?.let { list ->
                if (list.isNotEmpty()) {
                    list.forEach {
                        if (isApply) {
                            getSelectMatchColorTheme()?.let { _ ->
                                DBOpenHelper.getInstance().updateEventBgColor(it.eventID, getCurrentThemeEventColor())
                                //跳转到下一个事件颜色
                                jumpNextCurrentThemeColorPos()
                            }

                        } else {
                            DBOpenHelper.getInstance().updateEventBgColor(it.eventID, "")
                        }
                    }

                }
            }
        }
    }

     fun getCurrentThemeEventColor(): String? {
         // Returns null when no valid theme is saved. Otherwise it returns the color at the stored
         // position, which jumpNextCurrentThemeColorPos keeps in the range 0 until
         // eventColors.size.
         return getSelectMatchColorTheme()?.let { selectedMatchColorTheme ->
             val position = MmkvUtils.matchColorThemeCurrentPos
             selectedMatchColorTheme.eventColors[position]
         }
    }

    fun setCurrentThemeEventColorPos(pos: Int) {
        // The position is stored only while a valid theme is saved; otherwise the call has no
        // effect.
        getSelectMatchColorTheme()?.let { _ ->
            MmkvUtils.matchColorThemeCurrentPos = pos
        }
    }

    fun getCurrentColorPos(): Int {
        // Returns -1 to mean that no match theme is active.
        return getSelectMatchColorTheme()?.let {
            MmkvUtils.matchColorThemeCurrentPos
        } ?: -1
    }


    fun jumpNextCurrentThemeColorPos() {
        getSelectMatchColorTheme()?.let { selectMatchColorTheme ->
            val position = MmkvUtils.matchColorThemeCurrentPos + 1
            // Wraps around: with 3 colors and position 2, the next value is 3, which is >= 3, so
            // the position resets to 0.
            if (position >= selectMatchColorTheme.eventColors.size) {
                MmkvUtils.matchColorThemeCurrentPos = 0
            } else {
                MmkvUtils.matchColorThemeCurrentPos = position
            }
        }
    }


    /**
     * Returns null when storage is empty or when subjectColor or eventColors is empty. It also
     * returns null when a key is missing or the JSON is malformed, because the exception is
     * swallowed. Callers therefore treat null as no active match theme.
     */
    fun getSelectMatchColorTheme(): SelectedMatchColorTheme? {
        val json = MmkvUtils.matchColorThemeSelectContent
        if (StringUtils.isEmpty(json)) {
            return null
        }
        try {
            val jsonObject = JSONObject(json)
            val seriesId = jsonObject.getInt("seriesId")
            val subjectColor = jsonObject.getString("subjectColor")
            val detailId = jsonObject.getInt("detailId")
            val array = jsonObject.getJSONArray("eventColors")
            val list: MutableList<String> = ArrayList()
            for (i in 0 until array.length()) {
                val color = array.getString(i)
                list.add(color)
            }
            return if (StringUtils.isEmpty(subjectColor) || list.isEmpty()) {
                null
            } else SelectedMatchColorTheme(seriesId, detailId, subjectColor, list)
        } catch (e: Exception) {

        }
        return null
    }

    fun resetSelectMatchColorTheme() {
        // Acts only when a valid theme is saved. It clears the selection, returns to themeType 0,
        // and restores the default solid color.
        getSelectMatchColorTheme()?.let {
            MmkvUtils.matchColorThemeSelectContent = ""
            MmkvUtils.themeType = 0
            MmkvUtils.currentSolidColorFromMatchColor = false
            // 默认纯色主题 0xFF46A6FA
            MmkvUtils.solidColorTheme = 4282820346L
            MmkvUtils.matchColorThemeCurrentPos = 0
        }
    }

    /**
     *  重置选择的搭配主题
     */
    fun resetOnlyMatchColorEvent() {
        // Unlike resetSelectMatchColorTheme, leaves themeType and solidColorTheme as they are and
        // only drops the selection and its color cycle.
        getSelectMatchColorTheme()?.let {
            MmkvUtils.matchColorThemeSelectContent = ""
            MmkvUtils.currentSolidColorFromMatchColor = false
            MmkvUtils.matchColorThemeCurrentPos = 0
        }
    }


    /**
     * Parsed form of the stored JSON. eventColors is the list the cycle position indexes.
     */
    class SelectedMatchColorTheme(val seriesId: Int, val detailId: Int, val subjectColor: String, val eventColors: MutableList<String>)

    /**
     * 获取系列数据
     */
    fun getSerialData(): MutableList<ThemeSettingActivity.AdapterThemeSerial> {
        /**
         * New adapter items are built on every call, so selection flags never carry over between
         * calls.
         */
        val list = ArrayList<ThemeSettingActivity.AdapterThemeSerial>()

        for (themeSeries in mThemeSerialList) {
            list.add(ThemeSettingActivity.AdapterThemeSerial(themeSeries))
        }
        if (getSelectMatchColorTheme() != null) {
            for (adapterThemeSerial in list) {
                // The saved theme is re-read and re-parsed from storage on each pass. Every series
                // whose id equals the saved seriesId is marked selected.
                getSelectMatchColorTheme()?.let { selectedMatchColorTheme ->
                    if (selectedMatchColorTheme.seriesId == adapterThemeSerial.themeSeries.id) {
                        adapterThemeSerial.isSelect = true
                    }
                }
            }
        }

        return list
    }


    /**
     * Marks the item at pos as selected. A pos at or beyond the list size leaves all items
     * unselected.
     */
    fun getInitSerialData(pos: Int): MutableList<ThemeSettingActivity.AdapterThemeSerial> {
        val list = ArrayList<ThemeSettingActivity.AdapterThemeSerial>()

        for (themeSeries in mThemeSerialList) {
            list.add(ThemeSettingActivity.AdapterThemeSerial(themeSeries))
        }
        if (pos < list.size) {
            list[pos].isSelect = true
        }
        return list
    }

    /**
     *  获取主题详情数据
     */
    fun getDetailData(): MutableList<MutableList<MatchColorThemePageAdapter.AdapterThemeDetail>> {
        // Returns the cache itself, not a copy. Callers share it, and a later updateDetailData
        // clears and refills the same list they hold.
        return mThemeDetailList
    }


    /**
     * 请求系列主题color
     */
    fun requestSerialData(f: (List<ThemeSeries>?) -> Unit) {
        // Blankj ThreadUtils runs doInBackground on an IO thread and delivers onSuccess on the
        // main thread.
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<List<ThemeSeries>?>() {
            override fun onSuccess(result: List<ThemeSeries>?) {
                if (result != null && result.isNotEmpty()) {
                    updateSerialData(result)
                }
                // The callback always runs, receiving null or an empty list on failure, so callers
                // must handle both.
                f(result)
            }

            override fun doInBackground(): MutableList<ThemeSeries>? {
                try {
                    val vip = if (UserManager.isVip()) 1 else 0
                    // The blocking execute() call is acceptable because this runs off the main
                    // thread. Only a successful HTTP status with a body and response code 0 counts
                    // as data.
                    val execute = HttpRepository.getInstance().getThemeSerial(UserManager.getUserId(), vip, 1).execute()
                    if (execute.isSuccessful && execute.body() != null) {
                        val response = execute.body()!!
                        if (response.code == 0) {
                            val responseData = response.data
                            if (!StringUtils.isEmpty(responseData)) {
                                val serialList = ArrayList<ThemeSeries>()
                                val jsonObject = JSONObject(responseData)
                                // The series payload is an object whose "list" key holds the
                                // array. Entries that convertThemeSeries turns into null are
                                // skipped.
                                val jsonArray = jsonObject.getJSONArray("list")
                                for (i in 0 until jsonArray.length()) {
                                    ThemeSeries.convertThemeSeries(jsonArray.getJSONObject(i))?.let {
                                        serialList.add(it)
                                    }
                                }
                                return serialList
                            }
                        }
                    }
                } catch (e: Exception) {

                }
                // Null covers an HTTP failure, a non-zero code, empty data, or any thrown
                // exception.
                return null
            }

        })


    }

    /**
     * 获取主题详情数据
     */
    fun requestThemeDetailData(f: (List<MutableList<MatchColorThemePageAdapter.AdapterThemeDetail>>?) -> Unit) {
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<List<MutableList<MatchColorThemePageAdapter.AdapterThemeDetail>>?>() {
            override fun onSuccess(result: List<MutableList<MatchColorThemePageAdapter.AdapterThemeDetail>>?) {
                if (result != null && result.isNotEmpty()) {
                    updateDetailData(result)
                }
                f(result)
            }

            // Sends the same series request as requestSerialData, then fetches details for the
            // series it returns, all on this background thread.
            override fun doInBackground(): MutableList<MutableList<MatchColorThemePageAdapter.AdapterThemeDetail>>? {
                try {
                    val vip = if (UserManager.isVip()) 1 else 0
                    val execute = HttpRepository.getInstance().getThemeSerial(UserManager.getUserId(), vip, 1).execute()
                    if (execute.isSuccessful && execute.body() != null) {
                        val response = execute.body()!!
                        if (response.code == 0) {
                            val responseData = response.data
                            if (!StringUtils.isEmpty(responseData)) {
                                val serialList = ArrayList<ThemeSeries>()
                                val jsonObject = JSONObject(responseData)
                                val jsonArray = jsonObject.getJSONArray("list")
                                for (i in 0 until jsonArray.length()) {
                                    ThemeSeries.convertThemeSeries(jsonArray.getJSONObject(i))?.let {
                                        serialList.add(it)
                                    }
                                }

                                if (serialList.isNotEmpty()) {
                                    //查询所有的系列主题详情数据
                                    return requestDetailList(serialList)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {

                }
                return null
            }
        })
    }

    /**
     * Makes one getThemeDetail request per series, in order. Here the payload is a bare JSON array
     * rather than an object with "list". A series with no convertible details is omitted. An
     * exception in any request discards everything gathered so far and returns null.
     */
    private fun requestDetailList(result: List<ThemeSeries>): MutableList<MutableList<MatchColorThemePageAdapter.AdapterThemeDetail>>? {

        try {
            val adapterThemeDetailListList = ArrayList<MutableList<MatchColorThemePageAdapter.AdapterThemeDetail>>()
            for (seriesTheme in result) {
                val vip = if (UserManager.isVip()) 1 else 0
                val execute = HttpRepository.getInstance().getThemeDetail(seriesTheme.id, UserManager.getUserId(), vip).execute()
                if (execute.isSuccessful && execute.body() != null) {
                    val response = execute.body()!!
                    if (response.code == 0) {
                        val data = response.data
                        if (!StringUtils.isEmpty(data)) {
                            val jsonArray = JSONArray(data)
                            val adapterThemeDetailList: MutableList<MatchColorThemePageAdapter.AdapterThemeDetail> = ArrayList()
                            for (i in 0 until jsonArray.length()) {
                                ThemeDetail.convertThemeDetail(jsonArray.getJSONObject(i))?.let {
                                    adapterThemeDetailList.add(MatchColorThemePageAdapter.AdapterThemeDetail(seriesTheme, it))
                                }

                            }
                            if (adapterThemeDetailList.size > 0) {
                                adapterThemeDetailListList.add(adapterThemeDetailList)
                            }
                        }
                    }
                }
            }
            // Posted to the main thread so both caches are replaced there together. onSuccess
            // afterwards calls updateDetailData again with this same list when it is non-empty.
            ThreadUtils.runOnUiThread {
                updateSerialData(result)
                updateDetailData(adapterThemeDetailListList)
            }
            return adapterThemeDetailListList
        } catch (e: Exception) {

        }
        return null

    }
}
