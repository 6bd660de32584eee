/*
 * Shows theme entries in a RecyclerView, each with a rounded thumbnail, a title, a VIP badge shown
 * only to non-VIP users, and a check mark on the selected theme. The caller fills the list with
 * setData and sets the selection with updateSelectTheme. Neither call notifies the adapter, so the
 * caller must refresh it afterwards for changes to appear. Taps are passed to the listener with
 * the row position and its entry.
 */
package com.syronor.qsg.ui.setting.theme

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.isVisible

/**
 * @Description 功能主题列表适配器
 */
class FeatureThemeAdapter : RecyclerView.Adapter<FeatureThemeAdapter.FeatureThemeViewHolder>() {

    private val mData = mutableListOf<FeatureThemeBean>()
    private var mListener: OnItemClickListener? = null
    /**
     * With -1, no row is marked until updateSelectTheme is called, unless an entry's themeType is
     * -1.
     */
    private var mSelectThemeType: Int = -1

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureThemeViewHolder {
        return FeatureThemeViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_feature_theme_list, parent, false)
        )

    }

    override fun getItemCount(): Int = mData.size

    fun setData(list: List<FeatureThemeBean>){
        // Replaces the contents with the given entries in the adapter's own list, so later changes
        // to the caller's list are not seen here.
        mData.clear()
        mData.addAll(list)
    }

    fun updateSelectTheme(themeType: Int){
        mSelectThemeType = themeType
    }

    override fun onBindViewHolder(holder: FeatureThemeViewHolder, position: Int) {
        val group = mData[position]
        // vip标志
        holder.ivVipMark.isVisible = !UserManager.isVipNew()
        // 选中
        holder.ivThemeSelect.isVisible = mSelectThemeType == group.themeType
        //加载 主题缩略图
        val options = RequestOptions()
        // The corner radius is 12dp, converted to pixels for the current screen density.
        options.transforms(RoundedCorners(DensityUtil.dip2px(12F)))
        Glide.with(holder.itemView)
            .load(ThemeManager.getMiniImgPathByTheme(group.themeType))
            .apply(options)
            .into(holder.ivThemeImg)

        holder.tvThemeName.text = group.themeTitle

        // The position is captured when the row is bound, so a tap reports the position from the
        // last bind.
        holder.itemView.setOnClickListener {
            mListener?.onItemClick(position, group)
        }
    }

    /**
     * @Description RecycleView  viewHolder
     */
    class FeatureThemeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //主题缩略图
        var ivThemeImg: ImageView
        //主题名称
        var tvThemeName: TextView
        //VIP标记
        var ivVipMark: ImageView
        //选中
        var ivThemeSelect: ImageView
        init {
            ivThemeImg = itemView.findViewById(R.id.iv_theme_img)
            tvThemeName = itemView.findViewById(R.id.tv_theme_name)
            ivVipMark = itemView.findViewById(R.id.iv_vip_mark)
            ivThemeSelect = itemView.findViewById(R.id.iv_theme_select)
        }
    }

    /**
     * 回调接口
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, item: FeatureThemeBean)
    }

    /**
     * themeType is compared with the selected type and also picks the thumbnail path from
     * ThemeManager.
     */
    class FeatureThemeBean(val themeType:Int, val themeTitle:String)
}
