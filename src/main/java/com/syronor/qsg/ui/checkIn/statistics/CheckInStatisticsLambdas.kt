/*
 * Holds composable lambdas as fields, letting callers pass the statistics text renderers, or slots
 * that draw nothing, around as values.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal object CheckInStatisticsLambdas {
    // Empty composable slots
    val lambda_1: @Composable () -> Unit = {}
    val lambda_2: @Composable () -> Unit = {}
    val lambda_3: @Composable () -> Unit = {}

    /**
     * These wrappers pass their arguments on unchanged and in order, so styling changes belong in
     * the called functions.
     */
    val titleText: @Composable (String, Modifier) -> Unit = { title, modifier ->
        StatisticsTitleText(title, modifier)
    }
    val unitText: @Composable (String, Modifier) -> Unit = { unit, modifier ->
        StatisticsUnitText(unit, modifier)
    }
    val dataText: @Composable (String, Color, Modifier) -> Unit = { data, color, modifier ->
        StatisticsDataText(data, color, modifier)
    }
}
