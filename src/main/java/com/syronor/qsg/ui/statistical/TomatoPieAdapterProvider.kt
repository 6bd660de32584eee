/*
 * Each call of this lambda constructs a fresh TomatoPieAdapter instance.
 */
package com.syronor.qsg.ui.statistical

import com.syronor.qsg.ui.statistical.adapter.TomatoPieAdapter

val TomatoPieAdapterProvider = { TomatoPieAdapter() }
