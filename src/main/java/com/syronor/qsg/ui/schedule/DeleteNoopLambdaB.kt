/*
 * Second empty callback object; invoking it changes no state and returns Unit.
 */
package com.syronor.qsg.ui.schedule

/**
 * [ScheduleFragment2.initAdapterClick]
 */
private object DeleteNoopLambdaB : Function0<Unit> {
    override fun invoke() {
    }
}
