/*
 * Builds one reminder row: the view inflates its item layout into itself and fades the row
 * background to the current theme alpha. createView then fills in the icon, the text, the
 * visibility of the setting label and the row's click action, and returns the view itself so the
 * caller can add it to a container.
 */
package com.syronor.qsg.ui.setting.remindfail

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil

import com.syronor.qsg.R
import com.syronor.qsg.databinding.ViewRemindItemBinding
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.loadImage
import com.syronor.qsg.util.isVisible

class RemindFailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * The layout is inflated with attachToRoot set to true, so it becomes this LinearLayout's
     * child. The binding is nullable, so every setter below uses safe calls and does nothing when
     * it is null.
     */
    private var dataBinding: ViewRemindItemBinding? =
        DataBindingUtil.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, R.layout.view_remind_item, this, true)

    init {
        // A row whose background is null keeps no alpha change.
        dataBinding?.viewRemindParent?.background?.alpha = ThemeManager.getCurrentAlpha()
    }

    fun createView(
        icon: Drawable,
        text: String,
        isShow: Boolean,
        listen: () -> Unit
    ): View {
        setIcon(icon)
        setContent(text)
        isShowTvSetting(isShow)
        setClickListen(listen)
        return this
    }

    fun setIcon(icon: Drawable) {
        dataBinding?.viewRemindIvIcon?.let {
            it.loadImage(icon)
        }
    }

    fun setContent(text: String) {
        dataBinding?.viewRemindTvContent?.text = text
    }

    fun isShowTvSetting(isShow: Boolean) {
        dataBinding?.viewRemindTvSetting?.isVisible = isShow
    }

    fun setClickListen(listen: ()->Unit) {
        dataBinding?.viewRemindParent?.let {
            it.clickNopeShake {
                listen()
            }
        }
    }
}
