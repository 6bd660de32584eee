/*
 * Reports whether the activity's sourceFrom equals 1010; any other value gives false.
 */
package com.syronor.qsg.ui.checkIn

internal class HeadContentSourceCheck(private val activity: CheckInDetailActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        return activity.sourceFrom == 1010
    }
}
