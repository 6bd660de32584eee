/*
 * Shows a square, round-cornered preview image on each page of a ViewPager, using the given
 * ImageView list as the pages and cycling through four drawables by position. The pager calls
 * instantiateItem to size, attach and load a page, and destroyItem to detach that same view.
 */
package com.syronor.qsg.ui.mainpagevipdialog

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.util.DensityUtil
import kotlin.math.min

class MainPageVipDialogPreviewAdapter(var views:List<ImageView>) : PagerAdapter() {

    override fun getCount() = views.size

    override fun isViewFromObject(view: View, other: Any): Boolean {
        // Works because instantiateItem returns the page's view itself as its key.
        return view == other
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        var w=0
        // Landscape tablets use half of the shorter screen side, otherwise full width minus margins
        if (DensityUtil.isTablet(MyApp.myApplication) && DensityUtil.isLandscapeOrientation(MyApp.myApplication)){
            w=min(DensityUtil.getScreenWidth(),DensityUtil.getScreenHeight(MyApp.myApplication))/2
        }else{
            // Otherwise the side is the screen width less 32 dp, so a page never spans the full
            // width.
            w=DensityUtil.getScreenWidth()-DensityUtil.dip2px(32f)
        }

        // Both sides are w, so every page is square.
        container.addView(view, ViewGroup.LayoutParams(w,w))

        // Glide rounds the corners with a 10 dp radius.
        val options = RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dip2px(10f)))
        Glide.with(container.context).load(getResId(position)) .apply(options).into(view)

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The view leaves the container but stays in the list, so the pager can add it again
        // later.
        container.removeView(views[position])
    }
    private fun getResId(position: Int): Int {
        // Images repeat every four pages: position 4 maps to the first image, 5 to the second and
        // 7 to the fourth.
        return when (position % 4) {

            1 -> {
                R.drawable.img_mainpage_vipdialog_preview_second
            }
            2 -> {
                R.drawable.img_mainpage_vipdialog_preview_third
            }
            0 -> {
                R.drawable.img_mainpage_vipdialog_preview_first
            }
            else -> {
                R.drawable.img_mainpage_vipdialog_preview_fourth
            }
        }
    }
}
