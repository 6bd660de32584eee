/*
 * Hosts a Compose switch inside a classic LinearLayout so XML layouts and view code can use it.
 * The checked flag, the listener and the checkable flag live in Compose state objects. The
 * composable is given those same objects, so setting isChecked or check from outside redraws the
 * switch, and a toggle inside writes back to isCheck and calls whatever listener is current.
 */
package com.syronor.qsg.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.syronor.qsg.util.addToLifecycle

class MSwitch : LinearLayout{
    private val isCheckListener = mutableStateOf<(Boolean) -> Unit>( {})
    private val isCheck = mutableStateOf(false)
    var isCheckable = mutableStateOf(true)

    /**
     * Both isChecked and check read and write the same isCheck state.
     */
    var isChecked : Boolean
        get() = isCheck.value
        set(v) {
            isCheck.value = v
        }

    var check: Boolean
        get() = isCheck.value
        set(value) {
            isCheck.value = value
        }

    fun setCheckListener(isCheckListener: (Boolean) -> Unit) {
        this.isCheckListener.value = isCheckListener
    }

    /**
     * The delegated constructor builds the ComposeView first, so the listener is stored
     * afterwards; this still works because the composable reads the listener state only when a
     * click happens.
     */
    constructor(context: Context,function: (Boolean) -> Unit) : this(context){
        isCheckListener.value = function
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?=null,defStyleAttr: Int=0):super(context,attrs,defStyleAttr){
        val composeView= ComposeView(context)


        addToLifecycle(composeView)
        // The composition is disposed when the lifecycle of the hosting view tree is destroyed.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )

        composeView.setContent {
            MSwitch(isCheck,isCheckListener,isCheckable)
        }

        addView(composeView)
    }
}
