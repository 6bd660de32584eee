/*
 * Builds the navigation drawer panel for the schedule screen: fixed rows open pages by writing a
 * page number to the view model and closing the drawer, and a single list shows tags or
 * classifications depending on menuSwitch. The constructor inflates the layout, binds views,
 * starts the count and list loads, wires clicks and observers, then applies the theme. Counts and
 * lists load on Dispatchers.IO inside MainScope coroutines and are written back to views on the
 * main thread. List adapters, the manage dialog and the color picker talk back through mHandler,
 * whose callback decodes message codes. Adding an item runs through addCatOrTag, then addTag, then
 * appends the chosen color to a stored comma-separated history.
 */
package com.syronor.qsg.ui.drawerLayout

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.adapter.ClassificationAdapter
import com.syronor.qsg.adapter.TagAdapter
import com.syronor.qsg.adapter.TagColorPickAdapter
import com.syronor.qsg.bean.Classification
import com.syronor.qsg.bean.Event
import com.syronor.qsg.bean.Tag
import com.syronor.qsg.ui.BaseViewModel
import com.syronor.qsg.ui.GlobalEventViewModel
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.dialog.ColorPickerDialog
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.AssertUtils
import com.syronor.qsg.util.BitmapFillet
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.getString
import com.syronor.qsg.util.isVisible
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.vip.vipCatOrTag
import com.syronor.qsg.widget.bottomdialog.TagManageDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Drawer panel with fixed entries (today, four, box, finish, give up) above one list that shows
 * tags when menuSwitch is checked and classifications otherwise.
 */
class ScheduleDrawerLayout : LinearLayout {

    /**
     * Navigation channel: changePage writes to its changePage value, so whatever observes that
     * value switches the visible page.
     */
    private val viewModel: BaseViewModel? by lazy {
        DrawerBaseViewModel()
    }

    /**
     * Created on first use on the main looper, so every message sent by the adapters or
     * TagManageDialog runs callback on the UI thread.
     */
    private val mHandler: Handler by lazy {
        Handler(Looper.getMainLooper(), callback)
    }

    private lateinit var today: RelativeLayout
    private lateinit var todayNumber: TextView
    private lateinit var four: RelativeLayout
    internal lateinit var finishLayout: RelativeLayout
    internal lateinit var giveUpLayout: RelativeLayout
    private lateinit var fourNumber: TextView
    private lateinit var box: RelativeLayout
    private lateinit var boxNumber: TextView
    private lateinit var menuSwitch: Switch
    private lateinit var recycler: RecyclerView
    private lateinit var empty: ConstraintLayout
    private lateinit var tvEmpty: TextView
    private lateinit var tvPassword: TextView
    private lateinit var managerTx: TextView
    private lateinit var icMainBg: ImageView
    private lateinit var clBottomContainer: ConstraintLayout
    private lateinit var drawerLayout: DrawerLayout
    /**
     * Both are set only while the add dialog is open; customColor(...) accepts them as nullable
     * and skips them when null.
     */
    private var customColorWheel: ImageView? = null
    private var customColorView: ImageView? = null

    /**
     * Last custom color as a #RRGGBB string; addCatOrTag resets it to white each time the dialog
     * opens.
     */
    internal var customColor: String = "#FFFFFF"
    /**
     * Color stored with a new tag or classification; set from the palette, the custom swatch, the
     * picker or a handler message.
     */
    internal var selectColor = ""//标签选取颜色

    constructor(context: Context) : this(context, null)

    /**
     * Only this constructor assigns drawerLayout, which the row clicks and the handler callback
     * close.
     */
    constructor(
        context: Context, drawerLayout: DrawerLayout
    ) : this(context, null) {
        this.drawerLayout = drawerLayout
    }

    /**
     * initView must run first because every later init step reads the lateinit views it assigns.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.drawer_schedule, this)
        initView(view)
        initNumber()
        initClick()
        initObserve()
        initTheme()
    }

    /**
     * Theme type 0 uses a rounded drawable background; any other theme loads a bitmap from assets
     * and passes it through BitmapFillet.fillet with 12dp and 10. If that bitmap is null, the
     * previous background stays.
     */
    private fun initTheme() {
        if (MmkvUtils.themeType == 0) {
            icMainBg.setBackground(R.drawable.cor_12_rt_rb.toDrawable())
            icMainBg.setImageDrawable(null)
        } else {
            AssertUtils.getAssetsBitmap(
                MyApp.myApplication,
                ThemeManager.getMainBgPathByTheme(MmkvUtils.featureImgTheme)
            )?.also {
                icMainBg.setBackground(null)
                icMainBg.setImageDrawable(
                    BitmapDrawable(
                        BitmapFillet.fillet(
                            it, DensityUtil.dip2px(12F), 10
                        )
                    )
                )
            }
        }

        // Applied on both branches and only if the container has a background drawable.
        clBottomContainer.background?.alpha = ThemeManager.getCurrentAlpha()
    }

    /**
     * Re-runs the counts and the list load and re-applies theme colors, so the drawer can be
     * refreshed without rebuilding it.
     */
    fun refresh() {
        initNumber()
        tvPassword.setTextColor(ThemeManager.currentThemeColor.toInt())
        managerTx.setTextColor(ThemeManager.currentThemeColor.toInt())
        initTheme()
    }

    private fun initView(view: View) {
        today = view.findViewById(R.id.drawerSchedule_today)
        todayNumber = view.findViewById(R.id.todayNumber)
        four = view.findViewById(R.id.drawerSchedule_four)
        finishLayout = view.findViewById(R.id.drawerSchedule_finish_layout)
        giveUpLayout = view.findViewById(R.id.drawerSchedule_give_up_layout)
        fourNumber = view.findViewById(R.id.fourNumber)
        box = view.findViewById(R.id.drawerSchedule_box)
        boxNumber = view.findViewById(R.id.collectNumber)
        menuSwitch = view.findViewById(R.id.menuSwitch)
        recycler = view.findViewById(R.id.menuRecycler)
        empty = view.findViewById(R.id.nothingLayout)
        tvEmpty = view.findViewById(R.id.menu_no_thing)
        tvPassword = view.findViewById(R.id.textView69)
        managerTx = view.findViewById(R.id.managerTx)
        icMainBg = view.findViewById(R.id.iv_main_bg)
        clBottomContainer = view.findViewById(R.id.cl_bottom_container)

        tvPassword.setTextColor(ThemeManager.currentThemeColor.toInt())
        managerTx.setTextColor(ThemeManager.currentThemeColor.toInt())
        // A vertical manager is set once here; initTag and initCat only swap the adapter.
        recycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    /**
     * Returns true for every event when the overdue setting is on; otherwise only events whose
     * isTimeOverDay is false pass.
     */
    internal fun checkShowOverdue(event: Event):Boolean{
        return if(MmkvUtils.isShowOverdueEvent){
            true
        }else{
            !event.isTimeOverDay
        }
    }

    /**
     * Each count runs in its own coroutine, so the three numbers may appear in any order; the list
     * reload at the end follows the current switch state.
     */
    private fun initNumber() {
        val mainScope = MainScope()
        mainScope.launch {
            updateGlobalEventData()
        }

        MainScope().launch {
            val size = withContext(Dispatchers.IO) {
                countShowOnListEvents(this@ScheduleDrawerLayout)
            }
            todayNumber.text = size.toString()
        }

        MainScope().launch {
            val size = withContext(Dispatchers.IO) {
                loadFourRangeEventSum()
            }
            fourNumber.text = size.toString()
        }

        MainScope().launch {
            val size = withContext(Dispatchers.IO) {
                countOverdueEvents(this@ScheduleDrawerLayout)
            }
            boxNumber.text = size.toString()
        }

        if (menuSwitch.isChecked) {
            initTag()
        } else {
            initCat()
        }
    }

    /**
     * Page codes used here: -1 today, 3 four, 0 box, 4 finish, 5 give up, and from the handler 1
     * for a classification and 2 for a tag.
     */
    private fun changePage(page: Int) {
        viewModel?.changePage?.value = page
    }

    /**
     * Each row closes the drawer without animation before switching pages, then logs its analytics
     * event.
     */
    private fun initClick() {
        today.clickNopeShake {
            drawerLayout.closeDrawer(GravityCompat.START, false)
            changePage(-1)
            UMEvents.leftSlider(1)
            UMEvents.operationalBehavior(8, 1)
        }
        four.clickNopeShake {
            drawerLayout.closeDrawer(GravityCompat.START, false)
            changePage(3)
            UMEvents.leftSlider(2)
            UMEvents.operationalBehavior(8, 2)
        }
        box.clickNopeShake {
            drawerLayout.closeDrawer(GravityCompat.START, false)
            changePage(0)
            UMEvents.leftSlider(3)
            UMEvents.operationalBehavior(8, 3)
        }
        finishLayout.clickNopeShake {
            drawerLayout.closeDrawer(GravityCompat.START, false)
            changePage(4)
            UMEvents.leftSlider(4)
            UMEvents.operationalBehavior(8, 6)
        }
        giveUpLayout.clickNopeShake {
            drawerLayout.closeDrawer(GravityCompat.START, false)
            changePage(5)
            UMEvents.leftSlider(5)
            UMEvents.operationalBehavior(8, 7)
        }
        // Toggling reloads the list right away, so the adapter type always matches the switch:
        // TagAdapter when checked, ClassificationAdapter when not.
        menuSwitch.setOnCheckedChangeListener { _, b ->
            if (b) {
                initTag()
            } else {
                initCat()
            }
        }
        // The dialog is told which kind it manages and shares mHandler; cancelling it reloads the
        // list so that edits made inside show up.
        managerTx.clickNopeShake {
            val tagType: Boolean = menuSwitch.isChecked
            val tagManageDialog = TagManageDialog(context, R.style.BottomSheetDialog, mHandler, tagType)
            tagManageDialog.setOnCancelListener {
                if (menuSwitch.isChecked) {
                    initTag()
                } else {
                    initCat()
                }
            }
            tagManageDialog.show()
        }
        tvPassword.clickNopeShake {
            val isCategory = !menuSwitch.isChecked
            // addCatOrTag runs only through the callback that vipCatOrTag is given.
            vipCatOrTag(context, isCategory) { addCatOrTag() }
        }
    }

    /**
     * Opens the add dialog for whichever kind the switch selects; saving goes through addTag and
     * then records the used color.
     */
    internal fun addCatOrTag() {
        customColor = "#FFFFFF"
        val colors: Array<String> = StringUtils.getStringArray(R.array.tag_colors)
        val tagColor: String
        val selectPosition: Int
        // Both branches start the search at index 1, so palette index 0 is chosen only when no
        // later color is free.
        if (menuSwitch.isChecked) {
            tagColor = MmkvUtils.alreadySelectTagColor
            selectPosition = 1
        } else {
            tagColor = MmkvUtils.alreadySelectCatColor
            selectPosition = 1
        }
        // first color not used yet, starting from the second one
        var selectedIndex = 0
        // Picks the first palette color not yet in the stored history. Example: colors [A,B,C]
        // with history "B," gives j=1 used, j=2 free, so selectedIndex=2. The test is a substring
        // match on the history string.
        var j = selectPosition
        while (j < colors.size) {
            val color = colors[j]
            if (!tagColor.contains(color)) {
                selectedIndex = j
                break
            }
            j++
        }
        // The adapter reports picks through mHandler with what=86, and the callback then updates
        // selectColor.
        val tagColorPickAdapter: TagColorPickAdapter = TagColorPickAdapter(colors, context, mHandler,selectedIndex)
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_addtag, null, false)
        val editText: EditText = inflate.findViewById(R.id.editText)
        val titleView: TextView = inflate.findViewById(R.id.textView6)
        if (menuSwitch.isChecked) {
            editText.setHint(R.string.edit_tag)
            titleView.text = MyApp.myApplication.getString(R.string.msg_dialog_label_tag_color)
        } else {
            editText.setHint(R.string.edit_classification)
            titleView.text = MyApp.myApplication.getString(R.string.color_classification)
        }
        customColorWheel = inflate.findViewById(R.id.custom_color_wheel)
        customColorView = inflate.findViewById(R.id.custom_color)
        // Starts the custom swatch as stroke -1 and tint -1, both opaque white.
        customColor(-1, -1, customColorWheel, customColorView)


        val recyclerView: RecyclerView = inflate.findViewById(R.id.recyclerView)

        // Tapping the custom swatch makes customColor the selection and clears the palette
        // highlight with -1.
        customColorView?.setOnClickListener {
            customColor(Color.parseColor(customColor), Color.parseColor(customColor), customColorWheel, customColorView)
            selectColor = customColor
            val tagColorPickAdapter = (recyclerView.adapter as TagColorPickAdapter)
            tagColorPickAdapter.setSelect(-1)
        }
        val colorPickBt = inflate.findViewById<ImageView>(R.id.pick_color)
        // The picker opens on the current selection, or on 0 when nothing is selected.
        colorPickBt.setOnClickListener {
            val colorTemp = if(selectColor.isNotEmpty()){
                selectColor.toColor()
            }else{
                0
            }
            // The result keeps only RGB: colorInt 0xFF3366CC becomes "#3366CC", which then becomes
            // the custom color and the selection.
            ColorPickerDialog.showDialog(
                context,
                colorTemp.toLong()
            ) { colorInt ->
                customColor = String.format("#%06X", colorInt.toInt() and 0xFFFFFF)
                customColor(Color.parseColor(customColor), colorInt.toInt(), customColorWheel, customColorView)
                selectColor = customColor
                val tagColorPickAdapter = recyclerView.adapter as TagColorPickAdapter
                tagColorPickAdapter.setSelect(-1)
            }
        }
        recyclerView.layoutManager =
            GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
        // Sets the default selection before the dialog is shown, so saving without a tap uses the
        // first free color.
        selectColor = colors[selectedIndex]
        recyclerView.adapter = tagColorPickAdapter
        val dialogEdit = BottomSheetDialog(context, R.style.BottomSheetEdit)
        val caneTagTx = inflate.findViewById<View>(R.id.cance_tag_tx)
        caneTagTx.setOnClickListener { dialogEdit.dismiss() }
        val saveTagTx = inflate.findViewById<TextView>(R.id.save_tag_tx)
        saveTagTx.setTextColor(ThemeManager.currentThemeColor.toInt())
        // The dialog stays open when addTag rejects an empty name.
        saveTagTx.setOnClickListener {
            if (addTag(if (menuSwitch.isChecked) 1 else 0, editText.text.toString())) {
                val tagColor: String
                if (menuSwitch.isChecked) {
                    tagColor = MmkvUtils.alreadySelectTagColor
                    // Appends the used color plus a comma, e.g. "" becomes "#FF0000,"; the search
                    // in addCatOrTag reads this history.
                    MmkvUtils.alreadySelectTagColor = "$tagColor$selectColor,"
                } else {
                    tagColor = MmkvUtils.alreadySelectCatColor
                    MmkvUtils.alreadySelectCatColor = "$tagColor$selectColor,"
                }
                dialogEdit.dismiss()
            }
        }
        dialogEdit.setContentView(inflate)
        // Opens fully expanded and skips the collapsed state, so a downward drag dismisses it.
        dialogEdit.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialogEdit.behavior.skipCollapsed = true
        dialogEdit.setDismissWithAnimation(true)
        dialogEdit.window?.attributes?.windowAnimations = R.style.BottomSheetDialogAnimation
        dialogEdit.show()
        editText.requestFocus()
    }

    /**
     * Message codes: 0 opens a classification, 66 opens a tag, each after saving its "ID" (default
     * "0") as currentPageId; 86 takes a color from the palette. Returning true marks every message
     * as handled.
     */
    private val callback = Handler.Callback {
        when (it.what) {
            0 -> {
                drawerLayout.closeDrawer(GravityCompat.START, false)
                MmkvUtils.currentPageId = it.data.getString("ID") ?: "0"
                changePage(1)
                UMEvents.leftSlider(4)
                UMEvents.operationalBehavior(8, 4)
            }
            66 -> {
                drawerLayout.closeDrawer(GravityCompat.START, false)
                MmkvUtils.currentPageId = it.data.getString("ID") ?: "0"
                changePage(2)
                UMEvents.leftSlider(5)
                UMEvents.operationalBehavior(8, 5)
            }
            // Resets the custom swatch stroke to white, keeping its tint, so the palette pick is
            // the one that looks active.
            86 -> {
                customColor(-1, Color.parseColor(customColor), customColorWheel, customColorView)
                selectColor = it.data.getString("Color") ?: ""
            }
        }
        true
    }

    /**
     * Falls back to MainActivity.mainActivity when the view's context is not an AppCompatActivity,
     * since LiveData needs a lifecycle owner to observe.
     */
    private fun initObserve() {
        MainScope().launch(Dispatchers.Main) {
            val activity = (this@ScheduleDrawerLayout.context as? AppCompatActivity)
                ?: (MainActivity.mainActivity as AppCompatActivity)
            GlobalEventViewModel.getInstance().eventAllFinishListData.observe(activity, FinishLayoutVisibility(this@ScheduleDrawerLayout))
            GlobalEventViewModel.getInstance().eventAllGiveUpListData.observe(activity, GiveUpLayoutVisibility(this@ScheduleDrawerLayout))
        }

    }

    /**
     * Names are loaded first so that visibility and labels update before the slower per-item
     * counts, which then build a new adapter.
     */
    private fun initTag() {
        MainScope().launch {
            val tags = withContext(Dispatchers.IO) {
                loadTags()
            }
            empty.isVisible = tags.isEmpty()
            recycler.isVisible = tags.isNotEmpty()
            tvEmpty.text = getString(R.string.to_add_tag)
            tvPassword.text = getString(R.string.addTag)
            managerTx.text = getString(R.string.manageTag)

            val map = withContext(Dispatchers.IO) {
                loadTagsNumber()
            }
            val adapter = TagAdapter(tags, map, mHandler)
            recycler.adapter = adapter
        }

    }

    /**
     * Mirrors initTag for classifications, with its own labels and ClassificationAdapter.
     */
    private fun initCat() {
        MainScope().launch {
            val classifications = withContext(Dispatchers.IO) {
                loadClassifications()
            }
            empty.isVisible = classifications.isEmpty()
            recycler.isVisible = classifications.isNotEmpty()
            tvEmpty.text = getString(R.string.add_classification)
            tvPassword.text = getString(R.string.addClassification)
            managerTx.text = getString(R.string.manageClassification)

            val map = withContext(Dispatchers.IO) {
                loadClassificationsNumber()
            }
            val adapter = ClassificationAdapter(classifications, map, mHandler)
            recycler.adapter = adapter
        }
    }

    /**
     * Expects the wheel drawable to be a GradientDrawable; any other drawable gets no stroke. The
     * color view's drawable is tinted in place.
     */
    private fun customColor(strokeColor: Int, color: Int, wheelView: ImageView?, colorView: ImageView?) {
        val wheelDrawable = wheelView?.drawable as? GradientDrawable
        wheelDrawable?.setStroke(2f.dp2px, strokeColor)
        wheelView?.setImageDrawable(wheelDrawable)
        val colorDrawable = colorView?.drawable
        colorDrawable?.setTint(color)
        colorView?.setImageDrawable(colorDrawable)
    }

    /**
     * state 0 adds a classification and state 1 adds a tag; any other state adds nothing but still
     * returns true for a non-empty name.
     */
    private fun addTag(state: Int, name: String): Boolean {
        if (name.isNotEmpty()) {
            // The creation time is stored as a string of epoch seconds.
            val time = System.currentTimeMillis() / 1000
            val timeStr = "$time"
            when (state) {
                0 -> {
                    val classification = Classification(name, selectColor, timeStr, 0)
                    classification.run {
                        isNeedUpload = true
                    }
                    // Written to the database first and marked isNeedUpload, then prepended to the
                    // live adapter list only if that adapter has the matching type.
                    DBOpenHelper.getInstance(context).addClassifications(classification)

                    recycler.isVisible = true
                    empty.isVisible = false
                    (recycler.adapter as? ClassificationAdapter)?.classifications?.add(0, classification)
                    UMEvents.addClassifyOperation(1)
                    UMEvents.listsAndLabels(1, classification.name)
                }
                1 -> {
                    val tag = Tag(name, selectColor, timeStr, 0)
                    tag.run {
                        isNeedUpload = true
                    }
                    DBOpenHelper.getInstance(context).addTags(tag)

                    recycler.isVisible = true
                    empty.isVisible = false
                    (recycler.adapter as? TagAdapter)?.tags?.add(0, tag)
                    UMEvents.addTagsOperation(1)
                    UMEvents.listsAndLabels(4, tag.name)
                }
            }
            // Refreshes the whole list because the item was inserted straight into the adapter's
            // backing list.
            recycler.adapter?.notifyDataSetChanged()
            return true
        } else {
            // An empty name shows a hint matching the kind; an unknown state shows an empty toast.
            val desc = when (state) {
                0 -> getString(R.string.hint_input_classify_name)
                1 -> getString(R.string.hint_input_tag_name)
                else -> ""
            }
            Toast.makeText(context, desc, Toast.LENGTH_SHORT).show()
        }
        return false
    }

}
