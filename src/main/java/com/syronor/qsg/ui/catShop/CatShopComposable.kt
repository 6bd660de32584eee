/*
 * Draws one list row for a CatShopData entry: a left badge (rank medal, numbered ring or tinted
 * icon), a middle column with the name, an optional tag and either a heat line or an add date, and
 * a right button showing whether the entry is imported. The imported flag is local Compose state.
 * It is loaded from DBOpenHelper in a LaunchedEffect keyed on the caller's refreshIsImport flag,
 * and read again when the import dialog calls back. Tapping the row opens that dialog through
 * CatShopUtils, and the dialog's Boolean result is passed on to importDialogCancel. Theme colours
 * come from getThemeColor, which is read on each composition.
 */
package com.syronor.qsg.ui.catShop

import android.content.Context
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.px2Dp

/**
 * Converts ThemeManager.currentThemeColor to an Int for Color(Int). It is read on every call, so
 * each recomposition picks up the current theme.
 */
fun getThemeColor(): Int{
    return ThemeManager.currentThemeColor.toInt()
}

/**
 * position is a zero-based index, showRank chooses the rank badge over the plain icon, and isHot
 * chooses the heat line over the date line. refreshIsImport is shared with the caller so that it
 * can force the imported flag to be read again.
 */
@Composable
fun CatShopItem(
    context: Context,
    position: Int,
    showRank: Boolean,
    isHot: Boolean,
    data: CatShopData,
    refreshIsImport: MutableState<Boolean>,
    importDialogCancel: (Boolean) -> Unit = {},
) {
    // Starts as false, so the button reads as not imported until the LaunchedEffect query below
    // has run.
    val isImport  = remember {
        mutableStateOf(false)
    }

    // Runs on first composition and again each time the caller changes refreshIsImport.value. A
    // null id is queried as an empty string.
    LaunchedEffect(refreshIsImport.value) {
        isImport.value = DBOpenHelper.getInstance().haveTheCatId(data.id ?: "")
    }

    ConstraintLayout(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .height(64.5.dp)
            .clickable {
                // The first lambda, when the dialog invokes it, reads the database again and
                // updates the button directly without waiting for refreshIsImport. The trailing
                // lambda forwards the dialog's Boolean to the caller.
                CatShopUtils.idImportDialog(context, data, { isImport.value = DBOpenHelper.getInstance().haveTheCatId(data.id) }) {
                    importDialogCancel(it)
                }
            }
    ) {
        // The badge is pinned left and the button right, and cat_info is stretched between them.
        val (rank, cat_info, isImportView) = createRefs()
        Box(
            modifier = Modifier
                .size(32.dp)
                .constrainAs(rank) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                },
            contentAlignment = Alignment.Center
        ) {

            // With showRank, positions 0 to 2 get untinted medal images with no padding. Position
            // 3 gets rank_default tinted with the theme colour at 20% alpha and 2dp padding.
            // Without showRank, the icon is fully tinted with the theme colour and padded 5dp.
            Image(
                painter = if (showRank)  {
                    when (position) {
                        0 -> painterResource(id = R.drawable.rank_1)
                        1 -> painterResource(id = R.drawable.rank_2)
                        2 -> painterResource(id = R.drawable.rank_3)
                        else -> painterResource(id = R.drawable.rank_default)
                    }
                } else {
                    painterResource(id = R.drawable.ic_daily_review_tomorrow)
                },
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(if (showRank) if (position > 2) 2.dp else 0.dp else 5.dp),
                colorFilter = if (showRank) {
                    if (position < 3) {
                        null
                    } else {
                        ColorFilter.tint(Color(getThemeColor()).copy(alpha = 0.2f))
                    }
                } else  {
                    ColorFilter.tint(Color(getThemeColor()))
                }

            )
            // The number and ring come after the Image in the Box, so they are drawn over the
            // faded background. Example: position 3 shows "4" inside a 25dp ring centred in the
            // 32dp box. The Stroke width 5f is in pixels, not dp.
            if (showRank) {
                if (position > 2) {
                    Text(
                        text = (position + 1).toString(),
                        fontSize = 12.5.sp,
                        color = colorResource(id = R.color.color_23262b)
                    )
                    Canvas(
                        modifier = Modifier.size(25.dp)
                    ) {
                        drawCircle(
                            color = Color(getThemeColor()),
                            style = Stroke(width = 5f)
                        )
                    }
                }
            }
        }

        Box(
            contentAlignment = Alignment.CenterEnd,
            modifier = Modifier.constrainAs(isImportView) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                end.linkTo(parent.end)
            },
        ) {
            // The background is grey when imported and the theme colour otherwise. The label
            // switches between msg_imported and msg_import on the same flag.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .size(76.dp, 31.dp)
                    .background(
                        color = if (isImport.value) {
                            Color(0xFFB4B5B8)
                        } else {
                            Color(
                                getThemeColor()
                            )
                        },
                        shape = RoundedCornerShape(10.dp)
                    )
            ) {
                Text(
                    text = if (isImport.value) stringResource(id = R.string.msg_imported) else stringResource(
                        id = R.string.msg_import
                    ),
                    color = Color.White,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }

        // fillToConstraints sizes the column to the gap between the badge's end and the button's
        // start, minus both 5.5dp margins, so the text cannot run under the button.
        Column(
            modifier = Modifier
                .constrainAs(cat_info) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(rank.end, margin = 5.5.dp)
                    end.linkTo(isImportView.start, margin = 5.5.dp)
                    width = Dimension.fillToConstraints
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Holds the measured Row width in pixels. It is 0 on the first composition, so the
            // first pass always takes the width-capped branch. Once onGloballyPositioned stores
            // the real width, the row recomposes.
            var columnWidth by remember {
                mutableStateOf(0f)
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned {
                        columnWidth = it.size.width.toFloat()
                    },
                horizontalArrangement = Arrangement.Start, // 添加 Row 的水平排列方式
                verticalAlignment = Alignment.CenterVertically
            ) {

                val isNumberType = data.type == 1

                // When the Row is wider than 300dp, the name takes its natural width, still on one
                // line with an ellipsis. Narrower rows cap it at 150dp when the type-1 tag follows
                // and at 200dp otherwise, which leaves room for the tag.
                if (columnWidth.px2Dp() > 300.dp) {
                    Text(
                        text = data.cat_name ?: "",
                        color = colorResource(id = R.color.color_23262b),
                        fontSize = 16.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                } else {
                    Text(
                        text = data.cat_name ?: "",
                        color = colorResource(id = R.color.color_23262b),
                        fontSize = 16.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        modifier = Modifier.widthIn(max = if (isNumberType) 150.dp else 200.dp)
                    )
                }
                // Only type 1 adds the fixed 30x15dp red msg_minimalist label, 6dp after the name.
                if (isNumberType) {
                    Text(
                        text = stringResource(id = R.string.msg_minimalist),
                        color = Color.White,
                        fontSize = 11.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .padding(start = 6.dp)
                            .size(
                                width = 30.dp,
                                height = 15.dp
                            )
                            .background(
                                color = colorResource(
                                    id = R.color.color_f56868
                                ),
                                shape = RoundedCornerShape(5.dp)
                            )
                    )
                }
            }
            if (isHot) {

                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.Top,
                ) {
                    // showMark is true only for a non-null, non-empty mark, and showFix only for a
                    // positive fixed. Example: fixed 2 shows ic_top tinted with the theme colour
                    // whatever the mark is. Mark "a" with fixed null shows ic_hot untinted. Mark
                    // "" with fixed 0 shows no icon.
                    val showMark = data.mark?.length?.run {
                        this > 0
                    } ?: false
                    val showFix = data.fixed?.run {
                        this > 0
                    } ?: false
                    if (showMark || showFix) {
                        Image(painter = painterResource(id = if (showFix) R.drawable.ic_top else R.drawable.ic_hot), contentDescription = null,
                            modifier = Modifier.size(17.dp),
                            colorFilter = if (showFix) ColorFilter.tint(Color(getThemeColor())) else null
                        )
                    }
                    // A null hot is shown as 0. The start padding drops to 0dp when no icon
                    // precedes the text, so the text stays aligned with the name.
                    Text(
                        text = "${stringResource(id = R.string.msg_thermal_value)} ${data.hot ?: 0}",
                        color = Color(0xFFA3453A),
                        fontSize = 12.sp,
                        modifier = Modifier.padding(start = if (showMark || showFix) 8.dp else 0.dp)
                    )
                }
            } else {
                // add_time is treated as seconds and multiplied by 1000 for millis2String. For
                // example, 86400 becomes 86400000 ms, one day after the epoch. A null add_time
                // formats as the epoch itself. The suffix is a hard-coded literal rather than a
                // string resource.
                Text(
                    text = TimeUtils.millis2String((data.add_time ?: 0L) * 1000, "yyyy.MM.dd") + " 上架",
                    fontSize = 12.sp,
                )
            }
        }
    }
}
