/*
 * Holds a single Boolean LiveData, refreshUser, created lazily on first access.
 */
package com.syronor.qsg.ui.setting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SettingViewModel : ViewModel() {
    val refreshUser by lazy { MutableLiveData<Boolean>() }
}
