package com.syronor.qsg.ui.tomato

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Description 主状态传递ViewModel
 */

class TomatoViewModel : ViewModel() {

    /**
     * 模式
     */
    val model = MutableLiveData<Int>()

    /**
     * 计时状态
     */
    val state = MutableLiveData<TomatoStateEnum>()

    /**
     * 媒体
     */
    val media = MutableLiveData<Int>()

    /**
     * 显示的时间
     */
    val showTime = MutableLiveData<Long>()


}
