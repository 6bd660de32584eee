/*
 * A text layout callback that ignores the layout result it receives.
 */
package com.syronor.qsg.ui.view.composeView

import androidx.compose.ui.text.TextLayoutResult

internal object LeftImageTextLayoutListener : (TextLayoutResult) -> Unit {
    override fun invoke(it: TextLayoutResult) {
    }
}
