/*
 * Turns an offset-taking click handler into a no-argument callback by passing it the stored button
 * position.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.ui.geometry.Offset

internal class CheckInComposeView_ItemContent_4_3_1(
    private val onClick: (Offset) -> Unit,
    private val buttonPosition: Offset
) : Function0<Unit> {

    override fun invoke() {
        this.onClick(this.buttonPosition)
    }
}
