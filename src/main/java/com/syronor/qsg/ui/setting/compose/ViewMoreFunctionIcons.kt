/*
 * Turns a list of icon ids into composable cells, one per entry and in the same order, for the
 * caller to lay out. A positive id becomes a 60dp-wide clickable column with a 45dp icon and a
 * label. A zero or negative id becomes an empty composable that only keeps its slot. Tapping a
 * cell starts MoreFunctionActivity with that id and then reports UMEvents.
 */
package com.syronor.qsg.ui.setting.compose

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.MoreFunctionActivity
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.view.TabBottomComposable
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.Utils
import com.syronor.qsg.util.toBitmap
import com.syronor.qsg.util.umeng.UMEvents

internal class ViewMoreFunctionIcons(
    private val iconArray: List<Int>,
    private val setting: ViewForSetting,
    private val context: Context
) : () -> List<@Composable () -> Unit> {
    /**
     * Only lambdas are built here, and nothing composes until the caller invokes each one; for
     * example, [1, 0, 4] yields an icon cell, a blank and an icon cell.
     */
    override fun invoke(): List<@Composable () -> Unit> {
        return iconArray.map {
            if (it > 0) {
                val func: @Composable () -> Unit = {
                    val image = when (setting.themeType.value) {
                        0 -> {
                            // Covers two misses: the id may be absent from tabIconMoreFunctionMap,
                            // or toBitmap may return null.
                            TabBottomComposable.tabIconMoreFunctionMap[it]?.let { res ->
                                res.toBitmap()?.asImageBitmap() ?: ThemeManager.createEmptyImageBitmap()
                            } ?: ThemeManager.createEmptyImageBitmap()
                        }
                        else -> {
                            // For any theme other than 0, the raw id is passed to
                            // getTabSelectBitmap.
                            ThemeManager.getTabSelectBitmap(it)?.asImageBitmap() ?: ThemeManager.createEmptyImageBitmap()
                        }
                    }
                    Column(
                        Modifier
                            .width(60.dp)
                            .wrapContentHeight()
                            .padding(
                                top = 0.dp,
                                start = 0.dp,
                                end = 0.dp,
                                bottom = 15.dp
                            )
                            .clickable(remember { MutableInteractionSource() }, null) {
                                // The clickable has a remembered interaction source and a null
                                // indication, so no ripple is drawn; the id travels under the
                                // extra key "TabBottomComposable".
                                context.startActivity(
                                    Intent(
                                        context,
                                        MoreFunctionActivity::class.java
                                    ).also { inte ->
                                        inte.putExtra("TabBottomComposable", it)
                                        // "event" is attached only if the countdown flag is on,
                                        // the stored event id is non-empty, the repository is
                                        // non-null and the query finds a record; any miss just
                                        // omits the extra.
                                        if (MmkvUtils.tomatoTimingCountdown) {
                                            val eventId = MmkvUtils.tomatoTimingCountdownEvent
                                            if (!TextUtils.isEmpty(eventId)) {
                                                Utils.getRepository()
                                                    ?.queryOneEventByEventId(eventId)?.let {
                                                        // Inside this let, `it` is the queried event and
                                                        // shadows the outer icon id.
                                                        inte.putExtra(
                                                            "event",
                                                            it as Parcelable
                                                        )
                                                    }
                                            }
                                        }
                                    }
                                )
                                // These reports are sent on every tap, after the launch; id 4 also
                                // sends a pomodoro event.
                                UMEvents.addPageTomatoEnter(1)
                                UMEvents.operationalBehavior(5, 16)
                                if (it == 4) {
                                    //番茄页面事件，附加信息为空
                                    UMEvents.pomodoro(1, 5, "")
                                }
                            },
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            bitmap = image, contentDescription = null,
                            modifier = Modifier.size(45.dp, 45.dp)
                        )
                        // The label falls back to "" for ids missing from tabNameMap, and the font
                        // is 13sp when LanguageUtils.isZh() is true and 12sp otherwise.
                        Text(
                            text = TabBottomComposable.tabNameMap[it] ?: "",
                            modifier = Modifier.wrapContentHeight(),
                            color = colorResource(R.color.color_7f838a),
                            fontSize = if (LanguageUtils.isZh()) 13.sp else 12.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Normal
                        )
                    }
                }
                func
            } else {
                // 空位占位
                val empty: @Composable () -> Unit = {}
                empty
            }
        }
    }
}
