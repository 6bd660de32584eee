package com.syronor.qsg.ui.schedule

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ThreadUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.syronor.qsg.bean.Event
import com.syronor.qsg.bean.EventRemindTime
import com.syronor.qsg.bean.Subtask
import com.syronor.qsg.bean.Tag
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver
import com.syronor.qsg.databinding.FragmentSchedule2Binding
import com.syronor.qsg.http.HttpRepository
import com.syronor.qsg.http.HttpUtil
import com.syronor.qsg.router.BannerRouter
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.miniEvent.AddMiniEventDialog
import com.syronor.qsg.ui.schedule.viewmodel.ScheduleViewModel2
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.Store
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.postDelay
import java.util.Date
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ScheduleFragment2 : BaseFragment() {
    var viewModel: ScheduleViewModel2? = null
    var dataBinding: FragmentSchedule2Binding? = null
    private var mTimelineSelectDate: Date? = Date()
    private var model = false
    private var isResetBtVisible = false;//重置按钮是否显示
    private var jiazhong = false//是否延长重置按钮的显示


    private fun addEvent(entrance: Int, e: Event? = null) {
        addEvent(entrance, false, e)
    }

    private fun addEvent(entrance: Int, timeline: Boolean = false, e: Event? = null) {
        // 当前为迷你清单分类时弹出迷你事件对话框
        if (MmkvUtils.getCurrentPageStyle() == 1 && !timeline && DBOpenHelper.getInstance()
                .getClassficationByID(MmkvUtils.getCurrentPageId(), 1).type == 1
        ) {
            context?.let {
                AddMiniEventDialog.showDialog(it, MmkvUtils.getCurrentPageId())
            }
            return
        }
        val event = e ?: Event()
        when (MmkvUtils.getCurrentPageStyle()) {
            -1 -> {
                if (MmkvUtils.getUserSelectTimeRangeToday() == 1) {
                    event.setStartDate(TimeUtil.getTomorrowDate())
                    event.setEndDate(TimeUtil.getTomorrowDate())
                } else {
                    event.setStartDate(Date())
                    event.setEndDate(Date())
                }
            }
            1 -> {
                event.setClassifyID(MmkvUtils.getCurrentPageId())
            }
            2 -> {
                val tag = DBOpenHelper.getInstance(context).getTagByID(MmkvUtils.getCurrentPageId())
                if (tag == null) {
                    event.setTags("")
                } else {
                    // Wraps the single tag in brackets. A missing tag gives an empty string, not
                    // "[]".
                    event.setTags("[" + Tag.getTag(tag) + "]")
                }
            }
            3 -> {
                when (MmkvUtils.getUserSelectTimeRangeFour()) {
                    1 -> {
                        event.setStartDate(TimeUtil.getTomorrowDate())
                        event.setEndDate(TimeUtil.getTomorrowDate())
                    }
                    // Option 6 creates an event of type 1 with no start or end date.
                    6 -> {
                        event.setType(1)
                        event.setStartDate(null)
                        event.setEndDate(null)
                    }
                    else -> {
                        event.setStartDate(Date())
                        event.setEndDate(Date())
                    }
                }
                // A negative important state is raised to 0 for this page style.
                if (event.importantState < 0) {
                    event.setImportantState(0)
                }
            }
            else -> {
                event.setClassifyID("0")
            }
        }
        // This runs after the page-style defaults, so a timeline add always uses the selected
        // timeline date.
        if (timeline) {
            event.setStartDate(mTimelineSelectDate)
            event.setEndDate(mTimelineSelectDate)
        }
        if (MmkvUtils.getSettingTomatoDefaultOpen()) {
            event.setTomatoSecond(25)
        }
        if (SharedUtil.getInstance(context).getBoolean("DEFAULTOPENREMIND", true)) {
            val time = EventRemindTime()
            time.setID(0)
            // The reminder is built after all date changes, so it follows the final start date.
            time.setTimeByDate(event.startDate)
            time.setType(listOf(0))
            event.setRemindEvent(time)
            event.isDefaultRemind = true
        }
        dataBinding?.apply {
            try {
                if (requireActivity() != null) {
                    flAddeventContainer.visibility = View.VISIBLE
                    addeventView.setParam(
                        event, -1, -1, MmkvUtils.getCurrentPageStyle() == 3,
                        null, requireActivity()
                    ) {
                        flAddeventContainer.visibility = View.GONE
                    }
                    flAddeventContainer.setOnClickListener {
                        flAddeventContainer.visibility = View.GONE
                    }
                }
            } catch (ignored: Exception) {
            }
        }
    }

    fun changeModel(model: Boolean) {
        this.model = model
        dataBinding?.apply {
            scheduleIvMenu.visibility = if (!model) View.VISIBLE else View.GONE
            scheduleIvMore.visibility = if (!model) View.VISIBLE else View.GONE
            ivScheduleSwitchTimeline?.visibility = if (!model) View.VISIBLE else View.GONE
            // Every mode switch clears select-all. Pull-to-refresh is disabled while in selection
            // mode.
            this@ScheduleFragment2.viewModel?.selectAll?.value = false
            scheduleTvSelectAll.visibility = if (model) View.VISIBLE else View.GONE
            scheduleTvCancel.visibility = if (model) View.VISIBLE else View.GONE
            addEventBtLocal(!model)
            fragmentSchedule2RefreshLayout.isEnabled = !model
            guideAddEvent()
        }
    }

    fun refresh() {
        if (context != null) {
            val intent = Intent(context, EventChangeBroadcastReceiver::class.java)
            // State -2 is sent to the receiver to ask for a full reload.
            intent.putExtra("state", -2)
            context?.sendBroadcast(intent)
        }
    }


    /**
     * Builds the same payload as batchSyn but hands it to batchModifyNoThread.
     */
    fun batchSynNoThread(ints: List<String>, bodys: HashMap<String, String>) {
        val array = JSONArray()
        val uid = SharedUtil.getInstance(context).getString("USERUID")
        // Without a logged-in uid, nothing is built or sent.
        if (uid.isEmpty()) {
            return
        }
        for (it in ints) {
            val obj = JSONObject()
            try {
                obj.put("eventID", it)
                obj.put(
                    "subtasksDay",
                    Subtask.setSubtaskForSync(
                        DBOpenHelper.getInstance(context).getEventSubtasks(it)
                    )
                )
                obj.put("ut", DBOpenHelper.getInstance(context).getUtEvent(it))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            array.put(obj)
        }
        HttpUtil.batchModifyNoThread(context, uid, array, bodys)
    }


    fun batchSyn(ints: List<String>, bodys: HashMap<String, String>) {
        val array = JSONArray()
        val uid = SharedUtil.getInstance(context).getString("USERUID")
        if (uid.isEmpty()) {
            return
        }
        for (it in ints) {
            val obj = JSONObject()
            try {
                obj.put("eventID", it)
                obj.put(
                    "subtasksDay",
                    Subtask.setSubtaskForSync(
                        DBOpenHelper.getInstance(context).getEventSubtasks(it)
                    )
                )
                obj.put("ut", DBOpenHelper.getInstance(context).getUtEvent(it))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            array.put(obj)
        }
        HttpUtil.batchModify(context, uid, array, bodys)
    }


    private fun resetEvent(e: Event) {
        // If a hide timer is already running, only flag it to extend. Starting a second timer
        // would hide the button too early.
        if (isResetBtVisible) {
            jiazhong = true
        }
        Store.getFinishOrGiveUpEvent().add(Event.copy(e))
        dataBinding?.scheduleResetEvent?.visibility = View.VISIBLE
        if (!isResetBtVisible) {
            hideResetButton(this@ScheduleFragment2)
            isResetBtVisible = true
        }
    }

    private fun hideResetButton(fragment: ScheduleFragment2) {
        postDelay({
            // Another reset arrived while the button was showing, so the button is kept for
            // another 2000 ms. This repeats until a 2 s window passes with no new reset.
            if (fragment.jiazhong) {
                fragment.jiazhong = false
                hideResetButton(fragment)
            } else {
                // Hiding the button also drops the pending events, so they can no longer be
                // restored once it is gone.
                fragment.isResetBtVisible = false
                Store.getFinishOrGiveUpEvent().clear()
                fragment.dataBinding?.scheduleResetEvent?.visibility = View.GONE
            }

        }, 2000)
    }


    private fun resetEvent(e: List<Event>) {
        if (isResetBtVisible) {
            jiazhong = true
        }
        Store.getFinishOrGiveUpEvent().addAll(e)
        dataBinding?.scheduleResetEvent?.visibility = View.VISIBLE
        if (!isResetBtVisible) {
            hideResetButtonForList(this@ScheduleFragment2)
            isResetBtVisible = true
        }
    }

    private fun hideResetButtonForList(fragment: ScheduleFragment2) {
        postDelay({
            if (fragment.jiazhong) {
                fragment.jiazhong = false
                hideResetButtonForList(fragment)
            } else {
                fragment.isResetBtVisible = false
                Store.getFinishOrGiveUpEvent().clear()
                fragment.dataBinding?.scheduleResetEvent?.visibility = View.GONE
            }

        }, 2000)
    }

    /**
     * Passes every pending event to finishEvent with true, then clears the pending state so the
     * hide timer finds nothing left to do.
     */
    private fun resetEvent() {
        if (Store.getFinishOrGiveUpEvent().isNotEmpty()) {
            DBOpenHelper.getInstance(context).finishEvent(Store.getFinishOrGiveUpEvent(), true)
            dataBinding?.scheduleResetEvent?.visibility = View.GONE
            isResetBtVisible = false
            jiazhong = false
            Store.getFinishOrGiveUpEvent().clear()
            refresh()

        }
    }


    /**
     *  图标是否应该展示红点
     */
    fun showIconTip(): Boolean {
        val binding = dataBinding
        if (binding != null) {
            // 0 means the tip time was never set. This records the current time and returns true
            // only when isShowIconTip() is false, which is also when the dot is made visible.
            if (MmkvUtils.getShowIconTipTime() == 0L) {
                binding.mIconRedTipView.post {
                    binding.mIconRedTipView.visibility =
                        if (MmkvUtils.isShowIconTip()) View.GONE else View.VISIBLE
                }
                MmkvUtils.setShowIconTipTime(System.currentTimeMillis())
                if (MmkvUtils.isShowIconTip()) {
                    return false
                }
            } else if (MmkvUtils.getShowIconTipTime() > 0) {
                // 604800000 ms is 7 × 24 × 3600 × 1000, one week. A positive stored value is the
                // first-show time, so the dot stays hidden for a week after it.
                if (System.currentTimeMillis() - MmkvUtils.getShowIconTipTime() < 604800000) {
                    binding.mIconRedTipView.post {
                        binding.mIconRedTipView.visibility =
                            View.GONE
                    }
                    return false
                } else {
                    binding.mIconRedTipView.post {
                        binding.mIconRedTipView.visibility =
                            if (MmkvUtils.isShowIconTip()) View.GONE else View.VISIBLE
                    }
                    // A negative value is stored so later calls take the final else branch and
                    // keep the dot hidden from now on.
                    MmkvUtils.setShowIconTipTime(-1000000L)
                    if (MmkvUtils.isShowIconTip()) {
                        return false
                    }
                }
            } else {
                binding.mIconRedTipView.post {
                    binding.mIconRedTipView.visibility =
                        View.GONE
                }
                return false
            }
            return true
        }
        return false
    }

    /**
     * 检查是否展示banner
     */
    fun checkShowBanner() {
        if (dataBinding == null) {
            return
        }
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Void>() {
            override fun doInBackground(): Void? {
                val call =
                    HttpRepository.getInstance().getBanner()
                try {
                    val response = call.execute()
                    if (response.isSuccessful && response.body() != null && response.body()!!.code == 0 && response.body()!!.data != null) {
                        val jsonObject = JSONObject(response.body()!!.data!!)
                        val id = jsonObject.getInt("id")
                        val url = jsonObject.getString("url")
                        val jump = jsonObject.getString("jump")
                        val jumpType = jsonObject.getString("jump_type")
                        // This banner was closed by the user before.
                        if (id.toString() + url == MmkvUtils.getBannerData()) {
                            hideBanner()
                        } else {
                            showBanner(id, url, jump, jumpType)
                        }
                    } else {
                        hideBanner()
                    }

                } catch (e: Exception) {
                    hideBanner()
                }
                return null
            }

            override fun onSuccess(result: Void?) {
            }
        })
    }


    private fun hideBanner() {
        if (dataBinding != null) {
            dataBinding?.rlBanner?.visibility = View.GONE
        }
    }

    private fun showBanner(id: Int, imgUrl: String, jump: String, jumpType: String) {
        dataBinding?.apply {
            rlBanner.post {
                rlBanner.visibility = View.VISIBLE
                rlBanner.layoutParams.height =
                    (getScreenWidth() - DensityUtil.dip2px(24f)) * 88 / 351
                Glide.with(this@ScheduleFragment2).load(imgUrl)
                    .transform(RoundedCorners(DensityUtil.dip2px(12f)))
                    .into(ivBanner)
                ivBannerClose.setOnClickListener {
                    rlBanner.visibility = View.GONE
                    // Stores id + url, such as "5" + "a.png" = "5a.png". checkShowBanner compares
                    // against this key, so the same banner stays hidden until its id or url
                    // changes.
                    MmkvUtils.setBannerData(id.toString() + imgUrl)
                }
                ivBanner.setOnClickListener {
                    BannerRouter.jumpByBanner(activity, jumpType, jump)
                }
            }
        }
    }
}
