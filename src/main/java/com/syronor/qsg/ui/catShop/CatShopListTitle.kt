/*
 * Holds the shop list heading as a stored composable lambda, so callers can pass
 * CatShopListTitle.text into any @Composable () -> Unit slot.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.syronor.qsg.R

/**
 * Shop list title text, 17sp, semi-bold, in a fixed colour resource.
 */
internal object CatShopListTitle {
    /**
     * The string and colour are read from resources at composition, so they follow the current
     * configuration.
     */
    val text: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.list_store),
            fontSize = 17.sp,
            color = colorResource(R.color.color_23262b),
            fontWeight = FontWeight.SemiBold
        )
    }
}
