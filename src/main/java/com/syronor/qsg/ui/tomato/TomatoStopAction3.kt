/*
 * Re-applies the pre-stop state by calling pauseTomato or startTomato; other preStatus values
 * cause no call to the fragment.
 */
package com.syronor.qsg.ui.tomato

/**
 * 停止操作的回调：按之前的状态恢复暂停或继续计时。
 */
internal class TomatoStopAction3(private val preStatus: TomatoStateEnum, private val fragment: TomatoFragment) : () -> Unit {
    override fun invoke() {
        if (preStatus == TomatoStateEnum.STATE_PAUSE) {
            fragment.pauseTomato()
        } else if (preStatus == TomatoStateEnum.STATE_START) {
            fragment.startTomato()
        }
    }
}
