/*
 * Compose shape extension giving a card shape with all four corners rounded at 12dp.
 */
@file:JvmName("DailyReviewUtilKt")

package com.syronor.qsg.ui.dailyReview

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

val Shapes.card: CornerBasedShape
    get() = RoundedCornerShape(12.dp, 12.dp, 12.dp, 12.dp)
