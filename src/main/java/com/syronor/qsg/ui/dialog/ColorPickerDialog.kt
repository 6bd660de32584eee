/*
 * A bottom sheet lets the user pick a color with a drag picker or a six-digit hex field, and
 * returns the result through a callback. The companion's showDialog is the entry point: it
 * searches the given context for the hosting activity and shows one instance at a time. The
 * picker, the hex field and the swatches all share one Compose state, newColor. The picker and the
 * hex field write it, and two effects keep the field and the color in step. Confirming passes
 * newColor to mListener as a Long. Cancelling closes the sheet without calling it.
 */
package com.syronor.qsg.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ColorUtils
import com.syronor.qsg.R
import com.syronor.qsg.ui.dialog.colorpicker.ColorPicker
import com.syronor.qsg.ui.view.TitleView
import com.syronor.qsg.ui.view.composeView.ComposeViewUtil
import com.syronor.qsg.util.DensityUtil

/**
 * The no-argument constructor is the one the fragment system uses when it recreates the dialog, so
 * an instance built that way carries no listener or chosen color.
 */
class ColorPickerDialog() : BottomDialog() {

    private var mInitialColor: Long = 4282820346L
    /**
     * Stays true unless the two-argument constructor ran, which marks an instance recreated by the
     * system rather than opened by showDialog.
     */
    private var mFromConfigChange: Boolean = true
    /**
     * Receives the chosen color as newColor.toArgb().toLong(). Opaque red, for example, is the Int
     * -65536, which widens to -65536L.
     */
    var mListener: ((Long) -> Unit)? = null

    constructor(initialColor: Long, listener: (Long) -> Unit) : this() {
        mFromConfigChange = false
        mInitialColor = initialColor
        mListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A recreated instance has lost its listener, so it closes itself at once rather than show
        // a picker whose result would go nowhere.
        if (mFromConfigChange) dismiss()
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the single-instance guard only if it still points at this dialog, so a newer
        // dialog's reference is left in place.
        if (preDialog === this) preDialog = null
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // If the inherited show throws, the same fragment is added through a transaction committed
        // with state loss allowed, so the sheet still appears.
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, which ties
            // it to the fragment's view and not to the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DialogContentView()
            }
        }
    }

    @Composable
    private fun DialogContentView() {
        // On tablets the sheet takes 80% of the available height, elsewhere a fixed 600dp. Both
        // variants forward nested scrolling to the View-based parent through the interop
        // connection.
        Column(
            modifier = if (DensityUtil.isTablet(requireContext())) Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.8f)
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                )
                .run { nestedScroll(rememberNestedScrollInteropConnection()) }
            else Modifier
                .fillMaxWidth()
                .height(600.dp)
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                )
                .run { nestedScroll(rememberNestedScrollInteropConnection()) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Keeps the opening color unchanged, so the left swatch can be compared with the
            // edited one on the right.
            var oldColor by remember { mutableStateOf(Color(mInitialColor)) }
            var newColor by remember { mutableStateOf(Color(mInitialColor)) }

            TitleView(
                startView = {
                    Text(
                        text = stringResource(id = R.string.cancel),
                        modifier = Modifier.clickable { this@ColorPickerDialog.dismiss() },
                        color = colorResource(id = R.color.color_7f838a),
                        fontSize = 15.sp
                    )
                },
                endView = {
                    Text(
                        text = stringResource(id = R.string.sure),
                        modifier = Modifier.clickable {
                            // The callback runs before dismiss. The value is whatever newColor
                            // holds at the tap, including a color typed in the hex field.
                            mListener?.invoke(newColor.toArgb().toLong())
                            this@ColorPickerDialog.dismiss()
                        },
                        color = newColor,
                        fontSize = 15.sp
                    )
                }
            )

            AndroidView(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .padding(horizontal = 30.dp)
                    .fillMaxWidth(),
                factory = {
                    ColorPicker(this@ColorPickerDialog.context).apply {
                        // The picker view is drawn in a software layer instead of a hardware one.
                        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                        tag = "portrait"
                        // The picker reports HSV values, and HSVToColor turns them into a fully
                        // opaque ARGB color.
                        setOnColorChangedListener { hsvColorArr ->
                            newColor = Color(android.graphics.Color.HSVToColor(hsvColorArr))
                        }
                    }
                },
                update = {
                    runCatching {
                        // This runs on every recomposition that reads newColor, so a hex entry
                        // moves the picker too. Any failure inside setColor is swallowed.
                        it.setColor(newColor.toArgb())
                    }
                }
            )

            Row(
                modifier = Modifier
                    .padding(top = 30.dp)
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(40.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .background(
                            color = oldColor,
                            shape = RoundedCornerShape(topStart = 10.dp, bottomStart = 10.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.current_color),
                        color = Color.White,
                        fontSize = 16.sp
                    )
                }
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .background(
                            color = newColor,
                            shape = RoundedCornerShape(topEnd = 10.dp, bottomEnd = 10.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.new_color),
                        color = Color.White,
                        fontSize = 16.sp
                    )
                }

            }

            // Computed only once, from the initial color, after which the effects below keep it
            // current. The library returns a "#"-prefixed string whose "#" is removed, so red
            // gives "FF0000".
            var colorHexStr by remember {
                mutableStateOf(ColorUtils.int2RgbString(newColor.toArgb()).replace("#", ""))
            }

            Row(
                modifier = Modifier
                    .padding(top = 30.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = buildAnnotatedString {
                        // Each letter shows only its own channel of the current color. For a color
                        // with channels (0.2, 0.6, 0.8), "R" is drawn as (0.2, 0, 0), "G" as (0,
                        // 0.6, 0) and "B" as (0, 0, 0.8).
                        withStyle(SpanStyle(color = newColor.copy(green = 0f, blue = 0f))) {
                            append("R")
                        }
                        withStyle(SpanStyle(color = newColor.copy(red = 0f, blue = 0f))) {
                            append("G")
                        }
                        withStyle(SpanStyle(color = newColor.copy(red = 0f, green = 0f))) {
                            append("B")
                        }
                        withStyle(SpanStyle(color = Color(0xff23262b))) {
                            append(":  ")
                        }
                        withStyle(SpanStyle(color = newColor)) {
                            append("#")
                        }
                    },
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )

                // Edits longer than six characters are dropped whole, so a seventh keystroke
                // leaves the text as it was. The email keyboard type offers letters, which hex
                // digits A to F need.
                ComposeViewUtil.MyTextField(
                    value = colorHexStr,
                    onValueChange = {
                        if (it.length <= 6) colorHexStr = it
                    },
                    modifier = Modifier
                        .width(70.dp)
                        .height(36.dp),
                    textStyle = TextStyle(fontSize = 16.sp),
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email
                    ),
                    colors = ComposeViewUtil.textFieldTranslationColors(
                        textColor = newColor,
                        errorCursorColor = newColor,
                        focusedIndicatorColor = newColor,
                        unfocusedIndicatorColor = newColor,
                        disabledIndicatorColor = newColor
                    )
                )
            }

            // Hex input -> color; invalid input is ignored
            LaunchedEffect(colorHexStr) {
                // The text is parsed with a "#" in front. "FF0000" gives opaque red, while a
                // partial entry such as "FF0" throws, and runCatching keeps the previous color.
                runCatching {
                    newColor = Color(ColorUtils.string2Int("#${colorHexStr}"))
                }
            }

            // Color -> hex input
            LaunchedEffect(newColor) {
                // Writing the same string back does not change the state, so this effect and the
                // one above settle after one round instead of looping.
                colorHexStr = ColorUtils.int2RgbString(newColor.toArgb()).replace("#", "")
            }

        }
    }

    companion object {
        /**
         * Holds the last dialog created until it is destroyed, only so that a second call is
         * refused while it is on screen.
         */
        private var preDialog: ColorPickerDialog? = null

        /**
         * The call does nothing if the previous dialog's window is still showing, or if no
         * AppCompatActivity is found.
         */
        fun showDialog(context: Context, initialColor: Long, listener: ((Long) -> Unit)) {
            // Locking on the class makes the check and the assignment of preDialog happen as one
            // step for callers on different threads.
            synchronized(ColorPickerDialog::class.java) {
                var isShow = false
                preDialog?.run {
                    if (dialog != null && dialog!!.isShowing) isShow = true
                }
                if (!isShow) {
                    // Unwrap up to 6 context layers to find the hosting activity
                    var ctx = context
                    var count = 0
                    // Each step moves from a ContextWrapper to its base context. An activity
                    // wrapped twice is reached after two steps. A context that is neither a
                    // wrapper nor an activity just uses up the six tries unchanged.
                    while (count < 6 && ctx !is AppCompatActivity) {
                        if (ctx is ContextWrapper) ctx = ctx.baseContext
                        count++
                    }
                    if (ctx is AppCompatActivity) {
                        // The instance is stored before show returns, so a second call made right
                        // away finds it through preDialog.
                        preDialog = ColorPickerDialog(initialColor, listener).apply {
                            show(ctx.supportFragmentManager, "ColorPickerDialog")
                        }
                    }
                }
            }
        }
    }

}
