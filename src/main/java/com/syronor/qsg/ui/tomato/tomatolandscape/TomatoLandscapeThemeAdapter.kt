/*
 * Shows landscape themes as rounded-corner thumbnails with a VIP badge and a selection tick, and
 * passes taps on unselected themes to a registered listener. setData replaces the backing list,
 * and updateSelect rewrites each entity's isSelect flag by theme type. onBindViewHolder reads
 * those flags when a row is bound, so rows show new state the next time they are bound.
 */
package com.syronor.qsg.ui.tomato.tomatolandscape

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.ui.tomato.tomatolandscape.TomatoLandscapeActivity.TomatoLandscapeThemeEntity
import com.syronor.qsg.util.BitmapFillet
import com.syronor.qsg.util.DensityUtil

class TomatoLandscapeThemeAdapter : RecyclerView.Adapter<TomatoLandscapeThemeAdapter.ViewHolder>() {

    /**
     * Backing list, changed in place by setData and updateSelect and read by getItemCount and
     * onBindViewHolder.
     */
    private val themes: MutableList<TomatoLandscapeThemeEntity> = ArrayList()

    /**
     * When this is null, taps on rows do nothing.
     */
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setData(list: List<TomatoLandscapeThemeEntity>) {
        // An empty list is ignored and the current themes stay, so this method can never clear the
        // adapter.
        if (list.isEmpty()) return
        themes.clear()
        themes.addAll(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tomato_landscape_theme, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return themes.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity = themes[position]
        // Logged-in VIP users never see the VIP mark; everyone else sees it only on themes with
        // needVip set.
        if (UserManager.isLogin() && UserManager.isVip()) {
            holder.ivVipMark.visibility = View.GONE
        } else {
            if (entity.needVip) {
                holder.ivVipMark.visibility = View.VISIBLE
            } else {
                holder.ivVipMark.visibility = View.GONE
            }
        }

        if (entity.isSelect) holder.ivSelect.visibility =
            View.VISIBLE else holder.ivSelect.visibility = View.GONE

        holder.ivTheme.setImageBitmap(createCornerImg(entity.imgRes))
        holder.rlContainer.setOnClickListener {
            // Tapping the theme that is already selected does nothing. The position passed on is
            // the one captured when the row was bound.
            if (entity.isSelect) return@setOnClickListener
            listener?.onItemClick(position, entity)
        }
    }

    /**
     * Decodes the drawable resource through the application's resources, then rounds all four
     * corners with a radius of 6 dp converted to pixels; this runs again on every bind.
     */
    private fun createCornerImg(resId: Int): Bitmap {
        return BitmapFillet.fillet(
            BitmapFactory.decodeResource(
                MyApp.myApplication.resources,
                resId
            ),
            DensityUtil.dip2px(6f),
            BitmapFillet.CORNER_ALL
        )
    }

    /**
     * Selects every entity whose themeType equals theme and clears the rest. With types 1, 2, 3
     * and theme 2, only the second is selected; if types repeat, several can be selected, and if
     * none match, none are.
     */
    fun updateSelect(theme: Int) {
        val size = themes.size
        for (i in 0 until size) {
            themes[i].isSelect = themes[i].themeType == theme
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, theme: TomatoLandscapeThemeEntity)
    }

    /**
     * Caches the four views of the item layout so binding does not look them up again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rlContainer: RelativeLayout = itemView.findViewById(R.id.rl_container)
        var ivTheme: ImageView = itemView.findViewById(R.id.iv_theme)
        var ivVipMark: ImageView = itemView.findViewById(R.id.iv_vip_mark)
        var ivSelect: ImageView = itemView.findViewById(R.id.iv_select)
    }
}
