/*
 * Wraps the Compose MSelect selector in a FrameLayout so that view-based layouts can host it. The
 * constructor arguments are passed to MSelect once, when the view is built.
 */
package com.syronor.qsg.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.syronor.qsg.util.addToLifecycle

class MSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    private val contentList: List<String> = ArrayList(),
    private val selectCallback: (Int) -> Unit = {},
    private val defaultSelect: Int = 0
) : FrameLayout(context, attrs) {

    init {
        ComposeView(context).apply {
            // The ComposeView is passed to addToLifecycle before any content is set on it.
            addToLifecycle(this)
            // The composition is disposed when the view tree's lifecycle is destroyed rather than
            // on detach, so the remembered selection survives a detach and reattach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MSelect(contentList, defaultSelect, selectCallback = selectCallback)
            }
        }.run {
            this@MSelectView.addView(this)
        }
    }

}
