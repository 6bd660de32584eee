/*
 * Shows the selectable app icons in a RecyclerView. setData replaces the backing list and
 * setSelectByType flags the chosen entry. onBindViewHolder draws each row's name, round icon, VIP
 * mark and selection tick from AppIconManager lookups and the login state, and forwards taps to
 * the listener. Neither setData nor setSelectByType notifies the adapter, so callers refresh the
 * list after calling them.
 */
package com.syronor.qsg.ui.setting.theme

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.util.toDrawable

class AppIconAdapter(var listener: OnItemClickListener?) :
    RecyclerView.Adapter<AppIconAdapter.ViewHolder>() {
    private val mData: MutableList<ThemeSettingActivity.AppIconEntity> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_app_icon, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemEntity = mData[position]
        itemEntity?.let {
            holder.tvName.text = AppIconManager.getAppIconNameByType(it.iconType)

            // The VIP mark appears only for entries with needVip when the user is not a logged-in
            // VIP. For example, a needVip entry shows the mark to a guest but hides it once the
            // user is logged in and VIP.
            if (UserManager.isLogin() && UserManager.isVip()) {
                holder.ivVipMark.visibility = View.GONE
            } else {
                // not vip
                if (it.needVip) {
                    holder.ivVipMark.visibility = View.VISIBLE
                } else {
                    holder.ivVipMark.visibility = View.GONE
                }
            }

            holder.ivContainer.setImageDrawable(AppIconManager.getAppIconResRoundByType(it.iconType).toDrawable())

            if (it.isSelect) {
                holder.ivSelect.visibility = View.VISIBLE
            } else {
                holder.ivSelect.visibility = View.GONE
            }

            // The listener receives the position captured at bind time and the entry read from
            // mData at tap time.
            holder.itemView.setOnClickListener {
                listener?.onItemClick(position, mData[position]!!)
            }
        }
    }

    fun setSelectByType(type: Int) {
        // Every entry whose iconType equals type becomes selected and all others are cleared. If
        // nothing matches, no entry stays selected.
        for (i in 0 until mData.size) {
            mData[i]!!.isSelect = type == mData[i]!!.iconType
        }
    }

    fun setData(data: List<ThemeSettingActivity.AppIconEntity>) {
        mData.clear()
        mData.addAll(data)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, pureColorEntity: ThemeSettingActivity.AppIconEntity)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var ivContainer: ImageView
        lateinit var ivSelect: ImageView
        lateinit var ivVipMark: ImageView
        lateinit var tvName: TextView

        init {
            ivContainer = itemView.findViewById(R.id.iv_container)
            ivSelect = itemView.findViewById(R.id.iv_select)
            ivVipMark = itemView.findViewById(R.id.iv_vip_mark)
            tvName = itemView.findViewById(R.id.tv_color_name)
        }
    }
}
