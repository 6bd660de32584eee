/*
 * Shows a kept-awake, full-screen landscape countdown for a tomato timer. The countdown is driven
 * by a TomatoViewModel built through a ViewModelFactory keyed by the "channelKey" extra. onCreate
 * configures the window before super.onCreate and setContentView, then observes showTime to resize
 * the countdown digits and observes state to close once the timer is neither started nor resting.
 * MmkvUtils.tomatoLandscape is shared state that stays true while this screen is up.
 */
package com.syronor.qsg.ui.tomato

import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.toColorInt
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.LogUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.databinding.ActivityTomatoLandScapeBinding
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.MultyLanguageUtil
import com.syronor.qsg.util.ViewModelFactory
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.dp2pxf

class TomatoLandscapeActivity : BaseActivity() {

    private var viewBinding: ActivityTomatoLandScapeBinding? = null


    private var viewModel: TomatoViewModel? = null

    private var event: Event? = null


    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {

        // Window features have to be requested before any content is set, which is why this runs
        // ahead of super.onCreate. Failures are only logged, so the screen still opens with a
        // default window.
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        } catch (e: Exception) {
            LogUtils.e(e)
        }

        super.onCreate(savedInstanceState)


        // Marks landscape mode as showing. close() and onDestroy() clear the flag again.
        MmkvUtils.tomatoLandscape = true

        // On API 33 and up the typed getParcelableExtra overload is used. Either way event may be
        // null, and the label then falls back to the timing string.
        event = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 适用于 Android 13 及以上
            intent.getParcelableExtra("event", Event::class.java)
        } else {
            // 适用于 Android 12 及以下
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Event>("event")

        }

        // A missing extra still yields a non-null key, so the factory always receives a string.
        val key = intent.getStringExtra("channelKey")
            ?: "unknownActivity"

        viewBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_tomato_land_scape
        )

        // 获取 ViewModel
        val factory = ViewModelFactory(key)
        viewModel = ViewModelProvider(this, factory)[TomatoViewModel::class.java]

        // Sizes are converted from dp once here, so the showTime observer does no unit conversion
        // on every tick.
        val tomatoSize = 120f.dp2pxf
        val tomatoSize2 = 150f.dp2pxf

        val hh = 80f.dp2px
        val hh2 = 70f.dp2px
        val ww1 = 80f.dp2px
        val ww2 = 100f.dp2px
        val pp1 = 30f.dp2px
        val pp2 = 50f.dp2px

        ResourcesCompat.getFont(this, R.font.roboto_bold)?.let {
            viewBinding?.timerProgramCountdown?.setCustomTypeface(it)
        }

        viewModel?.showTime?.observe(this) {

            viewBinding?.timerProgramCountdown?.setCountDownTime(it)

            // One hour or more needs the smaller digits
            if (it >= (60L * 60L * 1000L)) {
                // For example, 3,600,000 ms or more (1:00:00) gives 120 dp text, a 70 dp
                // half-digit height, an 80 dp digit width and 30 dp splitter padding.
                viewBinding?.timerProgramCountdown?.setTextSize(tomatoSize)
                viewBinding?.timerProgramCountdown?.setHalfDigitHeightAndDigitWidth(hh2, ww1)
                viewBinding?.timerProgramCountdown?.setSplitterPadding(pp1)
            } else {
                // Below an hour, for example 3,599,000 ms (59:59), the countdown uses 150 dp text,
                // an 80 dp half-digit height, a 100 dp digit width and 50 dp padding.
                viewBinding?.timerProgramCountdown?.setTextSize(tomatoSize2)
                viewBinding?.timerProgramCountdown?.setHalfDigitHeightAndDigitWidth(hh, ww2)
                viewBinding?.timerProgramCountdown?.setSplitterPadding(pp2)
            }


        }

        // The label is set once from the current state. The state observer below never updates it,
        // and any other state leaves the layout's default text.
        val state = viewModel?.state?.value
        if (state == TomatoStateEnum.STATE_START) {

            viewBinding?.tvEventName?.text =
                event?.title ?: MyApp.myApplication.getString(R.string.timing)

        } else if (state == TomatoStateEnum.STATE_REST) {

            viewBinding?.tvEventName?.text =
                MyApp.myApplication.getString(R.string.resting)
        }



        // A new LiveData observer also receives the current value once the activity is started.
        // Opening this screen in any other state therefore closes it straight away.
        viewModel?.state?.observe(this) {

            val currentState = viewModel?.state?.value

            if (currentState != TomatoStateEnum.STATE_START && currentState != TomatoStateEnum.STATE_REST) {
                close()
            }

        }

        try {

            // This Elvis chain first tints the existing drawable, mutated so the tint doesn't
            // reach other users of that resource. If there is no drawable, it loads and tints
            // tomato_close_ic, and as a last resort it sets close_ic.
            viewBinding?.ivCloseBtn?.drawable?.mutate()?.setTint("#ffffff".toColorInt())
                ?: ResourcesCompat.getDrawable(resources, R.drawable.tomato_close_ic, null)
                    ?.apply { setTint("#ffffff".toColorInt()) }
                    ?.let { viewBinding?.ivCloseBtn?.setImageDrawable(it) }
                ?: viewBinding?.ivCloseBtn?.setImageResource(R.drawable.close_ic)

        } catch (e: Exception) {
            viewBinding?.ivCloseBtn?.setImageResource(R.drawable.close_ic)
            LogUtils.e(e)
        }

        viewBinding?.ivCloseBtn?.clickNopeShake {
            close()
        }

        viewBinding?.myTopToBottomFinishLayout?.setOnFinishListener {
            close()
        }


        val sayText = MultyLanguageUtil.sayListItem()

        viewBinding?.activityTomatoLandScapeSay?.text = sayText

    }

    /**
     * close() clears the flag itself before finishing. onDestroy clears it again for exits that
     * don't go through close().
     */
    fun close() {
        MmkvUtils.tomatoLandscape = false
        finish()
    }

    override fun onDestroy() {
        MmkvUtils.tomatoLandscape = false
        super.onDestroy()
    }

}
