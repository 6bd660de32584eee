/*
 * Reads classifications from the database and keeps only those whose type is 0.
 */
package com.syronor.qsg.ui.drawerLayout

import com.syronor.qsg.bean.Classification
import com.syronor.qsg.util.DBOpenHelper

// 获取分类
internal class CategoryListLoader {
    suspend fun load():List<Classification> = DBOpenHelper.getInstance().getClassifications(true).filter { it.type == 0 }

}
