/*
 * Immutable value holding an integer id and an optional type string.
 */
package com.syronor.qsg.bean

data class AppWidget(val id: Int, val type: String?)
