/*
 * Looks up the chosen event on the IO dispatcher, then back on the lifecycle scope updates the
 * title, the shared globalEvent and the widget before re-initialising the fragment.
 */
package com.syronor.qsg.ui.tomato

import com.syronor.qsg.databinding.ActivityTomatoFragmentBinding
import com.syronor.qsg.util.Utils
import com.syronor.qsg.util.umeng.UMEvents

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 任务选择回调：按 ID 查询事件，刷新番茄钟标题与数据。
 */
internal class TomatoInitClickEventHandler(private val fragment: TomatoFragment, private val binding: ActivityTomatoFragmentBinding) : (String) -> Unit {
    override fun invoke(eventID: String) {
        fragment.lifecycleScope.launch {
            val event = withContext(Dispatchers.IO) {
                val event = Utils.getRepository()?.queryOneEventByEventId(eventID)
                // An event with a zero or negative tomatoSecond is set to 25 and saved, so the
                // re-initialisation below gets a positive value.
                if (event != null && event.tomatoSecond <= 0) {
                    event.tomatoSecond = 25
                    Utils.getRepository()?.addOneEvent(event, true)
                }
                event
            }
            // A null result, from an unknown ID or a missing repository, is still assigned, and
            // the title text is cleared.
            fragment.event = event
            binding.tomatoTvTitle.text = fragment.event?.title
            TomatoFragment.globalEvent = fragment.event
            fragment.refreshTomatoAppWidget()

            fragment.initParameter()
            fragment.initViewData()
            fragment.updateEventTomatoSecond()
            UMEvents.operationalBehavior(4, 3)
        }
    }
}
