/*
 * Renders a theme-picker screen and keeps the chosen solid color in a shared Compose state that is
 * seeded from, and written back to, MmkvUtils storage. SetTheme tints the status bars of the given
 * activity and of MainActivity.mainActivity from that color, draws a gradient header with a back
 * button, and hosts ThemeSolid. ThemeSolid lays out a fixed list of named colors as ThemeBlock
 * cells in a four-column grid. Confirming the dialog that a tap on a cell opens writes the color
 * to both the state and storage, and every composable here that reads themeColor then recomposes.
 */
package com.syronor.qsg.ui.setting.theme

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.blankj.utilcode.util.ColorUtils
import com.gyf.immersionbar.ImmersionBar
import com.syronor.qsg.R
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.ui.view.TitleView
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.setAlpha

/**
 * Holds an ARGB color as a Long and is read once from storage when this file's top-level state is
 * first initialized; it is shared by every composable here, so assigning it recomposes SetTheme
 * and each ThemeBlock.
 */
val themeColor: MutableState<Long> = mutableStateOf(MmkvUtils.solidColorTheme)

@Composable
internal fun SetTheme(activity: Activity) {
    // The status bar gets the theme color at 40% alpha, passed as an ARGB string; since this runs
    // on each recomposition, a theme change re-tints the bar.
    ImmersionBar.with(activity)
        .statusBarDarkFont(true)
        .navigationBarDarkIcon(true)
        .statusBarColor(
            ColorUtils.int2ArgbString(
                themeColor.value.toInt().setAlpha(0.4f)
            )
        )
        .fitsSystemWindows(true)
        .init()

    // Any exception from tinting the main activity's bar is swallowed, so a failure there does not
    // stop this screen from rendering.
    kotlin.runCatching {
        ImmersionBar.with(MainActivity.mainActivity)
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .statusBarColor(ColorUtils.int2ArgbString(themeColor.value.toInt().setAlpha(0.4f)))
            .fitsSystemWindows(true)
            .init()
    }
    // The background fades from the theme color at 0.4 alpha at the top to transparent at the
    // bottom, behind both the title bar and the content.
    Column(
        Modifier.background(
            brush = Brush.verticalGradient(
                listOf(
                    Color(themeColor.value).copy(alpha = 0.4f),
                    Color.Transparent
                )
            )
        )
    ) {
        // The back icon in the title bar finishes the hosting activity.
        TitleView(startView = {
            Image(
                painterResource(id = R.drawable.back_ic),
                contentDescription = null,
                modifier = Modifier
                    .size(28.dp)
                    .clickable { activity.finish() }
            )
        }, centerView = {
            Text(text = "主题设置")
        })
        val verticalScroll = rememberScrollState()
        Column(
            Modifier
                .padding(top = 10.dp)
                .scrollable(verticalScroll, Orientation.Vertical)) {
            ThemeSolid(activity)
        }
    }
}


@Composable
private fun ThemeSolid(activity: Activity) {
    Column(
        Modifier
            .padding(start = 12.dp, end = 12.dp)
            .background(Color.White, shape = RoundedCornerShape(10.dp))
            .padding(bottom = 20.dp)
    ) {
        Text(
            text = "纯色主题",
            modifier = Modifier.padding(start = 20.dp, top = 20.dp, bottom = 2.dp),
            fontWeight = FontWeight.Bold
        )
        // Each Pair is a display name and an ARGB Long; list order is grid order, filled left to
        // right four per row, so these eleven entries give three rows with three cells in the
        // last.
        val solidList = mutableListOf(
            Pair("默认", 0xff46A6FA),
            Pair("蓝紫色", 0xff7580E0),
            Pair("紫色", 0xffAA72E0),
            Pair("粉色", 0xffF573C4),
            Pair("红色", 0xffF56868),
            Pair("棕色", 0xffB0865B),
            Pair("黄色", 0xffF0B858),
            Pair("绿色", 0xff62CC85),
            Pair("蓝绿色", 0xff68BFCC),
            Pair("灰色", 0xff8F99B0),
            Pair("深灰色", 0xff7F838A),
        )
        LazyVerticalGrid(columns = GridCells.Fixed(4)) {
            itemsIndexed(solidList) { index, pair ->
                ThemeBlock(pair.second, pair.first, activity)
            }
        }
    }
}

@Composable
internal fun ThemeBlock(
    color: Long,
    name: String,
    activity: Activity,
) {
    Column(modifier = Modifier
        .padding(top = 16.dp)
        .clickable {
            // The trailing lambda is handed to the dialog helper, so state and storage change only
            // when that helper invokes it.
            DialogHelper.baseCenterTipDialog(
                activity,
                "您是否切换\"${name}\"主题",
                "确认",
                "取消"
            ) {
                // The in-memory state is set first so the grid recomposes at once, then the color
                // is persisted so the next start seeds themeColor with it.
                themeColor.value = color
                MmkvUtils.solidColorTheme = color
            }
        }, horizontalAlignment = Alignment.CenterHorizontally) {
        // Selection uses exact Long equality, so a stored color that is not in the list marks no
        // cell.
        val isSelected = (color == themeColor.value)
        Box(modifier = Modifier.size(60.dp), contentAlignment = Alignment.TopEnd) {
            // An empty Text filling the 60dp Box serves as the rounded color swatch.
            Text(
                text = "",
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(color), RoundedCornerShape(12.dp)),
            )
            if (isSelected) {
                // The check badge sits at the top-end corner and is shifted 6.5dp right and 6dp up
                // so it overlaps the swatch's corner.
                Image(painterResource(R.drawable.ic_theme_select),
                    contentDescription = null,
                    modifier = Modifier
                        .size(25.dp)
                        .offset(x = 6.5.dp, y = (-6).dp)
                )
            }
        }
        Text(
            text = name,
            color = colorResource(id = R.color.color_b4b5b8),
            fontSize = 13.sp,
            modifier = Modifier.padding(top = 6.dp)
        )
    }
}
