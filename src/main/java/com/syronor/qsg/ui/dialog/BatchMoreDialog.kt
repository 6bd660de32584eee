/*
 * Attached popup offering two batch actions that both report through selectIndex. One is an import
 * row that opens a bottom sheet of four importance levels; the other is a give-up row that asks
 * for confirmation first. Results arrive as integers, 1 to 4 for the chosen level and 0 for give
 * up. The constructor values must be set before the popup is shown, since onCreate reads them.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context

import androidx.appcompat.widget.LinearLayoutCompat

import com.lxj.xpopup.core.AttachPopupView
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.BaseBottomData
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.isVisible
import com.syronor.qsg.util.toColor

class BatchMoreDialog : AttachPopupView {

    /**
     * Public, so a caller can replace the callback after construction; it defaults to a no-op.
     */
    var selectIndex: (index: Int) -> Unit = {}
    /**
     * When false, the give-up row is hidden in onCreate.
     */
    private var isShowGiveUp: Boolean = true

    constructor(context: Context) : super(context)

    constructor(
        context: Context, isShowGiveUp: Boolean,
        selectIndex: (index: Int) -> Unit
    ) : this(context) {
        this.selectIndex = selectIndex
        this.isShowGiveUp = isShowGiveUp
    }


    override fun onCreate() {
        super.onCreate()
        val importLayout = findViewById<LinearLayoutCompat>(R.id.dialogBatchMore_import)
        val giveUpLayout = findViewById<LinearLayoutCompat>(R.id.dialogBatchMore_giveUp)
        importLayout.clickNopeShake {
            // Each level row carries its own icon and text color, with isSelect false so that
            // every row shows the unselected indicator. Tapping the second level, at position 1,
            // reports 2.
            DialogHelper.baseBottomDialog(
                context, MyApp.myApplication.getString(R.string.import_setting), mutableListOf(
                    BaseBottomData(
                        MyApp.myApplication.getString(R.string.important_1),
                        R.drawable.ic_import_1,
                        isSelect = false,
                        textColor = R.color.color_46a6fa.toColor()
                    ),
                    BaseBottomData(
                        MyApp.myApplication.getString(R.string.important_2),
                        R.drawable.ic_import_2,
                        isSelect = false,
                        textColor = R.color.color_62cc85.toColor()
                    ),
                    BaseBottomData(
                        MyApp.myApplication.getString(R.string.important_3),
                        R.drawable.ic_import_3,
                        isSelect = false,
                        textColor = R.color.color_f0b858.toColor()
                    ),
                    BaseBottomData(
                        MyApp.myApplication.getString(R.string.important_4),
                        R.drawable.ic_import_4,
                        isSelect = false,
                        textColor = R.color.color_f56868.toColor()
                    ),
                )
            ) { pos, _ ->
                // Index 0 is reserved for "give up", importance levels start at 1
                selectIndex(pos + 1)
            }
            // This popup is dismissed right after the follow-up dialog is requested; the lambda
            // handed to that dialog still calls selectIndex later.
            dismiss()
        }
        giveUpLayout.isVisible = isShowGiveUp
        giveUpLayout.clickNopeShake {
            DialogHelper.deleteDialog(
                context,
                "",
                context.getString(R.string.msg_confirm_change_status_of_selected_tasks),
                {
                    // Give up is only reported through the callback passed to
                    // DialogHelper.deleteDialog, never directly from the row tap.
                    selectIndex(0)
                })
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_batch_more
    }
}
