/*
 * Restricts an Int to the nine page indexes listed in @IntDef, which lint checks in source only,
 * since SOURCE retention means no check happens at runtime. The values run without gaps from -2,
 * the any-page choice, to 6.
 */
package com.syronor.qsg.constant

import androidx.annotation.IntDef

/**
 *
 *  主页页代表的下标值
 */

@IntDef(MainPageIndex.PAGE_TODAY_MATTERS, MainPageIndex.PAGE_COLLECT_BOX,MainPageIndex.PAGE_CLASSIFICATION,MainPageIndex.PAGE_TIPS
,MainPageIndex.PAGE_FOUR_QUADRANTS,MainPageIndex.PAGE_FINISH,MainPageIndex.PAGE_GIVE_UP,MainPageIndex.PAGE_MINI_EVENT,
    MainPageIndex.PAGE_ANY)
@Retention(AnnotationRetention.SOURCE)
annotation class MainPageIndex{

    companion object {

        //任意页
        const val PAGE_ANY = -2
        //今日要务
        const val PAGE_TODAY_MATTERS = -1
        //事到识匣
        const val PAGE_COLLECT_BOX = 0




        const val PAGE_CLASSIFICATION = 1

        //事到便签
        const val PAGE_TIPS = 2
        //事到四象限
        const val PAGE_FOUR_QUADRANTS = 3
        //全部完成
        const val PAGE_FINISH  = 4
        //全部放弃
        const val PAGE_GIVE_UP = 5
        //mini事到
        const val PAGE_MINI_EVENT = 6

    }



}
