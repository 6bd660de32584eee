/*
 * Named timer states, each carrying its Int code from 0 to 5.
 */
package com.syronor.qsg.ui.tomato

enum class TomatoStateEnum constructor(val state: Int) {
    STATE_NULL(0),
    STATE_START(1),
    STATE_PAUSE(2),
    STATE_STOP(3),
    STATE_REST(4),
    STATE_FINISH(5),


}
