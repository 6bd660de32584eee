/*
 * Shows the tomato timer as a full-screen landscape countdown that follows a TomatoViewModel's
 * showTime, model and state LiveData. onCreate reads the event and channel key from the intent and
 * builds the view model. It then wires the observers and controls, fills the theme picker through
 * initAdapter and lets initTheme choose which of three timer layouts is visible for the current
 * theme type. Each showTime value passes through setCountDown, which draws it in the way the
 * current theme type needs. A main-looper runnable hides the controls after 3 seconds without a
 * tap. MmkvUtils.tomatoLandscape is set true on create and false on close and on destroy.
 */
package com.syronor.qsg.ui.tomato.tomatolandscape

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.View.GONE
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.bean.Event
import com.syronor.qsg.databinding.ActivityTomatoLandScapeBinding
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.tomato.TomatoFragment
import com.syronor.qsg.ui.tomato.TomatoStateEnum
import com.syronor.qsg.ui.tomato.TomatoVerticalScreenSkinManager
import com.syronor.qsg.ui.tomato.TomatoViewModel
import com.syronor.qsg.ui.view.TopToBottomFinishLayout
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.MultyLanguageUtil
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.ViewModelFactory
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.dp2pxf
import com.syronor.qsg.vip.VipConfig
import com.syronor.qsg.vip.vipTomatoLandscape
import java.util.concurrent.TimeUnit

/**
 * 类描述： 横屏时钟
 */
class TomatoLandscapeActivity : BaseActivity() {

    /**
     * Nullable binding; every access goes through a safe call, so UI updates do nothing once it is
     * null.
     */
    private var viewBinding: ActivityTomatoLandScapeBinding? = null

    /**
     * Last value from showTime; -1 means no value has arrived yet, so initTheme(true) skips the
     * redraw until a real time exists.
     */
    private var mCurrentTime: Long = -1//保存显示的时间
    /**
     * Set when a non-VIP user taps a theme; onResume uses it to hide the system bars again after
     * the user comes back.
     */
    private var mHadGoVipPage = false//用户有没有查看vip详情页
    private var adapter: TomatoLandscapeThemeAdapter? = null
    /**
     * Copy of viewModel.model; for theme type 7, a value of 0 takes the dial maximum from the
     * event or rest length, and any other value uses a 60-second dial.
     */
    private var mModel = 0
    /**
     * Copy of viewModel.state; setCountDown uses it to choose between the tomato length and the
     * rest length for type 7.
     */
    private var mTimeStatus = TomatoStateEnum.STATE_NULL
    private var viewModel: TomatoViewModel? = null
    /**
     * Event passed in the intent; it may be null, and then the title and tomatoSecond fall back to
     * defaults.
     */
    private var event: Event? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // 设置屏幕常亮
        try {
            // Window setup is wrapped so that a failure is only logged and creation goes on
            // without the flags.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            hideSystemUI()
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        super.onCreate(savedInstanceState)
        // The theme type is matched before any view is built, so initAdapter and initTheme both
        // read the matched value.
        matchVerticalTheme()
        MmkvUtils.tomatoLandscape = true
        // From TIRAMISU the typed getParcelableExtra overload is used; older releases only have
        // the untyped one.
        event =

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(
                "event",
                Event::class.java)
            else intent.getParcelableExtra("event")
        // The key is handed to ViewModelFactory; a missing extra becomes "unknownActivity".
        val channelKey = intent.getStringExtra("channelKey") ?: "unknownActivity"

        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_tomato_land_scape)
        viewModel = ViewModelProvider(this, ViewModelFactory(channelKey)).get(
            TomatoViewModel::class.java)
        // Each time update is stored, drawn and then used to refresh the cartoon image, which only
        // changes for theme type 8.
        viewModel?.showTime?.observe(this) {
            mCurrentTime = it
            setCountDown(mCurrentTime)
            updateCartoonImgRemindIfNeed()
        }
        viewModel?.model?.observe(this) {
            mModel = it
        }

        viewModel?.state?.observe(this) {
            mTimeStatus = it
        }
        // The title is chosen once, from the state value at creation; later state changes do not
        // rewrite it.
        if (viewModel?.state?.value == TomatoStateEnum.STATE_START) {
            viewBinding?.tvEventName?.text =
                event?.title ?: MyApp.getMyApplication().getString(R.string.timing)
            viewBinding?.tvSpecialSkinEventname?.text =
                event?.title ?: MyApp.getMyApplication().getString(R.string.timing)
        } else if (viewModel?.state?.value == TomatoStateEnum.STATE_REST) {
            viewBinding?.tvEventName?.text = MyApp.getMyApplication().getString(R.string.resting)
            viewBinding?.tvSpecialSkinEventname?.text =
                MyApp.getMyApplication().getString(R.string.resting)
        }

        //状态改变退回主界面
        viewModel?.state?.observe(this) {
            // This second state observer closes the screen for any state other than START or REST;
            // LiveData also sends it the current value when the activity starts, so opening in
            // another state closes at once.
            if (viewModel?.state?.value != TomatoStateEnum.STATE_START && viewModel?.state?.value != TomatoStateEnum.STATE_REST) {
                close()
            }
        }

        runCatching {
            // The drawable is mutated before tinting so the white tint does not reach other users
            // of the same drawable state. With no drawable, tomato_close_ic is loaded and tinted;
            // if that also yields null, close_ic is set.
            viewBinding?.ivCloseBtn?.drawable?.mutate()?.setTint(Color.WHITE)
                ?: ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.tomato_close_ic,
                    null)?.apply { setTint(Color.WHITE) }
                    ?.let { viewBinding?.ivCloseBtn?.setImageDrawable(it) }
                ?: viewBinding?.ivCloseBtn?.setImageResource(R.drawable.close_ic)
        }.onFailure {
            // Any exception from tinting falls back to the untinted close_ic.
            viewBinding?.ivCloseBtn?.setImageResource(R.drawable.close_ic)
            LogUtils.e(it)
        }

        // 关闭
        viewBinding?.ivCloseBtn?.clickNopeShake {
            close()
        }
        viewBinding?.myTopToBottomFinishLayout?.setOnFinishListener(object :
            TopToBottomFinishLayout.OnFinishListener {
            override fun onFinish() {
                // A swipe-to-finish gesture leaves the screen the same way as the close button.
                close()
            }

            override fun onClick() {
                // A tap counts as interaction: it resets the idle clock and toggles between hidden
                // and shown controls.
                mLastTime = System.currentTimeMillis()
                mShowImmersiveStatue = !mShowImmersiveStatue
                showImmersiveState(mShowImmersiveStatue)
            }
        })

        val paint = Paint()
        // The paint's 16dp text size is used only to measure candidate sayings against the screen
        // width.
        paint.textSize = DensityUtil.dip2px(16f).toFloat()

        val randomSay = getRandomSay(paint, DensityUtil.getScreenWidth())
        // The same saying goes into both the standard and the special-skin layouts, so a theme
        // switch needs no new text.
        viewBinding?.activityTomatoLandScapeSay?.text = randomSay
        viewBinding?.tvSpecialSay?.text = randomSay
        // The empty listener makes the container clickable, so taps on it are consumed instead of
        // reaching views beneath it.
        viewBinding?.rlThemeContainer?.setOnClickListener { }
        viewBinding?.rlCoverTheme?.setOnClickListener {
            // Tapping the cover counts as interaction and closes the picker.
            mLastTime = System.currentTimeMillis()
            mShowImmersiveStatue = false
            viewBinding?.ivShowTheme?.visibility = View.VISIBLE
            viewBinding?.rlCoverTheme?.visibility = GONE
        }

        viewBinding?.ivShowTheme?.setOnClickListener {
            mShowImmersiveStatue = false
            mLastTime = System.currentTimeMillis()
            viewBinding?.ivShowTheme?.visibility = GONE
            viewBinding?.rlCoverTheme?.visibility = View.VISIBLE
            // Selection is refreshed in a posted task, after the picker has become visible, so the
            // highlighted entry matches the theme stored now.
            viewBinding?.ivShowTheme?.post {
                adapter?.updateSelect(TomatoLandscapeTheme.getCurrentThemeType())
                adapter?.notifyDataSetChanged()
            }
        }

        viewBinding?.ivHideTheme?.setOnClickListener {
            mShowImmersiveStatue = false
            mLastTime = System.currentTimeMillis()
            viewBinding?.ivShowTheme?.visibility = View.VISIBLE
            viewBinding?.rlCoverTheme?.visibility = GONE
        }
        // The adapter must exist before initTheme, because initTheme updates its selection; false
        // skips the redraw since no time has arrived yet. The idle runnable first runs after 2
        // seconds.
        initAdapter()
        initTheme(false)
        updateTimeLocation()
        mHandler.postDelayed(runnable, 2000)
    }

    /**
     * Draws random sayings until one measures narrower than the screen width minus 100dp; each
     * miss calls itself again. Example: 2000px screen at density 3 gives a 1700px limit.
     */
    private fun getRandomSay(paint: Paint, screenWidth: Int): String {
        val sayListItem = MultyLanguageUtil.sayListItem()

        if (paint.measureText(sayListItem) < screenWidth - DensityUtil.dip2px(100f)) {
            return sayListItem
        } else {
            return getRandomSay(
                paint, screenWidth
            )
        }
    }

    /**
     * Shifts the two background views, the event title and the close button down by half the
     * status bar height. The casts expect each view's parent layout type and throw if the layout
     * changes.
     */
    private fun updateTimeLocation() {
        val statusHeight = getStatusBarHeight(this)
        viewBinding?.apply {
            (viewSecondBg.layoutParams as RelativeLayout.LayoutParams).topMargin = statusHeight / 2
            viewSecondBg.requestLayout()
            (viewThirdBg.layoutParams as RelativeLayout.LayoutParams).topMargin = statusHeight / 2
            viewThirdBg.requestLayout()
            (tvEventName.layoutParams as ConstraintLayout.LayoutParams).topMargin = statusHeight / 2
            tvEventName.requestLayout()
            (ivCloseBtn.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                statusHeight / 2
            ivCloseBtn.requestLayout()
        }
    }
    /**
     * Reads the platform "status_bar_height" dimension by name; it returns 0 when the resource id
     * is not found.
     */
    fun getStatusBarHeight(context: Context): Int {
        var result = 0
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Main-looper handler, so the runnable may touch views directly.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Time of the last user interaction, in epoch milliseconds.
     */
    private var mLastTime = 0L
    /**
     * True while the controls are hidden.
     */
    private var mShowImmersiveStatue = false
    /**
     * Idle period in milliseconds before the controls are hidden.
     */
    private val internalTime = 3000
    /**
     * Checks once a second. When more than 3000 ms have passed since the last interaction and the
     * controls are shown, it hides them. Example: a tap at t=0 and a check at t=3001 hide them,
     * and they stay hidden until the next tap.
     */
    private val runnable = object : Runnable {
        override fun run() {
            if (System.currentTimeMillis() - mLastTime > internalTime) {
                if (!mShowImmersiveStatue) {
                    mLastTime = System.currentTimeMillis()
                    mShowImmersiveStatue = !mShowImmersiveStatue
                    showImmersiveState(mShowImmersiveStatue)
                }
            }
            mHandler.postDelayed(this, 1000)
        }
    }

    private fun matchVerticalTheme() {
        //横竖匹配时钟
        val matchLandscapeSkin = TomatoLandscapeTheme.verticalMatchLandscapeSkin()
        // A result of 0 keeps the stored landscape theme; any other value replaces it.
        if (TomatoLandscapeTheme.verticalMatchLandscapeSkin() != 0) {
            TomatoLandscapeTheme.setCurrentThemeType(matchLandscapeSkin)
        }
    }

    private fun updateCartoonImgRemindIfNeed() {
        // Only theme type 8 shows the state image. START, PAUSE, FINISH and REST each get their
        // own resource, and any other state gets the first start image.
        if (TomatoLandscapeTheme.getCurrentThemeType() == 8) {
            if (viewBinding == null) {
                return
            }
            if (viewModel?.state?.value == TomatoStateEnum.STATE_START) {
                loadCartoonRemindImage(TomatoVerticalScreenSkinManager.getCartoonStartRes())
            } else if (viewModel?.state?.value == TomatoStateEnum.STATE_PAUSE) {
                loadCartoonRemindImage(TomatoVerticalScreenSkinManager.getCartoonPauseRes())
            } else if (viewModel?.state?.value == TomatoStateEnum.STATE_FINISH) {
                loadCartoonRemindImage(TomatoVerticalScreenSkinManager.getCartoonMatureRes())
            } else if (viewModel?.state?.value == TomatoStateEnum.STATE_REST) {
                loadCartoonRemindImage(TomatoVerticalScreenSkinManager.getCartoonRestRes())
            } else {
                loadCartoonRemindImage(R.drawable.img_tomato_vertical_skin_cartoon_status_start1)
            }
        }
    }

    private fun loadCartoonRemindImage(@DrawableRes drawableRes: Int) {
        viewBinding?.ivCartoonRemind?.setImageResource(drawableRes)
    }


    /**
     * With show true the views become INVISIBLE; with false, 0 is used, the value of View.VISIBLE.
     * Types 7 and 8 toggle the special-skin texts, and the other types toggle the standard ones.
     * The theme cover is always set to GONE.
     */
    private fun showImmersiveState(show: Boolean) {
        var visibility=0
        if (show) {
            visibility = View.INVISIBLE
        }
        if (viewBinding != null) {
            if (TomatoLandscapeTheme.getCurrentThemeType() == 7 || TomatoLandscapeTheme.getCurrentThemeType() == 8) {
                viewBinding?.tvSpecialSkinEventname?.visibility = visibility
                viewBinding?.tvSpecialSay?.visibility = visibility
            } else {
                viewBinding?.activityTomatoLandScapeSay?.visibility = visibility
                viewBinding?.tvEventName?.visibility = visibility
            }
            viewBinding?.ivCloseBtn?.visibility = visibility
            viewBinding?.ivShowTheme?.visibility = visibility
            viewBinding?.rlCoverTheme?.visibility = GONE
        }
    }


    /**
     * hideSystemUI
     */
    private fun hideSystemUI() {
        // Immersive full-screen flags hide the status and navigation bars. On P and later the
        // window is also laid out into the display cutout on the short edges.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
    }

    /**
     * showSystemUI
     */
    private fun showSystemUI() {
        // Clears the hide flags but keeps the layout flags, so content stays laid out as if the
        // bars were hidden.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }

    override fun needUpdateStatus(): Boolean {
        return false
    }

    override fun isNeedLandscapeScreen(): Boolean {
        return true
    }

    /**
     * 设置倒计时
     */
    private fun setCountDown(time: Long) {


        // Sizes for theme type 1. With an hour or more left, smaller 120dp text with narrower
        // digits and a 30dp splitter is used; under an hour, 150dp text with a 50dp splitter.
        val textSize1 = 120f.dp2pxf
        val textSize2 = 150f.dp2pxf
        val left1 = 70f.dp2px
        val left2 = 80f.dp2px
        val left3 = 80f.dp2px
        val left4 = 100f.dp2px
        val spacing = 30f.dp2px
        val spacing2 = 50f.dp2px
        val currentThemeType = TomatoLandscapeTheme.getCurrentThemeType()
        if (currentThemeType == 1) {
            viewBinding?.timerProgramCountdown?.setCountDownTime(time)

            // 60 * 60 * 1000 = 3,600,000 ms, one hour.
            if (time >= 60 * 60 * 1000) {
                viewBinding?.timerProgramCountdown?.setTextSize(textSize1)
                viewBinding?.timerProgramCountdown?.setHalfDigitHeightAndDigitWidth(left1, left3)
                viewBinding?.timerProgramCountdown?.setSplitterPadding(spacing)
            } else {
                viewBinding?.timerProgramCountdown?.setTextSize(textSize2)
                viewBinding?.timerProgramCountdown?.setHalfDigitHeightAndDigitWidth(left2, left4)
                viewBinding?.timerProgramCountdown?.setSplitterPadding(spacing2)
            }
        } else if (TomatoLandscapeTheme.getCurrentThemeType() == 7) {//经典时钟
            viewBinding?.classicMimicryView?.setTimeStatus(1)

            // In model 0 during START, the maximum is event.tomatoSecond times 60 (default 25
            // gives 1500), and the progress is the whole seconds left. Example: 600,000 ms gives
            // 600.
            if (mModel == 0) {
                if (mTimeStatus == TomatoStateEnum.STATE_START) {
                    viewBinding?.classicMimicryView?.setMaxProgress((event?.tomatoSecond ?: 25) * 60)
                    viewBinding?.classicMimicryView?.setProgress((time / 1000).toInt())
                } else {
                    // Outside START, the dial maximum is the rest length from getTomatoRestTime,
                    // which the code compares directly with whole seconds.
                    val tomatoRestTime = getTomatoRestTime()
                    viewBinding?.classicMimicryView?.setMaxProgress(tomatoRestTime.toInt())
                    viewBinding?.classicMimicryView?.setProgress((time / 1000).toInt())
                }
            } else {
                // In any other model, the dial covers one minute. Example: 125,000 ms gives 125 %
                // 60 = 5.
                viewBinding?.classicMimicryView?.setMaxProgress(60)
                viewBinding?.classicMimicryView?.setProgress(((time / 1000) % 60).toInt())
            }
            viewBinding?.tvSpecialTime?.text = changeTimeToString(time)
            updateSpecialTextSize()
        } else if (TomatoLandscapeTheme.getCurrentThemeType() == 8) {
            // The cartoon dial takes the app theme color on every tick.
            viewBinding?.circularScale?.updateProgressColor(ThemeManager.currentThemeColor.toInt())

            val isSecond = (viewModel?.model?.value == 0)
            // In model 0 the dial shows 60 minus the seconds within the minute (125,000 ms gives
            // 55, and a whole minute gives 60); otherwise it shows the seconds within the minute
            // (5).
            if (isSecond) {
                viewBinding?.circularScale?.setProgress(
                    (60 - (time / 1000) % 60).toInt())
            } else {
                viewBinding?.circularScale?.setProgress(
                    (time / 1000 % 60).toInt())
            }

            viewBinding?.tvSpecialTime?.text = changeTimeToString(time)
            updateSpecialTextSize()
        } else {
            val currentHasSecond = (TomatoLandscapeTheme.getCurrentThemeType() != 1)
            // Only theme type 6 asks the countdown view for milliseconds.
            val currentHasMillis = TomatoLandscapeTheme.getCurrentThemeType() == 6
            viewBinding?.otherTimerProgramCountdown?.setCountDownTime(time,currentHasSecond,currentHasMillis)
            // The text size comes from the theme and depends on whether the time has an hours
            // field, so the wider three-field string gets its own size.
            if (time >= 60 * 60 * 1000) {
                viewBinding?.otherTimerProgramCountdown?.setTextSize(TomatoLandscapeTheme.getThreeLengthTextSize().toFloat())
            } else {
                viewBinding?.otherTimerProgramCountdown?.setTextSize(TomatoLandscapeTheme.getTwoLengthTextSize().toFloat())
            }
        }
    }
/**
 * Anything longer than "MM:SS" (5 characters), such as "01:02:05", shrinks to 82; "05:00" stays at
 * 110. TextView.textSize is set in sp.
 */
private fun updateSpecialTextSize(){
    viewBinding?.apply {
        if (tvSpecialTime.text.length>5){
            tvSpecialTime.textSize = 82f
        }else{
            tvSpecialTime.textSize = 110f
        }
    }
}
    /**
     * An event with a non-empty eventID looks up its own rest length in
     * MmkvUtils.tomatoRestTimeByEventID. A missing entry or an event without an id falls back to
     * the "TOMATORESTTIME" preference, which defaults to 300.
     */
    private fun getTomatoRestTime(): Long {
        val defaultValue = { SharedUtil.getInstance().getInt("TOMATORESTTIME", 300).toLong() }
        return event?.takeIf { !it.eventID.isNullOrEmpty() }?.let {
            MmkvUtils.tomatoRestTimeByEventID[it.eventID]?.toLong() ?: defaultValue()
        } ?: defaultValue()
    }

    private fun changeTimeToString(timeToStart: Long): String {

        // Splits milliseconds into days, hours, minutes and seconds by removing each larger unit
        // before converting the remainder.
        val days: Long = TimeUnit.MILLISECONDS.toDays(timeToStart)
        val hours =
            TimeUnit.MILLISECONDS.toHours(timeToStart - TimeUnit.DAYS.toMillis(days))
        val minutes = TimeUnit.MILLISECONDS.toMinutes(
            timeToStart - (TimeUnit.DAYS.toMillis(days) + TimeUnit.HOURS.toMillis(hours)))
        val seconds = TimeUnit.MILLISECONDS.toSeconds(
            timeToStart - (TimeUnit.DAYS.toMillis(days) + TimeUnit.HOURS
                .toMillis(hours)) - TimeUnit.MINUTES.toMillis(minutes))

        val d = days.toString()
        val h = hours.toString()
        val m = minutes.toString()
        val s = seconds.toString()


        val stringBuilder = StringBuilder()

        // The day and hour fields are written only when they are above zero; minutes and seconds
        // always appear and are padded to two digits. Example: 3,725,000 ms gives "01:02:05", and
        // 65,000 ms gives "01:05".
        if (days>0){
            when (d.length) {
                1 -> {stringBuilder.append("0"+d)}
                2 -> {stringBuilder.append(d)}
            }
            stringBuilder .append(":")
        }

        if (hours>0){
            when (h.length) {
                1 -> {stringBuilder.append("0"+h)}
                2 -> {stringBuilder.append(h)}
            }
            stringBuilder .append(":")
        }

        when (m.length) {
            1 -> {stringBuilder.append("0"+m)}
            2 -> {stringBuilder.append(m)}
        }
        stringBuilder .append(":")

        when (s.length) {
            1 -> {       stringBuilder.append("0"+s)
            }
            2 -> {stringBuilder.append(s)}
        }

        return       stringBuilder.toString()

    }

    /**
     * 初始化RecyclerView
     */
    private fun initAdapter() {
        // Builds the eight theme entries; type 1 is the only one with needVip false. Each entry is
        // marked selected when its type equals the stored theme type.
        adapter = TomatoLandscapeThemeAdapter()
        val themeList = ArrayList<TomatoLandscapeThemeEntity>()
        themeList.add(
            TomatoLandscapeThemeEntity(
                1,
                false,
                1 == TomatoLandscapeTheme.getCurrentThemeType(),
                R.drawable.img_tomato_landscape_theme_first))
        themeList.add(
            TomatoLandscapeThemeEntity(
                2,
                true,
                2 == TomatoLandscapeTheme.getCurrentThemeType(),
                R.drawable.img_tomato_landscape_theme_second))
        themeList.add(
            TomatoLandscapeThemeEntity(
                3,
                true,
                3 == TomatoLandscapeTheme.getCurrentThemeType(),
                R.drawable.img_tomato_landscape_theme_third))
        themeList.add(
            TomatoLandscapeThemeEntity(
                4, true, 4 == TomatoLandscapeTheme.getCurrentThemeType(),
                R.drawable.img_tomato_landscape_theme_fourth))
        themeList.add(
            TomatoLandscapeThemeEntity(
                5, true, 5 == TomatoLandscapeTheme.getCurrentThemeType(),
                R.drawable.img_tomato_landscape_theme_fifth))
        themeList.add(
            TomatoLandscapeThemeEntity(
                6, true, 6 == TomatoLandscapeTheme.getCurrentThemeType(),
                R.drawable.img_tomato_landscape_theme_sixth))

        themeList.add(
            TomatoLandscapeThemeEntity(
                7,
                true,
                7 == TomatoLandscapeTheme.getCurrentThemeType(),

                R.drawable.img_tomato_landscape_theme_seven))

        themeList.add(
            TomatoLandscapeThemeEntity(
                8,
                true,
                8 == TomatoLandscapeTheme.getCurrentThemeType(),
                R.drawable.img_tomato_landscape_theme_eight))

        // The picker scrolls horizontally.
        viewBinding?.rvThemeList?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        viewBinding?.rvThemeList?.adapter = adapter
        adapter?.setData(themeList)
        adapter?.setOnItemClickListener(
            object : TomatoLandscapeThemeAdapter.OnItemClickListener {
                override fun onItemClick(position: Int, theme: TomatoLandscapeThemeEntity) {
                    // A non-VIP tap may open the VIP page, so onResume is told to hide the system
                    // bars again afterwards.
                    if (!UserManager.isVipNew()) {
                        mHadGoVipPage = true
                    }
                    // vipTomatoLandscape receives the entry's needVip flag and a block that
                    // applies the theme. The block marks the upgrade for TomatoFragment, stores
                    // the chosen type and redraws through initTheme(true).
                    vipTomatoLandscape(this@TomatoLandscapeActivity,
                        { theme.needVip },
                        {
                            TomatoFragment.upgradeVipFromLandscape = true
                            TomatoLandscapeTheme.setCurrentThemeType(theme.themeType)
                            initTheme(true)
                        })
                }
            })

        adapter?.notifyDataSetChanged()

    }

    override fun onResume() {
        super.onResume()
        // Hides the system bars again only after a theme tap by a non-VIP user, then clears the
        // flag so later resumes skip it.
        if (mHadGoVipPage) {
            mHadGoVipPage = false
            hideSystemUI()
        }
    }

    /**
     * createFromAsset
     */
    private fun createFromAsset(path: String?): Typeface? {
        // A null or blank path returns null from createFromAsset itself, because runCatching is
        // inline. A load failure is printed and also gives null.
        var typeface: Typeface? = null
        kotlin.runCatching {
            if (path.isNullOrBlank()) {
                return null
            }
            typeface = Typeface.createFromAsset(this.assets, path)
        }.onFailure {
            it.printStackTrace()
        }

        return typeface
    }

    /**
     * getThemeTypeface
     */
    private fun getThemeTypeface(): Typeface {
        val path = TomatoLandscapeTheme.getTypefacePathByTheme()
        // Falls back to Typeface.DEFAULT when the theme has no usable font asset.
        return createFromAsset(path) ?: Typeface.DEFAULT
    }

    /**
     * 初始化主题
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    internal fun initTheme(isSwitch: Boolean) {
        // A user who is not logged in or not VIP is forced to theme type 1, whatever type is
        // stored.
        if (!UserManager.isLogin() || !UserManager.isVip()) {
            TomatoLandscapeTheme.setCurrentThemeType(1)
        }
        adapter?.updateSelect(TomatoLandscapeTheme.getCurrentThemeType())
        adapter?.notifyDataSetChanged()
        // Three layouts share this screen. Type 7 shows the special timer with the classic
        // container, type 8 shows it with the cartoon container, and every other type uses the
        // standard countdowns.
        viewBinding?.let {
            it.myTopToBottomFinishLayout.background = TomatoLandscapeTheme.getMainBackground()
            if (TomatoLandscapeTheme.getCurrentThemeType() == 7) { //经典时钟
                it.tvEventName.visibility = GONE
                it.activityTomatoLandScapeSay.visibility = GONE
                it.timerProgramCountdown.visibility = GONE
                it.otherTimerProgramCountdown.visibility = GONE
                it.rlSpecialTimer.visibility = View.VISIBLE
                it.flClassicContainer.visibility = View.VISIBLE
                it.flCartoonContainer.visibility = GONE
                it.tvSpecialTime.setTextColor(ThemeManager.currentThemeColor.toInt())
                it.tvSpecialTime.typeface = getThemeTypeface()

                // Types 7 and 8 tint the controls with one fixed ARGB color instead of the theme
                // color.
                it.ivCloseBtn.setColorFilter(0xff23262b.toInt())
                it.ivShowTheme.setColorFilter(0xff23262b.toInt())
                it.ivHideTheme.setColorFilter(0xff23262b.toInt())
                it.tvSwitchThemeTitle.setTextColor(0xff23262b.toInt())

                // For type 7 the tomato image and its mask follow the app theme color.
                it.ivTomatoLandscapeClassicSkinTomato.setColorFilter(ThemeManager.currentThemeColor.toInt())
                it.ivTomatoLandscapeClassicSkinTomatoMask.setColorFilter(ThemeManager.currentThemeColor.toInt())

            }else if (TomatoLandscapeTheme.getCurrentThemeType() == 8) {
                it.tvEventName.visibility = GONE
                it.activityTomatoLandScapeSay.visibility = GONE
                it.timerProgramCountdown.visibility = GONE
                it.otherTimerProgramCountdown.visibility = GONE
                it.rlSpecialTimer.visibility = View.VISIBLE
                it.flClassicContainer.visibility = GONE
                it.flCartoonContainer.visibility = View.VISIBLE
                it.tvSpecialTime.setTextColor(0xff23262b.toInt())
                it.tvSpecialTime.typeface = getThemeTypeface()

                it.ivCloseBtn.setColorFilter(0xff23262b.toInt())
                it.ivShowTheme.setColorFilter(0xff23262b.toInt())
                it.ivHideTheme.setColorFilter(0xff23262b.toInt())
                it.tvSwitchThemeTitle.setTextColor(0xff23262b.toInt())
            } else {
                // Both countdowns are first made visible; the type check below then hides one of
                // them.
                it.tvEventName.visibility = View.VISIBLE
                it.activityTomatoLandScapeSay.visibility = View.VISIBLE
                it.timerProgramCountdown.visibility = View.VISIBLE
                it.otherTimerProgramCountdown.visibility = View.VISIBLE
                it.rlSpecialTimer.visibility = GONE

                it.tvEventName.setTextColor(TomatoLandscapeTheme.getCurrentThemeColor().toInt())
                it.activityTomatoLandScapeSay.setTextColor(TomatoLandscapeTheme.getCurrentThemeColor()
                    .toInt())

                val themeTypeface = getThemeTypeface()
                if (TomatoLandscapeTheme.getCurrentThemeType() == 1) {
                    it.timerProgramCountdown?.setCustomTypeface(themeTypeface)
                    it.timerProgramCountdown?.visibility = View.VISIBLE
                    it.otherTimerProgramCountdown?.visibility = GONE
                } else {
                    it.timerProgramCountdown?.visibility = GONE
                    it.otherTimerProgramCountdown?.visibility = View.VISIBLE
                    it.otherTimerProgramCountdown?.setCustomTypeface(themeTypeface)
                    it.otherTimerProgramCountdown?.setItemBackground(
                        TomatoLandscapeTheme
                        .getTimeItemBackground())
                    it.otherTimerProgramCountdown?.setTextColor(TomatoLandscapeTheme.getTextColor())
                    // Theme type 6 gets a fixed 200dp item size; every other type passes null to
                    // setItemSize.
                    val dp = if (TomatoLandscapeTheme.getCurrentThemeType() == 6) {
                        DensityUtil.dip2px(200f)
                    } else {
                        null
                    }
                    it.otherTimerProgramCountdown?.setItemSize(dp)
                }
                it.ivCloseBtn.setColorFilter(TomatoLandscapeTheme.getCurrentThemeColor().toInt())
                it.ivShowTheme.setColorFilter(TomatoLandscapeTheme.getCurrentThemeColor().toInt())
                it.ivHideTheme.setColorFilter(TomatoLandscapeTheme.getCurrentThemeColor().toInt())
                it.tvSwitchThemeTitle.setTextColor(TomatoLandscapeTheme.getCurrentThemeColor().toInt())
            }
            it.viewSecondBg.background = TomatoLandscapeTheme.getSecondBackGround()
            it.viewThirdBg.background = TomatoLandscapeTheme.getThirdBackGround()
            // Failures from updateStatusBar are swallowed so theme setup always finishes.
            runCatching {
                updateStatusBar()
            }
            // When switching themes, the last time is redrawn at once; without this the new layout
            // would stay empty until the next showTime value.
            if(isSwitch) {
                if (mCurrentTime != -1L) {
                    setCountDown(mCurrentTime)
                }
            }
        }

    }

    /**
     * 退出页面
     */
    fun close() {
        // The flag is cleared before finishing; onDestroy clears it again, so it ends false
        // however the screen closes.
        MmkvUtils.tomatoLandscape = false
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        MmkvUtils.tomatoLandscape = false
        // Clears the static VipConfig.invoke reference, and removing all handler callbacks stops
        // the idle runnable.
        VipConfig.invoke = null
        mHandler.removeCallbacksAndMessages(null)
    }
    /**
     * 更新状态栏
     */
    private fun updateStatusBar() {
    }

    /**
     * 数据类
     */
    data class TomatoLandscapeThemeEntity(
            var themeType: Int, var needVip: Boolean, var isSelect: Boolean,
            var imgRes: Int,
    )
}
