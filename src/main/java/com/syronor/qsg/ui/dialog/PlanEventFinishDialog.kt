/*
 * Hosts a Compose form in a centred popup that lets the user set an event's progress from 0 up to
 * a maximum, either by dragging a slider or by typing a number, and also offers one tap to finish
 * the whole event. PlanEventFinishDialog stores the values and callbacks, then in onCreate swaps a
 * ComposeView into its frame and renders FinishPlanEventDialog, passing dismiss as the cancel
 * callback. The composable keeps the chosen value in one state that both input modes share. The
 * confirm button sends that value to valueListener and the finish link calls finishListener, and
 * each is followed by the cancel callback.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lxj.xpopup.core.CenterPopupView
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.view.composeView.ComposeViewUtil
import com.syronor.qsg.util.addToLifecycle

class PlanEventFinishDialog : CenterPopupView {
    constructor(context: Context) : super(context)

    /**
     * These are the defaults for the one-argument constructor: a range of 0 to 1, a start value of
     * 0 and no-op callbacks.
     */
    private var maxValue = 1
    private var curValue = 0
    private var valueListener:(Int)->Unit = {}
    private var finishListener:()->Unit = {}

    constructor(
        context: Context, maxValue: Int, curValue:Int,
        valueListener:(Int)->Unit,
        finishListener:()->Unit,
    ) : this(context) {
        this.maxValue = maxValue
        this.curValue = curValue
        this.valueListener = valueListener
        this.finishListener = finishListener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_only_frame
    }

    override fun onCreate() {
        super.onCreate()
        val frame = findViewById<FrameLayout>(R.id.dialogOnlyFrame_fr)
        // Clearing the frame first leaves the ComposeView as its only child.
        frame.removeAllViews()
        val composeView = ComposeView(context)
        composeView.addToLifecycle()
        // The composition is released when the view tree's lifecycle is destroyed, not when the
        // view is detached from the window.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            // The popup's own dismiss becomes the composable's cancel callback, so cancel, confirm
            // and finish all close the dialog through it.
            FinishPlanEventDialog(
                maxValue,
                curValue,
                valueListener,
                {
                    dismiss()
                },
                finishListener
            )
        }
        frame.addView(composeView)
    }
}

/**
 * This is read through a getter on each access, so every composition uses the theme colour current
 * at that moment.
 */
private val themeColor: Long
    get() = ThemeManager.currentThemeColor

/**
 * Renders the progress editor. maxValueEvent bounds both inputs and pCurValueEvent seeds the
 * shared value. cancelListener runs on cancel and also after the confirm and finish callbacks, so
 * the host closes the dialog there.
 */
@Composable
fun FinishPlanEventDialog(
    maxValueEvent: Int,
    pCurValueEvent: Int,
    valueListener: (Int) -> Unit,
    cancelListener: () -> Unit,
    finishListener: () -> Unit
) {

    // The card's size is fixed. Padding comes after the background, so the white fill covers the
    // whole card while the content starts 15.5 dp below its top edge.
    ConstraintLayout(modifier = Modifier
        .size(316.dp, 222.dp)
        .background(Color(0xFFFFFFFF), RoundedCornerShape(12.dp))
        .padding(top = 15.5.dp)
    ) {
        // The references are created once for the whole card. controlPerView is reused by
        // whichever input mode is composed, since only one of them exists at a time.
        val (titleText, curPerText, controlPerView, totalPerText, cancelText, sureText, finishBottom, cancelDivider) = createRefs()
        val maxValue = maxValueEvent
        // The chosen value lives here, outside both input branches, so switching between slider
        // and text field keeps it. remember holds it across recompositions, so pCurValueEvent is
        // only read on the first composition.
        var sliderPosition by remember { mutableStateOf(pCurValueEvent) }
        val updateProgress = stringResource(id = R.string.msg_update_progress)
        Text(
            text = updateProgress,
            color = colorResource(id = R.color.color_23262b),
            fontSize = 16.sp,
            modifier = Modifier.constrainAs(titleText){
                top.linkTo(parent.top)
                centerHorizontallyTo(parent)
            }
        )

        // toggles between the slider and direct numeric input
        var isSwitch by remember { mutableStateOf(true) }
        // The label names the mode the user would switch to: while the slider shows it offers
        // direct input, and while the text field shows it offers the slider.
        val switchText = if (isSwitch)stringResource(id = R.string.msg_direct_input)
        else stringResource(id = R.string.msg_slide_progress)
        Text(
            text = switchText,
            color = Color(themeColor),
            fontSize = 14.sp,
            modifier = Modifier
                .padding(end = 20.dp)
                .constrainAs(curPerText){
                    top.linkTo(titleText.bottom)
                    end.linkTo(parent.end)
                }
                .clickable {
                    isSwitch = !isSwitch
                })
        if (isSwitch) {
            // The slider sits in a full-width nested layout so that it can be centred horizontally
            // across the card.
            ConstraintLayout(modifier = Modifier
                .padding(top = 20.dp)
                .fillMaxWidth()
                .constrainAs(controlPerView){
                    top.linkTo(titleText.bottom)
                }) {
                val sliderView = createRef()
                // onValueChange truncates with toInt. On a range of 0 to 10, dragging to 7.9
                // stores 7, and only the far end of the track gives 10.
                Slider(
                    value = sliderPosition.toFloat(),
                    onValueChange = { sliderPosition = it.toInt() },
                    valueRange = 0f..maxValue.toFloat(),
                    colors = SliderDefaults.colors(
                        thumbColor = Color(themeColor),
                        activeTrackColor = Color(themeColor),
                        inactiveTrackColor = Color(0x19000000)),
                    modifier = Modifier
                        .padding(vertical = 4.dp)
                        .height(14.5.dp)
                        .constrainAs(sliderView){
                            centerHorizontallyTo(parent)
                        }
                )
            }
        } else {
            // This state is remembered only inside this branch, so switching to the slider drops
            // it. Switching back creates it fresh and runs the LaunchedEffect below again.
            var textValue by remember { mutableStateOf(TextFieldValue("", TextRange.Zero)) }
            val focusRequester = remember { FocusRequester() }
            // Every edit is kept in textValue exactly as typed, but sliderPosition only changes
            // when the text parses as an Int. Empty input, a lone minus sign or a number beyond
            // the Int range leave the last value in place. With a maximum of 10, typing 15 stores
            // 10 while the field still shows 15, and typing -3 stores 0.
            ComposeViewUtil.MyTextField(
                value = textValue,
                onValueChange = {
                    textValue = it
                    // typed values are kept between 0 and the event's maximum
                    it.text.toIntOrNull()?.let { input ->
                        sliderPosition = input.coerceAtMost(maxValue).coerceAtLeast(0)
                    }
                },
                modifier = Modifier
                    .padding(top = 20.dp)
                    .width(188.dp)
                    .height(36.dp)
                    .background(
                        colorResource(id = R.color.color_e1e3e6),
                        RoundedCornerShape(12.dp)
                    )
                    .focusRequester(focusRequester)
                    .constrainAs(controlPerView){
                        top.linkTo(titleText.bottom)
                        centerHorizontallyTo(parent)
                    },
                textStyle = TextStyle(fontSize = 14.sp, textAlign = TextAlign.Center),
                placeholder = {
                    Text(text = maxValue.toString())
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    textColor = colorResource(id = R.color.color_23262b),
                    backgroundColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                    placeholderColor = colorResource(id = R.color.color_7f838a))
            )
            // prefill the field with the current value and focus it
            LaunchedEffect(Unit) {
                val current = sliderPosition.toString()
                // The selection sits after the last digit, so typing continues at the end. For
                // example, a value of 42 gives the text "42" with the cursor at position 2.
                textValue = TextFieldValue(current, TextRange(current.length))
                focusRequester.requestFocus()
            }
        }
        val oneKeyFinish = stringResource(id = R.string.msg_one_key_finish)
        Text(
            text = oneKeyFinish,
            color = Color(themeColor),
            fontSize = 14.sp,
            modifier = Modifier
                .padding(bottom = 16.dp)
                .constrainAs(totalPerText){
                    // This is anchored 16 dp above the top of the horizontal divider's box, which
                    // keeps it above the button strip.
                    bottom.linkTo(finishBottom.top)
                    centerHorizontallyTo(parent)
                }
                .clickable {
                    // Finishing reports no progress value: only finishListener runs, followed by
                    // cancelListener, which the popup wires to dismiss.
                    finishListener.invoke()
                    cancelListener.invoke()
                })
        // horizontal divider above the buttons
        Text(
            text = "",
            modifier = Modifier
                .padding(bottom = 44.dp)
                .fillMaxWidth()
                .height(0.5.dp)
                .background(colorResource(id = R.color.color_e1e3e6))
                .constrainAs(finishBottom){
                    // Padding is applied before height, so this box is 44.5 dp tall with the 0.5
                    // dp line at its top. Pinning the box's bottom to the card's bottom leaves a
                    // 44 dp strip below the line for the buttons.
                    bottom.linkTo(parent.bottom)
                })
        // vertical divider between the buttons
        Text(
            text = "",
            modifier = Modifier
                .size(0.5.dp, 44.dp)
                .background(colorResource(id = R.color.color_e1e3e6))
                .constrainAs(cancelDivider){
                    // This 44 dp vertical line shares the strip's bottom and is centred, which
                    // splits the strip into equal halves for cancel and confirm.
                    bottom.linkTo(finishBottom.bottom)
                    centerHorizontallyTo(parent)
                })
        val cancel = stringResource(id = R.string.cancel)
        Text(
            text = cancel,
            color = colorResource(id = R.color.color_23262b),
            fontSize = 15.sp,
            modifier = Modifier
                .constrainAs(cancelText){
                    // Cancel is centred in the left half: vertically between the top of the
                    // vertical divider and the bottom of the strip, and horizontally between the
                    // card's start and the divider.
                    top.linkTo(cancelDivider.top)
                    bottom.linkTo(finishBottom.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(cancelDivider.start)
                }
                .clickable {
                cancelListener.invoke()
            })
        val sure = stringResource(id = R.string.sure)
        Text(
            text = sure,
            color = Color(themeColor),
            fontSize = 15.sp,
            modifier = Modifier
                .constrainAs(sureText) {
                    // Confirm mirrors cancel in the right half, between the divider and the card's
                    // end.
                    top.linkTo(cancelDivider.top)
                    bottom.linkTo(finishBottom.bottom)
                    start.linkTo(cancelDivider.end)
                    end.linkTo(parent.end)
                }
                .clickable {
                    // Both inputs keep their own values within range, so this cap only changes a
                    // seed above the maximum. With a maximum of 10 and an untouched seed of 12,
                    // the value reported is 10. There is no lower bound at this point. The value
                    // is reported before cancelListener runs.
                    valueListener.invoke(sliderPosition.coerceAtMost(maxValue))
                    cancelListener.invoke()
                }
        )
    }

}
