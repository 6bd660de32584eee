package com.syronor.qsg.ui.dialog

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lxj.xpopup.core.CenterPopupView
import com.syronor.qsg.R
import com.syronor.qsg.util.addToLifecycle

class PlanEventFinishDialog : CenterPopupView {
    constructor(context: Context) : super(context)

    /**
     * These are the defaults for the context-only constructor: max 1, current 0.
     */
    private var maxValue = 1
    private var curValue = 0
    private var valueListener:(Int)->Unit = {}
    private var finishListener:()->Unit = {}

    constructor(
        context: Context, maxValue: Int, curValue:Int,
        valueListener:(Int)->Unit,
        finishListener:()->Unit,
    ) : this(context) {
        this.maxValue = maxValue
        this.curValue = curValue
        this.valueListener = valueListener
        this.finishListener = finishListener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_only_frame
    }

    override fun onCreate() {
        super.onCreate()
        val fr = findViewById<FrameLayout>(R.id.dialogOnlyFrame_fr)
        // Clearing the frame first leaves the ComposeView as its only child.
        fr.removeAllViews()
        val cv = ComposeView(context)
        cv.addToLifecycle()
        // The composition is disposed when the view tree's lifecycle is destroyed, not when the
        // view detaches.
        cv.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        cv.setContent {
            FinishPlanEventDialog(
                maxValue,
                curValue,
                valueListener,
                {
                    dismiss()
                },
                finishListener
            )
        }
        fr.addView(cv)
    }
}
