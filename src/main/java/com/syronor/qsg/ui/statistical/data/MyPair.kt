/*
 * A generic pair whose two parts can be reassigned after creation.
 */
package com.syronor.qsg.ui.statistical.data

data class MyPair<A,B>(var first:A,
          var second:B)
