package com.syronor.qsg.ui.tomato

import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.view.View
import com.blankj.utilcode.util.ThreadUtils
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.databinding.ActivityTomatoFragmentBinding
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.util.umeng.UMEvents

class TomatoFragment : BaseFragment() {

    private var dataBinding: ActivityTomatoFragmentBinding? = null
    private lateinit var drawableModel: Drawable
    private lateinit var drawableModel2: Drawable
    private var media: MediaPlayer? = null
    private lateinit var voices: List<String>
    var viewModel: TomatoViewModel? = null
    private var event: Event? = null

    private fun saveEventTime(time: Int) {
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Void?>() {
            @kotlin.Throws(Throwable::class)
            override fun doInBackground(): Void? {
                // Runs on an IO thread so the database write stays off the main thread; it needs
                // an event to be present.
                DBOpenHelper.getInstance(context).updateTomatoSecondNoSync(getEvent()!!.eventID, time)
                return null
            }

            override fun onSuccess(result: Void?) {
            }
        })
    }

    private fun showViewBySkinType() {
        if (dataBinding == null) {
            return
        }
        // Skin types 0 to 3 each show exactly one container; any other value leaves the visibility
        // unchanged.
        when (TomatoVerticalScreenSkinManager.getCurrentSkinType()) {
            0 -> {
                dataBinding?.flSkinDefault?.visibility = View.VISIBLE
                dataBinding?.flClassicMimicry?.visibility = View.GONE
                dataBinding?.rlQuasiObject?.visibility = View.GONE
                dataBinding?.rlCartoonSkin?.visibility = View.GONE
            }
            1 -> {
                dataBinding?.flSkinDefault?.visibility = View.GONE
                dataBinding?.flClassicMimicry?.visibility = View.VISIBLE
                dataBinding?.rlQuasiObject?.visibility = View.GONE
                dataBinding?.rlCartoonSkin?.visibility = View.GONE
            }
            2 -> {
                dataBinding?.flSkinDefault?.visibility = View.GONE
                dataBinding?.flClassicMimicry?.visibility = View.GONE
                dataBinding?.rlQuasiObject?.visibility = View.VISIBLE
                dataBinding?.rlCartoonSkin?.visibility = View.GONE
            }
            3 -> {
                dataBinding?.flSkinDefault?.visibility = View.GONE
                dataBinding?.flClassicMimicry?.visibility = View.GONE
                dataBinding?.rlQuasiObject?.visibility = View.GONE
                dataBinding?.rlCartoonSkin?.visibility = View.VISIBLE
            }
        }
    }

    internal fun refreshTomatoAppWidget() {
        val intent = Intent()
        // Implicit broadcast with a custom action; receivers registered for it refresh the mini
        // widget.
        intent.action = "appwidget.tomatofocus.mini"
        requireContext().sendBroadcast(intent)
    }

    private fun initObserve() {
        viewModel?.model?.observe(this) { integer ->
            MmkvUtils.setTomatoTimingModel(integer)
            viewModel?.showTime?.postValue(getCurrentTimeByModel())
            updateSettingProgress()
            if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 2) {
                // In skin 2 the ruler is shown only for model 0.
                if (integer == 0) {
                    showQuasiObjectRuler()
                } else {
                    hideQuasiObjectRuler()
                }
                updateSelectTab()
            } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 3) {
                updateCartoonTab()
            } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 1) {
                dataBinding?.tomatoClassicTvModel1?.background = if (integer == 0) drawableModel2 else null
                dataBinding?.tomatoClassicTvModel2?.background = if (integer == 1) drawableModel2 else null
                if (integer == 0) {
                    dataBinding?.tomatoClassicTvModel1?.typeface = Typeface.DEFAULT_BOLD
                    dataBinding?.tomatoClassicTvModel2?.typeface = Typeface.DEFAULT
                } else {
                    dataBinding?.tomatoClassicTvModel1?.typeface = Typeface.DEFAULT
                    dataBinding?.tomatoClassicTvModel2?.typeface = Typeface.DEFAULT_BOLD
                }
            } else {
                dataBinding?.tomatoTvModel1?.background = if (integer == 0) drawableModel else null
                dataBinding?.tomatoTvModel2?.background = if (integer == 1) drawableModel else null
            }

            // Reports 2 for model 0 and 1 for any other model, with an empty title when there is
            // no event.
            UMEvents.pomodoro(2, if (integer == 0) 2 else 1, getEvent()?.title ?: "")
        }
        viewModel?.state?.observe(this) {
            // Bottom tabs are shown only in STATE_NULL; every other state hides them.
            if (it == TomatoStateEnum.STATE_NULL) {
                activity?.apply {
                    if(this is MainActivity)
                        showTabBottomView()
                }
            }else{
                activity?.apply {
                    if(this is MainActivity)
                        hideTabBottomView2()
                }
            }
        }
        viewModel?.media?.observe(this) {
            SharedUtil.getInstance().put("TOMATOVOICEINDEX", it)
            // The old player is stopped before being replaced; otherwise the previous voice would
            // keep looping with no reference left to stop it.
            media?.stop()
            // Voice index 0 means muted; other indices select voices[index - 1]
            media = if (it == null || it == 0) {
                dataBinding?.tomatoIvVoice?.setImageDrawable(R.drawable.mute_ic.toDrawable())
                dataBinding?.ivQuasiObjectVoice?.setImageResource(R.drawable.iv_tomato_vertical_skin_quasiobject_voice_abandon)
                dataBinding?.ivCartoonVoice?.setImageResource(R.drawable.iv_tomato_vertical_skin_cartoon_voice_abondon)
                null
            } else {
                dataBinding?.ivQuasiObjectVoice?.setImageResource(R.drawable.iv_tomato_vertical_skin_quasiobject_voice_play)
                dataBinding?.tomatoIvVoice?.setImageDrawable(
                    R.drawable.tomato_voice_play_ic.toDrawable()
                )
                dataBinding?.ivCartoonVoice?.setImageResource(R.drawable.iv_tomato_vertical_skin_cartoon_voice_play)
                // With no activity attached there is no package name, so media stays null and
                // nothing plays until the index is set again.
                activity?.packageName?.let { packageName ->
                    MediaPlayer.create(
                        context,
                        resources.getIdentifier(voices[it - 1], "raw", packageName)
                    )
                }
            }
            // Playback starts only while the timer is running and then loops; in any other state
            // the new player is only prepared, not started.
            if (viewModel?.state?.value == TomatoStateEnum.STATE_START) {
                media?.start()
                media?.isLooping = true
            }
        }
        viewModel?.showTime?.observe(this) {
            // A zero or negative time shows "00:00" and skips the text size update.
            if (it > 0) {
                dataBinding?.tvTomatoTime?.text = formatMill2String(it)
                dataBinding?.tvCartoonTomatoTime?.text = formatMill2String(it)
                updateTvTimeSizeIfNeed()
            } else {
                dataBinding?.tvTomatoTime?.text = "00:00"
                dataBinding?.tvCartoonTomatoTime?.text = "00:00"
            }
        }
        // Switching the vertical skin rebuilds the theme.
        MainActivity.baseViewModel?.switchTomatoVerticalSkin?.observe(this) {
            initTheme()
        }
    }
}
