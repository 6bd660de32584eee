package com.syronor.qsg.ui.view.composeView

import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * Measures the child with the incoming constraints and reports that size, so hiding it never
 * shifts the surrounding layout.
 */
internal object Invisible : LayoutModifier {
    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        val placeable = measurable.measure(constraints)
        return layout(placeable.width, placeable.height) {
            // the placeable is never placed, so it keeps its size but is not drawn
        }
    }
}
