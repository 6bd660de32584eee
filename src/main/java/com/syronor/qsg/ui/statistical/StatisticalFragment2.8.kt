package com.syronor.qsg.ui.statistical

import android.view.View
import com.syronor.qsg.databinding.FragmentStatisticalHomeBinding
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.setting.MoreFunctionActivity
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.runIoThread
import com.syronor.qsg.util.umeng.UMEvents
import kotlin.jvm.internal.Ref

class StatisticalFragment2 : BaseFragment() {
    private var dataBinding: FragmentStatisticalHomeBinding? = null

    /**
     * 统计类型为0或1的事件总数，以及早于version215time创建的事件数
     */
    private fun initLock() {
        // IntRef lets the IO task and the callback share these counters.
        val num = Ref.IntRef()
        val oldArchive = Ref.IntRef()
        runIoThread({
            DBOpenHelper.getInstance(context).allEvents
                .filter { it.type == 1 || it.type == 0 }
                .forEach {
                    if (it.eventID.toLong() < MmkvUtils.version215time) oldArchive.element += 1
                    num.element += 1
                }
        }, {
            var mmkvInfo = MmkvUtils.getDBStatus()
            // Keeps the upper 24 bits of the stored status and puts the old-event count in the low
            // byte, e.g. status 0x1234 with 5 old events gives 0x1205.
            num.element = (mmkvInfo and -0x100) or oldArchive.element
            MmkvUtils.putAllEvent(mmkvInfo and 0xff)
            MmkvUtils.putOldEvent(num.element)
            LSendRefresh.refreshEvent()
        })
    }

    /**
     * fragment切换显示/隐藏时触发
     */
    private fun refreshDataByShow(hidden: Boolean) {
        if (hidden) {
            // Clearing the tags when hidden lets the next upward scroll report page entry again.
            if (dataBinding?.statisticalModel1?.tag == true) dataBinding?.statisticalModel1?.tag = false
            if (dataBinding?.statisticalModel2?.tag == true) dataBinding?.statisticalModel2?.tag = false
        }
    }
    /**
     * fragment切换显示/隐藏时触发
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        refreshDataByShow(hidden)
    }

    private fun onScrollChangeListener(
        v: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // A null or false tag means entry has not been reported since the fragment was last
        // hidden.
        if (v.tag == null || v.tag == false) {
            //上滑进入页面统计事件
            if (scrollY > oldScrollY) {
                // 标记为已上报，避免重复统计
                v.tag = true
                //页面进入统计事件
                UMEvents.addPageStatisticsEnter(if (v.id == dataBinding?.statisticalModel1?.id) 1 else 2)
            }
        }
    }

    /**
     * 是否为更多功能界面
     */
    private fun isRunInMoreFunctionActivity() = activity is MoreFunctionActivity
}
