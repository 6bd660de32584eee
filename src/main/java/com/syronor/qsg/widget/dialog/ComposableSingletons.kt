/*
 * Keeps one composable lambda for the number input dialog. It shows a full-width, centered, 13sp
 * hint asking for a number in the correct range. The hint text comes from the application object
 * instead of the composition's context. Because the lambda is held in an object field, every use
 * shares the same instance.
 */
package com.syronor.qsg.widget.dialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.syronor.qsg.MyApp
import com.syronor.qsg.R

object ComposableSingletons {
    object NumberInputDialogKt {
        internal val lambda1: @Composable () -> Unit = {
            Text(
                text = MyApp.myApplication.getString(R.string.msg_please_input_correct_range_number),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                color = colorResource(id = R.color.hint_tx),
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        }
    }
}
