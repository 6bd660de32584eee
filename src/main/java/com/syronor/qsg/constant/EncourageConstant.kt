package com.syronor.qsg.constant

/**
 * Both lists are built once, on first access, then reused.
 */
object EncourageConstant {

    val sayList : List<String> by lazy {
        createSayList()
    }

    val dailySayList : List<String> by lazy {
        createDailySayList()
    }

}
