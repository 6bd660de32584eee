/*
 * Applies a picked sound to the label and the view model's media value, then reports the choice
 * with the event title.
 */
package com.syronor.qsg.ui.tomato

import com.syronor.qsg.databinding.ActivityTomatoFragmentBinding
import com.syronor.qsg.util.umeng.UMEvents

/**
 * 声音选择回调：更新声音文字和 media，并上报统计。
 */
internal class TomatoInitClickVoiceHandler(private val binding: ActivityTomatoFragmentBinding, private val fragment: TomatoFragment) : (Int, String) -> Unit {
    override fun invoke(mediaValue: Int, text: String) {
        binding.tomatoTvVoice.text = text
        fragment.viewModel?.media?.value = mediaValue
        // The title falls back to an empty string when there is no event or it has no title.
        var evtTitl = ""
        if (fragment.event != null) {
            evtTitl = fragment.event!!.title ?: ""
        }
        UMEvents.pomodoro(10, text, evtTitl)
    }
}
