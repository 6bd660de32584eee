/*
 * Shows the computed completion on the fragment's progress view using the theme color, with the
 * count written as "finished/total".
 */
package com.syronor.qsg.ui.calendar

import kotlin.jvm.internal.Ref

internal class CalendarFragment2SetProgressUpdate(
    private val fragment: CalendarFragment2, 
    private val progress: Ref.FloatRef, 
    private val count: Ref.IntRef, 
    private val total: Ref.IntRef
) : () -> kotlin.Unit {
  override fun invoke() {
              fragment.dataBinding?.run {
                  calendarIvProgress.setProColors(fragment.themeColor)
                  // Converts the 0 to 1 fraction into a percentage, so 0.75 becomes 75.
                  calendarIvProgress.setProgress(progress.element * 100)
                  calendarTvProgress.text = "${count.element}/${total.element}"
              }
  }
}
