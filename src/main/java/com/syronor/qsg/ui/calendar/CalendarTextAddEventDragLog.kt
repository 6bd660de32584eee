/*
 * Reports the operational-behavior analytics event (2, 10) through UMEvents.
 */
package com.syronor.qsg.ui.calendar

import com.syronor.qsg.util.umeng.UMEvents

internal object CalendarTextAddEventDragLog : () -> kotlin.Unit {
  override fun invoke() {
              UMEvents.operationalBehavior(2, 10)
  }
}
