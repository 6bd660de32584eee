/*
 * Binds a RecyclerView to the check-in list in checkInVM.mCheckInMainPageListLiveData, reading
 * that list's current value on every count, view-type and bind call instead of keeping its own
 * copy, so changes to it reach the screen only through RecyclerView's notify calls. Entries
 * without a bean become header rows that show only a title. All other entries become content rows
 * with an icon, name, result line, state button and, for partly done multi-count items, a progress
 * bar sized from the screen width. Taps on a content row open the detail screen, end the item
 * early through stopOnceCheckIn, or record a check-in through finishOnceCheckIn.
 */
package com.syronor.qsg.ui.checkIn

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.checkIn.bean.CheckInListMultiBean
import com.syronor.qsg.ui.checkIn.viewModel.CheckInViewModel
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.VibratorHelper
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.vip.vipHtReplacement

class CheckInRecordAdapter(val checkInVM: CheckInViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These two values are what getItemViewType returns and what onCreateViewHolder compares
     * against. Header is 0 and content is 1.
     */
    private var VIEW_TYPE_HEADER = 0;
    private val VIEW_TYPE_CONTENT = 1;


    /**
     * Any viewType other than VIEW_TYPE_HEADER gets the content layout. Inflating with
     * attachToRoot false leaves attaching the view to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == VIEW_TYPE_HEADER) {
            val headerView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_checkin_record_header,
                parent,
                false
            );
            return HeaderViewHolder(headerView);
        } else {
            val contentView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_checkin_record_content,
                parent,
                false
            );
            return ContentViewHolder(contentView);
        }
    }

    override fun getItemCount(): Int {
        // A null list value gives zero rows rather than an exception.
        val count = checkInVM.mCheckInMainPageListLiveData.value?.size ?: 0;
        return count;
    }

    override fun getItemViewType(position: Int): Int {
        // The row type depends only on whether the entry has a bean. For example, an entry with
        // title "Morning" and a null bean returns 0 (header). A null list value also yields
        // header.
        val checkInListMultiBean = checkInVM.mCheckInMainPageListLiveData.value?.get(position);
        val bean = checkInListMultiBean?.bean;
        return if (bean != null) {
            VIEW_TYPE_CONTENT;
        } else {
            VIEW_TYPE_HEADER;
        }
    }

    /**
     * A rectangle with all corners rounded by 12dp, filled with the item's color. It is used as
     * the whole row background once the item is finished.
     */
    private fun createFinishDrawable(color: Int): Drawable {

        val drawable = GradientDrawable()
        drawable.cornerRadius = DensityUtil.dip2px(12f).toFloat();
        drawable.setColor(color);
        return drawable;
    }

    private fun createProgressingDrawable(color: Int): Drawable {
        val dpRadius = DensityUtil.dip2px(12f).toFloat();
        // GradientDrawable reads radii as x/y pairs in the order top-left, top-right,
        // bottom-right, bottom-left. Only the two left corners are rounded, so the fill follows
        // the row's left edge and ends square on the right.
        val radii = floatArrayOf(dpRadius, dpRadius, 0f, 0f, 0f, 0f, dpRadius, dpRadius)
        val drawable = GradientDrawable()
        drawable.setCornerRadii(radii)
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Plays unless the "FINISHREMINDVOICE" preference is false, which it defaults to true.
     * MediaPlayer.create can return null, hence the null-aware calls. The completion listener
     * releases each player after one playback, so every call builds a new one. Errors are logged
     * and not rethrown.
     */
    fun playFinishSound(context: Context) {
        val voiceOn = SharedUtil.getInstance().getBoolean("FINISHREMINDVOICE", true)

        if (voiceOn) {
            try {
                val mediaPlayer = MediaPlayer.create(context, R.raw.finishworkvoice)
                mediaPlayer?.setOnCompletionListener { it.release() }
                mediaPlayer?.start()
            } catch (e: Exception) {
                LogUtils.e(e)
            }
        }
    }

    private fun getItemBg(): Drawable {

        // Pure-color themes use a drawable resource. Other themes get a new 12dp rounded rectangle
        // on each call, filled with a fixed ARGB color, so rows never share one background
        // instance.
        if (ThemeManager.isPureColorTheme()) {
            return R.drawable.bg_checkin_record_item_unfinish.toDrawable()
        } else {
            val bg = GradientDrawable()
            bg.setColor(0x99ffffff.toInt())
            bg.cornerRadius = DensityUtil.dip2px(12f).toFloat()
            return bg;
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The entry is fetched again by position here, so the bind reflects the list at bind time
        // rather than at creation time.
        val checkInListMultiBean = checkInVM.mCheckInMainPageListLiveData.value?.get(position);

        if (holder is HeaderViewHolder) {
            // A null title leaves the header text empty.
            val title = checkInListMultiBean?.title;
            holder.tvHeaderTitle.text = title;

        } else if (holder is ContentViewHolder && checkInListMultiBean != null) {
            // Missing bean fields fall back to empty strings. With an empty icon, the map lookups
            // below fall back to 0.
            val checkInID = checkInListMultiBean.bean?.checkInID ?: "";
            val icon = checkInListMultiBean.bean?.icon ?: "";
            val title = checkInListMultiBean.bean?.title ?: ""
            // Picks the result line in order. A finished item with repeatType 1 and random > 0
            // uses the this-week string, and repeatType 3 uses the this-month string. An
            // unfinished item with unitFre > 1 shows a finished count. Anything else shows
            // checked-in days. Example: finished, repeatType 1, random 3,
            // alreadyFinishNumberForWeek 2, alreadyFinishNumber 10 formats with "2/3" and 10.
            val result =
                if (checkInListMultiBean.isFinish && checkInListMultiBean.bean?.repeatType == 1 && (checkInListMultiBean.bean?.random
                        ?: 0) > 0
                ) {
                    String.format(
                        MyApp.myApplication.getString(R.string.msg_check_in_this_week),
                        checkInListMultiBean.alreadyFinishNumberForWeek.toString() + "/" + (checkInListMultiBean.bean?.random
                            ?: 1),
                        checkInListMultiBean.alreadyFinishNumber
                    )
                } else if (checkInListMultiBean.isFinish && checkInListMultiBean.bean?.repeatType == 3 && (checkInListMultiBean.bean?.random
                        ?: 0) > 0
                ) {
                    String.format(
                        MyApp.myApplication.getString(R.string.msg_check_in_this_month),
                        checkInListMultiBean.alreadyFinishNumberForMonth.toString() + "/" + (checkInListMultiBean.bean?.random
                            ?: 1),
                        checkInListMultiBean.alreadyFinishNumber
                    )
                } else if (!checkInListMultiBean.isFinish && (checkInListMultiBean.bean?.unitFre ?: 0) > 1) {
                    // repeatBean counts are used only when its checkInTotal exceeds 1. Otherwise
                    // the text is 0 over unitFre. Example: unitFre 3, checkInCount 1, checkInTotal
                    // 3 gives the finished label + " 1/3".
                    var checkInTotal: Int = checkInListMultiBean.bean?.unitFre ?: 0
                    val repeatBean = checkInListMultiBean.repeatBean
                    if (repeatBean != null) {
                        checkInTotal = repeatBean.checkInTotal
                        val checkInCount = repeatBean.checkInCount.toString()
                        if (checkInTotal > 1) {
                            MyApp.myApplication.getString(R.string.finished) + " " + checkInCount + "/" + checkInTotal
                        } else {
                            MyApp.myApplication.getString(R.string.finished) + " " + 0 + "/" + checkInListMultiBean.bean?.unitFre;
                        }
                    } else {
                        MyApp.myApplication.getString(R.string.finished) + " " + 0 + "/" + checkInListMultiBean.bean?.unitFre;
                    }
                } else {
                    String.format(
                        MyApp.myApplication.getString(R.string.msg_checked_in_days),
                        checkInListMultiBean.alreadyFinishNumber
                    )
                }

            // An icon key missing from iconResourceMap falls back to resource 0.
            holder.ivCheckInIcon.setImageResource(CheckInConstant.iconResourceMap[icon] ?: 0)
            holder.tvCheckInName.text = (title ?: "").trimEnd();
            holder.tvCheckinResult.text = result
            // Finished rows get the white state container and the finish icon tinted with the
            // current theme color. mutate() gives this drawable its own state, so the tint does
            // not spread to other users of the same resource.
            if (checkInListMultiBean.isFinish) {
                holder.flCheckState.setBackground(R.drawable.bg_checkin_record_item_check_state_white.toDrawable());
                val drawable =
                    R.drawable.icon_checkin_fragment_finish.toDrawable().mutate();
                drawable.setColorFilter(
                    ThemeManager.currentThemeColor.toInt(),
                    PorterDuff.Mode.SRC_IN
                );
                holder.ivCheckInState.setImageDrawable(drawable);

            } else {
                // Holders are recycled, so the background a finished row set must be cleared
                // explicitly here.
                holder.flCheckState.setBackground(null);
                holder.ivCheckInState.setImageResource(R.drawable.check_in_work_btn_nor);
            }
            // Finished is 1, and unfinished multi-count with a repeatBean total above 1 is
            // count/total. Everything else is 0. Example: count 1 of total 3 gives about 0.333.
            val finishPercent =
                if (checkInListMultiBean.isFinish) {
                    1.0f;
                } else if (!checkInListMultiBean.isFinish && checkInListMultiBean.bean!!.unitFre > 1 && checkInListMultiBean.repeatBean != null) {
                    val repeatBean = checkInListMultiBean.repeatBean
                    if (repeatBean != null && repeatBean.checkInTotal > 1) {
                        1.0f * repeatBean.checkInCount / repeatBean.checkInTotal                    } else {
                        0.0f
                    }
                } else {
                    0.0f;
                }
            // Width is (screen width − 24dp) × percent. At density 3 on a 1080px screen, that is
            // (1080 − 72) × 0.333 ≈ 336px. It passes 18dp (54px), so 11dp (33px) is subtracted,
            // leaving about 303px.
            var processWidth = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(24f)) * finishPercent

            if (!checkInListMultiBean.isFinish && finishPercent > 0 && processWidth > DensityUtil.dip2px(
                    18f
                )
            ) {
                processWidth -= DensityUtil.dip2px(11f)
            }

            // Finished rows hide the progress bar and take the item's color from backColorMap by
            // icon, or 0 when the icon is not mapped.
            if (checkInListMultiBean.isFinish) {

                holder.llProcessView.setVisibility(View.GONE)
                holder.viewBg.setBackground(
                    createFinishDrawable(
                        CheckInConstant.backColorMap[checkInListMultiBean.bean?.icon]?.toInt() ?: 0
                    )
                );

            } else {
                //处理进度 和 背景
                holder.viewBg.setBackground(getItemBg());
                // The new width only applies after requestLayout, because the layout params are
                // changed in place. The fill and the arc tint use the same backColorMap color so
                // they match.
                if (finishPercent > 0) {
                    holder.llProcessView.setVisibility(View.VISIBLE)

                    holder.viewProgress.layoutParams.width = processWidth.toInt()
                    holder.viewProgress.requestLayout();
                    holder.viewProgress.setBackground(
                        createProgressingDrawable(
                            CheckInConstant.backColorMap[checkInListMultiBean.bean?.icon]?.toInt()
                                ?: 0
                        )
                    )
                    holder.ivProgressArc.setColorFilter(
                        CheckInConstant.backColorMap[checkInListMultiBean.bean?.icon]?.toInt() ?: 0
                    )
                } else {
                    // Hidden explicitly because a recycled holder may still show a previous row's
                    // progress.
                    holder.llProcessView.setVisibility(View.GONE)
                }
            }

            //打卡列表
            holder.itemContent.setOnClickListener {
                // checkInID is captured at bind time. Each bind replaces the listener, so a
                // recycled row opens its current item.
                CheckInDetailActivity.gotoCheckInDetailActivity(
                    holder.itemContent.context,
                    checkInID
                )
            }

            //快速结束
            holder.itemRight.setOnClickListener {
                // Only the confirm action ends the item, through stopOnceCheckIn, and logs two
                // analytics events. closeListener does nothing.
                DialogHelper.baseCenterTipDialog(holder.itemContent.context,
                    MyApp.myApplication.getString(
                        R.string.msg_habit_in_progress_early_end_it
                    ), MyApp.myApplication.getString(
                        R.string.sure
                    ), MyApp.myApplication.getString(
                        R.string.cancel
                    ), closeListener = { }) {
                    checkInVM.stopOnceCheckIn(checkInListMultiBean);
                    UMEvents.operationalBehavior(3, 8)
                    UMEvents.habit(5, 2)
                }
            }

            //打卡交互监听
            holder.ivCheckInState.setOnClickListener {
                // A tap on a finished item asks for confirmation first. Confirming passes the same
                // entry to finishOnceCheckIn, leaving the view model to handle the finished state.
                if (checkInListMultiBean.isFinish) {
                    DialogHelper.baseCenterTipDialog(holder.itemContent.context,
                        MyApp.myApplication.getString(
                            R.string.msg_cancel_check_in
                        ), MyApp.myApplication.getString(
                            R.string.sure
                        ), MyApp.myApplication.getString(
                            R.string.cancel
                        )) {
                        checkInVM.finishOnceCheckIn(checkInListMultiBean);
                    }

                } else {
                    // The check-in flow needs a non-empty checkInID and a live
                    // MainActivity.mainActivity. Otherwise nothing happens besides the analytics
                    // below.
                    if (!checkInListMultiBean.bean?.checkInID.isNullOrEmpty()) {
                        val mainActivity = MainActivity.mainActivity
                        mainActivity?.let {
                            // vipHtReplacement receives the activity, a condition that is true
                            // when repeatBean.startRepeatDate is before TimeUtil.getStartDate()
                            // (false if either is null), and the action that records the check-in.
                            vipHtReplacement(
                                it,
                                {
                                    checkInListMultiBean.repeatBean?.startRepeatDate?.before(
                                        TimeUtil.getStartDate()
                                    ) ?: false
                                },
                                {
                                    // The success check reads checkInCount as it stands before
                                    // finishOnceCheckIn runs. Example: unitFre 3 with count 2
                                    // gives 1, so the dialog and sound fire. unitFre 1 with no
                                    // repeatBean gives 1 − 0 = 1. A vibration follows every
                                    // recorded check-in.
                                    fun todoFinish(
                                        checkInListMultiBean: CheckInListMultiBean,
                                        holder: RecyclerView.ViewHolder,
                                        adapter: CheckInRecordAdapter
                                    ) {
                                        var unitFre = checkInListMultiBean.bean?.unitFre ?: 0
                                        // Last check-in of the period: show the success dialog and play the sound
                                        if (unitFre - (checkInListMultiBean.repeatBean?.checkInCount ?: 0) == 1) {
                                            // The cast to ContentViewHolder holds because this
                                            // path is reached only from a content-row bind.
                                            CheckInSuccessTipDialog.showDialog((holder as ContentViewHolder).itemContent.context);
                                            adapter.playFinishSound(holder.itemView.context)
                                        }
                                        adapter.checkInVM.finishOnceCheckIn(checkInListMultiBean);
                                        VibratorHelper.start()
                                    }

                                    val unitFre = checkInListMultiBean.bean?.unitFre ?: 0
                                    if (unitFre == 1) {
                                        todoFinish(
                                            checkInListMultiBean,
                                            holder,
                                            this
                                        )
                                    } else {
                                        todoFinish(
                                            checkInListMultiBean,
                                            holder,
                                            this
                                        )
                                    }
                                }
                            )
                        }
                    }
                    // These events fire on every tap of an unfinished item, even when the check-in
                    // flow above was skipped. A missing title is sent as an empty string.
                    UMEvents.operationalBehavior(
                        3,
                        4
                    )
                    UMEvents.habit(
                        4,
                        checkInListMultiBean.bean?.title ?: ""
                    )
                }
            }
        }
    }


    /**
     * Caches the title view once per holder.
     */
    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvHeaderTitle: TextView = itemView.findViewById(
            R.id.tv_header_title
        );
    }

    /**
     * Looks up every view once when the holder is created, so binding a recycled row never repeats
     * findViewById.
     */
    class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemContent: RelativeLayout = itemView.findViewById(R.id.item_content)//整个item
        val ivCheckInIcon: ImageView = itemView.findViewById(R.id.iv_checkin_icon)//icon图标
        val tvCheckInName: TextView = itemView.findViewById(R.id.tv_checkin_name)//打卡名称
        val tvCheckinResult: TextView = itemView.findViewById(R.id.tv_checkin_result)//打卡次数/打卡结果
        val ivCheckInState: ImageView = itemView.findViewById(R.id.iv_check_state)//未打卡-已打卡图标
        val flCheckState: FrameLayout = itemView.findViewById(R.id.fl_check_state)//未打卡-已打卡图标容器
        val itemRight: RelativeLayout = itemView.findViewById(R.id.item_right)//快速结束区域

        //--------处理进度展示
        val llProcessView: LinearLayout = itemView.findViewById(R.id.ll_progress_view)//进度容器
        val viewProgress: View = itemView.findViewById(R.id.view_progress)//进度之前颜色填充view
        val ivProgressArc: ImageView = itemView.findViewById(R.id.iv_progress_arc)//进度之外设置的弧

        //------这个View是实际圆角背景
        val viewBg: View = itemView.findViewById(R.id.view_bg)//item基本背景缩放到这
    }




}
