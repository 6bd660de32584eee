/*
 * Lists calendar units from year down to minute, largest first.
 */
package com.syronor.qsg.util.timeNlp.nlp

//类型
enum class CalU {
    YEAR, MONTH, DAY, HOUR, MINUTE,
}
