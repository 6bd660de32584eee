/*
 * Makes the Material theme's body1 style the default text style for all text inside the given
 * content.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composable

@Composable
internal fun CatShopTypography(content: @Composable () -> Unit) {
    ProvideTextStyle(value = MaterialTheme.typography.body1, content = content)
}
