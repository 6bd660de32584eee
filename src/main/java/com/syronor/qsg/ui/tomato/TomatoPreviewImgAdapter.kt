/*
 * Pages through a fixed list of preview ImageViews, adding each one at a size computed from the
 * screen width.
 */
package com.syronor.qsg.ui.tomato

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.syronor.qsg.util.DensityUtil

class TomatoPreviewImgAdapter(var views: List<ImageView>) : PagerAdapter() {
    override fun getCount(): Int {
        return views.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view = views[position]
        // 宽度为屏宽减去 80dp，高度按 1023:1782 的图片比例计算
        var imgWidth = DensityUtil.getScreenWidth() - DensityUtil.dip2px(80f)
        // For example, a 1080 px screen at density 3 gives a width of 1080 - 240 = 840 and a
        // height of 840 * 1782 / 1023 = 1463 with integer division.
        var imgHeight = imgWidth * 1782 / 1023
        container.addView(view, ViewGroup.LayoutParams(imgWidth, imgHeight))
        return view
    }

    override fun isViewFromObject(view: View, other: Any): Boolean {
        return view == other
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removes the same view that instantiateItem added for this position.
        container.removeView(views[position])
    }
}
