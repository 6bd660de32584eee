/*
 * Keeps one observable integer that outlives configuration changes.
 */
package com.syronor.qsg.ui.share

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ShareViewModel : ViewModel() {
    /**
     * Empty until first set, so reads return null until then.
     */
    val range = MutableLiveData<Int>()
}
