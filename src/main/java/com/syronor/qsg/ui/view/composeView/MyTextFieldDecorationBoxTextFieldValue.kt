/*
 * Does the same as the String decoration box, but holds a TextFieldValue and passes the box only
 * its text. The selection and composition held in that value never reach the box. The box still
 * uses the text to decide how the label and placeholder appear, and the opt-in covers the
 * experimental Material decoration box API.
 */
package com.syronor.qsg.ui.view.composeView

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/** Text field decoration box without content padding. */
@OptIn(ExperimentalMaterialApi::class)
internal class MyTextFieldDecorationBoxTextFieldValue(
    private val value: TextFieldValue,
    private val enabled: Boolean,
    private val singleLine:Boolean,
    private val visualTransformation:VisualTransformation,
    private val interactionSource:MutableInteractionSource,
    private val isError:Boolean,
    private val label:(@Composable () -> Unit)?,
    private val placeholder:(@Composable () -> Unit)?,
    private val leadingIcon:(@Composable () -> Unit)?,
    private val trailingIcon:(@Composable () -> Unit)?,
    private val colors:TextFieldColors) {
    /**
     * Takes the single inner-text-field slot, the same shape a decoration box lambda has, and must
     * run inside composition.
     */
    @Composable
    operator fun invoke(
        innerTextField: @Composable () -> Unit
    ) {
        TextFieldDefaults.TextFieldDecorationBox(
            value = value.text,
            innerTextField = innerTextField,
            enabled = enabled,
            singleLine = singleLine,
            visualTransformation = visualTransformation,
            interactionSource = interactionSource,
            isError = isError,
            label = label,
            placeholder = placeholder,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            colors = colors,
            contentPadding = PaddingValues(
                0.dp
            )
        )
    }
}
