/*
 * A stateless singleton factory that returns a new FinishCatAdapter on every invoke call.
 */
package com.syronor.qsg.ui.statistical

import com.syronor.qsg.ui.statistical.adapter.FinishCatAdapter

internal object FinishCatAdapterProvider : Function0<FinishCatAdapter> {
    override fun invoke(): FinishCatAdapter {
        return FinishCatAdapter()
    }

}
