/*
 * Starts the billing client built by ReflexBuildUtils, or does nothing if that returns null.
 * Products arrive later into listGoogle through GoogleProductsListener.
 */
package com.syronor.qsg.vip

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.syronor.common.ReflexBuildUtils
import com.syronor.common.ThirdPayEntity

internal fun initGooglePlayBilling(
    activity: Activity,
    listGoogle: MutableState<List<ThirdPayEntity.GooglePlayProductEntity>>
) {
    ReflexBuildUtils.payForeignHandleReflexBuild()?.initBillingClient(
        activity,
        GoogleProductsListener(listGoogle)
    )
}
