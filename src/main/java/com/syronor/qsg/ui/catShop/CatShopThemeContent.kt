/*
 * Supplies CatShopFragment.NoIndication as the indication for clickable content below, then
 * applies the shop's default text style to that content.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.foundation.LocalIndication
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
private fun CatShopThemeContent(content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalIndication provides CatShopFragment.NoIndication) {
        CatShopTypography(content)
    }
}
