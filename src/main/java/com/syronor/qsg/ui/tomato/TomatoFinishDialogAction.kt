/*
 * Restores the timer state captured before the dialog; any preStatus other than STATE_PAUSE or
 * STATE_START leaves the fragment unchanged.
 */
package com.syronor.qsg.ui.tomato

/**
 * 完成弹窗的回调：按弹窗前的状态恢复暂停或继续计时。
 */
internal class TomatoFinishDialogAction(private val preStatus: TomatoStateEnum, private val fragment: TomatoFragment) : () -> Unit {
    override fun invoke() {
        if (preStatus == TomatoStateEnum.STATE_PAUSE) {
            fragment.pauseTomato()
        } else if (preStatus == TomatoStateEnum.STATE_START) {
            fragment.startTomato()
        }
    }
}
