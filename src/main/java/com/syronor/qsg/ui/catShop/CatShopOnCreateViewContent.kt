/*
 * Composable callable that draws the given fragment's ContentView when invoked.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.runtime.Composable

internal class CatShopOnCreateViewContent(private val fragment: CatShopFragment) {
    @Composable
    operator fun invoke() {
        fragment.ContentView()
    }
}
