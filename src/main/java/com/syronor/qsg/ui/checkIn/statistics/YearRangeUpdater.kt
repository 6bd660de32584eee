/*
 * Sets sCal and eCal to the first and last millisecond of the year that holds the selected date,
 * working on a clone so that selectCal itself stays unchanged.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.runtime.MutableState

import java.util.Calendar

internal class YearRangeUpdater(
	private val selectCal: MutableState<Calendar>,
	private val sCal: MutableState<Calendar>,
	private val eCal: MutableState<Calendar>
) {
    fun update() {
      // 以选定日期所在年份计算起止时间
      val calendar = selectCal.value.clone() as Calendar
      calendar[Calendar.HOUR_OF_DAY] = 0
      calendar[Calendar.SECOND] = 0
      calendar[Calendar.MINUTE] = 0
      calendar[Calendar.MILLISECOND] = 0
      calendar[Calendar.DAY_OF_YEAR] = 1 // 设置日期为1月1日

      // Cloned so that the later year add does not also shift the start value.
      sCal.value = calendar.clone() as Calendar // 更新年份开始时间

      // 更新年份结束时间
      calendar.add(Calendar.YEAR, 1)
      // Stepping one millisecond back from the next January 1 gives December 31 at 23:59:59.999 of
      // the same year.
      calendar.timeInMillis = calendar.timeInMillis - 1
      eCal.value = calendar.clone() as Calendar // 更新年份结束时间
    }
}
