/*
 * Shows a bottom sheet with a one-line title field and a save icon, used to create a mini event in
 * a category or rename an existing one. Both showDialog overloads set a shared flag before
 * showing, and onDetachedFromWindow clears it, so showDialog opens one such dialog at a time.
 * onCreate hosts DialogContent in a ComposeView, and the field's text decides the icon, its tint
 * and whether saving is allowed. A save with text builds an Event, updates it through DBOpenHelper
 * when an event was passed or inserts it otherwise, then dismisses and sets the global refresh
 * flag.
 */
package com.syronor.qsg.ui.miniEvent

import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.view.composeView.ComposeViewUtil
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.addToLifecycle

/**
 * 创建或修改事件的title的弹窗
 */
class AddMiniEventDialog(context: Context, theme: Int, val catId: String, private val event: Event?) :
    BottomSheetDialog(context, theme) {
    /**
     * Reads ThemeManager.currentThemeColor on each call and converts it to the Int that the Color
     * constructor takes, so colors match the theme at composition time.
     */
    private fun getThemeColor(): Int {//跟随主题变色
        return ThemeManager.currentThemeColor.toInt()
    }

    companion object {
        /**
         * Shared by every instance: while it is true, both showDialog overloads return without
         * creating a dialog.
         */
        var mShowDialog = false
        /**
         * Create mode: the event is null, so the field starts empty and saving inserts a new event
         * under catId.
         */
        fun showDialog(context: Context, catId: String) {
            if (mShowDialog) return
            mShowDialog = true
            AddMiniEventDialog(context, R.style.ResizeBottomSheetDialog, catId, null).show()
        }

        /**
         * Edit mode: the field is prefilled with the event's title, and saving updates that event.
         */
        fun showDialog(context: Context, catId: String, event: Event) {
            if (mShowDialog) return
            mShowDialog = true
            AddMiniEventDialog(context, R.style.ResizeBottomSheetDialog, catId, event).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = ComposeView(context).also {
            it.addToLifecycle()
            // Setting the strategy before setContent ties the composition's disposal to the
            // destruction of the view tree lifecycle.
            it.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            it.setContent { DialogContent() }
        }
        setContentView(view)
    }

    /**
     * Resetting here lets showDialog open a new dialog once this window has gone, however the
     * dialog was closed.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mShowDialog = false
    }

    @Composable
    private fun DialogContent() {
        Row(
            Modifier
                .fillMaxWidth()
                .height(76.dp)
                .background(Color.White, RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The cursor starts at the end of the existing title. For example, the title "Read"
            // gives selection 4, and a new event starts empty with the cursor at 0. remember keeps
            // the value across recompositions.
            val filedState = remember {
                mutableStateOf(
                    TextFieldValue(
                        text = event?.title ?: "",
                        selection = TextRange(event?.title?.length ?: 0)
                    )
                )
            }
            val focusRequester = remember { FocusRequester() }
            ComposeViewUtil.MyTextField(
                value = filedState.value,
                onValueChange = {
                    if (it.text.length <= 50) {
                        // This is reached only when the new text has at most 50 characters. A
                        // longer edit or paste is dropped whole, leaving the previous text
                        // unchanged rather than truncated.
                        filedState.value = it
                    }
                },
                modifier = Modifier
                    .padding(start = 16.dp)
                    .weight(3f)
                    .focusRequester(focusRequester = focusRequester),
                textStyle = TextStyle(fontSize = 15.sp),
                placeholder = { Text(text = stringResource(id = R.string.no_title)) },
                singleLine = true,
                colors = ComposeViewUtil.textFieldTranslationColors(
                    textColor = Color.Black,
                    focusedLabelColor = Color(getThemeColor()),
                    unfocusedLabelColor = Color(getThemeColor()),
                    focusedLeadingIconColor = Color(getThemeColor()),
                    unfocusedLeadingIconColor = Color(getThemeColor())
                )
            )
            // Keyed on Unit, so it runs once when the content enters composition, not on each
            // keystroke.
            LaunchedEffect(Unit) {
                //进入界面后获取焦点将键盘弹出
                focusRequester.requestFocus()//强制手动获取焦点，否则键盘无法弹出
            }
            // Empty text shows ic_do_not_save untinted, and any text shows ic_do_save2 tinted with
            // the theme color.
            Image(
                painter = painterResource(id = if (filedState.value.text.isEmpty()) R.drawable.ic_do_not_save else R.drawable.ic_do_save2),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .weight(1f)
                    .height(36.dp)
                    .clickable {
                        // An empty title only shows the no_title toast. Whitespace-only text
                        // counts as non-empty and is saved.
                        if (filedState.value.text.isEmpty()) {
                            ToastUtils.showShort(R.string.no_title)
                        } else {
                            // In both modes the event is built fresh from the typed title and
                            // catId.
                            val miniEvent = Event.getDefaultMiniEvent(filedState.value.text, catId)
                            if (event != null) {
                                // In edit mode the new object takes the old eventID and
                                // finishWork, plus the ut value read from the database for that
                                // id. This way the update carries the existing event's values
                                // instead of the built defaults.
                                miniEvent.eventID = event.eventID
                                miniEvent.finishWork = event.finishWork
                                miniEvent.ut = DBOpenHelper
                                    .getInstance()
                                    .getUtEvent(event.eventID)
                                DBOpenHelper
                                    .getInstance()
                                    .updateEvent(miniEvent, true)
                            } else {
                                // With no event passed, the built event is inserted as new.
                                DBOpenHelper
                                    .getInstance()
                                    .addEvent(miniEvent, true, true)
                            }
                            // The dialog is dismissed first, and then the shared refresh flag in
                            // MainActivity.baseViewModel is set to true.
                            dismiss()
                            MainActivity.baseViewModel.refresh.value = true//全局刷新
                        }
                    },
                colorFilter = if (filedState.value.text.isEmpty()) null else ColorFilter.tint(//自定义图标颜色
                    Color(getThemeColor())
                )
            )
        }
    }
}
