package com.syronor.qsg.util

import android.content.Context
import android.content.res.Configuration

object DarkThemeUtil {

    /**
     * True when the configuration of context is in night (dark) mode.
     */
    fun isDarkThemeOn(context: Context): Boolean {
        return context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }
}
