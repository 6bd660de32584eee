/*
 * Stores two composable hint texts once in an object, so callers reuse the same lambda instances
 * rather than building new ones. Both draw a full-width, wrap-height, 13 sp, normal-weight,
 * start-aligned Text in the hint_tx color. They differ only in their string resource: one asks for
 * a habit name and the other for words of encouragement.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.syronor.qsg.R

object ComposableSingletonsCheckInEditDialogKt {

    /**
     * It takes no parameters, so it fits any slot typed () -> Unit. The string and color are read
     * from resources during composition, so they follow the current configuration.
     */
    internal val lambda1: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.msg_enter_habit_name),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            color = colorResource(id = R.color.hint_tx),
            fontSize = 13.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start
        )
    }

    /**
     * This has the same styling as lambda1, so a style change made to only one makes the two hints
     * look different.
     */
    internal val lambda2: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.msg_encourage_yourself),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            color = colorResource(id = R.color.hint_tx),
            fontSize = 13.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start
        )
    }
}
