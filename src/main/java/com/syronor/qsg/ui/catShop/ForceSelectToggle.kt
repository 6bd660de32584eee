/*
 * Click handler that flips a shared nullable flag: a null or true value becomes false, and false
 * becomes true.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Lambda

internal class ForceSelectToggle(
    private val forceSelect: MutableState<Boolean?>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        val selectAll = forceSelect.value ?: true
        forceSelect.value = !selectAll
    }
}
