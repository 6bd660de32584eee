/*
 * Implements MutableInteractionSource as a no-op: the interactions flow is empty, so collectors
 * complete at once, and every emitted interaction is discarded.
 */
package com.syronor.qsg.ui.view

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * 空实现：交互源为空，不发出任何交互事件。
 */
class DisabledInteractionSource : MutableInteractionSource {
    override val interactions: Flow<Interaction> = emptyFlow()

    override suspend fun emit(interaction: Interaction) {}

    /**
     * Returns true even though the interaction is dropped.
     */
    override fun tryEmit(interaction: Interaction): Boolean = true
}
