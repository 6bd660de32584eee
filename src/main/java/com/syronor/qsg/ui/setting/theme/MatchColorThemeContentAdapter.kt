/*
 * Renders a RecyclerView list of match-colour theme cards, each with two rounded preview images,
 * an optional name label, four oval colour swatches, a VIP mark and an apply/cancel button. Rows
 * come in through setData and are bound by position from mData. Whether a row counts as applied is
 * read from MatchColorThemeManager at bind time by matching both the series id and the detail id.
 * A click from a logged-in VIP user opens a DialogHelper dialog whose block saves or resets that
 * selection and reports to stateChangeListener. Any other user is routed to vipMatchColorTheme,
 * and its second callback asks the listener to refresh.
 */
package com.syronor.qsg.ui.setting.theme

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.bean.theme.ThemeDetail
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.vip.vipMatchColorTheme

class MatchColorThemeContentAdapter(
    val activity: MatchColorThemeActivity,
    val stateChangeListener: MatchColorThemePageAdapter.OnStateChangeListener?,
) :
    RecyclerView.Adapter<MatchColorThemeContentAdapter.ViewHolder>() {

    /**
     * Backing list owned by the adapter; setData replaces its whole contents and onBindViewHolder
     * indexes it directly by adapter position.
     */
    private val mData = ArrayList<MatchColorThemePageAdapter.AdapterThemeDetail>()

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself; the parent is
     * still passed so the layout params from the XML are kept.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_match_color_theme_content, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = mData.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val adapterThemeDetail = mData[position]
        adapterThemeDetail?.let {
            // Each detail must carry at least two image entries, since indexes 0 and 1 are read
            // without a check. The 8.5dp corner radius is converted to pixels before Glide rounds
            // the bitmap.
            Glide.with(holder.itemView).load(adapterThemeDetail.detail.imgs[0])
                .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dip2px(8.5f))))
                .into(holder.ivThemeImgFirst)
            Glide.with(holder.itemView).load(adapterThemeDetail.detail.imgs[1])
                .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dip2px(8.5f))))
                .into(holder.ivThemeImgSecond)


            // StringUtils.isEmpty counts both null and "" as empty. The text is cleared in the
            // else branch because recycled holders would otherwise keep an earlier row's label,
            // and GONE frees the label's space.
            if (!StringUtils.isEmpty(adapterThemeDetail.detail.name)) {
                holder.tvSubjectColor.text = adapterThemeDetail.detail.name
                holder.tvSubjectColor.visibility = View.VISIBLE
            } else {
                holder.tvSubjectColor.text = ""
                holder.tvSubjectColor.visibility = View.GONE
            }

            // eventColors needs at least four entries, each in a form Color.parseColor accepts,
            // such as "#46A6FA"; fewer entries or a bad string throws during bind.
            holder.viewThemeColorFirst.background =
                createOvalBg(adapterThemeDetail.detail.eventColors[0])
            holder.viewThemeColorSecond.background =
                createOvalBg(adapterThemeDetail.detail.eventColors[1])
            holder.viewThemeColorThird.background =
                createOvalBg(adapterThemeDetail.detail.eventColors[2])
            holder.viewThemeColorFourth.background =
                createOvalBg(adapterThemeDetail.detail.eventColors[3])

            // The mark is shown unless the user is both logged in and VIP; INVISIBLE keeps its
            // layout space, so the row does not shift.
            if (UserManager.isLogin() && UserManager.isVip())
                holder.ivVipMark.visibility = View.INVISIBLE
            else
                holder.ivVipMark.visibility = View.VISIBLE
            // isApplied is computed once per bind and captured by the click listener below. For
            // example, a stored selection with seriesId 3 and detailId 7 marks only the row whose
            // themeSeries.id is 3 and whose detail.id is 7.
            val selectMatchColorTheme = MatchColorThemeManager.getSelectMatchColorTheme()
            val isApplied =
                selectMatchColorTheme != null && selectMatchColorTheme.seriesId == adapterThemeDetail.themeSeries.id && selectMatchColorTheme.detailId == adapterThemeDetail.detail.id

            if (isApplied) {
                holder.tvApplyTheme.text =
                    MyApp.myApplication.getString(R.string.msg_matchcolortheme_applied_color)
                holder.ivApplyRight.setImageResource(R.drawable.icon_matchcolottheme_applied_right)
                holder.rlApplyContainer.background =
                    R.drawable.bg_match_color_theme_had_apply_btn.toDrawable()
                // The colour literals are Long because they exceed Int.MAX_VALUE, so toInt turns
                // them into ARGB ints: grey for applied, blue for not applied.
                holder.tvApplyTheme.setTextColor(0xFF7F838A.toInt())
            } else {
                holder.tvApplyTheme.text =
                    MyApp.myApplication.getString(R.string.msg_matchcolortheme_apply_this_color)
                holder.ivApplyRight.setImageResource(R.drawable.icon_matchcolortheme_apply_right)
                holder.rlApplyContainer.background =
                    R.drawable.bg_match_color_theme_no_apply_btn.toDrawable()
                holder.tvApplyTheme.setTextColor(0xFF46A6FA.toInt())
            }

            // A new listener is set on every bind, replacing the one left on a recycled holder.
            holder.rlApplyContainer.setOnClickListener {
                // Login and VIP status are checked again at click time instead of relying on how
                // the mark was drawn.
                if (UserManager.isLogin() && UserManager.isVip()) {
                    if (isApplied) {
                        // In the applied case, the block passed to the dialog clears the stored
                        // selection before cancelTheme tells the listener.
                        DialogHelper.deleteDialog(
                            holder.rlApplyContainer.context,
                            null,
                            MyApp.myApplication.getString(R.string.msg_cancel_matchcolortheme_remind)
                        ) {
                            MatchColorThemeManager.resetSelectMatchColorTheme()
                            stateChangeListener?.cancelTheme()
                        }
                    } else {
                        DialogHelper.deleteDialog(
                            holder.rlApplyContainer.context,
                            null,
                            MyApp.myApplication.getString(R.string.msg_apply_matchcolortheme_remind)
                        ) {
                            // The selection is saved before applyTheme is called, so a listener
                            // reading MatchColorThemeManager sees the new choice.
                            MatchColorThemeManager.saveSelectMatchColorTheme(
                                adapterThemeDetail.themeSeries.id,
                                adapterThemeDetail.detail
                            )
                            // The reported label joins the series name with the detail name, or
                            // with the detail id when the name is empty. For example, series
                            // "Spring" with detail name "Mint" gives "Spring_Mint", while an empty
                            // name and id 5 give "Spring_5".
                            stateChangeListener?.applyTheme(
                                if (StringUtils.isEmpty(adapterThemeDetail.detail.name)) "${adapterThemeDetail.themeSeries.name}_${adapterThemeDetail.detail.id}"
                                else "${adapterThemeDetail.themeSeries.name}_${adapterThemeDetail.detail.name}"
                            )
                        }
                    }
                } else {
                    // The first lambda always returns true, and the second lambda calls
                    // onRefreshTheme. The context comes from a view inside this row's item view.
                    vipMatchColorTheme(holder.flFirstContainer.context, {
                        true
                    }, {
                        stateChangeListener?.onRefreshTheme()
                    })
                }
            }
        }
    }

    /**
     * A fresh GradientDrawable is built for each swatch, so no two views share drawable state;
     * Color.parseColor throws IllegalArgumentException on strings it cannot read.
     */
    private fun createOvalBg(color: String): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.OVAL
        gradientDrawable.setColor(Color.parseColor(color))
        return gradientDrawable
    }

    /**
     * mData is cleared, then filled with the elements of data, so later changes to the caller's
     * list do not change mData.
     */
    fun setData(data: List<MatchColorThemePageAdapter.AdapterThemeDetail>) {
        mData.clear()
        mData.addAll(data)
    }

    /**
     * Looks up the views once per holder and sizes both preview images, and their border views,
     * from the screen width when the holder is created.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var ivThemeImgFirst: ImageView
        lateinit var ivThemeImgSecond: ImageView
        lateinit var ivThemeImgFirstBorder: View
        lateinit var ivThemeImgSecondBorder: View
        lateinit var tvSubjectColor: TextView
        lateinit var viewThemeColorFirst: View
        lateinit var viewThemeColorSecond: View
        lateinit var viewThemeColorThird: View
        lateinit var viewThemeColorFourth: View
        lateinit var flFirstContainer: FrameLayout
        lateinit var flSecondContainer: FrameLayout
        lateinit var rlApplyContainer: RelativeLayout
        lateinit var ivVipMark: ImageView
        lateinit var tvApplyTheme: TextView
        lateinit var ivApplyRight: ImageView

        init {
            ivThemeImgFirst = itemView.findViewById(R.id.iv_theme_img_first)
            ivThemeImgSecond = itemView.findViewById(R.id.iv_theme_img_second)
            tvSubjectColor = itemView.findViewById(R.id.tv_subject_color)
            viewThemeColorFirst = itemView.findViewById(R.id.view_theme_color_first)
            viewThemeColorSecond = itemView.findViewById(R.id.view_theme_color_second)
            viewThemeColorThird = itemView.findViewById(R.id.view_theme_color_third)
            viewThemeColorFourth = itemView.findViewById(R.id.view_theme_color_fourth)
            rlApplyContainer = itemView.findViewById(R.id.rl_apply_container)
            ivVipMark = itemView.findViewById(R.id.iv_vip_mark)
            tvApplyTheme = itemView.findViewById(R.id.tv_apply_theme)
            ivApplyRight = itemView.findViewById(R.id.iv_apply_right)
            flFirstContainer = itemView.findViewById(R.id.fl_first_container)
            flSecondContainer = itemView.findViewById(R.id.fl_second_container)
            ivThemeImgFirstBorder = itemView.findViewById(R.id.iv_theme_img_first_border)
            ivThemeImgSecondBorder = itemView.findViewById(R.id.iv_theme_img_second_border)

            // Two preview images side by side, each with a 128:254 aspect ratio
            val childWidth =
                (DensityUtil.getScreenWidth() - DensityUtil.dip2px(32f) - DensityUtil.dip2px(72f) - DensityUtil.dip2px(
                    20f
                )) / 2
            // Integer arithmetic truncates. If the screen width minus the 32dp, 72dp and 20dp
            // insets leaves 400px, childWidth is 200 and childHeight is 200*254/128 = 396.
            val childHeight = childWidth * 127 * 2 / 128

            ivThemeImgFirst.layoutParams.width = childWidth
            ivThemeImgFirst.layoutParams.height = childHeight
            ivThemeImgSecond.layoutParams.width = childWidth
            ivThemeImgSecond.layoutParams.height = childHeight
            // Each border view is 1dp wider and taller than its image.
            ivThemeImgFirstBorder.layoutParams.width = childWidth + DensityUtil.dip2px(1f)
            ivThemeImgFirstBorder.layoutParams.height = childHeight + DensityUtil.dip2px(1f)
            ivThemeImgSecondBorder.layoutParams.width = childWidth + DensityUtil.dip2px(1f)
            ivThemeImgSecondBorder.layoutParams.height = childHeight + DensityUtil.dip2px(1f)
        }
    }

    /**
     * A click callback that carries two positions and the ThemeDetail of the clicked item.
     */
    interface OnItemClickListener {
        fun onItemClick(
            lastPos: Int,
            position: Int,
            adapterThemeDetail: ThemeDetail
        )
    }
}
