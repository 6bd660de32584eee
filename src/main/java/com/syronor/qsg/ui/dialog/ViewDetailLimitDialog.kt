/*
 * Shows a Compose-built prompt inside a CenterDialog with two buttons: one that only dismisses,
 * and one that opens VipPrivilegeActivity. Callers go through showDialog in the companion, which
 * keeps one reference in preDialog, so a request made while that instance is still showing does
 * nothing. The membership button starts the activity, then runs the caller's exConfirm callback,
 * then dismisses. onStop clears preDialog only when it still points at this instance, so a later
 * showDialog call can build a fresh dialog.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syronor.qsg.R
import com.syronor.qsg.vip.VipPrivilegeActivity

/**
 * exConfirm runs only from the membership button; the left button never calls it.
 */
class ViewDetailLimitDialog(context: Context, private val exConfirm: () -> Unit) :
    CenterDialog(context) {

    @Composable
    override fun CenterContentDialog() {
        // The width is fixed at 316 dp and the height follows the content; the white rounded
        // background is drawn behind the whole column.
        Column(
            modifier = Modifier
                .width(316.dp)
                .wrapContentHeight()
                .background(
                    Color.White, RoundedCornerShape(12.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                modifier = Modifier
                    .padding(top = 44.dp),
                text = stringResource(R.string.msg_dialog_title_view_detail_limit),
                color = colorResource(id = R.color.color_23262b),
                textAlign = TextAlign.Center,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                modifier = Modifier
                    .padding(top = 26.dp)
                    .padding(horizontal = 21.dp),
                text = stringResource(R.string.msg_dialog_content_view_detail_limit),
                color = colorResource(id = R.color.color_7f838a),
                textAlign = TextAlign.Center,
                fontSize = 14.sp,
            )
            // The row is 44 dp tall with 29.5 dp above and below it. SpaceEvenly splits the width
            // left over by the two 124 dp boxes into three equal gaps: 316 − 248 = 68 dp, so each
            // gap is about 22.7 dp.
            Row(
                modifier = Modifier
                    .padding(vertical = 29.5.dp)
                    .fillMaxWidth()
                    .height(44.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                // clip comes before background and clickable, so both the fill and the press
                // ripple follow the 10 dp rounded corners.
                Box(
                    modifier = Modifier
                        .width(124.dp)
                        .fillMaxHeight()
                        .clip(shape = RoundedCornerShape(10.dp))
                        .background(
                            color = Color(0xFFE0F2FF),
                        )
                        .clickable {
                            // Closes the dialog without calling exConfirm.
                            dismiss()
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.vip_ok),
                        color = colorResource(R.color.color_46a6fa),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                Box(
                    modifier = Modifier
                        .width(124.dp)
                        .fillMaxHeight()
                        .clip(shape = RoundedCornerShape(10.dp))
                        .background(
                            color = colorResource(R.color.color_46a6fa),
                        )
                        .clickable {
                            // The activity is started from the dialog's context before exConfirm
                            // runs and before the dialog closes.
                            VipPrivilegeActivity.startActivity(context, 0)
                            exConfirm()
                            dismiss()
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.vip_membership_benefits),
                        color = Color.White,
                        fontSize = 17.sp,
                        textAlign = TextAlign.Center,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The identity check stops an older instance that is stopping from clearing the reference
        // to a newer one.
        if (preDialog === this) preDialog = null
    }

    companion object {

        // Last shown dialog, used to avoid stacking several at once
        private var preDialog: ViewDetailLimitDialog? = null

        fun showDialog(context: Context?, exConfirm: () -> Unit) {
            // The dialog is skipped while the previous one is still showing, and its exConfirm is
            // dropped. preDialog is cleared on dismiss.
            if (preDialog == null || !preDialog!!.isShowing) {
                // This is checked only after the showing test, so a null context is silently
                // ignored whether or not a dialog is already up.
                context ?: return
                val msgDeleteDialog = ViewDetailLimitDialog(context, exConfirm)
                msgDeleteDialog.show()
                // The reference is stored after show(), so the next call can test its isShowing.
                preDialog = msgDeleteDialog
            }
        }
    }
}
