/*
 * Declares a two-value State enum: ClOSS and OPEN.
 */
package com.syronor.qsg.ui.view

enum class State {
    ClOSS,
    OPEN
}
