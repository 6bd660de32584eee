/*
 * Wraps a Compose UI for one Event inside a LinearLayout. The event constructor builds a
 * ComposeView, registers it through addToLifecycle and adds it as a child. Calling refresh() flips
 * a state passed to ViewContent, prompting recomposition.
 */
package com.syronor.qsg.ui.planEvent

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.syronor.qsg.bean.Event
import com.syronor.qsg.util.addToLifecycle

class PlanEventView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * The boolean's value means nothing; only each flip matters, because it changes state read by
     * Compose.
     */
    private val refreshCheck = mutableStateOf(true)

    fun refresh() {
        refreshCheck.value = !refreshCheck.value
    }

    constructor(
        context: Context,
        event: Event,
        isCheck: (Boolean) -> Unit,
        checkListen: (Boolean) -> Unit
    ) : this(context, null) {
        ComposeView(context).run {
            addToLifecycle(this)
            // The composition is disposed when the view tree's lifecycle is destroyed, rather than
            // on detach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ViewContent(event, refreshCheck, isCheck, checkListen)
            }
            this@PlanEventView.addView(this)
        }

    }

}
