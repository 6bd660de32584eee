/*
 * ViewPager adapter whose pages are RecyclerViews built by the caller, one per entry in views.
 * instantiateItem gives the page at position a new MatchColorThemeContentAdapter with
 * datas[position] and refreshListener, and sizes the page to the screen width minus 32dp. datas
 * needs at least as many entries as views. destroyItem only detaches a page, so the same
 * RecyclerView is reused and gets a fresh content adapter when it comes back.
 */
package com.syronor.qsg.ui.setting.theme

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.syronor.qsg.bean.theme.ThemeDetail
import com.syronor.qsg.bean.theme.ThemeSeries
import com.syronor.qsg.util.DensityUtil

class MatchColorThemePageAdapter(val activity: MatchColorThemeActivity, val views: List<RecyclerView>, val datas: List<MutableList<AdapterThemeDetail>>, val refreshListener: OnStateChangeListener?) : PagerAdapter() {
    class AdapterThemeDetail(val themeSeries: ThemeSeries, val detail: ThemeDetail)

    interface OnStateChangeListener {
        fun onRefreshTheme()
        fun applyTheme(themeName:String)
        fun cancelTheme()
    }

    override fun getCount(): Int {
        return views.size
    }

    fun getCurrentView(position: Int): RecyclerView {
       return views[position]
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val rv = views[position]
        val adapter = MatchColorThemeContentAdapter(activity, refreshListener)
        rv.layoutManager = LinearLayoutManager(container.context, RecyclerView.VERTICAL, false)
        rv.adapter = adapter
        adapter.setData(datas[position])
        adapter.notifyDataSetChanged()
        // Example: on a 1080px-wide screen at density 3, the width is 1080 - 96 = 984px.
        val width = DensityUtil.getScreenWidth() - DensityUtil.dip2px(32f)

        container.addView(rv)
        // Set after addView, because addView supplies default layout params when the view has
        // none.
        rv.layoutParams.width = width
        return rv
    }

    override fun isViewFromObject(view: View, other: Any): Boolean {
        // Identity check, because instantiateItem returns the page view itself as its key object.
        return view == other
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(views[position])
    }
}
