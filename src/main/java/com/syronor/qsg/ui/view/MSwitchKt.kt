/*
 * Draws a fixed-size Material switch whose checked value comes from a caller-owned state. A toggle
 * writes back to that state and calls the listener only while isCheckable is true. When
 * isCheckable is false nothing is written, so the switch stays where it was. The checked track
 * takes the current theme colour.
 */
@file:JvmName("MSwitchKt")

package com.syronor.qsg.ui.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.syronor.qsg.ui.setting.theme.ThemeManager

/**
 * Read each time the composable composes, so a theme change shows only after the switch
 * recomposes.
 */
private val themeColor: Long
    get() = ThemeManager.currentThemeColor

@Composable
fun MSwitch(
    isCheck: MutableState<Boolean>  = mutableStateOf(false),
    checkListener: MutableState<(Boolean) -> Unit> = mutableStateOf({ }),
    isCheckable: MutableState<Boolean> = mutableStateOf(true)
) {
    // remember has no keys, so the state object from the first composition is kept, and a
    // different one passed in a later recomposition is ignored.
    val checkedState = remember {
        isCheck
    }

    // Remembered so the same interaction source instance survives recompositions.
    val interactionSource = remember {
        DisabledInteractionSource()
    }


    Switch(
        modifier = Modifier
            .padding(end = 16.dp)
            .size(width = 40.dp, height = 24.dp),
        checked = checkedState.value,
        onCheckedChange = remember(isCheckable, checkedState, checkListener) {
            {
                if (isCheckable.value) {
                    // The state is updated before the listener runs, so a listener that reads
                    // isChecked already sees the new value.
                    checkedState.value = it
                    checkListener.value(it)
                }
            }
        },
        interactionSource = interactionSource,
        colors = SwitchDefaults.colors(
            checkedThumbColor = Color.White,
            checkedTrackColor = Color(themeColor),
            uncheckedThumbColor = Color.White,
            uncheckedTrackColor = Color.Gray
        ),
    )
}
