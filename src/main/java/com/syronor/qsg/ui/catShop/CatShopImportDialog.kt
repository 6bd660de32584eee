/*
 * Shows a shop category's data as a Compose dialog inside a fragment and lets the user import it.
 * The companion's showDialog builds the dialog from a context and data, unwraps the context to an
 * AppCompatActivity and shows it there, and refuses a second dialog while one is still showing.
 * onCreateView picks one of two layouts by data.type. DialogContent loads an import result into
 * shared state once, then drives the list, the optional date picker and the import button from
 * that state. MiniEventComposableDialog and MiniEventItemDialog share a selection count and a
 * forceSelect flag so that the select-all state and each item's toggle stay in step.
 */
package com.syronor.qsg.ui.catShop

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.dialog.BaseDialogFragment
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.tagIsNotEmpty
import com.syronor.qsg.util.toColor

/**
 * The no-argument constructor is the one the system uses when it recreates the fragment, so it
 * leaves fromLowMemory true and context and data null, which makes onCreateDialog dismiss it.
 */
class CatShopImportDialog() : BaseDialogFragment() {
    /**
     * Set only by the two-argument constructor; onCreateDialog treats null here as a reason to
     * dismiss.
     */
    private var context: Context? = null
    internal var data: CatShopData? = null
    // true when recreated by the system without context and data
    private var fromLowMemory = true
    // called when the dialog is dismissed
    private var dismissListener: (() -> Unit)? = null

    /**
     * Runs the listener passed to showDialog after the base handling, on every dismissal of a
     * dialog that was shown, whether by cancel, back press or the recreation guard.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }

    /**
     * Only this constructor clears fromLowMemory, so only instances built with real context and
     * data count as valid.
     */
    constructor(context: Context, data: CatShopData) : this() {
        this.context = context
        this.data = data
        fromLowMemory = false
    }

    /**
     * Converts ThemeManager's current theme colour to an Int so that Compose's Color(Int) can take
     * it for the date text, the import button and the repeat icon tint.
     */
    fun getThemeColor(): Int {
        return ThemeManager.currentThemeColor.toInt()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Dismissing does not stop this method, which must still return a Dialog; the content side
        // copes by rendering nothing while data is null.
        if (fromLowMemory || data == null || context == null) {
            this.dismissAllowingStateLoss()
        }

        val dialog = super.onCreateDialog(savedInstanceState)
        // The no-title feature has to be requested before any content is set, and the transparent
        // window background lets the rounded Compose shape show as the dialog's outline.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Touches outside the dialog are ignored, but back press still cancels it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle owner is destroyed rather
            // than when the view detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // A null data shows an empty view; type 1 gets the white MimiContent layout and
                // any other type gets DialogContent.
                when {
                    data == null -> {}
                    data!!.type == 1 -> MimiContent()
                    else -> DialogContent()
                }
            }
        }
    }


    @Composable
    private fun DialogContent() {
        ConstraintLayout(
            modifier = Modifier
                .size(
                    width = (351).dp,
                    height = (539.5).dp
                )
                .background(
                    color = Color(0xE6FFFFFF),
                    shape = RoundedCornerShape((12).dp)
                )
                .clip(RoundedCornerShape((12).dp))
        ) {
            // Five constraint references: the title, the event list, the date text, the divider
            // and the button row.
            val (title, rvEvent, time, line, importTV) = createRefs()
            // Holds the import result; it stays null until ImportDataLoader fills it, and while it
            // is null the import button does nothing.
            val list = remember { mutableStateOf<CatShopIdImportData?>(null) }
            // The picked start date, taken from the import result once it has loaded.
            val minDate = remember(list.value) { mutableStateOf(list.value?.minDate ?: 0L) }
            Text(
                modifier = Modifier.constrainAs(title, ImportTitleConstraints),
                text = data?.cat_name ?: "",
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            LazyColumn(
                modifier = Modifier.width(325.dp)
                    .constrainAs(rvEvent, ImportEventListConstraints(title, this@CatShopImportDialog, time, line)),
                content = ImportEventListContent(list, this@CatShopImportDialog)
            )
            // The date text exists only when is_change_date is 1; in any other case the time
            // reference is never constrained, even though the list's constraints still receive it.
            if (data!!.is_change_date == 1) {
                Text(
                    modifier = Modifier
                        .clickable(onClick = ImportDatePickAction(minDate, this@CatShopImportDialog, list))
                        .constrainAs(time, ImportDateConstraints(line)),
                    text = TimeUtils.millis2String(minDate.value, TimeUtils.getSafeDateFormat(stringResource(R.string.msg_date_formar_year_month_day))),
                    color = Color(getThemeColor()),
                    fontSize = 13.sp
                )
            }
            Divider(
                Modifier.constrainAs(line, ImportDividerConstraints),
                color = colorResource(id = R.color.color_e1e3e6),
                thickness = 0.5.dp,
            )
            // Both buttons take weight 0.5 with fill, so each gets half the row's width.
            Row(Modifier.fillMaxWidth().constrainAs(importTV, LineTopBlock(line))) {
                Text(
                    text = stringResource(id = R.string.cancel),
                    color = colorResource(id = R.color.color_23262b),
                    modifier = Modifier.weight(0.5f, true).clickable(onClick = DismissAction(this@CatShopImportDialog)),
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                )
                Text(
                    text = stringResource(id = R.string.msg_import),
                    color = Color(getThemeColor()),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.weight(0.5f, true).clickable {
                        // Saves only a loaded result, and passes ImportResultHandler the dialog
                        // and the same list state to handle the outcome.
                        list.value?.let { CatShopUtils.saveImportCat(requireContext(), it, ImportResultHandler(this@CatShopImportDialog, list)) }
                    },
                    textAlign = TextAlign.Center,
                )
            }
            // Keyed on Unit, so the loader runs once when this content enters the composition and
            // not again on recomposition.
            LaunchedEffect(Unit) { ImportDataLoader(list, this@CatShopImportDialog)() }
        }
    }

    /**
     * Draws one event card with its title on a single ellipsized line; the date line and its icons
     * appear only when the event has both a start and an end date.
     */
    @Composable
    fun Item(event: Event) {
        Column(
            modifier = Modifier
                .padding(top = (12).dp)
                .padding(horizontal = (13).dp)
                .size(width = (325).dp, height = (64).dp)
                .background(
                    Color.White,
                    RoundedCornerShape(2.dp, 12.dp, 12.dp, 2.dp)
                )
                .padding(horizontal = 15.dp),
            verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = event.title, fontSize = (13).sp, color = colorResource(id = R.color.color_23262b),
                maxLines = 1, overflow = TextOverflow.Ellipsis
            )
            if (event.startDate != null && event.endDate != null) {
                Row(modifier = Modifier.padding(top = (5.5).dp)) {
                    Text(
                        text = TimeUtil.eventDate(event) ?: "",
                        color = Color(0xFF7F838A),
                        fontSize = (11).sp
                    )

                    // The reminder icon keeps its drawable colours, while the repeat icon below is
                    // tinted with the theme colour.
                    if (event.remindEvent.tagIsNotEmpty) {
                        val painter = painterResource(id = R.drawable.remind_sel_ic)
                        Image(
                            painter = painter, contentDescription = null,
                            modifier = Modifier
                                .padding(start = 15.5.dp)
                                .size(15.dp)
                        )
                    }
                    if (event.repeatEvent.tagIsNotEmpty) {
                        val painter = painterResource(id = R.drawable.repeat_nor_ic)
                        Image(
                            painter = painter,
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(color = Color(getThemeColor())),
                            modifier = Modifier
                                .padding(start = 15.5.dp)
                                .size(15.dp)
                        )
                    }
                }
            }
        }
    }

    /**
     * Uses the same size and corner frame as DialogContent but an opaque white background, and
     * hands the body to MimiContentConstraintLayout, which gets the layout scope, 0, an empty
     * lambda and this dialog.
     */
    @Composable
    fun MimiContent() {
        ConstraintLayout(
            modifier = Modifier
                .size(
                    width = (351).dp,
                    height = (539.5).dp
                )
                .background(
                    color = Color(0xFFFFFFFF),
                    shape = RoundedCornerShape((12).dp)
                )
                .clip(RoundedCornerShape((12).dp))
        ) {

            MimiContentConstraintLayout(this, 0, {}, this@CatShopImportDialog)()
        }
    }

    /**
     * selectCount starts at events.size because every item starts selected. With 5 events,
     * deselecting 2 gives 3 and isSelectAll false, deselecting all gives 0 and null, and
     * reselecting all gives 5 and true.
     */
    @Composable
    fun MiniEventComposableDialog(
        events: List<Event>,
        isSelectAll: MutableState<Boolean?>,
        forceSelect: MutableState<Boolean?>
    ) {
        // Remembered without a key, so a new events list of a different size keeps the old count
        // until forceSelect fires.
        val selectCount = remember { mutableStateOf(events.size) }
        LazyColumn {
            itemsIndexed(events) { index, item ->
                MiniEventItemDialog(index, item, selectCount, forceSelect, isSelectAll)
            }
        }

        // Forcing resets the count to all events or none, following isSelectAll. Each item
        // separately sets its own isSelect from isSelectAll.
        LaunchedEffect(key1 = forceSelect.value) {
            if (forceSelect.value == true) {
                selectCount.value = if (isSelectAll.value == true) events.size else 0
            }
        }
        // null while nothing is selected, otherwise whether every event is selected
        isSelectAll.value = if (selectCount.value != 0) selectCount.value == events.size else null
    }

    /**
     * Each item starts selected. A tap flips its own state and moves the shared count by one, and
     * a forced select copies isSelectAll into every item at once.
     */
    @Composable
    fun MiniEventItemDialog(
        index: Int,
        item: Event,
        selectCount: MutableState<Int>,
        forceSelect: MutableState<Boolean?>,
        isSelectAll: MutableState<Boolean?>
    ) {
        val isSelect = remember { mutableStateOf(true) }
        // Runs again whenever forceSelect changes, but acts only when it is true, so setting it to
        // false or null leaves every item's own choice as it is.
        LaunchedEffect(forceSelect.value) {
            if (forceSelect.value == true) {
                isSelect.value = isSelectAll.value == true
            }
        }
        if (isSelect.value) {
            // Looks up the classification colour by classifyID from the database each time a
            // selected item recomposes.
            val color =
                DBOpenHelper.getInstance().getClassficationByID(item.classifyID).color
            Box(
                modifier = Modifier
                    .padding(horizontal = (8).dp, vertical = (6).dp)
                    .height((28).dp)
                    .background(
                        color = Color(color.toColor()),
                        shape = RoundedCornerShape((10).dp)
                    )
                    .padding(horizontal = (12).dp)
                    .clickable {
                        isSelect.value = false
                        selectCount.value -= 1
                    },
                contentAlignment = Alignment.Center,

                ) {
                Text(
                    text = "${index + 1}.${item.title}",
                    fontSize = (14).sp,
                    color = Color.White,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        } else {
            Box(
                modifier = Modifier
                    .padding(horizontal = (8).dp, vertical = (6).dp)
                    .height((28).dp)
                    .border(
                        width = 1.dp,
                        color = colorResource(id = R.color.color_e1e3e6),
                        shape = RoundedCornerShape((10).dp)
                    )
                    .padding(horizontal = (12).dp)
                    .clickable {
                        isSelect.value = true
                        selectCount.value += 1
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "${index + 1}.${item.title}",
                    fontSize = (14).sp,
                    color = colorResource(id = R.color.color_7f838a),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // Writes the state back onto the Event on every composition, so the event list itself
        // carries which items are selected.
        item.isSelect = isSelect.value
    }

    companion object {
        /**
         * Holds the last dialog shown; showDialog checks it to block a second dialog while this
         * one is on screen, and release clears it.
         */
        private var preDialog: CatShopImportDialog? = null

        /**
         * Replaced on every showDialog call that reaches an activity; calls that are blocked or
         * find no activity leave the earlier callback in place.
         */
        var importDialogCancel: (Boolean) -> Unit = {}

        fun showDialog(
            context: Context,
            data: CatShopData,
            cancelListener: () -> Unit,
            importDialogCancel: (Boolean) -> Unit
        ) {
            Companion.let {
                // Locks on the class object so that concurrent calls check and set preDialog as
                // one step.
                synchronized(CatShopImportDialog::class.java) {
                    var alreadyShowing = false
                    // When a dialog is already showing, the call does nothing at all and neither
                    // listener is stored.
                    if (preDialog != null && preDialog!!.dialog != null && preDialog!!.dialog!!.isShowing) {
                        alreadyShowing = true
                    }
                    if (!alreadyShowing) {
                        val dialog = CatShopImportDialog(context, data)
                        dialog.dismissListener = cancelListener
                        // unwrap at most six context wrappers to reach the hosting activity
                        var tempContext = context
                        var i = 0
                        // A ContextThemeWrapper around an activity reaches it in one step. A
                        // context that is neither an activity nor a wrapper stays as it is until
                        // the counter reaches 6, and then the dialog is not shown and preDialog is
                        // not updated.
                        while (i < 6 && tempContext !is AppCompatActivity) {
                            if (tempContext is ContextWrapper) {
                                tempContext = tempContext.baseContext
                            }
                            i++
                        }
                        if (tempContext is AppCompatActivity) {
                            this.importDialogCancel = importDialogCancel
                            dialog.show(
                                tempContext.supportFragmentManager, "CatShopImportDialog"
                            )
                            // Recorded only after show is called, so a failed unwrap leaves any
                            // earlier dialog as the one checked.
                            preDialog = dialog
                        }
                    }
                }
            }
        }

        /**
         * After this call the next showDialog skips the already-showing check, whatever the old
         * dialog's state.
         */
        fun release() {
            preDialog = null
        }
    }
}
