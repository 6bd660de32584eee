/*
 * Draws the weekly check-in statistics card as a composable that is called like a lambda. The card
 * is a centred white column with a title built from the user name, the date range text, a header
 * row, one row per check-in item and a summary. The activity's WeekItemView draws the rows and its
 * SumUpView draws the summary. Because invoke reads selectCal and itemData state, the card
 * recomposes when either of them changes.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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

import java.util.Calendar

import kotlin.jvm.internal.Ref

internal class WeekContentViewLambda5(
	private val dateTitle: Ref.ObjectRef<String>,
	private val selectCal: MutableState<Calendar>,
	private val activity: CheckInStatisticsActivity,
	private val itemData: MutableState<MutableList<CheckInStatisticsBean>>,
) {
	@Composable
	operator fun invoke() {
		Column(
			modifier = Modifier
				.fillMaxSize()
				.padding(horizontal = 8.dp)
				.background(Color.White),
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			Column(
				modifier = Modifier.padding(start = 0.dp, top = 20.dp, end = 0.dp, bottom = 20.dp),
				verticalArrangement = Arrangement.Center,
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				Text(
					text = UserManager.getUserName() + "\u7684\u672c\u5468\u6253\u5361",
					color = Color(4280493611L),
					fontSize = 16.sp,
					fontWeight = FontWeight.SemiBold
				)
				// dateTitle is a plain captured holder, not Compose state, so changing its element
				// alone does not trigger recomposition.
				Text(
					text = dateTitle.element.toString(),
					modifier = Modifier.padding(top = 4.dp),
					color = Color(4286546826L),
					fontSize = 13.sp
				)
				// Cloning means no change WeekItemView makes to the calendar can alter selectCal's
				// value, and the header and every item row get this same copy.
				val calendar = selectCal.value.clone() as Calendar
				Spacer(Modifier.height(12.dp))
				// 表头行，不带打卡项
				activity.WeekItemView(null, calendar)
				Spacer(Modifier.height(8.dp))
				Column {
					// With an empty list no item rows are drawn, but the spacer and SumUpView are
					// still shown.
					for (bean in itemData.value) {
						activity.WeekItemView(bean, calendar)
					}
					Spacer(Modifier.height(28.dp))
					activity.SumUpView(itemData.value)
				}
			}
		}
	}
}
