/*
 * Fetches classifications with getClassifications(true) and returns a new list holding only those
 * whose type is 0, in query order; an empty query gives an empty list.
 */
package com.syronor.qsg.ui.drawerLayout

import com.syronor.qsg.bean.Classification
import com.syronor.qsg.util.DBOpenHelper

private class CalendarDrawerLayoutCatsLoader {
    fun load(): List<Classification> {
        val classifications = DBOpenHelper.getInstance().getClassifications(true)
        return ArrayList<Classification>().also {
            for (classification in classifications) {
                if (classification.type == 0) {
                    it.add(classification)
                }
            }
        }
    }
}
