/*
 * Draws a monthly check-in statistics panel inside a white, padded column: a heading made from the
 * current user name plus a fixed suffix, a subtitle taken from dateTitle, and a two-column grid of
 * items. The grid reads itemData.value, which is Compose state, so replacing the list recomposes
 * the grid. dateTitle is a plain holder whose element is read only when the column composes. Each
 * cell is drawn by the activity's MonthItemView.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syronor.qsg.UserManager
import kotlin.jvm.internal.Ref

/**
 * All three constructor values are read on each call to invoke, and activity supplies the
 * composable used for every grid cell.
 */
class MonthContentColumn(private val dateTitle: Ref.ObjectRef<String>, private val itemData: MutableState<List<CheckInStatisticsBean>>, private val activity: CheckInStatisticsActivity) {

    @Composable
    fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 8.dp)
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 0.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(

                    text = UserManager.getUserName() + "\u7684\u672c\u6708\u6253\u5361",
                    color = Color(0xFF23262B),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold

                )
                Text(

                    modifier = Modifier
                        .padding(top = 4.dp),
                    text = "${dateTitle.element}",
                    color = Color(0xFF7F838A),
                    fontSize = 13.sp

                )
                // Fixed(2) gives two equal-width columns filled row by row, so five items make
                // three rows, the last holding a single cell.
                LazyVerticalGrid(columns = GridCells.Fixed(2), modifier = Modifier
                    .padding(horizontal = 8.dp)) {

                    // The index is unused and no key is given, so cells are tracked by their
                    // position in the list.
                    itemsIndexed(itemData.value) { _, item ->
                        activity.MonthItemView(item)

                    }
                }

            }

        }

    }
}
