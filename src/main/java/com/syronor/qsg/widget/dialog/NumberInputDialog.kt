/*
 * Shows a small modal dialog where the user types a number of minutes and, on confirm, writes the
 * text back into a caller-supplied MutableLiveData. The companion's showDialog keeps at most one
 * instance on screen at a time, and onStop releases that slot when the dialog stops. onCreate
 * hosts the Compose layout in a ComposeView. Both the text field and the finish button read and
 * write one shared MutableState, inputTextMS. Input is checked against 1..180 while typing only to
 * warn; only the finish button refuses out-of-range values.
 */
package com.syronor.qsg.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.addToLifecycle

/**
 * The LiveData is both the source of the starting text and the target that receives the accepted
 * value, so observers of it see the result.
 */
class NumberInputDialog(
    context: Context,
    private val defaultValue: MutableLiveData<String>
) : Dialog(context) {

    /**
     * Seeded once at construction from the LiveData's current value; a null value starts the field
     * empty.
     */
    private var inputTextMS = mutableStateOf(defaultValue.value ?: "")

    private fun getThemeColor(): Long {
        return ThemeManager.currentThemeColor
    }

    companion object {
        private var preDialog: NumberInputDialog? = null

        /**
         * 全局唯一的弹窗，已有弹窗正在显示时不再弹出
         */
        fun showDialog(context: Context?, defaultValue: MutableLiveData<String>): Dialog? {
            // Locking on the class object makes the check-then-show below atomic, so two
            // concurrent calls cannot both create a dialog.
            synchronized(NumberInputDialog::class.java) {
                // A new dialog is created when none is held or the held one is no longer showing.
                if (preDialog == null || !preDialog!!.isShowing) {
                    if (null != context) {
                        val dialog = NumberInputDialog(context, defaultValue)
                        dialog.show()
                        preDialog = dialog
                    }
                }
            }
            // If a dialog is already showing, that one is returned. With a null context nothing is
            // created, and null is returned when no dialog is currently held.
            return preDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, which is why this runs
        // ahead of setContentView.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets only the rounded white Box drawn in Compose be
        // visible.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        super.onCreate(savedInstanceState)

        val composeView = ComposeView(context).apply {
            addToLifecycle()
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                dialogContent()
            }
        }
        // The ComposeView is the dialog's whole content; its composition is disposed when the view
        // tree's lifecycle is destroyed.
        setContentView(composeView)
    }

    /**
     * Runs after both dismiss() and cancel(), so every way of closing the dialog frees the
     * single-instance slot.
     */
    override fun onStop() {
        super.onStop()
        synchronized(NumberInputDialog::class.java) {
            // The identity check keeps a newer dialog, already stored by showDialog, from being
            // cleared by an older one stopping late.
            if (preDialog === this) preDialog = null
        }
    }

    @Composable
    private fun dialogContent() {
        val dialogWidth = 280.dp
        val dialogHeight = 150.dp
        // The box is 280dp wide and only as tall as its content.
        Box(
            modifier = Modifier
                .width(dialogWidth)
                .wrapContentHeight()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
        ) {
            Column(
                modifier = Modifier
                    .background(Color.White),
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(id = R.string.msg_tomato_time),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = 10.dp, bottom = 10.dp),
                    color = Color(0xff23262B),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )

                NumberInputView()

                Divider(color = Color(0xffE1E3E6), thickness = 0.5.dp)

                BottomBtn()
            }
        }
    }

    @Composable
    private fun NumberInputView() {

        // remember returns the same MutableState object held in inputTextMS, so edits here are
        // what BottomBtn reads on confirm.
        val inputTextMSRemember = remember { inputTextMS }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 40.dp, top = 0.dp, end = 40.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TextField(
                value = inputTextMSRemember.value,
                onValueChange = { value ->
                    try {
                        // The text is stored before parsing, so even invalid input stays visible
                        // and editable; for example "abc" is kept and the toast below appears.
                        inputTextMSRemember.value = value
                        // An empty field counts as 1 here, so clearing the field to retype does
                        // not trigger the warning. "200" parses but is out of range, so it only
                        // shows a toast. A non-numeric string, or one too large for an Int, makes
                        // toInt throw, and the catch shows the same toast.
                        val temp = value.ifEmpty { "1" }.toInt()
                        if (temp !in 1..180) {
                            //不在有效范围内，提示输入正确范围
                            ToastUtils.showLong(MyApp.myApplication.getString(R.string.msg_please_input_correct_range_number))
                        }
                    } catch (e: Exception) {
                        LogUtils.e(e)
                        ToastUtils.showLong(MyApp.myApplication.getString(R.string.msg_please_input_correct_range_number))
                    }
                },
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
                    .clip(RoundedCornerShape(12.dp))
                    .background(colorResource(id = R.color.color_eeeeee))
                    .border(1.dp, Color.White),
                textStyle = LocalTextStyle.current.copy(
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center
                ),
                placeholder = { },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Default
                ),
                singleLine = true,
                maxLines = 1,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent
                )
            )
            // Fixed unit label beside the field; the Row gives the field all the remaining width
            // through weight(1f).
            Text(
                text = stringResource(R.string.minute),
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight(),
                color = Color(0xff23262B),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
        }
    }

    @Composable
    private fun BottomBtn() {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Closes without touching the LiveData, so the caller's value stays as it was.
            Text(
                text = stringResource(id = R.string.cancel),
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
                    .padding(10.dp)
                    .clickable {
                        dismiss()
                    },
                color = Color(0xff23262B),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            // Drawn in the current theme colour, which getThemeColor reads from ThemeManager on
            // each composition.
            Text(
                text = stringResource(id = R.string.finish),
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
                    .padding(10.dp)
                    .clickable {
                        try {
                            // Unlike the typing check, empty counts as 0 here, so an empty field
                            // is rejected rather than accepted.
                            val temp = inputTextMS.value.ifEmpty { "0" }.toInt()
                            if (temp in 1..180) {
                                // The raw text is written, not the parsed number, so "045" passes
                                // as 45 and is stored as "045".
                                defaultValue.value = inputTextMS.value
                                // cancel() closes the dialog after the write; onStop then clears
                                // preDialog.
                                cancel()
                            } else {
                                //不在有效范围内，提示输入正确范围
                                ToastUtils.showLong(MyApp.myApplication.getString(R.string.msg_please_input_correct_range_number))
                            }
                        } catch (e: Exception) {
                            // Non-numeric or overflowing text lands here; the error is logged and
                            // the range message is shown, and the dialog stays open.
                            LogUtils.e(e)
                            ToastUtils.showLong(MyApp.myApplication.getString(R.string.msg_please_input_correct_range_number))
                        }
                    },
                color = Color(getThemeColor()),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        }
    }
}
