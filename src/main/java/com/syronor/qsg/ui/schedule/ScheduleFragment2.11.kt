package com.syronor.qsg.ui.schedule

import android.view.View
import com.blankj.utilcode.util.ThreadUtils
import com.scwang.smart.refresh.header.MaterialHeader
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.databinding.FragmentSchedule2Binding
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.dailyReview.DailyReviewUtil
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.Store
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.isVisible2
import com.syronor.qsg.util.runIoThread
import com.syronor.qsg.util.runUIThread
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ScheduleFragment2 : BaseFragment() {
    var dataBinding: FragmentSchedule2Binding? = null

    private fun onBannerClick(binding: FragmentSchedule2Binding, i: Int, imgUrl: String, view: View) {
        (ThreadUtils.executeByIo(BannerTask(i, imgUrl) as ThreadUtils.Task<Any?>))
        // The banner hides at once; the IO task is not awaited.
        binding.rlBanner.visibility = View.GONE
    }

    private fun getScreenWidth(): Int {
        return MyApp.myApplication
            .resources.displayMetrics.widthPixels
    }

    private fun guideAddEvent() {
        if (MmkvUtils.isAddFirstEvent) return
        val addEvent1 = dataBinding?.scheduleAddEvent?.isVisible2 ?: false
        val addEvent2 = dataBinding?.scheduleAddEvent2?.isVisible2 ?: false
        // With neither add-event button visible there is nothing to point at, so the guide, its
        // animation and its mask are all cleared.
        if (addEvent1.not() && addEvent2.not()) {
            dataBinding?.scheduleIvAddEventGuide?.visibility = View.GONE
            dataBinding?.scheduleIvAddEventGuide?.clearAnimation()
            dataBinding?.scheduleMarkAddEventGuide?.visibility = View.GONE
            return
        }
        // Starts true, is written on the IO thread and is read by GuideAddEventUi once that block
        // finishes; the Ref lets both blocks share one flag.
        val isShowGuide = Ref.BooleanRef()
        isShowGuide.element = true

        runIoThread({
            val list = DBOpenHelper.getInstance(context).allEvents
            if (list.isNotEmpty()) {
                // Any stored event marks the first-event step as done for good, so later calls
                // return at the check above.
                MmkvUtils.isAddFirstEvent = true
            }
            isShowGuide.element = MmkvUtils.isAddFirstEvent.not()
        }, {
            runUIThread(GuideAddEventUi(this, isShowGuide))
        })
    }

    private fun guideScroll(events: List<Any>?) {
        if (MmkvUtils.isShowScheduleScroll.not()) {
            return
        }
        // A null list or page style 3 gets no scroll guide, and its mask is hidden instead of
        // being left on screen.
        if (events != null && MmkvUtils.getCurrentPageStyle() != 3) {
            val result = Ref.IntRef()
            runIoThread(GuideScrollLoad(events, result), GuideScrollDone(result, this))
        } else {
            dataBinding?.scheduleMarkGuideScroll?.visibility = View.GONE
        }
    }


    private fun guideOverdue(events: List<Any>?) {
        if (MmkvUtils.isShowOverdueEventGuide.not()) return
        // Same rule as the scroll guide: a null list or style 3 hides the overdue mask.
        if (events != null && MmkvUtils.getCurrentPageStyle() != 3) {
            val result = Ref.BooleanRef()
            runIoThread(GuideOverdueLoad(events, result), GuideOverdueDone(result, this))
        } else {
            dataBinding?.scheduleMarkGuideOverdue?.visibility = View.GONE
        }
    }

    private fun dailyReviewNotification() {
        MainScope().launch(Dispatchers.Main) {
            if (DailyReviewUtil.isNeedShowDailyReviewTip){
                dataBinding?.dailyReviewLayout?.visibility = View.VISIBLE
                dataBinding?.dailyReviewLayout?.initTip()
            }
        }
    }

    private fun initRefresh() {
        dataBinding?.fragmentSchedule2RefreshLayout?.let {
            val refreshHeader = MaterialHeader(it.context)
            it?.setRefreshHeader(refreshHeader)
            it?.setOnRefreshListener {
                Store.getUserData(true)
                // The header closes 1500 ms later, whether or not the user data has arrived.
                it.finishRefresh(1500)
            }
        }
    }

    /**
     * 编辑
     */
    private fun miniEdit(isEdit: Boolean) {
        dataBinding?.let { binding ->
            if (isEdit) {
                binding.scheduleTvMiniEdit.text = getAppString(this,R.string.msg_exit_edit)
                binding.scheduleIvMenu.isVisible2 = false
                addEventBtLocal(false)
            } else {
                binding.scheduleTvMiniEdit.text = com.syronor.qsg.util.getString(R.string.edit_event)
                binding.scheduleIvMenu.isVisible2 = true
                addEventBtLocal(true)
            }
        }
    }

    fun refreshDataByShow(hidden: Boolean) {
        // Only a fragment that is becoming visible reloads theme, add button and user data.
        if (!hidden) {
            initThemeColor()
            addEventBtLocal()
            Store.getUserData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        refreshDataByShow(hidden)
        // Hiding the fragment also hides the add-event container.
        if (hidden) {
            dataBinding?.flAddeventContainer?.visibility = View.GONE
        }
    }

    private fun initFinishGiveUpAdapter() {}
}
