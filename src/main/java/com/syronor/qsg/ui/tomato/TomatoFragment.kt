package com.syronor.qsg.ui.tomato

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.bean.Event
import com.syronor.qsg.databinding.ActivityTomatoFragmentBinding
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.util.ViewModelFactory
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable
import kotlinx.coroutines.MainScope

class TomatoFragment(var event: Event? = null) : BaseFragment() {

    companion object {
        const val EVENT_ID_FOR_COMMON_TOMATO = "-100"
        var globalEvent: Event? = null
        var upgradeVipFromLandscape = false
    }

    private var dataBinding: ActivityTomatoFragmentBinding? = null
    private var vibrator: Vibrator? = null
    private var media: MediaPlayer? = null
    internal var viewModel: TomatoViewModel? = null
    private val mainScope = MainScope()
    private var realStartTimeByClickTomatoButton = 0L
    @Volatile
    private var runningRealTime = 0L
    private var eventTomatoSecond = 0L
    @Volatile
    private var initRealTime = TimeUtils.getNowMills()
    private val drawableModel: Drawable = toDrawable(R.drawable.cor_10).apply {
        setTint(toColor(R.color.white))
    }
    private val drawableModel2: Drawable = toDrawable(R.drawable.cor_8).apply {
        setTint(toColor(R.color.white))
    }
    /**
     * 5 * 60 = 300.
     */
    private var initTotalRest = (5 * 60).toLong()
    private var restRemainTime = 0L

    private var voices = mutableListOf<String>()
    private var mPlayingMedia = false

    /**
     * Bound to the main looper so the ticking runnable can touch views directly.
     */
    private val mHandler = Handler(
        Looper.getMainLooper()
    )

    private val runnable: Runnable = object : Runnable {
        override fun run() {
            try {
                updateTime()
                // 更新番茄钟的 Remind 图片
                updateCartoonImgRemindIfNeed()
                // Any exception from either update lands in the catch before this repost, so the
                // once-a-second loop stops until the runnable is posted again.
                mHandler.postDelayed(this, 1000)
            } catch (e: Exception) {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Cleared on each view creation so a flag left from an earlier landscape VIP upgrade
        // cannot block the next theme refresh.
        upgradeVipFromLandscape = false
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.activity_tomato_fragment, container, false)
        viewModel = ViewModelProvider(this, ViewModelFactory(getChannelKey())).get(TomatoViewModel::class.java)
        // 初始化番茄钟的状态
        initTomato()
        initTheme()
        return dataBinding?.root
    }

    private fun setCustomFont() {

        dataBinding?.run {
            // If the font asset cannot be loaded, both views keep their current typeface.
            try {
                val typeface = Typeface.createFromAsset(requireActivity().assets, "ttf/sucaijishi.ttf")
                tvCartoonTomatoTime.typeface = typeface // 设置新的字体
                tvCartoonMatureRemind.typeface = typeface
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 更新卡通界面的提醒图片
     */
    private fun updateCartoonImgRemindIfNeed() {
        dataBinding?.let {
            // skin type 3 is the cartoon skin
            if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 3) {
                if (viewModel?.state?.value == TomatoStateEnum.STATE_START) {
                    loadCartoonRemindImage(TomatoVerticalScreenSkinManager.getCartoonStartRes())
                } else if (viewModel?.state?.value == TomatoStateEnum.STATE_PAUSE) {
                    loadCartoonRemindImage(TomatoVerticalScreenSkinManager.getCartoonPauseRes())
                } else if (viewModel?.state?.value == TomatoStateEnum.STATE_FINISH) {
                    loadCartoonRemindImage(TomatoVerticalScreenSkinManager.getCartoonMatureRes())
                } else if (viewModel?.state?.value == TomatoStateEnum.STATE_REST) {
                    loadCartoonRemindImage(TomatoVerticalScreenSkinManager.getCartoonRestRes())
                } else {
                    // Any other state, including a null state, falls back to the first start
                    // image.
                    loadCartoonRemindImage(R.drawable.img_tomato_vertical_skin_cartoon_status_start1)
                }
            }
        }
    }

    private fun loadCartoonRemindImage(resId: Int) {
        dataBinding?.run {
            ivCartoonRemind.setImageResource(resId)
        }
    }

    private fun hideQuasiObjectRuler() {
        dataBinding?.run {
            rulerView.visibility = View.GONE
            ivTomatoIndicator.visibility = View.GONE
        }
    }

    private fun showQuasiObjectRuler() {
        dataBinding?.run {
            rulerView.visibility = View.VISIBLE
            ivTomatoIndicator.visibility = View.VISIBLE
        }
    }

    private fun checkResetTheme() {
        // Users who are not logged in or not VIP always get the default skin.
        if (!UserManager.isLogin() || !UserManager.isVip()) {
            TomatoVerticalScreenSkinManager.resetSkin()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag is added to the host activity's window and is not cleared in this class.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Observed with the fragment as owner, so the refresh can arrive while no view exists; the
        // binding accesses are null-safe for that.
        baseViewModel?.refreshTheme?.observe(this) {
            if (isRunInMainActivity()) {
                // only when the tomato page (index 4) is the current main page
                if (MainActivity.mainActivity != null &&
                    MainActivity.mainActivity.mainFragmentManager != null &&
                    MainActivity.mainActivity.mainFragmentManager.currentIndex == 4 &&
                    !upgradeVipFromLandscape
                ) {
                    // 主题样式更改，触发主题重新初始化
                    initTheme()
                    // Resets the circle progress to state 0 after the theme is rebuilt.
                    dataBinding?.tomatoCircleProgress?.setState(0)
                }
            }

            // The flag is cleared after every refresh, so it suppresses the theme
            // re-initialisation for one emission only.
            if (upgradeVipFromLandscape) {
                upgradeVipFromLandscape = false
            }
        }
    }
}
