/*
 * Feeds a RecyclerView that shows weekly check-in statistics. Every row inflates the same layout,
 * and onBindViewHolder chooses one of three sections by the bean's viewType: a weekday header
 * strip, a per-item progress row, or a summary footer. Callers fill mData through setData or
 * clearData, neither of which notifies the RecyclerView, so refreshing the list is left to them.
 * setShowViewType and setTextColor are read only when a ViewHolder is built, where they fix
 * margins and the item-name color. The footer is recomputed on each bind by walking every viewType
 * 1 bean in mData, and the private builders turn icon colors into GradientDrawable backgrounds.
 */
package com.syronor.qsg.ui.checkIn.statistics

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syronor.qsg.R
import com.syronor.qsg.ui.checkIn.CheckInConstant
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MultyLanguageUtil
import com.syronor.qsg.util.setAlpha

import java.text.DecimalFormat
import java.util.Calendar

import kotlin.math.max

class CheckInStatisticWeekAdapter : RecyclerView.Adapter<CheckInStatisticWeekAdapter.ViewHolder>() {
    /**
     * Backing list whose order is the display order. A viewType 2 bean sums every viewType 1 bean
     * in this list, wherever those beans sit relative to it.
     */
    private val mData = mutableListOf<CheckInStatisticsBean>()

    /**
     * Spacing mode copied into each new ViewHolder. Values 0 and 1 pick their own margin sets, and
     * any other value falls to the third set.
     */
    private var mShowViewType = 0

    /**
     * A value of -1 means unset. In that case the item name keeps its layout color and setWeekDate
     * uses its built-in default color for unhighlighted weekdays.
     */
    private var mTextColor = -1
    /**
     * There is only one item view type, so a holder built for a header row may later be rebound as
     * a data or summary row. That is why onBindViewHolder sets the visibility of all three
     * sections on each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_checkin_statistics_week,
                parent, false
            ), mShowViewType, mTextColor
        )
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Only onCreateViewHolder reads this value, so holders that already exist keep the margins
     * chosen when they were built.
     */
    fun setShowViewType(showViewType:Int){
        this.mShowViewType = showViewType
    }

    /**
     * Like the view type, this is read only when holders are created, and it is also read on each
     * bind by setWeekDate.
     */
    fun setTextColor(color:Int){
        this.mTextColor = color
    }

    /**
     * Empties the list without any notify call; the RecyclerView learns of the change only when
     * the caller triggers an update.
     */
    fun clearData() {
        mData.clear()
    }

    /**
     * Returns the adapter's own list under a read-only type rather than a copy. Later setData or
     * clearData calls therefore change what a caller holding it sees.
     */
    fun getData() :List<CheckInStatisticsBean>{
        return mData
    }

    /**
     * Replaces the contents in place, clearing first so entries are never duplicated across calls.
     * The RecyclerView is not notified here.
     */
    fun setData(list: List<CheckInStatisticsBean>) {
        mData.clear()
        mData.addAll(list)
    }

    /**
     * Looks up every child view once, then applies three things: the language-dependent label
     * sizes, the optional name color and the margin set chosen by showViewType. None of these are
     * reapplied on bind.
     */
    class ViewHolder(itemView: View,showViewType:Int,textColor:Int) : RecyclerView.ViewHolder(itemView) {
        lateinit var llWeekDateSelect: LinearLayout
        lateinit var tvMonday: TextView
        lateinit var tvTue: TextView
        lateinit var tvWen: TextView
        lateinit var tvThu: TextView
        lateinit var tvFri: TextView
        lateinit var tvSat: TextView
        lateinit var tvSun: TextView
        lateinit var rlDataContainer: RelativeLayout
        lateinit var ivWeekItemIcon: ImageView
        lateinit var tvWeekItemName: TextView
        lateinit var rlWeekDataItemFixed: RelativeLayout
        lateinit var viewMonday: ImageView
        lateinit var viewTue: ImageView
        lateinit var viewWen: ImageView
        lateinit var viewThu: ImageView
        lateinit var viewFri: ImageView
        lateinit var viewSat: ImageView
        lateinit var viewSun: ImageView
        lateinit var viewMondayBack: ImageView
        lateinit var viewTueBack: ImageView
        lateinit var viewWenBack: ImageView
        lateinit var viewThuBack: ImageView
        lateinit var viewFriBack: ImageView
        lateinit var viewSatBack: ImageView
        lateinit var viewSunBack: ImageView
        lateinit var rlWeekItemDataRandom: RelativeLayout
        lateinit var tvRandomContent: TextView
        lateinit var viewProgress: View
        lateinit var viewProgressBack: View
        lateinit var ivPerfectComplete: ImageView
        lateinit var llBottomContainer: LinearLayout
        lateinit var tvCheckInRate: TextView
        lateinit var tvCheckInRateLabel: TextView
        lateinit var tvPerfectCheckIn: TextView
        lateinit var tvPerfectCheckInLabel: TextView
        lateinit var tvCompleteTotal: TextView
        lateinit var tvCompleteTotalLabel: TextView
        lateinit var tvHighestConsecutive: TextView
        lateinit var tvHighestConsecutiveLabel: TextView

        init {
            llWeekDateSelect = itemView.findViewById(R.id.ll_week_date_select)
            tvMonday = itemView.findViewById(R.id.tv_monday)
            tvTue = itemView.findViewById(R.id.tv_tue)
            tvWen = itemView.findViewById(R.id.tv_wen)
            tvThu = itemView.findViewById(R.id.tv_thu)
            tvFri = itemView.findViewById(R.id.tv_fri)
            tvSat = itemView.findViewById(R.id.tv_sat)
            tvSun = itemView.findViewById(R.id.tv_sun)
            rlDataContainer = itemView.findViewById(R.id.rl_data_container)
            ivWeekItemIcon = itemView.findViewById(R.id.iv_week_item_icon)
            tvWeekItemName = itemView.findViewById(R.id.tv_week_item_name)
            rlWeekDataItemFixed = itemView.findViewById(R.id.rl_week_item_data_fixed)
            viewMonday = itemView.findViewById(R.id.view_monday)
            viewTue = itemView.findViewById(R.id.view_tue)
            viewWen = itemView.findViewById(R.id.view_wen)
            viewThu = itemView.findViewById(R.id.view_thu)
            viewFri = itemView.findViewById(R.id.view_fri)
            viewSat = itemView.findViewById(R.id.view_sat)
            viewSun = itemView.findViewById(R.id.view_sun)
            viewMondayBack = itemView.findViewById(R.id.view_monday_back)
            viewTueBack = itemView.findViewById(R.id.view_tue_back)
            viewWenBack = itemView.findViewById(R.id.view_wen_back)
            viewThuBack = itemView.findViewById(R.id.view_thu_back)
            viewFriBack = itemView.findViewById(R.id.view_fri_back)
            viewSatBack = itemView.findViewById(R.id.view_sat_back)
            viewSunBack = itemView.findViewById(R.id.view_sun_back)
            rlWeekItemDataRandom = itemView.findViewById(R.id.rl_week_item_data_random)
            tvRandomContent = itemView.findViewById(R.id.tv_random_content)
            viewProgress = itemView.findViewById(R.id.view_progress)
            viewProgressBack = itemView.findViewById(R.id.view_progress_back)
            ivPerfectComplete = itemView.findViewById(R.id.iv_perfect_completed)
            tvRandomContent = itemView.findViewById(R.id.tv_random_content)
            tvCheckInRate = itemView.findViewById(R.id.tv_checkin_rate)
            tvPerfectCheckIn = itemView.findViewById(R.id.tv_perfect_check_in)
            tvCompleteTotal = itemView.findViewById(R.id.tv_complete_total)
            tvHighestConsecutive = itemView.findViewById(R.id.tv_highest_consecutive)
            llBottomContainer = itemView.findViewById(R.id.ll_bottom_container)
            tvCheckInRateLabel = itemView.findViewById(R.id.tv_checkin_rate_label)
            tvPerfectCheckInLabel = itemView.findViewById(R.id.tv_perfect_check_in_label)
            tvCompleteTotalLabel = itemView.findViewById(R.id.tv_complete_total_label)
            tvHighestConsecutiveLabel = itemView.findViewById(R.id.tv_highest_consecutive_label)
            // The TextView textSize setter takes sp. The non-Chinese branch shrinks every label
            // and gives the highest-consecutive label one size less than the others, 7 against 8.
            if(LanguageUtils.isZh()){
                tvCheckInRateLabel.textSize=12f
                tvPerfectCheckInLabel.textSize=12f
                tvCompleteTotalLabel.textSize=12f
                tvHighestConsecutiveLabel.textSize=12f
            }else{
                tvCheckInRateLabel.textSize=8f
                tvPerfectCheckInLabel.textSize=8f
                tvCompleteTotalLabel.textSize=8f
                tvHighestConsecutiveLabel.textSize=7f
            }

            // The color is applied only when it differs from -1, so the layout's own color stays
            // otherwise.
            if(textColor!=-1){
                tvWeekItemName.setTextColor(textColor)
            }

            var marginStart = 0
            var rlMargin = 0
            var ivMargin = 0
            var llWeekDateSelectMargin = 0
            var batchLabelMarginStart = 0
            var llBottomContainerMargin = 0
            // Only mode 0 uses a 20dp side inset and gives the date strip a 16dp bottom margin;
            // mode 1 has no bottom margin and the fallback uses 2dp. Each cast below assumes the
            // view's parent is a RelativeLayout and throws ClassCastException if it is not. The
            // date strip's end margin is the side inset plus 3dp.
            when(showViewType){
                0->{
                    marginStart = DensityUtil.dip2px(20f)
                    rlMargin = DensityUtil.dip2px(15f)
                    ivMargin = DensityUtil.dip2px(9f)
                    llWeekDateSelectMargin = DensityUtil.dip2px(12f)
                    batchLabelMarginStart = DensityUtil.dip2px(16f)
                    llBottomContainerMargin = DensityUtil.dip2px(8f)
                }
                1->{
                    marginStart = DensityUtil.dip2px(10f)
                    rlMargin = DensityUtil.dip2px(7.5f)
                    ivMargin = DensityUtil.dip2px(0.5f)
                    llWeekDateSelectMargin = DensityUtil.dip2px(12f)
                    batchLabelMarginStart = 0
                    llBottomContainerMargin = DensityUtil.dip2px(8f)
                }
                else->{
                    marginStart = DensityUtil.dip2px(12f)
                    rlMargin = DensityUtil.dip2px(7.5f)
                    ivMargin = DensityUtil.dip2px(0.5f)
                    llWeekDateSelectMargin = DensityUtil.dip2px(8f)
                    batchLabelMarginStart = DensityUtil.dip2px(2f)
                    llBottomContainerMargin = DensityUtil.dip2px(4f)
                }
            }

            (ivWeekItemIcon.layoutParams as RelativeLayout.LayoutParams).marginStart = marginStart
            (rlWeekDataItemFixed.layoutParams as RelativeLayout.LayoutParams).marginEnd = marginStart
            (rlWeekItemDataRandom.layoutParams as RelativeLayout.LayoutParams).marginEnd = marginStart
            (llWeekDateSelect.layoutParams as RelativeLayout.LayoutParams).marginEnd = marginStart+DensityUtil.dip2px(3f)
            (llBottomContainer.layoutParams as RelativeLayout.LayoutParams).marginStart = rlMargin
            (llBottomContainer.layoutParams as RelativeLayout.LayoutParams).marginEnd = rlMargin
            (ivPerfectComplete.layoutParams as RelativeLayout.LayoutParams).marginEnd = ivMargin
            (llWeekDateSelect.layoutParams as RelativeLayout.LayoutParams).topMargin = llWeekDateSelectMargin
            (llWeekDateSelect.layoutParams as RelativeLayout.LayoutParams).bottomMargin = batchLabelMarginStart
            (rlDataContainer.layoutParams as RelativeLayout.LayoutParams).bottomMargin = llBottomContainerMargin
        }
    }


    /**
     * Branches on bean.viewType. A value other than 0, 1 or 2 sets nothing, so a recycled holder
     * keeps whatever its previous binding showed.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mData[position]
        if (bean.viewType == 0) {
            holder.llWeekDateSelect.visibility = View.VISIBLE
            holder.rlDataContainer.visibility = View.GONE
            holder.llBottomContainer.visibility = View.GONE
            val today = Calendar.getInstance()
            // The returned index is compared against the column indexes 0 to 6 in setWeekDate. It
            // is read from the current Calendar on every bind, so the highlighted column follows
            // the date at bind time.
            val dayOfWeekIndex = MultyLanguageUtil.getDayOfWeekIndex(today.get(Calendar.DAY_OF_WEEK),false)
            setWeekDate(holder.tvMonday, dayOfWeekIndex,0)
            setWeekDate(holder.tvTue, dayOfWeekIndex,1)
            setWeekDate(holder.tvWen, dayOfWeekIndex,2)
            setWeekDate(holder.tvThu,dayOfWeekIndex,3)
            setWeekDate(holder.tvFri, dayOfWeekIndex,4)
            setWeekDate(holder.tvSat, dayOfWeekIndex,5)
            setWeekDate(holder.tvSun, dayOfWeekIndex,6)

            // Weekday text and sizes are written on every bind rather than in the holder, so they
            // follow the language in effect when the row binds.
            if(LanguageUtils.isZh()){
                holder.tvMonday.text = "一"
                holder.tvTue.text = "二"
                holder.tvWen.text = "三"
                holder.tvThu.text = "四"
                holder.tvFri.text = "五"
                holder.tvSat.text = "六"
                holder.tvSun.text = "日"
                holder.tvMonday.textSize = 13f
                holder.tvTue.textSize = 13f
                holder.tvWen.textSize = 13f
                holder.tvThu.textSize = 13f
                holder.tvFri.textSize = 13f
                holder.tvSat.textSize = 13f
                holder.tvSun.textSize = 13f
            }else{
                holder.tvMonday.text = "Mon"
                holder.tvTue.text = "Tue"
                holder.tvWen.text = "Wed"
                holder.tvThu.text = "Thu"
                holder.tvFri.text = "Fri"
                holder.tvSat.text = "Sat"
                holder.tvSun.text = "Sun"
                holder.tvMonday.textSize = 9f
                holder.tvTue.textSize = 9f
                holder.tvWen.textSize = 9f
                holder.tvThu.textSize = 9f
                holder.tvFri.textSize = 9f
                holder.tvSat.textSize = 9f
                holder.tvSun.textSize = 9f
            }
        } else if (bean.viewType == 1) {
            // In the per-item row, the icon and the color are both looked up by checkInBean.icon.
            // A missing icon key passes resource 0, which sets no image.
            holder.llWeekDateSelect.visibility = View.GONE
            holder.rlDataContainer.visibility = View.VISIBLE
            holder.llBottomContainer.visibility = View.GONE

            holder.ivWeekItemIcon.setImageResource(CheckInConstant.iconResourceMap[bean.checkInBean.icon]?:0)
            holder.tvWeekItemName.text = bean.checkInBean.title
            // This color is reused for the progress bar and the day cells. It is null when the
            // icon has no entry, and every shape builder then returns null, leaving that
            // background empty.
            val color =  CheckInConstant.backColorMap[bean.checkInBean.icon]?.toInt()
            // repeatType 1 shows a count-based progress bar, repeatType 0 and 2 show seven day
            // cells, and any other value hides both.
            if (bean.checkInBean.repeatType == 1) {
                holder.rlWeekItemDataRandom.visibility = View.VISIBLE
                holder.rlWeekDataItemFixed.visibility = View.GONE
                // The equality alone would pass for 0 out of 0, so the check that total is not 0
                // keeps an empty item from getting the bordered badge.
                if (bean.total == bean.count&&bean.total!=0) {
                    //完成;100%
                    holder.rlWeekItemDataRandom.background =
                        createContainerShape(CheckInConstant.backColorMap[bean.checkInBean.icon]?.toInt())
                    holder.ivPerfectComplete.visibility = View.VISIBLE
                } else {
                    holder.rlWeekItemDataRandom.background = null
                    holder.ivPerfectComplete.visibility = View.GONE
                }

                // The track drawable is rebuilt on each bind with fully rounded corners; a null
                // color is impossible here because the value is a constant.
                holder.viewProgressBack.background = createProgressShape(0xFFE1E3E6.toInt(),false)
                // divide returns 0 when total is 0 and does not cap its result, so a count above
                // total gives a rate above 1.
                val rate = divide(bean.count, bean.total)
                // For example, count 3 and total 5 give a rate of 0.6. If dip2px(165f) is 330 px,
                // the bar is then 198 px wide.
                holder.viewProgress.layoutParams.width = (rate * DensityUtil.dip2px(165f)).toInt()
                // A full bar has all four corners rounded, while a partial bar rounds only its
                // left end.
                if(rate>=1){
                    holder.viewProgress.background =
                        createProgressShape(color,false)
                }else{
                    holder.viewProgress.background =
                        createProgressShape(color,true)
                }
                // Shows the raw count over the total, for example "3/5", with no percentage.
                holder.tvRandomContent.text = "${bean.count}/${bean.total}"
            } else if (bean.checkInBean.repeatType == 0 || bean.checkInBean.repeatType == 2) {
                // Rows with seven day cells hide the badge with INVISIBLE so it keeps its space,
                // unlike the GONE used in the repeatType 1 branch.
                holder.rlWeekItemDataRandom.visibility = View.GONE
                holder.rlWeekDataItemFixed.visibility = View.VISIBLE
                if (bean.total == bean.count&&bean.total!=0) {
                    //完成;100%
                    holder.rlWeekDataItemFixed.background =
                        createContainerShape(CheckInConstant.backColorMap[bean.checkInBean.icon]?.toInt())
                    holder.ivPerfectComplete.visibility = View.VISIBLE
                } else {
                    holder.rlWeekDataItemFixed.background = null
                    holder.ivPerfectComplete.visibility = View.INVISIBLE
                }
                // Index 0 maps to the Monday cell and index 6 to the Sunday cell. A finish list
                // whose length is not exactly seven draws every cell as empty instead of mapping
                // partial data.
                if (bean.finish.size == 7) {
                    showItemImageOrBg(bean.finish[0], holder.viewMonday, holder.viewMondayBack,color)
                    showItemImageOrBg(bean.finish[1], holder.viewTue, holder.viewTueBack,color)
                    showItemImageOrBg(bean.finish[2], holder.viewWen, holder.viewWenBack,color)
                    showItemImageOrBg(bean.finish[3], holder.viewThu, holder.viewThuBack,color)
                    showItemImageOrBg(bean.finish[4], holder.viewFri, holder.viewFriBack,color)
                    showItemImageOrBg(bean.finish[5], holder.viewSat, holder.viewSatBack,color)
                    showItemImageOrBg(bean.finish[6], holder.viewSun, holder.viewSunBack,color)
                } else {
                    showItemImageOrBg(null, holder.viewMonday, holder.viewMondayBack,color)
                    showItemImageOrBg(null, holder.viewTue, holder.viewTueBack,color)
                    showItemImageOrBg(null, holder.viewWen, holder.viewWenBack,color)
                    showItemImageOrBg(null, holder.viewThu, holder.viewThuBack,color)
                    showItemImageOrBg(null, holder.viewFri, holder.viewFriBack,color)
                    showItemImageOrBg(null, holder.viewSat, holder.viewSatBack,color)
                    showItemImageOrBg(null, holder.viewSun, holder.viewSunBack,color)
                }
            } else {
                // Neither data section is shown, but the icon, name and container stay visible.
                holder.rlWeekItemDataRandom.visibility = View.GONE
                holder.rlWeekDataItemFixed.visibility = View.GONE
            }

        } else if (bean.viewType == 2) {
            // This is the summary footer, so only the bottom container is shown.
            holder.llWeekDateSelect.visibility = View.GONE
            holder.rlDataContainer.visibility = View.GONE
            holder.llBottomContainer.visibility = View.VISIBLE
            // These counters are rebuilt from mData on every bind. With no viewType 1 beans they
            // all stay 0, and the rate shows "0%".
            var fixedHightMaxContinuous = 0
            var randomHightMax = 0
            var finishTotal = 0
            var total = 0
            var perfectDay = 0
            mData.forEach {
                if (it.viewType == 1) {
                    // For repeatType 1 rows the denominator adds bean.total. For other rows it
                    // adds one for each non-null day, so those rows' own total field is used only
                    // in the perfect-day check.
                    val random = it.checkInBean.repeatType == 1
                    if (random) {
                        total += it.total
                    }
                    var currentMaxContinuous = 0
                    var maxTempContinuous = 0
                    // Trace for a row that is not repeatType 1, with finish [1,1,0,1,1,1,null].
                    // total grows by 6 and finishTotal by 5. The run reaches 2, is saved as 2 at
                    // the 0, then climbs to 3; the null neither counts nor breaks the run, so the
                    // row's streak is max(3,2)=3.
                    it.finish.forEach { dayFill ->
                        if (dayFill != null) {
                            if (!random) {
                                total++
                            }
                            // Only exactly 1f counts as finished. Any other non-null value, such
                            // as 0.5, ends the current run on rows that are not repeatType 1.
                            if (dayFill == 1f) {
                                finishTotal++
                                if (!random) {
                                    currentMaxContinuous++
                                }
                            } else {
                                if (!random) {
                                    maxTempContinuous =
                                        max(currentMaxContinuous, maxTempContinuous)
                                    currentMaxContinuous = 0
                                }
                            }
                        }
                    }
                    // As with the completion badge in the viewType 1 branch, a row whose total and
                    // count are both 0 does not count as a perfect day here.
                    if (it.total == it.count&&it.total!=0) {
                        perfectDay += 1
                    }
                    // The run still open at the end of the list is folded in here, which is why
                    // both the current and the saved maxima are compared.
                    if (!random) {
                        fixedHightMaxContinuous = max(
                            max(currentMaxContinuous, maxTempContinuous),
                            fixedHightMaxContinuous
                        )
                    } else {
                        // For repeatType 1 rows the consecutive figure is the largest count, which
                        // is then weighed against the day streaks of the other rows.
                        randomHightMax = max(randomHightMax, it.count)
                    }
                }
            }
            val highestConsecutive = max(fixedHightMaxContinuous, randomHightMax)
            // The percentage is truncated, not rounded. For example, 7 finished out of 9 gives
            // 700/9 = 77, shown as "77%", and a zero total gives 0.
            val checkInRate = DecimalFormat("0").format(divideReturnInt(finishTotal * 100, total))
            holder.tvCheckInRate.text = "${checkInRate}%"
            // The prefix length passed is the number's string length, so only the digits take the
            // large first-color style and the "%" or unit suffix takes the second color.
            setTvStyle(checkInRate.length,holder.tvCheckInRate, Color.parseColor("#F56868"),Color.parseColor("#7F838A"))
            // Unit suffixes come from CheckInStatisticsHelper, and setTvStyle treats whatever
            // follows the number as the suffix.
            holder.tvPerfectCheckIn.text = "${perfectDay}${CheckInStatisticsHelper.getSimpleDay()}"
            setTvStyle(perfectDay.toString().length,holder.tvPerfectCheckIn, Color.parseColor("#FFC460"),Color.parseColor("#7F838A"))
            holder.tvCompleteTotal.text = "${finishTotal}${CheckInStatisticsHelper.getSimpleCount()}"
            setTvStyle(finishTotal.toString().length,holder.tvCompleteTotal, Color.parseColor("#9EE6C0"),Color.parseColor("#7F838A"))
            holder.tvHighestConsecutive.text = "${highestConsecutive}${CheckInStatisticsHelper.getSimpleDay()}"
            setTvStyle(highestConsecutive.toString().length,holder.tvHighestConsecutive, Color.parseColor("#46A6FA"),Color.parseColor("#7F838A"))
        }
    }

    /**
     * Splits tv.text at end. Characters before end become color1, 24dp and bold; the rest become
     * color2, 13dp and normal. end must not exceed the text length or setSpan throws. For "77%"
     * with end 2, "77" is large and "%" is small.
     */
    private fun setTvStyle(end: Int,tv: TextView,color1:Int,color2:Int){
        val spannable = SpannableString(tv.text)
        spannable.setSpan(
            ForegroundColorSpan(color1),
            0,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(color2),
            end,
            tv.text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The single-argument AbsoluteSizeSpan constructor reads its size as pixels, hence the
        // dip2px conversion.
        spannable.setSpan(
            AbsoluteSizeSpan(DensityUtil.dip2px(24f)),
            0,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            AbsoluteSizeSpan(DensityUtil.dip2px(13f)),
            end,
            tv.text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            StyleSpan(Typeface.NORMAL),
            end,
            tv.text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Setting the spannable replaces the plain text, so every bind must assign the plain text
        // first and call this afterwards.
        tv.text = spannable
        tv.setMovementMethod(LinkMovementMethod.getInstance())
    }

    /**
     * The column whose index equals today gets an oval in the current theme color with white text.
     * Other columns lose any background left from an earlier bind and take mTextColor, or the
     * default color when it is -1.
     */
    private fun setWeekDate(view: TextView, today: Int,date:Int) {
        if (today != date) {
            view.background = null
            if(mTextColor!=-1){
                view.setTextColor(mTextColor)
            }else{
                view.setTextColor(0xFF23262B.toInt())
            }
        } else {
            // A new drawable is built on each bind, so the highlight uses the theme color current
            // at that moment.
            val shape = GradientDrawable()
            shape.setColor(ThemeManager.currentThemeColor.toInt())
            shape.shape = GradientDrawable.OVAL
            view.background = shape
            view.setTextColor(Color.WHITE)
        }
    }

    /**
     * Uses Int division, which truncates toward zero. A zero denominator returns 0 instead of
     * throwing ArithmeticException.
     */
    private fun divideReturnInt(up: Int, down: Int): Int {
        if (down == 0) {
            return 0
        }
        return up / down
    }

    /**
     * Draws one day cell as two layers, with backView as the track and view as the bar. A null
     * value shows the empty-day image with no track, 0 shows only the track, 1 shows a fully
     * rounded bar, and any other value shows a bar rounded only at the bottom.
     */
    private fun showItemImageOrBg(value: Float?, view: ImageView, backView: ImageView, color:Int?) {
        if (value == null) {
            //不存在
            backView.setImageResource(R.drawable.check_in_statics_empty)
            backView.background = null
            view.visibility = View.INVISIBLE
        } else {
            backView.background = createItemShapeByColor(0xFFF0F2F5.toInt())
            backView.setImageDrawable(null)
            if (value == 0f) {
                //不完成
                view.visibility = View.INVISIBLE
            } else {
                view.visibility = View.VISIBLE
                if (value == 1f) {
                    //完成
                    view.background = createItemShapeByColor(color)
                } else {
                    view.background = createItemShapeByColor(color,true)
                }
                // Bar height scales with the value, so 0.5 gives half of dip2px(18f). The height
                // is set only for nonzero values; a 0 or null cell keeps an earlier height but
                // stays invisible.
                view.layoutParams.height = (value * DensityUtil.dip2px(18f)).toInt()
            }
        }
    }

    /**
     * Builds the fill or track drawable for the progress bar, returning null for a null color so
     * the view gets no background.
     */
    private fun createProgressShape(color: Int?,hasRightALine:Boolean): Drawable? {
        if (color == null) {
            return null
        }
        val shape = GradientDrawable()
        shape.setColor(color)
        if(hasRightALine){
            val dp5 = DensityUtil.dip2px(5f).toFloat()
            // cornerRadii takes x,y pairs in the order top-left, top-right, bottom-right,
            // bottom-left, so only the left corners are rounded.
            shape.cornerRadii = floatArrayOf(dp5,dp5,0f,0f,0f,0f,dp5,dp5)
        }else{
            shape.cornerRadius =DensityUtil.dip2px(5f).toFloat()
        }
        return shape
    }

    /**
     * Follows the same null rule as createProgressShape, but for the day cells.
     */
    private fun createItemShapeByColor(color: Int?,isAvoidALine:Boolean=false): Drawable? {
        if (color == null) {
            return null
        }
        val shape = GradientDrawable()
        shape.setColor(color)
        if (isAvoidALine){
            val dp5 = DensityUtil.dip2px(5f).toFloat()
            // With the same pair order, the top corners stay square and only the bottom-left and
            // bottom-right corners are rounded.
            shape.cornerRadii = floatArrayOf(0f,0f,0f,0f,dp5,dp5,dp5,dp5)
        }else{
            shape.cornerRadius =DensityUtil.dip2px(5f).toFloat()
        }
        return shape
    }

    /**
     * Builds the badge background for a fully finished item, returning null when the icon has no
     * color.
     */
    private fun createContainerShape(color: Int?): Drawable? {
        if (color == null) {
            return null
        }
        val shape = GradientDrawable()
        // The fill is the icon color passed through setAlpha(0.1f), while the stroke below uses
        // the unchanged color at 1dp.
        shape.setColor(color.setAlpha(0.1f))
        shape.cornerRadius =DensityUtil.dip2px(8f).toFloat()
        shape.setStroke(DensityUtil.dip2px(1f), color)
        return shape
    }

    /**
     * Returns the float ratio used for the progress bar width, or 0 when down is 0.
     */
    private fun divide(up: Int, down: Int): Float {
        if (down == 0) {
            return 0f
        }
        return up.toFloat() / down
    }
}
