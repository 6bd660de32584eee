/*
 * Exposes the list-title and keyword-hint composable lambdas as two internal fields, reusing the
 * existing instances.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.runtime.Composable

object ComposableSingletonsCatShopFragmentKt {
    internal val lambda1: @Composable () -> Unit = CatShopListTitle.text

    internal val lambda2: @Composable () -> Unit = CatShopKeywordHint.text
}
