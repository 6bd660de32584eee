package com.syronor.qsg.ui.tomato

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.LogUtils
import com.syronor.qsg.R
import com.syronor.qsg.databinding.ActivityTomatoFragmentBinding
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.setting.MoreFunctionActivity
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.toDrawable

class TomatoFragment : BaseFragment() {
    private var dataBinding: ActivityTomatoFragmentBinding? = null
    internal var viewModel: TomatoViewModel? = null
    private val drawableModel: Drawable
    private val drawableModel2: Drawable

    //region tab

    private fun updateTabStyle() {
        // 根据皮肤调整事件区域上边距，重新布局并刷新 Tab 样式
        showTab()
        // The quasi-object skin (type 2) uses a 100dp top margin for the event area, and every
        // other skin uses 129dp.
        val tabHeight =
            if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 2) DensityUtil.dip2px(
                100f
            ) else DensityUtil.dip2px(129f)
        // Must only run while the binding exists, because the cast does not accept a null
        // layoutParams.
        val layoutParams =
            dataBinding?.llEventContainer?.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = tabHeight
        dataBinding?.llEventContainer?.requestLayout()
        if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 2) {
            // A null model does not equal 0 here, so skin types 2 and 3 treat it as the second
            // tab. The classic and default branches map null to 0 instead.
            if (viewModel?.model?.value == 0) {
                showQuasiObjectRuler()
            } else {
                hideQuasiObjectRuler()
            }
            updateSelectTab()
        } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 3) {
            updateCartoonTab()
        } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 1) {
            val model = viewModel?.model?.value ?: 0
            dataBinding?.tomatoClassicTvModel1?.background =
                if (model == 0) drawableModel2 else null
            dataBinding?.tomatoClassicTvModel2?.background =
                if (model == 1) drawableModel2 else null
            if (model == 0) {
                dataBinding?.tomatoClassicTvModel1?.typeface = Typeface.DEFAULT_BOLD
                dataBinding?.tomatoClassicTvModel2?.typeface = Typeface.DEFAULT
            } else {
                dataBinding?.tomatoClassicTvModel1?.typeface = Typeface.DEFAULT
                dataBinding?.tomatoClassicTvModel2?.typeface = Typeface.DEFAULT_BOLD
            }
        } else {
            val model = viewModel?.model?.value ?: 0
            dataBinding?.tomatoTvModel1?.background = if (model == 0) drawableModel else null
            dataBinding?.tomatoTvModel2?.background = if (model == 1) drawableModel else null
        }
    }

    private fun updateCartoonTab() {
        dataBinding?.apply {
            if (viewModel?.model?.value == 0) {
                tomatoTvModel1.setBackground(TomatoVerticalScreenSkinManager.getCartoonSelectBg())
                tomatoTvModel2.setBackground(null)
                tomatoTvModel1.setTypeface(Typeface.DEFAULT_BOLD)
                tomatoTvModel2.setTypeface(Typeface.DEFAULT)
            } else {
                tomatoTvModel1.setBackground(null)
                tomatoTvModel2.setBackground(TomatoVerticalScreenSkinManager.getCartoonSelectBg())
                tomatoTvModel1.setTypeface(Typeface.DEFAULT)
                tomatoTvModel2.setTypeface(Typeface.DEFAULT_BOLD)
            }
        }
    }

    private fun updateSelectTab() {
        // The selected tab is enlarged to 118x50dp and the other shrinks to 94x32dp. The two
        // foreground views swap sizes when the model changes.
        val tabTimingWidth = DensityUtil.dip2px(94f)
        val tabTimingHeight = DensityUtil.dip2px(32f)
        val tabCountdownWidth = DensityUtil.dip2px(118f)
        val tabCountdownHeight = DensityUtil.dip2px(50f)
        dataBinding?.apply {
            if (viewModel?.model?.value == 0) { // 倒计时
                ivQuasiObjectTabCountdown.setColorFilter(-152693)
                tvQuasiObjectTabCountdown.setTextColor(-152693)
                ivQuasiObjectTabTiming.setColorFilter(Color.BLACK)
                tvQuasiObjectTabTiming.setTextColor(Color.BLACK)
                updateViewTabHeight(tabCountdownWidth, tabCountdownHeight, viewCountdownForeground)
                viewCountdownForeground.background =
                    R.drawable.img_tomato_vertical_skin_quasi_object_tab_selectbg.toDrawable()
                updateViewTabHeight(tabTimingWidth, tabTimingHeight, viewTimingForeground)
                viewTimingForeground.background =
                    TomatoVerticalScreenSkinManager.getQuasiObjectUnSelectBg()
            } else { // 正计时
                ivQuasiObjectTabTiming.setColorFilter(-152693)
                tvQuasiObjectTabTiming.setTextColor(-152693)
                ivQuasiObjectTabCountdown.setColorFilter(Color.BLACK)
                tvQuasiObjectTabCountdown.setTextColor(Color.BLACK)
                updateViewTabHeight(tabCountdownWidth, tabCountdownHeight, viewTimingForeground)
                viewTimingForeground.background =
                    R.drawable.img_tomato_vertical_skin_quasi_object_tab_selectbg.toDrawable()
                updateViewTabHeight(tabTimingWidth, tabTimingHeight, viewCountdownForeground)
                viewCountdownForeground.background =
                    TomatoVerticalScreenSkinManager.getQuasiObjectUnSelectBg()
            }
        }
    }

    /**
     * The parent must be a RelativeLayout. Assigning layoutParams back requests a new layout.
     */
    private fun updateViewTabHeight(width: Int, height: Int, tabView: View) {
        val layoutParams = tabView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = height
        layoutParams.width = width
        tabView.layoutParams = layoutParams
    }

    //endregion

    //region start btn
    private fun updateTvStartBtnBg() {
        dataBinding?.apply {
            val currentColor = ThemeManager.getCurrentThemeColor().toInt()
            // The fallback branch (skin type 3 and unknown types) hides start and record and shows
            // the cartoon views. Types 0 and 2 set start and record visible again.
            when (TomatoVerticalScreenSkinManager.getCurrentSkinType()) {
                0 -> {
                    tomatoTvStop.setTextColor(-8420470)
                    tomatoTvStop.setBackground(TomatoVerticalScreenSkinManager.getDefaultStopBtnDrawable())

                    tomatoTvStart.background = R.drawable.cor_10.toDrawable(currentColor)
                    tomatoTvStart.setTextColor(-1)

                    tomatoTvFinish2.setBackground(TomatoVerticalScreenSkinManager.getDefaultStopBtnDrawable())
                    tomatoTvFinish2.setTextColor(-8420470)

                    tomatoTvStart.visibility = View.VISIBLE
                    tomatoTvRecord.visibility = View.VISIBLE
                }

                2 -> {
                    tomatoTvStop.setTextColor(-152693)
                    tomatoTvStop.setBackground(TomatoVerticalScreenSkinManager.getQuasiObjectStopBtnDrawable())

                    tomatoTvStart.setBackground(TomatoVerticalScreenSkinManager.getQuasiObjectBtnDrawable())
                    tomatoTvStart.setTextColor(-1)

                    tomatoTvFinish2.setBackground(TomatoVerticalScreenSkinManager.getQuasiObjectStopBtnDrawable())
                    tomatoTvFinish2.setTextColor(-152693)

                    tomatoTvStart.visibility = View.VISIBLE
                    tomatoTvRecord.visibility = View.VISIBLE
                }

                1 -> {
                    tomatoTvStop.setTextColor(-8420470)
                    tomatoTvStop.setBackground(TomatoVerticalScreenSkinManager.getClassicMimicryBtnDrawable())

                    tomatoTvStart.setBackground(TomatoVerticalScreenSkinManager.getClassicMimicryBtnDrawable())
                    tomatoTvStart.setTextColor(currentColor)

                    tomatoTvFinish2.setBackground(TomatoVerticalScreenSkinManager.getClassicMimicryBtnDrawable())
                    tomatoTvFinish2.setTextColor(-8420470)

                    tomatoClassicTvStart.setTextColor(ThemeManager.getCurrentThemeColor().toInt())

                    tomatoTvRecord.visibility = View.VISIBLE
                }

                else -> {
                    tomatoTvStart.visibility = View.GONE
                    tomatoTvRecord.visibility = View.GONE

                    tvCartoonTomatoTime.visibility = View.VISIBLE
                    llCartoonNostart.visibility = View.VISIBLE
                }
            }
        }
    }

    //endregion

    //region State 操作

    override fun onResume() {
        LogUtils.w("****** TomatoFragment onResume ******")
        super.onResume()
        // Each resume of this fragment records portrait mode.
        MmkvUtils.setTomatoLandscape(false)
    }

    override fun onDestroy() {
        LogUtils.w("****** TomatoFragment onDestroy ******")
        super.onDestroy()
        destroyTomato()
    }

    private fun refreshDataByShow(hidden: Boolean) {
        // Only a MainActivity host refreshes here, and only when the fragment is being shown.
        if (isRunInMainActivity() && !hidden) {
            initTomato()
            initTheme()
        }
    }

    /**
     * Unlike onHiddenChanged, this refreshes whatever the host or visibility.
     */
    fun refresh() {
        initTomato()
        initTheme()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        refreshDataByShow(hidden)
    }

    //endregion

    fun onBackPressed(): Boolean {
        // Returning true consumes the back press. A running, paused or finished tomato is stopped,
        // a rest swallows the press without action, and any other state (or a missing viewModel)
        // lets back proceed.
        return when (viewModel?.state?.value) {
            TomatoStateEnum.STATE_START, TomatoStateEnum.STATE_PAUSE, TomatoStateEnum.STATE_FINISH -> {
                stopTomato()
                true
            }

            TomatoStateEnum.STATE_REST -> {
                true
            }

            else -> {
                false
            }
        }
    }

    internal fun isRunInMainActivity(): Boolean {
        return activity is MainActivity
    }

    private fun isRunInMoreFunctionActivity(): Boolean {
        return activity is MoreFunctionActivity
    }

    private fun getChannelKey(): String {
        // Falls back to "unknownActivity" when the fragment is not attached.
        return activity?.javaClass?.simpleName ?: "unknownActivity"
    }

    private fun finishActivity() {
        // The state is cleared before any host is finished or the fragment is dismissed. The
        // do/while(false) is a block that runs once, and break leaves it early.
        viewModel?.state?.value = TomatoStateEnum.STATE_NULL
        var tomatoActivity = activity
        do {
            // A TomatoActivity2 or MoreFunctionActivity host is finished outright, and the break
            // then skips the dismiss below.
            tomatoActivity = tomatoActivity?.run { if (this is TomatoActivity2 || isRunInMoreFunctionActivity()) this else null }
            tomatoActivity?.finish()
            if (tomatoActivity != null) {
                break
            }
            // Any other host is re-read here. It stays non-null only for MainActivity, so that
            // host is neither finished nor dismissed.
            tomatoActivity = this.activity
            tomatoActivity = tomatoActivity?.run { if (isRunInMainActivity()) this else null }
        } while (false)
        // Reached with null only when the host is none of the three activities, or the fragment is
        // detached. Then the fragment dismisses itself, and a failure is logged rather than
        // thrown.
        if (tomatoActivity == null) {
            try {
                this.dismiss()
            } catch (err: Exception) {
                LogUtils.e(err)
            }
        }
    }
}
