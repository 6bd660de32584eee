/*
 * Shows a dialog fragment, drawn with Jetpack Compose, that asks the user to turn on
 * notifications. onCreateDialog sets up the window first: no title, a transparent background, and
 * no way to cancel it. onCreateView then returns a ComposeView that hosts dialogContent. The only
 * way out is the bottom text: its click runs the lambda from onCreateView, which calls
 * gotoNotifySetting and then dismisses the fragment.
 */
package com.syronor.qsg.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment
import com.syronor.qsg.R
import com.syronor.qsg.ui.view.composeView.ComposeViewUtil
import com.syronor.qsg.util.gotoNotifySetting

class NotificationTipDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposing on view-tree lifecycle destruction ties the composition to the fragment's
            // view lifecycle, so it is released when that view is destroyed rather than merely
            // detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent() {
                dialogContent {
                    // Here context is the ComposeView's own context from the apply receiver. The
                    // settings call runs before dismiss(), while the fragment is still attached.
                    gotoNotifySetting(context)
                    dismiss()
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A window feature must be requested before any content is set on the window;
        // onCreateDialog runs before the fragment puts its view into the dialog.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the rounded clip of the Compose Box show as real
        // corners instead of sitting on the default dialog frame.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // With outside touches and cancel both disabled, and the back key consumed below,
        // dismiss() from the bottom text is the only close path.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // Swallow the back key so the dialog can only be closed via its button
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        return dialog
    }

    /**
     * composed lets the modifier read LocalDensity at composition time to turn the dp stroke into
     * pixels. The line is drawn at height minus half the stroke, so the centred stroke stays
     * inside the bounds. For example, 0.5dp at density 2 is 1px: the line sits at height-0.5 and
     * covers height-1 to height.
     */
    private fun Modifier.bottomBorder(strokeWidth: Dp, color: Color) = composed(
        factory = {
            val strokeWidthPx = with(LocalDensity.current) { strokeWidth.toPx() }
            drawBehind {
                val width = size.width
                val height = size.height - strokeWidthPx / 2
                drawLine(
                    color = color,
                    start = Offset(x = 0f, y = height),
                    end = Offset(x = width, y = height),
                    strokeWidth = strokeWidthPx
                )
            }
        }
    )

    @Composable
    private fun dialogContent(onClick: () -> Unit) {
        // Fixed layout numbers: the width is a Float and the item and image heights are Ints, each
        // turned into dp where used; 346.5dp is the total box height.
        val curHeight = 346.5.dp
        val curCurve = 12.dp

        val curWidth = 316f
        val itemHeight = 50
        val imageHeight = 186

        val padding = 10

        val image = painterResource(R.drawable.ic_notify_dialog_bg)
        // The Box clips everything to 12dp rounded corners, so the white Column inside is cut to
        // the same shape.
        Box(
            modifier = Modifier
                .size(curWidth.dp, curHeight)
                .clip(RoundedCornerShape(curCurve))
                .background(Color.Transparent),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // bottomBorder draws a 0.5dp dark gray line along the bottom edge of the header
                // image, marking it off from the text below.
                Image(
                    image,
                    contentDescription = null,
                    modifier = Modifier
                        .size((curWidth + 1).dp, imageHeight.dp)
                        .fillMaxWidth()
                        .bottomBorder(0.5f.dp, Color.DarkGray),
                    alignment = Alignment.TopStart
                )
                // Top padding is padding doubled, 10 × 2 = 20dp, below the image.
                Text(
                    stringResource(R.string.msg_dialog_turn_on_notification),
                    modifier = Modifier.padding(top = padding.dp * 2),
                    color = colorResource(R.color.color_23262b),
                    fontSize = 16.sp
                )
                // One painter is loaded once and reused for both check rows.
                val icon = painterResource(R.drawable.ic_notify_dialog_check)
                // A Spacer with only top padding acts as a 10dp vertical gap.
                Spacer(modifier = Modifier.padding(top = padding.dp))
                ComposeViewUtil.LeftImageText(
                    stringResource(R.string.msg_dialog_task_reminder_on_time),
                    color = colorResource(R.color.color_7f838a),
                    fontSize = 14.sp,
                ) {
                    Image(icon, contentDescription = null, modifier = Modifier.size(20.dp))
                }
                Spacer(modifier = Modifier.padding(top = 4.dp))
                ComposeViewUtil.LeftImageText(
                    stringResource(R.string.msg_dialog_pomodoro_end_reminder),
                    color = colorResource(R.color.color_7f838a),
                    fontSize = 14.sp,
                ) {
                    Image(icon, contentDescription = null, modifier = Modifier.size(20.dp))
                }
                // The divider is 0.5dp tall and full width, with 20dp of space above it, and
                // separates the rows from the OK text.
                Divider(
                    Modifier
                        .padding(top = padding.dp * 2)
                        .fillMaxWidth()
                        .height(0.5f.dp)
                        .background(colorResource(R.color.color_e1e3e6))
                )
                // The text is fixed at 316×50dp with 10dp inner padding. Because clickable comes
                // after padding, only the inner area responds to taps. indication = null removes
                // the press ripple, and remember keeps one interaction source across
                // recompositions.
                Text(
                    stringResource(R.string.msg_dialog_ok),
                    modifier = Modifier
                        .size(curWidth.dp, itemHeight.dp)
                        .padding(padding.dp)
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onClick
                        ),
                    color = Color(0xFF46A6FA),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }

}
