/*
 * Tallies events per classifyID into the caller's map and returns, as a string, how many events
 * have classifyID "0".
 */
package com.syronor.qsg.ui.drawerLayout

import com.syronor.qsg.bean.Event

// 获取各分类事件数量
internal class ClassifyEventCounter(private val events: List<Event>, private val map: MutableMap<String, Int>) {

    suspend fun count():String {
        var rootClassifyIndex = 0
        for (event in events) {
            if (event.classifyID == "0") {
                rootClassifyIndex++
                continue
            }
            // Counts add onto existing map entries, e.g. an entry of 2 plus one event gives 3.
            map[event.classifyID] = (map[event.classifyID] ?: 0) + 1
        }
        return rootClassifyIndex.toString()
    }
}
