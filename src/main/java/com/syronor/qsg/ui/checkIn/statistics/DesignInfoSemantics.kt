/*
 * Semantics callback that sets a ConstraintLayout Measurer as the design-info provider on whatever
 * semantics node it is applied to.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

internal class DesignInfoSemantics(
    private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
