/*
 * Sorts ascending; both values are cast to Int.
 */
package com.syronor.qsg.ui.dialog

// 按整数值升序比较
class SortedIntComparatorA<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues((o1 as Int), (o2 as Int))
}
