/*
 * Shows the color-matching themes as a horizontal strip of theme names above a ViewPager with one
 * RecyclerView page per theme, and keeps the two in sync in both directions. Theme data comes from
 * MatchColorThemeManager's cache or, if that is empty, from a request; if the request returns
 * nothing, an empty view is shown instead. Applying or cancelling a theme runs updateEventBgColor
 * on an IO thread behind a loading dialog. On success it rebinds the current page, reapplies bar
 * colors and background through initTheme, and calls ThemeRefreshManager.notifyRefresh. onCreate
 * must call initView first because every other step reads the lateinit views.
 */
package com.syronor.qsg.ui.setting.theme

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ThreadUtils
import com.gyf.immersionbar.ImmersionBar
import com.syronor.qsg.R
import com.syronor.qsg.ui.BaseViewModel
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.calendar.CalendarFragment2
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.util.setAlpha
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.vip.VipConfig

class MatchColorThemeActivity : BaseActivity() {

    private lateinit var ivBack: ImageView
    private lateinit var ivCancelApply: ImageView
    private lateinit var rvThemeName: RecyclerView
    lateinit var viewPageThemeContent: ViewPager
    private lateinit var flEmptyContent: FrameLayout // 空缺内容
    private lateinit var rlContainer: RelativeLayout

    private lateinit var nameAdapter: MatchColorThemeNameAdapter
    private var centerLayoutManager: CenterLayoutManager? = null

    /**
     * Assigned only in initContentAdapter, which runs only when detail data is non-empty, so code
     * reachable before that must check isInitialized.
     */
    lateinit var contentAdapter: MatchColorThemePageAdapter
    /**
     * Start position from the "initPos" extra, default 0, handed to getInitSerialData to build the
     * name list.
     */
    private var mInitPos = 0
    /**
     * When true, every initTheme call except the one from onCreate also refreshes the calendar
     * fragment and the shared refreshTheme flag.
     */
    private var mFromCalendarPage = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_match_color_theme)
        // Both extras must be read before initAdapterData and initTheme, which depend on them.
        mInitPos = intent.getIntExtra("initPos", 0)
        mFromCalendarPage = intent.getBooleanExtra("fromCalendarPage", false)
        // Must run first, because reading a lateinit view before it is assigned throws
        // UninitializedPropertyAccessException.
        initView()
        initClick()
        initAdapterData()
        // Passing true skips the calendar refresh, since nothing has been changed yet on first
        // display.
        initTheme(true)
    }


    private fun initNameAdapter() {
        // Horizontal and not reversed, so list position 0 is the leftmost name.
        centerLayoutManager = CenterLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvThemeName.layoutManager = centerLayoutManager
        nameAdapter =
            MatchColorThemeNameAdapter(object : MatchColorThemeNameAdapter.OnItemClickListener {
                override fun onItemClick(
                    lastPos: Int,
                    position: Int,
                    adapterThemeDetail: ThemeSettingActivity.AdapterThemeSerial
                ) {
                    // A new empty RecyclerView.State is built for each scroll request rather than
                    // reusing the list's own state.
                    centerLayoutManager?.smoothScrollToPosition(rvThemeName, RecyclerView.State(), position);
                    nameAdapter.notifyDataSetChanged()
                    // Changing the pager page also fires onPageSelected, which updates the name
                    // selection again from the pager side.
                    viewPageThemeContent.currentItem = position
                    val currentView = contentAdapter.getCurrentView(position)
                    // Rebinds the items of the page now shown.
                    if (null != currentView.adapter) {
                        currentView.adapter!!.notifyDataSetChanged()
                    }
                }
            })
        rvThemeName.adapter = nameAdapter
    }

    private fun initAdapterData() {
        initNameAdapter()
        // With cached data the screen is built at once; otherwise it is built inside the request
        // callback.
        if (MatchColorThemeManager.getDetailData().isNotEmpty()) {
            flEmptyContent.visibility = View.GONE
            rvThemeName.visibility = View.VISIBLE
            viewPageThemeContent.visibility = View.VISIBLE
            nameAdapter.setData(MatchColorThemeManager.getInitSerialData(mInitPos))
            // getSelectPos returns -1 when no entry is selected, and the first entry is then
            // selected instead.
            if (nameAdapter.getSelectPos() == -1) {
                nameAdapter.setFirstSelect()
            }
            centerLayoutManager?.smoothScrollToPosition(
                rvThemeName,
                RecyclerView.State(),
                nameAdapter.getSelectPos()
            )
            nameAdapter.notifyDataSetChanged()
            initContentAdapter()
        } else {
            // This branch repeats the cached-data steps once the request returns data. On null or
            // empty data only the empty view is shown, and contentAdapter stays unassigned.
            MatchColorThemeManager.requestThemeDetailData { serials ->
                if (!serials.isNullOrEmpty()) {
                    flEmptyContent.visibility = View.GONE
                    rvThemeName.visibility = View.VISIBLE
                    viewPageThemeContent.visibility = View.VISIBLE
                    nameAdapter.setData(MatchColorThemeManager.getInitSerialData(mInitPos))
                    if (nameAdapter.getSelectPos() == -1) {
                        nameAdapter.setFirstSelect()
                    }
                    centerLayoutManager?.smoothScrollToPosition(
                        rvThemeName,
                        RecyclerView.State(),
                        nameAdapter.getSelectPos()
                    )
                    nameAdapter.notifyDataSetChanged()
                    initContentAdapter()
                } else {
                    flEmptyContent.visibility = View.VISIBLE
                    rvThemeName.visibility = View.GONE
                    viewPageThemeContent.visibility = View.GONE
                }
            }
        }
    }

    private fun initContentAdapter() {
        // One fresh RecyclerView per detail entry, so the page count equals getDetailData().size;
        // for example, 3 serials give pages 0 to 2.
        val viewContents = ArrayList<RecyclerView>()
        for (i in 0 until MatchColorThemeManager.getDetailData().size) {
            viewContents.add(RecyclerView(this))
        }
        contentAdapter = MatchColorThemePageAdapter(
            this,
            viewContents,
            MatchColorThemeManager.getDetailData(),
            object : MatchColorThemePageAdapter.OnStateChangeListener {
                // Reapplies colors, then rebinds the visible page.
                override fun onRefreshTheme() {
                    initTheme()
                    val currentView = contentAdapter.getCurrentView(viewPageThemeContent.currentItem)
                    if (null != currentView.adapter) {
                        currentView.adapter!!.notifyDataSetChanged()
                    }
                }

                // Logs two analytics events, then writes the event background colors with true off
                // the main thread.
                override fun applyTheme(umengParam: String) {
                    UMEvents.settings(1, 34)
                    UMEvents.settings(6, umengParam)
                    DialogHelper.showLoading(this@MatchColorThemeActivity)
                    ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Void?>() {
                        @Throws(Throwable::class)
                        override fun doInBackground(): Void? {
                            MatchColorThemeManager.updateEventBgColor(true)
                            return null
                        }

                        // SimpleTask delivers onSuccess on the main thread, so the views can be
                        // touched here.
                        override fun onSuccess(result: Void?) {
                            val currentView = contentAdapter.getCurrentView(viewPageThemeContent.currentItem)
                            if (null != currentView.adapter) {
                                currentView.adapter!!.notifyDataSetChanged()
                            }
                            DialogHelper.disLoading()
                            initTheme()
                            // Other screens are told to refresh only after this screen has
                            // repainted.
                            ThemeRefreshManager.notifyRefresh()
                        }
                    })
                }

                // Same sequence as applyTheme but passes false and logs no analytics.
                override fun cancelTheme() {
                    DialogHelper.showLoading(this@MatchColorThemeActivity)
                    ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Void?>() {
                        @Throws(Throwable::class)
                        override fun doInBackground(): Void? {
                            MatchColorThemeManager.updateEventBgColor(false)
                            return null
                        }

                        override fun onSuccess(result: Void?) {
                            val currentView = contentAdapter.getCurrentView(viewPageThemeContent.currentItem)
                            if (null != currentView.adapter) {
                                currentView.adapter!!.notifyDataSetChanged()
                            }
                            DialogHelper.disLoading()
                            initTheme()
                            ThemeRefreshManager.notifyRefresh()
                        }
                    })
                }
            })
        viewPageThemeContent.adapter = contentAdapter
        // Keeps one page on each side of the current page alive.
        viewPageThemeContent.offscreenPageLimit = 1
        val selectPos = nameAdapter.getSelectPos()
        // Set after the adapter is attached, so the pager already has pages to select.
        viewPageThemeContent.currentItem = selectPos
        contentAdapter.notifyDataSetChanged()
        // The listener is added after the initial page is set, so that first selection does not
        // call back into the name strip.
        viewPageThemeContent.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the name strip's highlight and scroll position in step with swipes.
                nameAdapter.updateSelect(position)
                centerLayoutManager?.smoothScrollToPosition(
                    rvThemeName,
                    RecyclerView.State(),
                    position
                )
                nameAdapter.notifyDataSetChanged()
                val currentView = contentAdapter.getCurrentView(position)
                if (null != currentView.adapter) {
                    currentView.adapter!!.notifyDataSetChanged()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun initTheme(fromOnCreate: Boolean = false) {
        rlContainer.background = ThemeManager.getCurrentPageBg()
        // Pure-color themes get the status color with alpha 0.4, and other themes use it as is.
        val statusColor = if (ThemeManager.isPureColorTheme()) ThemeManager.getStatusThemeColor().setAlpha(0.4f) else ThemeManager.getStatusThemeColor()
        // runCatching drops any throw from this block, for example when MainActivity.mainActivity
        // or its currentIndex is null. The cancel-icon visibility below still runs.
        runCatching {
            ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(ColorUtils.int2ArgbString(statusColor))
                .fitsSystemWindows(true)
                .init()

            // The main activity's bars are repainted too, so they match when this screen closes.
            ImmersionBar.with(MainActivity.mainActivity)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(ColorUtils.int2ArgbString(statusColor))
                .fitsSystemWindows(true)
                .init()

            // The calendar is refreshed only after a real change, and only when this screen was
            // opened from it.
            if (!fromOnCreate && mFromCalendarPage) {
                val fm: Fragment? =
                    MainActivity.mainActivity?.mainFragmentManager?.getFragment(
                        MainActivity.mainActivity?.mainFragmentManager?.currentIndex!!
                    )
                // The type check already rejects null, so only a visible CalendarFragment2 is
                // refreshed.
                if (null != fm && fm is CalendarFragment2) {
                    fm.refresh()
                }
                BaseViewModel.getViewModel(this@MatchColorThemeActivity).refreshTheme.value = true
            }
        }

        // INVISIBLE rather than GONE keeps the icon's layout space when no theme is selected.
        if (MatchColorThemeManager.getSelectMatchColorTheme() != null) {
            ivCancelApply.visibility = View.VISIBLE
        } else {
            ivCancelApply.visibility = View.INVISIBLE
        }
    }

    private fun initClick() {
        ivBack.setOnClickListener { finish() }
        ivCancelApply.setOnClickListener {
            DialogHelper.deleteDialog(
                this, null, resources.getString(R.string.msg_cancel_matchcolortheme_remind)
            ) {
                // Checks the selection again inside the dialog callback, so nothing runs if no
                // theme is selected by then.
                if (MatchColorThemeManager.getSelectMatchColorTheme() != null) {
                    DialogHelper.showLoading(this@MatchColorThemeActivity)
                    ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Void?>() {
                        @Throws(Throwable::class)
                        override fun doInBackground(): Void? {
                            // Clears the event background colors first, then resets the stored
                            // selection, both off the main thread.
                            MatchColorThemeManager.updateEventBgColor(false)
                            MatchColorThemeManager.resetSelectMatchColorTheme()
                            return null
                        }

                        override fun onSuccess(result: Void?) {
                            DialogHelper.disLoading()
                            // contentAdapter may be unassigned when the data was empty, hence the
                            // isInitialized guard and the nullable view.
                            val currentView = if (::contentAdapter.isInitialized) contentAdapter.getCurrentView(viewPageThemeContent.currentItem) else null
                            if (null != currentView?.adapter) {
                                currentView.adapter!!.notifyDataSetChanged()
                            }
                            initTheme()
                            ThemeRefreshManager.notifyRefresh()
                        }
                    })
                }
            }
        }
    }

    private fun initView() {
        ivBack = findViewById(R.id.iv_back)
        ivCancelApply = findViewById(R.id.iv_cancel_apply)
        rvThemeName = findViewById(R.id.rv_theme_name)
        viewPageThemeContent = findViewById(R.id.viewpage_theme_content)
        flEmptyContent = findViewById(R.id.fl_empty_content)
        rlContainer = findViewById(R.id.rl_container)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static VipConfig.invoke when this screen is destroyed.
        VipConfig.invoke = null
    }
}
