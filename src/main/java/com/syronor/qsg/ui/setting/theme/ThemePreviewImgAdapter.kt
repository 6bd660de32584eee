/*
 * Pages through a fixed list of ImageViews, adding each view to the container when a page is
 * created and removing it when the page is destroyed. The view itself serves as the page key, so
 * isViewFromObject compares by equality. Tablets size each page from the screen width, while
 * phones use a fixed 236x512dp.
 */
package com.syronor.qsg.ui.setting.theme

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.syronor.qsg.MyApp
import com.syronor.qsg.util.DensityUtil

class ThemePreviewImgAdapter(var views: List<ImageView>) : PagerAdapter() {
    override fun getCount(): Int {
        return views.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        if (DensityUtil.isTablet(MyApp.myApplication)) {
            val width = DensityUtil.getScreenWidth() - DensityUtil.dip2px(68f)
            // Keeps the phone's 236:512 aspect; a 1000 px width gives 1000*512/236 = 2169 px after
            // integer division.
            val height = width * 512 / 236
            container.addView(view, ViewGroup.LayoutParams(width, height))
        } else {
            container.addView(view, ViewGroup.LayoutParams(
                DensityUtil.dip2px(236f),
                DensityUtil.dip2px(512f)
            ))
        }
        return  view
    }

    override fun isViewFromObject(view: View, other: Any): Boolean {
        return view == other
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(views[position]);
    }
}
