/*
 * Holds LiveData values shared across calendar screens: a title date, a date to jump to, an Int
 * type and a month success flag. Each value is created lazily on first access.
 */
package com.syronor.qsg.ui.calendar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syronor.qsg.bean.YMDBean

class CalendarViewModel : ViewModel() {

    val titleDate: MutableLiveData<YMDBean> by lazy {
        MutableLiveData<YMDBean>()
    }

    val jumpDate: MutableLiveData<YMDBean> by lazy {
        MutableLiveData<YMDBean>()
    }

    val type: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    val monthSuccess: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
}
