/*
 * Hosts the Compose bottom tab bar inside a FrameLayout so view layouts can use it, forwarding
 * theme, callback and selection calls to a single TabBottomComposable. initView replaces any child
 * with a fresh ComposeView whose composition is disposed when the view tree's lifecycle is
 * destroyed.
 */
package com.syronor.qsg.ui.main

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.syronor.qsg.ui.view.TabBottomComposable
import com.syronor.qsg.util.addToLifecycle

/**
 * 主页底部tab导航view，内含compose组件
 */
class MainTabBottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var tabBottomComposable = TabBottomComposable()

    init {
        initView()
    }

    private fun initView(){
        // Clearing first makes reInit replace the ComposeView instead of stacking a second one.
        removeAllViews()
        val composeView = ComposeView(context)
        composeView.addToLifecycle()
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            tabBottomComposable.TabBottomGroup()
        }
        addView(composeView)
    }

    /**
     * 更新主题色
     */
    fun refreshTheme(){
        tabBottomComposable.refreshTheme()
    }

    fun reInit(){
        // The composable is reset before initView, so the new ComposeView composes from the reset
        // state.
        tabBottomComposable.reInit()
        initView()
    }

    fun setCallBack(clickCallBack: (Int?, Int?) -> Unit){
        tabBottomComposable.setCallBack(clickCallBack)
    }

    fun setSelectedValue(selectedValue: Int){
        tabBottomComposable.setSelectedValue(selectedValue)
    }

    fun getSelectedValue(): Int{
        return tabBottomComposable.getSelectedValue()
    }
}
