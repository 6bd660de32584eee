/*
 * Drives the theme settings screen, where the user picks a solid theme colour (preset or custom),
 * a feature picture theme, a match-colour theme series or an alternative launcher icon. onCreate
 * binds the views, builds the four list adapters and then calls initTheme, which reads the
 * persisted choices from MmkvUtils, ThemeManager, AppIconManager and MatchColorThemeManager and
 * redraws backgrounds, selections, the status bar and the VIP banner. Every path that changes a
 * choice ends by writing new state and calling initTheme again. These paths are a swatch click, a
 * preview result, an icon switch, a VIP purchase, a LiveData signal or a ThemeRefreshManager
 * callback. The adapters must exist before initTheme runs, because it reads all four.
 */
package com.syronor.qsg.ui.setting.theme

import android.content.Intent
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.bean.theme.ThemeSeries
import com.syronor.qsg.ui.BaseViewModel
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.dialog.ColorPickerDialog
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.ui.setting.SettingFragment
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.setAlpha
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.vip.VipConfig
import com.syronor.qsg.vip.vipAppSwitchIcon
import com.syronor.qsg.vip.vipTheme

/**
 * Registers itself with ThemeRefreshManager in onCreate and removes itself in onDestroy, so
 * onRefreshTheme is only called while the screen is alive.
 */
class ThemeSettingActivity : BaseActivity() ,ThemeRefreshManager.OnRefreshListener {

    /**
     * Gets the current page background in initTheme; the three section containers below it get a
     * translucent or opaque background alpha on top of it.
     */
    private lateinit var svContainer: NestedScrollView

    private lateinit var rvPureColor: RecyclerView
    private lateinit var ivBack: ImageView
    private lateinit var llFirstContainer: LinearLayout
    private lateinit var rlSecondContainer: RelativeLayout
    private lateinit var flAppIconContainer: FrameLayout
    private lateinit var llThemeContainer: LinearLayout
    private lateinit var rvAppIconList: RecyclerView
    private lateinit var tvTabTheme: AppCompatTextView
    private lateinit var tvTabIcon: AppCompatTextView
    private lateinit var rvThemeSerial: RecyclerView
    private lateinit var tvEmptyThemeSerial: TextView
    private lateinit var rlVipUpgrade: RelativeLayout
    private lateinit var tvMatchColorRemind: TextView
    private lateinit var rvFeatureThemeList: RecyclerView
    private lateinit var rlThirdContainer: RelativeLayout

    /**
     * Grid of solid-colour swatches; initTheme sets its selection from MmkvUtils.themeType and the
     * stored colour.
     */
    private lateinit var mAdapter: PureColorAdapter
    private lateinit var mIconAdapter: AppIconAdapter
    private lateinit var mFeatureThemeAdapter: FeatureThemeAdapter

    private lateinit var mThemeSerialAdapter: ThemeSerialAdapter

    /**
     * Registered as a field initialiser because AndroidX requires launchers to be registered
     * before the activity is started; it receives the theme the user confirmed in
     * FeatureThemePreviewActivity.
     */
    private val someActivityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if(result.resultCode == RESULT_OK){
            // 在这里处理从Activity返回的数据
            val data: Intent? = result.data
            // 处理返回的数据
            val themeType = data?.getIntExtra("themeType", -1)?:-1
            // -1 covers a null result intent and a missing extra alike, so backing out of the
            // preview changes nothing.
            if(themeType != -1){
                // A non-zero themeType makes initTheme clear the swatch selection, and
                // featureImgTheme is what showFeatureImgSelect highlights.
                MmkvUtils.themeType = 1
                MmkvUtils.featureImgTheme = themeType
                mAdapter.setSelectByPos(-1)
                mAdapter.notifyDataSetChanged()
                initTheme()
            }
        }
    }


    /**
     * Order matters: initView fills the lateinit views everything else touches, initAdapter must
     * precede initIconAdapter (which calls mAdapter), and initTheme must come last because it
     * reads all four adapters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_theme_setting)
        ThemeRefreshManager.addListener(this)
        initView()
        initClick()
        initObserver()

        initAdapter()
        initIconAdapter()
        initFeatureImg()
        initThemeSerialAdapter()
        initTheme()

    }

    /**
     * MainActivity.baseViewModel may be null, in which case no observer is attached and only the
     * other refresh paths update this screen.
     */
    private fun initObserver() {
        MainActivity.baseViewModel?.refreshTheme?.observe(this){
            initTheme()
        }
    }

    /**
     * Series list scrolls horizontally; a click passes the tapped index to MatchColorThemeActivity
     * as "initPos".
     */
    private fun initThemeSerialAdapter() {
        mThemeSerialAdapter = ThemeSerialAdapter(object :ThemeSerialAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                // Clicks are ignored while the cached series data is empty, so no empty detail
                // page is opened.
                if(MatchColorThemeManager.getSerialData().isNotEmpty()){
                    UMEvents.settings(1,34)
                    UMEvents.settings(4,"主题配置页面")
                    val intent = Intent(
                        this@ThemeSettingActivity,
                        MatchColorThemeActivity::class.java
                    )
                    intent.putExtra("initPos", position)
                    startActivity(intent)
                }
            }
        })
        rvThemeSerial.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        rvThemeSerial.adapter = mThemeSerialAdapter

        // With no cached series, the list is fetched and the callback chooses between the list and
        // the empty-state text; a null or empty result both show the empty text. The cached branch
        // skips updateSelectThemeSeries because initTheme calls it at the end of onCreate.
        if(MatchColorThemeManager.getSerialData().isEmpty()){
            MatchColorThemeManager.requestSerialData { list: List<ThemeSeries>? ->
                if(list!=null && list.isNotEmpty()){
                    rvThemeSerial.visibility = VISIBLE
                    tvEmptyThemeSerial.visibility = GONE
                    mThemeSerialAdapter.setData(MatchColorThemeManager.getSerialData())
                    mThemeSerialAdapter.notifyDataSetChanged()
                    updateSelectThemeSeries()
                }else {
                    rvThemeSerial.visibility = GONE
                    tvEmptyThemeSerial.visibility = VISIBLE

                }
            }
        } else {
            rvThemeSerial.visibility = VISIBLE
            tvEmptyThemeSerial.visibility = GONE
            mThemeSerialAdapter.setData(MatchColorThemeManager.getSerialData())
            mThemeSerialAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Two-column grid of picture themes; a click opens the preview through the result launcher
     * rather than applying the theme directly.
     */
    private fun initFeatureImg() {
        mFeatureThemeAdapter = FeatureThemeAdapter()
        val verticalSpacing = DensityUtil.dip2px(18f)
        // One gap between two 155dp columns after 44dp of side margin; e.g. a 1080 px screen where
        // dip2px(155f)=465 and dip2px(44f)=132 gives 1080-930-132 = 18 px.
        val horizontalSpacing = ( getScreenWidth()-
                DensityUtil.dip2px(155f)*2 -
                DensityUtil.dip2px(44f))
        rvFeatureThemeList.addItemDecoration(GridSpaceItemDecoration(2,verticalSpacing,horizontalSpacing))
        rvFeatureThemeList.layoutManager = GridLayoutManager(this, 2)
        rvFeatureThemeList.adapter = mFeatureThemeAdapter

        mFeatureThemeAdapter.setOnItemClickListener(object : FeatureThemeAdapter.OnItemClickListener{
            override fun onItemClick(
                position: Int,
                item: FeatureThemeAdapter.FeatureThemeBean
            ) {
                startPreviewActivity(item.themeType)
            }
        })


        // The numbers passed here are the themeType values sent to the preview and compared with
        // MmkvUtils.featureImgTheme; list order is display order, so the type-5 entry is shown
        // first.
        val featureThemeList = ArrayList<FeatureThemeAdapter.FeatureThemeBean>()

        val themeOne = FeatureThemeAdapter.FeatureThemeBean(
            5,
            com.syronor.qsg.util.getString(R.string.msg_theme_name_cat_and_rabbit)
        )

        val themeTwo = FeatureThemeAdapter.FeatureThemeBean(
            1,
            com.syronor.qsg.util.getString(R.string.msg_theme_name_xihu)
        )

        val themeThree = FeatureThemeAdapter.FeatureThemeBean(
            2,
            com.syronor.qsg.util.getString(R.string.msg_theme_name_astronaut)
        )

        val themeFour = FeatureThemeAdapter.FeatureThemeBean(
            3,
            com.syronor.qsg.util.getString(R.string.msg_theme_name_hit_worker)
        )

        val themeFive = FeatureThemeAdapter.FeatureThemeBean(
            4,
            com.syronor.qsg.util.getString(R.string.msg_theme_name_study_well)
        )

        featureThemeList.add(themeOne)

        featureThemeList.add(themeTwo)

        featureThemeList.add(themeThree)

        featureThemeList.add(themeFour)

        featureThemeList.add(themeFive)

        mFeatureThemeAdapter.setData(featureThemeList)
        mFeatureThemeAdapter.notifyDataSetChanged()
    }

    /**
     * Highlights the series that owns the currently selected match-colour theme and scrolls to it;
     * with no data or no selection it scrolls to the start and passes -1 to the adapter.
     */
    private fun updateSelectThemeSeries() {
        val isNotEmpty = MatchColorThemeManager.getSerialData().isNotEmpty()
        if (isNotEmpty) {
            val currentMatchColorTheme = MatchColorThemeManager.getSelectMatchColorTheme()
            if(currentMatchColorTheme!=null){
                mThemeSerialAdapter.updateSelect(currentMatchColorTheme.seriesId)
                rvThemeSerial.scrollToPosition(mThemeSerialAdapter.getSelectPos())
            } else {
                rvThemeSerial.scrollToPosition(0)
                mThemeSerialAdapter.updateSelect(-1)
            }
        } else {
            rvThemeSerial.scrollToPosition(0)
            mThemeSerialAdapter.updateSelect(-1)
        }
        mThemeSerialAdapter.notifyDataSetChanged()
    }

    /**
     * Central redraw; callers change stored state first and then call this to make every section
     * agree with it. All call sites here use the default fromOnCreate.
     */
    private fun initTheme(fromOnCreate : Boolean = false) {
        svContainer.background = ThemeManager.getCurrentPageBg()
        // Picture themes get partly transparent section cards so the page background shows
        // through: 255f * 0.6f gives 153, against 255 for solid colours.
        val bgAlpha = if (ThemeManager.isPureColorTheme()) 255 else (255f * 0.6f).toInt()

        llFirstContainer.background.alpha = bgAlpha
        rlSecondContainer.background.alpha = bgAlpha
        rlThirdContainer.background.alpha = bgAlpha


        // themeType 0 means a solid colour. A colour taken over from a match-colour theme
        // highlights no swatch even though it is solid; otherwise the swatch whose colour equals
        // the current theme colour is selected.
        if (MmkvUtils.themeType == 0){
            if(MmkvUtils.currentSolidColorFromMatchColor){
                mAdapter.setSelectByPos(-1)
                mAdapter.notifyDataSetChanged()
            } else {
                mAdapter.setSelectByColor(ThemeManager.currentThemeColor)
                mAdapter.notifyDataSetChanged()
            }
        }else {
            mAdapter.setSelectByPos(-1)
            mAdapter.notifyDataSetChanged()
        }
        // Non-VIP users lose a non-default icon here: the current type is handed to
        // setNeedResetBackgroundAppIconType and the current type is set to 0. This method only
        // records the type; it does not call switchIcon itself.
        if (UserManager.isLogin() && UserManager.isVip()) {
            mIconAdapter.setSelectByType(AppIconManager.getCurrentAppIconType())
        } else {
            if (!AppIconManager.isDefaultAppIcon()) {
                AppIconManager.setNeedResetBackgroundAppIconType(AppIconManager.getCurrentAppIconType())
                AppIconManager.setCurrentAppIconType(0)
            }
            mIconAdapter.setSelectByType(AppIconManager.getCurrentAppIconType())
        }
        mIconAdapter.notifyDataSetChanged()
        showFeatureImgSelect()
        // Solid-colour themes tint the status bar with the theme colour passed through
        // setAlpha(0.4f); picture themes use the colour unchanged.
        val statusBgColor =
            if (ThemeManager.isPureColorTheme()) ThemeManager.getStatusThemeColor().setAlpha(0.4f) else ThemeManager.getStatusThemeColor()
        // Both this activity and MainActivity get the same bar styling so they match. runCatching
        // drops any exception from either chain, and the rest of initTheme still runs.
        runCatching {
            ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(ColorUtils.int2ArgbString(statusBgColor))
                .fitsSystemWindows(true)
                .init()
            ImmersionBar.with(MainActivity.mainActivity)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(ColorUtils.int2ArgbString(statusBgColor))
                .fitsSystemWindows(true)
                .init()
        }

        if(UserManager.isLogin() && UserManager.isVip()){
            rlVipUpgrade.visibility = GONE
        } else {
            rlVipUpgrade.visibility = VISIBLE
        }

        updateSelectThemeSeries()

        // Plain setTextSize(float) is in sp, so the reminder text is 12sp for Chinese and 10sp for
        // other languages.
        if(LanguageUtils.isZh()){
            tvMatchColorRemind.setTextSize(12F)
        } else {
            tvMatchColorRemind.setTextSize(10F)
        }

        // Also refreshes the main screen's SettingFragment if it is the page currently shown
        // there, so it reflects the change without waiting.
        if(!fromOnCreate && MainActivity.mainActivity!=null && MainActivity.mainActivity.mainFragmentManager!=null){
            val fragment = MainActivity.mainActivity.mainFragmentManager.getFragment(MainActivity.mainActivity.mainFragmentManager.currentIndex)
            if(fragment is SettingFragment){
                fragment.initTheme()
            }
        }

    }

    /**
     * Only a logged-in VIP user on a non-solid theme sees a feature picture highlighted; every
     * other case passes -1, which matches none of the types 1 to 5 built in initFeatureImg.
     */
    private fun showFeatureImgSelect() {
        if(UserManager.isLogin() && UserManager.isVip()){
            if(!ThemeManager.isPureColorTheme()){
                mFeatureThemeAdapter.updateSelectTheme(MmkvUtils.featureImgTheme)
            } else {
                mFeatureThemeAdapter.updateSelectTheme(-1)
            }
        } else {
            mFeatureThemeAdapter.updateSelectTheme(-1)
        }
        mFeatureThemeAdapter.notifyDataSetChanged()

    }

    /**
     * Builds eight icon entries, types 0 to 7, where only type 0 is free.
     */
    private fun initIconAdapter() {
        val list = ArrayList<AppIconEntity>()
        list.add(AppIconEntity(0,  false))
        list.add(AppIconEntity(1, true))
        list.add(AppIconEntity(2, true))
        list.add(AppIconEntity(3, true))
        list.add(AppIconEntity(4, true))
        list.add(AppIconEntity(5, true))
        list.add(AppIconEntity(6, true))
        list.add(AppIconEntity(7, true))

        mIconAdapter = AppIconAdapter(object : AppIconAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, appIconEntity: AppIconEntity) {
                // Tapping the icon already in use does nothing; otherwise vipAppSwitchIcon gates
                // the switch on needVip before the confirm dialog.
                if(appIconEntity.iconType != AppIconManager.getCurrentAppIconType()){
                    vipAppSwitchIcon(
                        this@ThemeSettingActivity,
                        { appIconEntity.needVip },
                        { switchAppIcon(position, appIconEntity) }
                    )
                }
            }
        })
        rvAppIconList.layoutManager = GridLayoutManager(this, 4)
        val verticalSpacing = DensityUtil.dip2px(18f)
        // Three gaps between four 66dp cells; e.g. 1080 px with dip2px(44f)=132 and
        // dip2px(66f)=198 gives (1080-132-792)/3 = 52 px each.
        val horizontalSpacing = ( getScreenWidth()-
                DensityUtil.dip2px(44f) -
                DensityUtil.dip2px(66f)*4)/3
        rvAppIconList.addItemDecoration(GridSpaceItemDecoration(4,verticalSpacing,horizontalSpacing))
        rvAppIconList.adapter = mIconAdapter
        mIconAdapter.setData(list)
        // Reads mAdapter, so initAdapter has to have run first or this throws for an uninitialised
        // lateinit.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Eleven preset swatches, where the first three are free, plus a final custom entry at index
     * 11. Colours are ARGB literals above Int.MAX_VALUE, which is why PureColorEntity.color is a
     * Long.
     */
    private fun initAdapter() {
        val list = ArrayList<PureColorEntity>()
        list.add(
            PureColorEntity(
                getString(R.string.msg_theme_setting_default),
                0xFF46A6FA,
                false
            )
        )
        list.add(
            PureColorEntity(
                getString(R.string.msg_theme_setting_blue_purple),
                0xFF7580E0,
                false
            )
        )
        list.add(
            PureColorEntity(
                getString(R.string.msg_theme_setting_purple),
                0xFFAA72E0,
                false
            )
        )
        list.add(
            PureColorEntity(
                getString(R.string.msg_theme_setting_pink),
                0xFFF573C4,
                true
            )
        )
        list.add(
            PureColorEntity(
                getString(R.string.msg_theme_setting_red),
                0xFFF56868,
                true
            )
        )
        list.add(
            PureColorEntity(
                getString(R.string.msg_theme_setting_brown),
                0xFFB0865B,
                true
            )
        )
        list.add(
            PureColorEntity(
                getString(R.string.msg_theme_setting_yellow),
                0xFFF0B858,
                true
            )
        )
        list.add(
            PureColorEntity(
                getString(R.string.msg_theme_setting_green),
                0xFF62CC85,
                true
            )
        )
        list.add(
            PureColorEntity(
                getString(R.string.msg_theme_setting_blue_green),
                0xFF68BFCC,
                true
            )
        )
        list.add(
            PureColorEntity(
                getString(R.string.msg_theme_setting_gray),
                0xFF8F99B0,
                true
            )
        )

        list.add(
            PureColorEntity(
                getString(R.string.msg_theme_setting_dark_gray),
                0xFF7F838A,
                true
            )
        )

        // The custom entry carries color -1 as a placeholder; it is never applied, because clicks
        // on it open the colour picker instead.
        list.add(
            PureColorEntity(
                getString(R.string.msg_tomato_setting_customize),
                -1,
                true,
                true
            )
        )

        val onItemClickListener = object: PureColorAdapter.OnItemClickListener {

            override fun onItemClick(position: Int, pureColorEntity: PureColorEntity) {

                // Both branches pass through vipTheme with the entry's needVip flag. The custom
                // entry opens the picker seeded with the stored solid colour, and presets ask for
                // confirmation first.
                if (pureColorEntity.isCustom) {
                    vipTheme(
                        this@ThemeSettingActivity,
                        { pureColorEntity.needVip },
                        {
                            ColorPickerDialog.showDialog(
                                this@ThemeSettingActivity,
                                MmkvUtils.solidColorTheme,
                                {
                                    setSolidColor(it, position)
                                }
                            )
                        }
                    )
                } else {
                    vipTheme(
                        this@ThemeSettingActivity,
                        { pureColorEntity.needVip },
                        {
                            switchPureColorDialog(position, pureColorEntity)
                        }
                    )
                }
            }
        }

        mAdapter = PureColorAdapter(onItemClickListener)
        rvPureColor.layoutManager = GridLayoutManager(this, 4)
        val verticalSpacing = DensityUtil.dip2px(18f)
        val horizontalSpacing = ( getScreenWidth()-
                DensityUtil.dip2px(44f) -
                DensityUtil.dip2px(66f)*4)/3
        rvPureColor.addItemDecoration(GridSpaceItemDecoration(4,verticalSpacing,horizontalSpacing))
        rvPureColor.adapter = mAdapter
        mAdapter.setData(list)
        mAdapter.notifyDataSetChanged()
    }

     /**
      * Confirms the switch, showing the colour name in the prompt, and applies the preset colour
      * only when the user accepts.
      */
     fun switchPureColorDialog(position: Int, pureColorEntity: PureColorEntity) {

        val msg =
            String.format(MyApp.myApplication.getString(R.string.msg_confirm_switch_theme),pureColorEntity.name)
        val sure = MyApp.myApplication.getString(R.string.sure)
        val cancel = MyApp.myApplication.getString(R.string.cancel)
        DialogHelper.baseCenterTipDialog(
            this@ThemeSettingActivity,
            msg,
            sure, cancel
        ) {
            setSolidColor(pureColorEntity.color,position)

        }
    }

    /**
     * Confirmation step only; the actual switch is the overload below that takes the entity first,
     * so swapping the argument order changes which method runs.
     */
    private fun switchAppIcon(position: Int, appIconEntity: AppIconEntity) {
        val msg =  String.format(
            MyApp.myApplication.getString(R.string.msg_dialog_switch_icon_content),
            AppIconManager.getAppIconNameByType(appIconEntity.iconType))
        val sure = MyApp.myApplication.getString(R.string.sure)
        val cancel = MyApp.myApplication.getString(R.string.cancel)
        DialogHelper.baseCenterTipDialog(
            this@ThemeSettingActivity,
            msg, sure, cancel
        ) {
            switchAppIcon(appIconEntity,position)
        }
    }

    /**
     * Shared by presets and the custom picker; position is the swatch index to highlight (11 for a
     * custom colour).
     */
    fun setSolidColor(colorValue:Long,position: Int){
        // Leaving a picture theme or a selected match-colour theme starts a background reset of
        // event colours before the new colour is stored.
        if (!ThemeManager.isPureColorTheme()  || MatchColorThemeManager.getSelectMatchColorTheme()!=null) {
            resetEventColor()
        }

        // These writes must come before initTheme, which reads them. resetEventColor is not
        // awaited, so they and the redraw run while its task may still be working.
        MmkvUtils.themeType = 0
        MmkvUtils.currentSolidColorFromMatchColor = false
        MmkvUtils.solidColorTheme = colorValue
        mAdapter.setSelectByPos(position)
        initTheme()

        UMEvents.settings(1,23)
        // The colour is logged as the decimal value of the Long, e.g. 0xFF46A6FA is sent as
        // "4282820346".
        UMEvents.settings(6,colorValue.toString())
    }



    /**
     * Shows a loading dialog and then, on an IO thread, resets the match-colour event colours and
     * sets featureThemeSelectColorPos back to 0. The dialog is dismissed in onSuccess; no onFail
     * handler is defined.
     */
    private fun resetEventColor() {
        DialogHelper.showLoading(this)
        // Void? with a null return only signals completion; there is no result to pass on.
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Void?>() {
            @Throws(Throwable::class)
            override fun doInBackground(): Void? {
                MatchColorThemeManager.resetEventColor()
                MatchColorThemeManager.resetOnlyMatchColorEvent()
                MmkvUtils.featureThemeSelectColorPos = 0
                return null
            }

            override fun onSuccess(result: Void?) {
                DialogHelper.disLoading()
            }

        })
    }

    /**
     * Second guard against re-applying the current icon, since the dialog may be confirmed after
     * the state has changed.
     */
    private fun switchAppIcon(appIconEntity: AppIconEntity, position: Int) {

        if (AppIconManager.getCurrentAppIconType() == appIconEntity.iconType) {
            return
        }
        // The previous type must be read before setCurrentAppIconType, because switchIcon needs
        // both the old and the new type. initTheme runs first so the grid highlight updates before
        // the switch.
        val lastIcon = AppIconManager.getCurrentAppIconType()
        AppIconManager.setCurrentAppIconType(appIconEntity.iconType)
        initTheme()

        AppIconManager.switchIcon(
            this,
            lastIcon,
            AppIconManager.getCurrentAppIconType()
        )
        ToastUtils.showShort(getString(R.string.msg_switch_icon_success))
    }

    /**
     * Uses the application's display metrics, which all three grid spacing calculations depend on.
     */
    private fun getScreenWidth():Int {
        return MyApp.myApplication.resources.displayMetrics.widthPixels
    }

    private fun initClick() {
        ivBack.setOnClickListener {
            finish()
        }
        // The two tabs are exclusive: the tapped one gets the white rounded background and its
        // panel, and the other is cleared and hidden.
        tvTabTheme.setOnClickListener {
            tvTabTheme.background = R.drawable.cor_8_white.toDrawable()
            tvTabIcon.background = null
            llThemeContainer.visibility = VISIBLE
            flAppIconContainer.visibility = GONE
        }
        tvTabIcon.setOnClickListener {

            tvTabTheme.background = null
            tvTabIcon.background = R.drawable.cor_8_white.toDrawable()
            llThemeContainer.visibility = GONE
            flAppIconContainer.visibility = VISIBLE
        }

        // Same entry point as a series click but without "initPos", and also ignored while the
        // series cache is empty.
        rlSecondContainer.setOnClickListener {
            if(MatchColorThemeManager.getSerialData().isNotEmpty()){
                UMEvents.settings(1,34)
                UMEvents.settings(4,"主题配置页面")
                val intent = Intent(this@ThemeSettingActivity,MatchColorThemeActivity::class.java)
                startActivity(intent)
            }
        }
        // needVip is always true here, so vipTheme always applies its VIP gate; initTheme then
        // hides the banner if the user became VIP.
        rlVipUpgrade.setOnClickListener {
            vipTheme(
                this@ThemeSettingActivity,
                { true },
                {
                    initTheme()
                }
            )
        }
    }

    /**
     * The chosen type is passed as "themeType" and comes back under the same key in
     * someActivityResultLauncher when the user confirms.
     */
    private fun startPreviewActivity(theme:Int) {
        // 创建Intent
        val intent = Intent(this, FeatureThemePreviewActivity::class.java)

        intent.putExtra("themeType",theme)
        // 启动目标Activity
        someActivityResultLauncher.launch(intent)
    }

    /**
     * Fills every lateinit view field; it must run before any other init method.
     */
    private fun initView() {
        svContainer = findViewById(R.id.sv_container)
        ivBack = findViewById(R.id.back_ic)
        rvPureColor = findViewById(R.id.rv_pure_color)
        llFirstContainer = findViewById(R.id.ll_first_container)
        rlSecondContainer= findViewById(R.id.rl_second_container)
        llThemeContainer = findViewById(R.id.ll_theme_container)
        flAppIconContainer = findViewById(R.id.fl_appicon_container)
        rvAppIconList = findViewById(R.id.rv_app_icon_list)
        tvTabTheme = findViewById(R.id.tv_tab_theme)
        tvTabIcon = findViewById(R.id.tv_tab_appicon)
        rvThemeSerial = findViewById(R.id.rv_theme_serial_list)
        tvEmptyThemeSerial = findViewById(R.id.tv_empty_theme_serial_data)
        rlVipUpgrade = findViewById(R.id.rl_vip_upgrade)
        tvMatchColorRemind = findViewById(R.id.tv_matchcolor_remind)
        rvFeatureThemeList = findViewById(R.id.rv_feature_theme_list)
        rlThirdContainer = findViewById(R.id.rl_third_container)
    }


    /**
     * isSelect holds the highlight state that PureColorAdapter's selection calls operate on;
     * needVip is checked by vipTheme on click.
     */
    class PureColorEntity (var name: String, var color: Long, var needVip: Boolean, var isCustom: Boolean = false, var isSelect: Boolean = false)
    class AppIconEntity(
        var iconType: Int,
        var needVip: Boolean,
        var isSelect: Boolean = false
    )

    /**
     * Pairs a ThemeSeries with a selection flag.
     */
    class AdapterThemeSerial(
      val themeSeries: ThemeSeries,
      var isSelect: Boolean = false
    )

    /**
     * Setting refreshTheme to true on the view model notifies its observers that the theme may
     * have changed while this screen was open; VipConfig.invoke is cleared at the same point.
     */
    override fun onDestroy() {
        super.onDestroy()
        ThemeRefreshManager.removeListener(this)
        BaseViewModel.getViewModel(this).refreshTheme.value = true
        VipConfig.invoke = null
    }

    /**
     * Called by ThemeRefreshManager; it redraws using the same path as every local change.
     */
    override fun onRefreshTheme() {
        initTheme()
    }
}
