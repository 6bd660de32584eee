/*
 * Shows the four vertical-screen tomato skins as swipeable preview images and lets the user apply
 * or cancel one. The pager's current item is the skin type being previewed. isAppliedCurrent
 * compares that type with the stored MmkvUtils.tomatoVerticalScreenSkinType, and
 * updateApplySkinView and initTheme redraw the button, VIP mark, background and status bar from it
 * on every page change. Applying or cancelling writes the stored type, posts it to
 * MainActivity.baseViewModel.switchTomatoVerticalSkin and finishes the activity.
 */
package com.syronor.qsg.ui.tomato

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ColorUtils
import com.gyf.immersionbar.ImmersionBar
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.setAlpha
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.vip.vipTomatoVerticalTheme

class TomatoSkinPreviewActivity : BaseActivity() {

    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var ivCancelSkin: ImageView
    private lateinit var rlApplySkin: RelativeLayout
    private lateinit var ivVipMark: ImageView
    private lateinit var tvApplySkin: TextView
    private lateinit var rlContainer: RelativeLayout
    private lateinit var ivHadApplied: ImageView
    private lateinit var adapter: TomatoPreviewImgAdapter
    /**
     * Not private; its currentItem is also the skin type under preview, from 0 to 3.
     */
    lateinit var viewPager: ViewPager

    /**
     * Filled rounded background with a 10dp radius, used for the apply button while the previewed
     * skin is not the applied one.
     */
    private fun createApplySkinBg(color: Int): Drawable {
        val bg = GradientDrawable()
        bg.cornerRadius = DensityUtil.dip2px(10f).toFloat()
        bg.setColor(color)
        return bg
    }

    private fun initDatas() {
        val imgList = arrayListOf<ImageView>()
        // List index equals the type passed to getPreviewImgByType, so a pager position maps
        // directly to a skin type.
        for (index in 0 until 4) {
            val iv = ImageView(this)
            iv.setImageResource(
                TomatoVerticalScreenSkinManager.getPreviewImgByType(index)
            )
            imgList.add(iv)
        }

        adapter = TomatoPreviewImgAdapter(imgList)

        viewPager.adapter = adapter
        // 设置预加载
        viewPager.offscreenPageLimit = 3
        // Set after the adapter is attached so the position is in range. For example, stored type
        // 0 opens page 1, and stored type 2 opens page 2.
        viewPager.currentItem = getInitPos()

        // 设置页面切换效果
        viewPager.setPageTransformer(true, TomatoSkinTransformer())

        adapter.notifyDataSetChanged()
        // Set here because the listener is added after currentItem is assigned, so onPageSelected
        // does not fire for the opening page.
        tvTitle.text = TomatoVerticalScreenSkinManager.getSkinNameByType(viewPager.currentItem)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                tvTitle.text =
                    TomatoVerticalScreenSkinManager.getSkinNameByType(viewPager.currentItem)
                updateApplySkinView()
                // Recolours the background and status bar to match the newly selected skin.
                initTheme()
            }
        })
        // Draws the button state for the opening page, which no page event covers.
        updateApplySkinView()
    }


    private fun getInitPos(): Int {
        // Stored type 0 means no skin is applied, because both cancel paths write 0.
        if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 0) {
            // 未应用皮肤时默认显示第二项
            return 1
        }
        return TomatoVerticalScreenSkinManager.getCurrentSkinType()
    }

    /**
     * 创建已应用的背景
     */
    private fun createAppliedBg(): Drawable {
        // Outline only, with no fill, which marks the applied state as opposed to the filled apply
        // background.
        val bg = GradientDrawable()
        bg.cornerRadius = DensityUtil.dip2px(10f).toFloat()
        bg.setStroke(DensityUtil.dip2px(2f), -1973274)
        return bg
    }

    /**
     * 更新应用样式布局的显示与隐藏
     */
    internal fun updateApplySkinView() {

        // If applied, the button gets the outlined background, a check icon tinted with the theme
        // colour and grey text. If not, it gets a filled theme-coloured background and white text.
        if (isAppliedCurrent()) {
            rlApplySkin.background = createAppliedBg()
            ivHadApplied.visibility = View.VISIBLE
            ivHadApplied.setColorFilter(ThemeManager.currentThemeColor.toInt())
            tvApplySkin.text = getString(R.string.msg_tomato_vertical_skin_applied)
            tvApplySkin.setTextColor(-8420470)
        } else {
            rlApplySkin.background = createApplySkinBg(ThemeManager.currentThemeColor.toInt())
            ivHadApplied.visibility = View.GONE
            tvApplySkin.text = getString(R.string.msg_tomato_vertical_skin_apply)
            tvApplySkin.setTextColor(Color.WHITE)
        }

        // Logged-in VIP users never see the mark. Other users see it on every page except page 0.
        if (UserManager.isLogin() && UserManager.isVip()) {
            ivVipMark.visibility = View.GONE
        } else {
            if (viewPager.currentItem != 0) {
                ivVipMark.visibility = View.VISIBLE
            } else {
                ivVipMark.visibility = View.GONE
            }
        }
    }

    private fun initView() {
        rlContainer = findViewById(R.id.rl_container)
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        ivCancelSkin = findViewById(R.id.iv_skin_cancel)
        viewPager = findViewById(R.id.view_pager)
        rlApplySkin = findViewById(R.id.rl_apply_skin)
        ivVipMark = findViewById(R.id.iv_vip_mark)
        tvApplySkin = findViewById(R.id.tv_apply_skin)
        ivHadApplied = findViewById(R.id.iv_had_applied)
    }

    private fun initClick() {
        ivBack.setOnClickListener { finish() }

        ivCancelSkin.setOnClickListener {
            DialogHelper.deleteDialog(
                this, null, getString(R.string.msg_tomato_vertical_skin_cancel_apply_remind)
            ) {
                // Confirming resets the stored type to 0 and broadcasts 0, regardless of which
                // page is shown.
                MmkvUtils.tomatoVerticalScreenSkinType = 0
                updateApplySkinView()
                MainActivity.baseViewModel.switchTomatoVerticalSkin.value = 0
                finish()
            }
        }

        rlApplySkin.setOnClickListener {
            // The whole apply/cancel flow runs inside vipTomatoVerticalTheme's callback.
            vipTomatoVerticalTheme(this) {
                // Tapping the button on the skin that is already applied acts as cancel.
                if (isAppliedCurrent()) {
                    DialogHelper.deleteDialog(
                        this,
                        null,
                        getString(R.string.msg_tomato_vertical_skin_cancel_apply_remind)
                    ) {
                        // Writes and broadcasts only when a non-zero type is stored, so a repeated
                        // 0 is not posted.
                        if (MmkvUtils.tomatoVerticalScreenSkinType != 0) {
                            MmkvUtils.tomatoVerticalScreenSkinType = 0
                            MainActivity.baseViewModel.switchTomatoVerticalSkin.value = 0
                        }
                        updateApplySkinView()
                        finish()
                    }
                } else {
                    DialogHelper.deleteDialog(
                        this, null, getString(R.string.msg_tomato_vertical_skin_apply_remind)
                    ) {
                        var from = "皮肤样式"
                        // The page index is appended to the event label, so page 2 adds "2".
                        from += viewPager.currentItem

                        UMEvents.pomodoro(14, 3, "", from)

                        // Stores the previewed type, then broadcasts the same value to the main
                        // screen.
                        MmkvUtils.tomatoVerticalScreenSkinType = viewPager.currentItem
                        MainActivity.baseViewModel.switchTomatoVerticalSkin.value =
                            viewPager.currentItem
                        updateApplySkinView()
                        finish()
                    }
                }
            }
        }
    }

    /**
     * 判断当前选中的皮肤是否是已经应用的
     */
    internal fun isAppliedCurrent(): Boolean {
        // This is also true on page 0 when nothing is applied, since both values are 0. In that
        // case the button shows the applied style.
        return MmkvUtils.tomatoVerticalScreenSkinType == viewPager.currentItem
    }

    private fun refreshStatusBar(color: Int) {
        // The status bar uses the skin colour passed through setAlpha(0.4f), with dark icons.
        val mixColor = color.setAlpha(0.4f)

        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .statusBarColor(ColorUtils.int2ArgbString(mixColor))
            .fitsSystemWindows(true)
            .init()
    }

    /**
     * 按当前选中的皮肤刷新背景
     */
    private fun initTheme() {
        val color =
            TomatoVerticalScreenSkinManager.getBgColorBySkinType(viewPager.currentItem)
        refreshStatusBar(color)
        rlContainer.background = TomatoVerticalScreenSkinManager.getBgByColor(color)
        // Depends on the manager's state, not on the page being previewed.
        if (TomatoVerticalScreenSkinManager.isDefaultSkin()) {
            ivCancelSkin.visibility = View.GONE
        } else {
            ivCancelSkin.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_tomato_skin_preview)

        // Views must be bound before the clicks and pager use them. initDatas sets currentItem,
        // which initTheme reads.
        initView()
        initClick()
        initDatas()
        initTheme()
    }
}
