/*
 * A centered popup that lists sort options chosen by the current page style. It hands
 * SortingChoiceAdapter the stored eventSortType and a Handler tied to callBack. A message with
 * what = 0 on that handler notifies disMissListener and then closes the popup, while the cancel
 * view closes it without notifying.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.CenterPopupView
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.adapter.SortingChoiceAdapter
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.clickNopeShake

class SelectSortTypeDialog(context: Context): CenterPopupView(context) {
    /**
     * Public so the caller can set it before showing. It runs only from the what = 0 message, not
     * on cancel.
     */
    var disMissListener = {}

    /**
     * Only what = 0 is acted on, and other values are ignored. Returning false lets the Handler's
     * own handleMessage run after this callback.
     */
    private val callBack = Handler.Callback {
        when (it.what) {
            0 -> {
                disMissListener()
                dismiss()
            }
        }
        false
    }

    override fun onCreate() {
        super.onCreate()
        // handler is not declared in this class, so this replaces an inherited field. It must be
        // assigned before the adapter below receives it, and it binds to the looper of the thread
        // running onCreate.
        handler = Handler(callBack)
        val sortList = findViewById<RecyclerView>(R.id.sort_list)
        sortList.layoutManager = LinearLayoutManager(context)
        // Time always comes first, and each style drops at most one option. Styles 0 and 1 omit
        // lists, 2 omits tag, 3 omits quadrants, and any other value shows all four. The same row
        // position therefore names different options per style.
        val sortData = when(MmkvUtils.currentPageStyle) {
            0, 1 -> {
                arrayOf(
                    MyApp.myApplication.getString(R.string.msg_follow_time),
                    MyApp.myApplication.getString(R.string.msg_follow_tag),
                    MyApp.myApplication.getString(R.string.msg_follow_quadrants)
                )
            }
            2 -> {
                arrayOf(
                    MyApp.myApplication.getString(R.string.msg_follow_time),
                    MyApp.myApplication.getString(R.string.msg_follow_lists),
                    MyApp.myApplication.getString(R.string.msg_follow_quadrants)
                )
            }
            3 -> {
                arrayOf(
                    MyApp.myApplication.getString(R.string.msg_follow_time),
                    MyApp.myApplication.getString(R.string.msg_follow_lists),
                    MyApp.myApplication.getString(R.string.msg_follow_tag)
                )
            }
            else -> {
                arrayOf(
                    MyApp.myApplication.getString(R.string.msg_follow_time),
                    MyApp.myApplication.getString(R.string.msg_follow_lists),
                    MyApp.myApplication.getString(R.string.msg_follow_tag),
                    MyApp.myApplication.getString(R.string.msg_follow_quadrants)
                )
            }
        }

        // eventSortType is read once here, so changes made while the popup is open are not
        // reflected in the adapter's initial value.
        val sortAdapter = SortingChoiceAdapter(context, sortData, MmkvUtils.eventSortType, handler)
        sortList.adapter = sortAdapter
        val cancel = findViewById<View>(R.id.cancel_tx)
        // Cancel skips disMissListener.
        cancel.clickNopeShake {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_choice_sorting
    }
}
