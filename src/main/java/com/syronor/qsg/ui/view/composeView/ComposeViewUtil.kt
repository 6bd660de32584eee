/*
 * Compose building blocks for the app's dialogs and screens, kept as functions of one object that
 * holds no state. Both MyTextField overloads go through fieldModifier and fieldTextStyle, so
 * String and TextFieldValue fields draw the same background, indicator line, text colour and
 * cursor. Each overload feeds one remembered interaction source to the field, its indicator line
 * and its decoration box. textFieldTranslationColors builds a TextFieldColors for such fields. The
 * remaining functions lay out fixed rows, a header, a grid and two hosted Android wheel views, and
 * hand clicks and text layout to action objects built from their arguments.
 */
package com.syronor.qsg.ui.view.composeView

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

import com.syronor.qsg.R
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.setting.theme.ThemeManager

/**
 * Compose pieces shared by the dialogs and screens: text fields without inner padding, the
 * hour/minute wheels, the cancel/finish row, the activity header and a fixed-column grid.
 */
object ComposeViewUtil {

    /** Single-value text field: the Material look, but flush with its edges so it fits low rows. */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun MyTextField(
        value: String,
        onValueChange: (String) -> Unit,
        modifier: Modifier = Modifier,
        textStyle: TextStyle = LocalTextStyle.current,
        placeholder: @Composable (() -> Unit)? = null,
        keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
        keyboardActions: KeyboardActions = KeyboardActions(),
        singleLine: Boolean = false,
        maxLines: Int = Int.MAX_VALUE,
        shape: Shape = TextFieldDefaults.TextFieldShape,
        colors: TextFieldColors = TextFieldDefaults.textFieldColors()
    ) {
        // Remembered so the same source survives recomposition. The field reports focus and
        // presses to it, and the indicator line and decoration box read it, so all three agree on
        // whether the field is focused.
        val interactionSource = remember { MutableInteractionSource() }
        // Built during this composition from the current value and placeholder, before
        // BasicTextField runs; the decorationBox lambda below only forwards the inner text field
        // to it.
        val box = MyTextFieldDecorationBoxString(value, true, singleLine, VisualTransformation.None,
            interactionSource, false, null, placeholder, null, null, colors)
        // maxLines is forced to 1 when singleLine is true, so a larger maxLines given together
        // with singleLine has no effect.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = fieldModifier(modifier, shape, colors, interactionSource),
            textStyle = fieldTextStyle(textStyle, colors),
            cursorBrush = SolidColor(colors.cursorColor(false).value),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            interactionSource = interactionSource,
            singleLine = singleLine,
            maxLines = if (singleLine) 1 else maxLines,
            decorationBox = { box(it) }
        )
    }

    /** The same field for a TextFieldValue, which also carries the selection. */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun MyTextField(
        value: TextFieldValue,
        onValueChange: (TextFieldValue) -> Unit,
        modifier: Modifier = Modifier,
        textStyle: TextStyle = LocalTextStyle.current,
        placeholder: @Composable (() -> Unit)? = null,
        keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
        singleLine: Boolean = false,
        colors: TextFieldColors = TextFieldDefaults.textFieldColors()
    ) {
        // Same wiring as the String overload: one remembered source is shared by the field, its
        // indicator line and its decoration box.
        val interactionSource = remember { MutableInteractionSource() }
        val box = MyTextFieldDecorationBoxTextFieldValue(value, true, singleLine, VisualTransformation.None,
            interactionSource, false, null, placeholder, null, null, colors)
        // Unlike the String overload, the shape is always TextFieldDefaults.TextFieldShape and
        // there are no keyboard actions or maxLines parameters, so a multi-line field has no line
        // limit.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = fieldModifier(modifier, TextFieldDefaults.TextFieldShape, colors, interactionSource),
            textStyle = fieldTextStyle(textStyle, colors),
            cursorBrush = SolidColor(colors.cursorColor(false).value),
            keyboardOptions = keyboardOptions,
            interactionSource = interactionSource,
            singleLine = singleLine,
            maxLines = if (singleLine) 1 else Int.MAX_VALUE,
            decorationBox = { box(it) }
        )
    }

    /** Background in the field's shape and the indicator line under it, as TextField draws them. */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun fieldModifier(
        modifier: Modifier,
        shape: Shape,
        colors: TextFieldColors,
        interactionSource: MutableInteractionSource
    ): Modifier = with(TextFieldDefaults) {
        // Both calls pass enabled true and no error, so only focus changes the look. The line
        // takes the focused or unfocused indicator colour from the shared interaction source.
        modifier
            .background(colors.backgroundColor(true).value, shape)
            .indicatorLine(true, false, interactionSource, colors)
    }

    /** A colour given in the style wins over the colours' text colour. */
    @Composable
    private fun fieldTextStyle(textStyle: TextStyle, colors: TextFieldColors): TextStyle =
        textStyle.merge(TextStyle(color = textStyle.color.takeOrElse { colors.textColor(true).value }))

    /**
     * Text field colours on a transparent background; the indicator lines are transparent unless
     * given, the rest are the Material defaults.
     */
    @Composable
    fun textFieldTranslationColors(
        textColor: Color = LocalContentColor.current.copy(LocalContentAlpha.current),
        errorCursorColor: Color = MaterialTheme.colors.error,
        focusedIndicatorColor: Color = Color.Transparent,
        unfocusedIndicatorColor: Color = Color.Transparent,
        disabledIndicatorColor: Color = Color.Transparent,
        focusedLabelColor: Color = MaterialTheme.colors.primary.copy(alpha = ContentAlpha.high),
        unfocusedLabelColor: Color = MaterialTheme.colors.onSurface.copy(ContentAlpha.medium),
        focusedLeadingIconColor: Color = MaterialTheme.colors.onSurface.copy(alpha = TextFieldDefaults.IconOpacity),
        unfocusedLeadingIconColor: Color = focusedLeadingIconColor
    ): TextFieldColors = TextFieldDefaults.textFieldColors(
        textColor = textColor,
        backgroundColor = Color.Transparent,
        errorCursorColor = errorCursorColor,
        focusedIndicatorColor = focusedIndicatorColor,
        unfocusedIndicatorColor = unfocusedIndicatorColor,
        disabledIndicatorColor = disabledIndicatorColor,
        focusedLabelColor = focusedLabelColor,
        unfocusedLabelColor = unfocusedLabelColor
    ).let { colors ->
        // textFieldColors takes one leading icon colour; focus picks one of the two given here.
        object : TextFieldColors by colors {
            // The leading icon colour is chosen by focus alone, whatever enabled or isError says.
            @Composable
            override fun leadingIconColor(
                enabled: Boolean,
                isError: Boolean,
                interactionSource: InteractionSource
            ): State<Color> {
                // This reads the interaction source the field hands in, so the icon follows the
                // same focus that the indicator line shows.
                val focused by interactionSource.collectIsFocusedAsState()
                // rememberUpdatedState keeps one State for this call site and updates its value
                // when focus flips, so anything reading it recomposes with the new colour.
                return rememberUpdatedState(if (focused) focusedLeadingIconColor else unfocusedLeadingIconColor)
            }
        }
    }

    /** Hour and minute wheels side by side; the selections are written to the given states. */
    @Composable
    fun LoopViewLayoutHourAndMinute(
        hourData: List<String>,
        minuteData: List<String>,
        initHour: MutableState<Int>,
        initMinute: MutableState<Int>
    ) {
        // The 60dp padding on each side leaves room for the two 60dp wheels, and SpaceAround
        // splits the leftover width equally around each wheel. Example: a 360dp row has 240dp
        // inside and 120dp left over, which gives 30dp on each side of each wheel.
        Row(
            modifier = Modifier
                .padding(start = 60.dp, top = 10.dp, end = 60.dp, bottom = 10.dp)
                .height(150.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only a factory is passed, so each wheel view is built once, when it enters
            // composition. A later recomposition with new hourData or initHour does not reach a
            // view that already exists.
            AndroidView(
                factory = HourLoopViewFactory(hourData, initHour),
                modifier = Modifier
                    .fillMaxHeight()
                    .width(60.dp)
            )
            AndroidView(
                factory = MinuteLoopViewFactory(minuteData, initMinute),
                modifier = Modifier
                    .fillMaxHeight()
                    .width(60.dp)
            )
        }
    }

    /** Cancel and finish, each half of a 50dp row. */
    @Composable
    fun BottomBtn(
        cancelText: String,
        finishText: String,
        cancelClick: (() -> Unit)? = null,
        confirmClick: (() -> Unit)? = null
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) on both texts plus the 1dp divider give each side half of the width left
            // after the divider. The clickable area is that width, but only as tall as the text,
            // centred in the 50dp row.
            Text(
                text = cancelText,
                modifier = Modifier
                    .weight(1f)
                    .clickable(onClick = BottomBtnCancelAction(cancelClick)),
                color = Color(0xFF7F838A),
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
            // fillMaxHeight makes the divider span the full 50dp of the row.
            Divider(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp),
                color = Color(0xFFE1E3E6)
            )
            // The theme colour is read each time this composes.
            Text(
                text = finishText,
                modifier = Modifier
                    .weight(1f)
                    .clickable(onClick = BottomBtnConfirmAction(confirmClick)),
                color = Color(ThemeManager.currentThemeColor),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
        }
    }

    /** Header of a compose activity: back arrow (finishes it), centred title, optional action. */
    @Composable
    fun HeadLayoutForActivity(
        activity: BaseActivity,
        title: String,
        rightText: String? = null,
        onRightClick: (() -> Unit)? = null
    ) {
        // Box stacks the three children, each placed by its own align. The title is centred on the
        // whole bar, so its position stays the same whether or not a right action is shown.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(horizontal = 12.dp)
        ) {
            // With contentDescription null, accessibility services get no label for the back
            // arrow.
            Image(
                painter = painterResource(id = R.drawable.back_ic),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(28.dp)
                    .clickable(onClick = HeadLayoutBackAction(activity))
            )
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(id = R.color.color_23262b),
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The right action is shown only when rightText is given; onRightClick on its own
            // shows nothing.
            if (rightText != null) {
                Text(
                    text = rightText,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .clickable(onClick = HeadLayoutClickAction(onRightClick)),
                    color = Color(ThemeManager.currentThemeColor),
                    fontSize = 15.sp
                )
            }
        }
    }

    /**
     * The items in rows of columns cells, each cell an equal share of the width. A short last row
     * widens its cells.
     */
    @Composable
    fun VerticalGrid(
        columns: Int,
        horizontalSpace: Dp = 0.dp,
        horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(horizontalSpace),
        callback: () -> List<@Composable () -> Unit>
    ) = Column {
        // callback runs on each composition of the grid, and chunked keeps the item order. chunked
        // needs columns of at least 1 and throws IllegalArgumentException otherwise. Example: 5
        // items in 3 columns give rows of 3 and 2, and each cell in the second row takes half the
        // width.
        callback().chunked(columns).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = horizontalArrangement,
                verticalAlignment = Alignment.Top
            ) {
                // Equal weights share the width left after the horizontalArrangement spacing.
                // Content is centred in each cell, and the cells of a row align to its top.
                row.forEach { item ->
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                        item()
                    }
                }
            }
        }
    }

    /** An image (the trailing content) followed by text, centred vertically. */
    @Composable
    fun LeftImageText(
        text: String,
        color: Color,
        fontSize: TextUnit,
        image: @Composable () -> Unit
    ) {
        // The image lambda sets its own size; the row centres it and the text on a shared vertical
        // midline.
        Row(verticalAlignment = Alignment.CenterVertically) {
            image()
            // The 8dp start padding is the only gap between the image and the text.
            Text(
                text = text,
                modifier = Modifier.padding(start = 8.dp),
                color = color,
                fontSize = fontSize,
                onTextLayout = LeftImageTextLayoutListener
            )
        }
    }
}
