/*
 * Holds one composable lambda for the keyword-input hint. It shows a single-line string resource
 * at 15 converted through `dp2sp`, in a color resource, with 4dp start padding, and is reused from
 * another object.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.syronor.qsg.R
import com.syronor.qsg.util.dp2sp

internal object CatShopKeywordHint {
    val text: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.msg_input_keyword),
            fontSize = 15f.dp2sp(),
            color = colorResource(id = R.color.color_b4b5b8),
            modifier = Modifier.padding(start = 4.dp),
            maxLines = 1
        )
    }
}
