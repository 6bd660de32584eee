package com.syronor.qsg.ui.catShop

import androidx.compose.runtime.Composable

/**
 * Exposes the composable pieces from the two holder objects under one name.
 */
object ComposableSingletonsCatShopFragmentKt {
    internal val lambda1: @Composable () -> Unit = ComposableSingletonsCatShopFragmentKt1.lambda1

    internal val lambda2: @Composable () -> Unit = ComposableSingletonsCatShopFragmentKt2.lambda1
}
