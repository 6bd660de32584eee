/*
 * Shows pure-colour swatches with a name, a VIP mark and a check mark for each. A custom entry
 * uses a fixed drawable, and any other entry uses a rounded shape filled with its colour. A tap
 * does not change the selection here: it passes the position and the entry to the listener, which
 * can then call setSelectByPos. setSelectByPos refreshes the list. setSelectByColor and setData do
 * not, so the caller must notify after them.
 */
package com.syronor.qsg.ui.setting.theme

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.toDrawable

class PureColorAdapter(var listener: OnItemClickListener?) : RecyclerView.Adapter<PureColorAdapter.ViewHolder>() {
    private var mData = mutableListOf<ThemeSettingActivity.PureColorEntity>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pure_color_theme, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData[position]
        item?.let {
            holder.tvName.text = it.name
            if (it.isCustom){
                holder.ivContainer.background = R.drawable.iv_custom_color_theme.toDrawable()
            }else {
                // Long.toInt keeps the low 32 bits, so a colour stored as 0xAARRGGBB in a Long
                // becomes the same ARGB Int.
                holder.ivContainer.background = createBgShape(it.color.toInt())
            }
            // A logged-in VIP never sees the mark, whatever needVip says. Everyone else sees it
            // only on entries with needVip set.
            if (UserManager.isLogin() && UserManager.isVip()) {
                holder.ivVipMark?.visibility = View.GONE
            } else if (it.needVip) {
                holder.ivVipMark.visibility = View.VISIBLE
            } else {
                holder.ivVipMark.visibility = View.GONE
            }
            if (it.isSelect) {
                holder.ivSelect.visibility = View.VISIBLE
            } else {
                holder.ivSelect.visibility = View.GONE
            }

            holder.itemView.setOnClickListener {
                // Uses the position from bind time, like the click handlers in the other adapters
                // here.
                listener?.onItemClick(position,mData[position])
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var tvName: TextView
        lateinit var ivContainer: ImageView
        lateinit var ivSelect: ImageView
        lateinit var ivVipMark: ImageView

        init {
            ivContainer = itemView.findViewById(R.id.iv_container)
            ivSelect = itemView.findViewById(R.id.iv_select)
            ivVipMark = itemView.findViewById(R.id.iv_vip_mark)
            tvName = itemView.findViewById(R.id.tv_color_name)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, pureColorEntity: ThemeSettingActivity.PureColorEntity)
    }


    /**
     * 根据position设置当前选中
     */
    fun setSelectByPos(position: Int) {
        mData.indices.forEach {
            mData[it].isSelect = position == it
        }
        notifyDataSetChanged()
    }

    /**
     * 根据对应颜色设置当前选中
     */
    fun setSelectByColor(color: Long) {
        // Flags every entry whose colour equals color, so duplicate colours are all flagged. If
        // none match, only the last entry is flagged. Example: colours [A, B, C] and color D flags
        // only C. An empty list makes mData[-1] throw IndexOutOfBoundsException.
        var hasSelect = false

        for (i in mData.indices) {
            if (color == mData[i].color) {
                hasSelect = true
                mData[i].isSelect = true
            } else {
                mData[i].isSelect = false
            }
        }
        if (!hasSelect) {
            mData[mData.size - 1].isSelect = true
        }
    }

    fun setData(data: MutableList<ThemeSettingActivity.PureColorEntity>) {
        mData.clear()
        mData.addAll(data)
    }

    /**
     * Rounded background for one swatch. Example: 12dp at density 3 gives a 36px corner radius.
     */
    private fun createBgShape(color: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(color)
        drawable.cornerRadius = DensityUtil.dip2px(12f).toFloat()
        return drawable
    }
}
