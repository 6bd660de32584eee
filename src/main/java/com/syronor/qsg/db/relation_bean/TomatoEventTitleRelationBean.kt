/*
 * Immutable pairing of a tomato record with its title.
 */
package com.syronor.qsg.db.relation_bean

import com.syronor.qsg.bean.TomatoRecord

data class TomatoEventTitleRelationBean(val tomatoRecord: TomatoRecord, val title: String)
