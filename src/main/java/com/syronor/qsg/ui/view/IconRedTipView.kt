/*
 * Shows a dismissible themed banner inside a ConstraintLayout by hosting a Compose tree in a
 * ComposeView child. On creation, and on each refresh until a button is tapped, the view composes
 * the banner again, which re-reads the stored MmkvUtils.isShowIconTip flag and the current theme
 * color. The banner renders nothing when that flag is true. Both buttons hide it at once, but only
 * the white one also stores the flag, so later compositions stay empty. After either tap,
 * hadHideView makes refresh do nothing.
 */
package com.syronor.qsg.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.widget.ConstraintLayout
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.addToLifecycle

class IconRedTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Set by either button's click and never cleared for the life of this instance, so a banner
     * the user closed is not brought back by a later rebuild.
     */
    private var hadHideView = false

    /**
     * Read anew on each access rather than cached, so every composition, including one started by
     * refresh, uses the ThemeManager color current at that moment.
     */
    private val themeColor: Color
        get() = Color(ThemeManager.currentThemeColor)

    init {
        addView()
    }

    /**
     * This is the private overload with no arguments. The addView(it) call inside it passes a
     * view, so it resolves to ViewGroup.addView(View), not back to this method.
     */
    private fun addView() {
        ComposeView(context).also {
            it.addToLifecycle()
            // The composition is disposed when the view tree's lifecycle owner is destroyed, not
            // when the view is detached from the window.
            it.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            it.setContent {
                ViewContent()
            }
            addView(it)
        }
    }

    fun refresh() {
        // Returning here keeps a tapped banner hidden. A rebuild would run remember again and,
        // after a tap on the close button, find the stored flag still false and show the banner
        // again.
        if (hadHideView) return
        // The old ComposeView is removed first so repeated refreshes never stack banners. The new
        // composition then reads the stored flag afresh.
        removeAllViews()
        addView()
    }

    @Composable
    fun ViewContent() {
        // remember seeds this local state once per composition from storage. A change to the
        // stored flag is not seen until refresh builds a new ComposeView.
        var state by remember { mutableStateOf(MmkvUtils.isShowIconTip) }
        // A true value suppresses the banner. It comes either from the stored flag, set earlier by
        // the white button, or from a tap on either button during this composition.
        if (state) return
        Row(
            modifier = Modifier
                .padding(12.dp)
                .fillMaxWidth()
                .height(124.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(brush = Brush.verticalGradient(listOf(themeColor.copy(alpha = 0.8f), themeColor)))
                .padding(horizontal = 15.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Image(painter = painterResource(id = R.drawable.ic_icon_red_tip), contentDescription = null,
                modifier = Modifier.size(56.dp, 56.dp))

            Row(modifier = Modifier
                .padding(start = 15.dp, top = 10.dp)
                .weight(1f),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Column(modifier = Modifier, verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    // The message size depends on LanguageUtils.isZh(): 15sp when it returns true,
                    // 11sp otherwise.
                    Text(
                        text = stringResource(R.string.msg_start_show_icon_tasks_count_remind),
                        modifier = Modifier.padding(start = 5.dp, end = 2.dp),
                        color = Color.White,
                        fontSize = if (LanguageUtils.isZh()) 15.sp else 11.sp,
                        fontWeight = FontWeight.W400,
                        textAlign = TextAlign.Justify,
                    )

                    // End arrangement pushes both buttons to the right edge, and the first
                    // button's 15dp end padding keeps them apart.
                    Row(
                        modifier = Modifier.padding(top = 15.dp).fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        Row(
                            modifier = Modifier
                                .padding(end = 15.dp)
                                .size(68.dp, 32.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(Color(0x33FFFFFF))
                                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { //关闭，仅本次隐藏
                                    // Setting state recomposes this content and hits the early
                                    // return, so the banner disappears at once. The stored flag is
                                    // left as it is, so a new instance of this view shows the
                                    // banner again.
                                    state = true
                                    hadHideView = true
                                },
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(R.string.msg_close_show_icon_tasks_count),
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center
                            )
                        }
                        Row(
                            modifier = Modifier
                                .size(68.dp, 32.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(Color.White)
                                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { //开启
                                    // The three writes work together: the local state hides the
                                    // banner now, the stored flag keeps future compositions and
                                    // new instances empty, and hadHideView stops refresh from
                                    // rebuilding.
                                    state = true
                                    MmkvUtils.isShowIconTip = true
                                    hadHideView = true
                                },
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(R.string.msg_open_show_icons_tasks_count),
                                color = themeColor,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }

            }

        }

    }

}
