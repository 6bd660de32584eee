package com.syronor.qsg.ui.checkIn

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CheckInEditDialog : BottomSheetDialogFragment() {

    companion object {
    }

    @Composable
    private fun DialogContent() {
        // Remembered so the scroll position survives recomposition.
        val scroll = rememberScrollState()
        // Clip comes before background so the fill is cut to the rounded corners; swapping them
        // draws square corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .clip(RoundedCornerShape(10.dp))
                .background(color = Color(0xFFF0F2F5))
        ) {
            //头部
            DialogHead()

            //内容
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 30.dp) // 确保Box占据整个可用宽度
            ) {
                // 让Column填满可用空间，并允许滚动
                Column(
                    modifier = Modifier
                        .padding(horizontal = 15.dp, vertical = 0.dp)
                        .fillMaxSize()
                        .verticalScroll(scroll),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    EditTitleContent()
                    // Transparent dividers act only as 10dp vertical gaps between sections.
                    Divider(
                        color = Color.Transparent,
                        thickness = 10.dp,
                        startIndent = 0.dp
                    )
                    IconContent()
                    Divider(
                        color = Color.Transparent,
                        thickness = 10.dp,
                        startIndent = 0.dp
                    )
                    RepeatContent()
                    Divider(
                        color = Color.Transparent,
                        thickness = 10.dp,
                        startIndent = 0.dp
                    )
                    DateContent()
                    Divider(
                        color = Color.Transparent,
                        thickness = 10.dp,
                        startIndent = 0.dp
                    )
                    MediaNotifyContent()
                    Divider(
                        color = Color.Transparent,
                        thickness = 10.dp,
                        startIndent = 0.dp
                    )
                    EncourageContent()
                    // Taller spacer so the last section can scroll clear of the save button, which
                    // sits on top of this scrolling column at the bottom of the Box.
                    Divider(
                        color = Color.Transparent,
                        thickness = 60.dp,
                        startIndent = 0.dp
                    )
                }
                //保存
                Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                    // Drawn after the scrolling column, so it stays on top and fixed while the
                    // sections scroll beneath it.
                    SaveBtnContent()
                }

            }
        }
    }

}
