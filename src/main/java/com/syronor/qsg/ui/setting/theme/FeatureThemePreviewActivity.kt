package com.syronor.qsg.ui.setting.theme

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.syronor.qsg.R
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.util.AssertUtils
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.vip.vipTheme

/**
 * Previews the image theme named by the "themeType" extra: its preview pictures from the assets.
 * Applying it (VIP only) returns RESULT_OK with the same "themeType" to ThemeSettingActivity.
 */
class FeatureThemePreviewActivity : BaseActivity() {

    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var viewPager: ViewPager
    private lateinit var rlApply: RelativeLayout
    private lateinit var tvApply: TextView
    private var themeType = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feature_theme_preview)
        themeType = intent.getIntExtra("themeType", -1)

        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        viewPager = findViewById(R.id.view_pager)
        rlApply = findViewById(R.id.rl_apply_container)
        tvApply = findViewById(R.id.tv_apply_theme)

        tvTitle.text = ThemeManager.getThemeName(themeType)
        initDatas()

        rlApply.background = GradientDrawable().apply {
            cornerRadius = DensityUtil.dip2px(10f).toFloat()
            setColor(ThemeManager.getThemeColor(themeType).toInt())
        }
        ivBack.setOnClickListener { finish() }
        rlApply.setOnClickListener {
            vipTheme(this) {
                setResult(RESULT_OK, Intent().putExtra("themeType", themeType))
                finish()
            }
        }
    }

    private fun initDatas() {
        val dir = ThemeManager.getPreviewImgAssertDir(themeType) ?: ""
        val imgList = arrayListOf<ImageView>()
        (assets.list(dir) ?: emptyArray()).sorted().forEach { name ->
            val iv = ImageView(this)
            iv.setImageBitmap(AssertUtils.getAssetsBitmap(this, "$dir/$name"))
            imgList.add(iv)
        }
        viewPager.adapter = ThemePreviewImgAdapter(imgList)
        viewPager.offscreenPageLimit = 3
        viewPager.setPageTransformer(true, GalleryTransformer())
    }
}
