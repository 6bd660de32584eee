/*
 * Bottom sheet where the user picks where an event's background color comes from: list color,
 * quadrant color or tag color. On creation it tints the three preview swatches with the current
 * theme color, marks the option stored under EVENT_BG_FROM, and wires each row to report its index
 * and label to the listener before dismissing. The dialog only reads that preference and never
 * writes the new choice back, so whoever receives the listener call has to store it.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.lxj.xpopup.core.BottomPopupView
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.toDrawable

/*
 * 背景色设置来源
 */
class EventBgFromDialog: BottomPopupView {

    // 颜色来源选择结果的监听器
    interface EventBgFromDialogSelectListener{
        // @param position 0 列表背景色, 1 四象限背景色，2 标签色
        fun selectListener(position: Int, text: String)
    }

    /**
     * Null when built with the context-only constructor; the row clicks then just close the sheet
     * without reporting anything.
     */
    private var selectListener: EventBgFromDialogSelectListener? = null

    constructor(context: Context) : super(context)

    /**
     * Read fresh on every call, so each drawable is tinted with the theme active when onCreate
     * runs.
     */
    private fun getThemeColor() = ThemeManager.currentThemeColor.toInt()

    /**
     * Chains to the one-argument constructor, then keeps the listener that the row clicks report
     * to.
     */
    constructor(context: Context, selectListener: EventBgFromDialogSelectListener): this(context){
        this.selectListener = selectListener
    }


    override fun onCreate() {
        super.onCreate()
        val select1 = findViewById<ImageView>(R.id.dialogEventBgFrom_ivSelect1)
        val select2 = findViewById<ImageView>(R.id.dialogEventBgFrom_ivSelect2)
        val select3 = findViewById<ImageView>(R.id.dialogEventBgFrom_ivSelect3)
        val content1 = findViewById<ImageView>(R.id.dialogEventBgFrom_ivContent1)
        val content2 = findViewById<ImageView>(R.id.dialogEventBgFrom_ivContent2)
        val content3 = findViewById<ImageView>(R.id.dialogEventBgFrom_ivContent3)

        // All three swatches use the same cor_3 shape tinted with the theme color.
        content1.setImageDrawable(R.drawable.cor_3.toDrawable(getThemeColor()))
        content2.setImageDrawable(R.drawable.cor_3.toDrawable(getThemeColor()))
        content3.setImageDrawable(R.drawable.cor_3.toDrawable(getThemeColor()))

        // A stored 0, 1 or 2 gives the matching indicator the selected image in theme color and
        // the other two the untinted normal image; any other value changes none of the three
        // indicators here.
        val choice = SharedUtil.getInstance(context).getInt("EVENT_BG_FROM")

        when(choice){
            0 -> {
                select1.setImageDrawable(R.mipmap.event_set_sel.toDrawable(getThemeColor()))
                select2.setImageDrawable(R.mipmap.event_set_nor.toDrawable())
                select3.setImageDrawable(R.mipmap.event_set_nor.toDrawable())
            }
            1 -> {
                select1.setImageDrawable(R.mipmap.event_set_nor.toDrawable())
                select2.setImageDrawable(R.mipmap.event_set_sel.toDrawable(getThemeColor()))
                select3.setImageDrawable(R.mipmap.event_set_nor.toDrawable())
            }
            2 -> {
                select1.setImageDrawable(R.mipmap.event_set_nor.toDrawable())
                select2.setImageDrawable(R.mipmap.event_set_nor.toDrawable())
                select3.setImageDrawable(R.mipmap.event_set_sel.toDrawable(getThemeColor()))
            }
        }


        // 根据所选的颜色来源 改变背景颜色
        val select1Clo = findViewById<View>(R.id.dialogEventBgFrom_select1)
        // Each row reports its index and a label taken from string resources, so the text follows
        // the current locale, then closes the sheet.
        select1Clo.clickNopeShake {
            selectListener?.selectListener(0, context.getString(R.string.msg_follow_list_color))
            dismiss()
        }

        val select2Clo = findViewById<View>(R.id.dialogEventBgFrom_select2)
        select2Clo.clickNopeShake {
            selectListener?.selectListener(1, context.getString(R.string.msg_follow_four_newline_quadrant_color))
            dismiss()
        }

        val select3Clo = findViewById<View>(R.id.dialogEventBgFrom_select3)
        select3Clo.clickNopeShake {
            selectListener?.selectListener(2, context.getString(R.string.msg_follow_tag_color))
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_event_bg_from
    }
}
