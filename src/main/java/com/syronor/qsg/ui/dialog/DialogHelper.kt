/*
 * Builds and shows the app's popups through the XPopup library. Each method creates an
 * XPopup.Builder for the given context, sets placement, animation or dismissal options, wraps a
 * custom or built-in popup and shows it at once. Only the loading indicator is kept, in popupView,
 * and isShowLoading guards it so that showLoading and disLoading pair up across threads. Callers
 * pass listeners that the dialogs call on selection or confirmation. A few methods also set
 * persisted MmkvUtils flags so that one-time popups appear only once.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ThreadUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.BaseBottomData
import com.syronor.qsg.bean.Classification
import com.syronor.qsg.bean.ScheduleMoreData
import com.syronor.qsg.ui.dailyReview.DailyReviewDateSettingDialog
import com.syronor.qsg.ui.schedule.viewmodel.ScheduleViewModel2
import com.syronor.qsg.util.AlarmUtils
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.postDelay
import com.syronor.qsg.util.toColor

object DialogHelper {

    /**
     * The one loading popup made by showLoading, kept so that disLoading can dismiss it; it is
     * replaced on each show and set to null only by destroy.
     */
    private var popupView: BasePopupView? = null

    /**
     * True from a showLoading request until the next disLoading; it can be read from outside but
     * is changed only here, so repeated showLoading calls do nothing until disLoading runs.
     */
    var isShowLoading = false
        private set


    /**
     * Shows a loading popup with no shadow, building it right away on the main thread or posting
     * it to the UI thread otherwise. With a null context the flag is still set but popupView
     * becomes null, so the next disLoading only resets the flag.
     */
    fun showLoading(context: Context?) {
        if (isShowLoading) return
        isShowLoading = true
        if (ThreadUtils.isMainThread()) {
            popupView = context?.let {
                XPopup.Builder(it)
                    .hasShadowBg(false)
                    .asLoading().show()
            }
        } else {
            ThreadUtils.runOnUiThread {
                // disLoading may run after this block was posted but before it executes, which
                // clears the flag; without this recheck the popup would appear after being
                // cancelled and would not be dismissed.
                if (!isShowLoading) return@runOnUiThread
                popupView = context?.let {
                    XPopup.Builder(it)
                        .hasShadowBg(false)
                        .asLoading().show()
                }
            }

        }
    }

    /**
     * The flag is cleared before dismissing so that a showLoading block still waiting on the UI
     * thread sees it and skips. popupView keeps its reference after dismissal, and only destroy
     * clears it.
     */
    fun disLoading() {
        if (!isShowLoading) return
        isShowLoading = false
        if (ThreadUtils.isMainThread()) {
            popupView?.dismiss()
        } else {
            ThreadUtils.runOnUiThread { popupView?.dismiss() }
        }
    }

    /**
     * Dismisses any active loading popup and drops the stored popup, so this object no longer
     * holds that view or the context it was built with.
     */
    fun destroy() {
        disLoading()
        popupView = null
    }

    fun baseBottomDialog(
        context: Context,
        title: String,
        list: List<BaseBottomData>,
        selectListener: (Int, String) -> Unit
    ) {
        XPopup.Builder(context)
            .asCustom(BaseBottomDialog(context, title, list, selectListener))
            .show()
    }

    /**
     * Confirm-only variant: it passes an empty close text and a no-op close listener to
     * BaseCenterTipDialog.
     */
    fun baseCenterTipDialog(
        context: Context,
        content: String,
        confirmText: String = MyApp.myApplication.getString(R.string.sure),
        confirmListener: () -> Unit
    ) {
        XPopup.Builder(context)
            .asCustom(BaseCenterTipDialog(context, content, confirmText, "", { }, confirmListener))
            .show()
    }

    /**
     * Adds a close button labelled closeText; closing runs nothing, only confirm calls back.
     */
    fun baseCenterTipDialog(
        context: Context,
        content: String,
        confirmText: String = MyApp.myApplication.getString(R.string.sure),
        closeText: String = MyApp.myApplication.getString(R.string.cancel),
        confirmListener: () -> Unit
    ) {
        XPopup.Builder(context)
            .asCustom(
                BaseCenterTipDialog(
                    context,
                    content,
                    confirmText,
                    closeText,
                    { },
                    confirmListener
                )
            )
            .show()
    }

    /**
     * Full variant in which both the close and the confirm button call back.
     */
    fun baseCenterTipDialog(
        context: Context,
        content: String,
        confirmText: String = MyApp.myApplication.getString(R.string.sure),
        closeText: String = MyApp.myApplication.getString(R.string.cancel),
        closeListener: () -> Unit,
        confirmListener: () -> Unit
    ) {
        XPopup.Builder(context)
            .asCustom(
                BaseCenterTipDialog(
                    context,
                    content,
                    confirmText,
                    closeText,
                    closeListener,
                    confirmListener
                )
            )
            .show()
    }

    /**
     * Uses XPopup's built-in confirm popup with the dialog_delete layout; no button texts and no
     * cancel listener are passed, and false keeps the cancel button visible.
     */
    fun deleteDialog(
        context: Context,
        title: String?,
        content: String,
        confirmListener: () -> Unit
    ) {
        XPopup.Builder(context)
            .asConfirm(
                title, content, null, null, { confirmListener() },
                null, false, R.layout.dialog_delete
            )
            .show()
    }

    /**
     * When mustUpdate is true, back press and outside touches no longer dismiss the popup, so only
     * UpdateDialog's own controls can close it.
     */
    fun updateDialog(context: Context, title: String, des: String, mustUpdate: Boolean) {
        XPopup.Builder(context)
            .dismissOnBackPressed(!mustUpdate)
            .dismissOnTouchOutside(!mustUpdate)
            .asCustom(UpdateDialog(context, title, des, mustUpdate))
            .show()
    }

    fun goodFeedback(context: Context) {
        XPopup.Builder(context)
            .asCustom(GoodFeedbackDialog(context))
            .show()
    }

    /**
     * Uses the same EventPutOffDialog as selectDateDialog but sets timeListener in place of a
     * select-other listener.
     */
    fun eventPutOff(
        context: Context,
        isHide: Boolean = true,
        timeListener: (Int) -> Unit,
        selectListener: (Long) -> Unit
    ) {
        XPopup.Builder(context)
            .asCustom(EventPutOffDialog(context, selectListener).apply {
                this.isHide = isHide
                this.timeListener = timeListener
            })
            .show()
    }

    /**
     * Reuses EventPutOffDialog; here setSelectOtherListener is set instead of timeListener.
     */
    fun selectDateDialog(
        context: Context,
        isHide: Boolean = true,
        selectListener: (Long) -> Unit,
        selectOtherListener: () -> Unit
    ) {
        XPopup.Builder(context)
            .asCustom(EventPutOffDialog(context, selectListener).apply {
                this.isHide = isHide
                setSelectOtherListener(selectOtherListener)
            })
            .show()
    }

    /**
     * The list holds 60 entries: "1" plus the minute suffix, then 2 to 60. Position p stands for p
     * + 1 minutes, so position 4 is 5 minutes; the text passed back carries the suffix.
     * checkedPosition is handed to asBottomList as is, with -1 as the default.
     */
    fun timeSelect(
        context: Context, checkedPosition: Int = -1,
        onSelectListen: (Int, String) -> Unit
    ) {
        val array = ArrayList<String>()
        // Inclusive range, 59 entries; "1" is prepended below, giving the full 1 to 60 list.
        for (i in 2..60) {
            array.add("$i${context.getString(R.string.minute)}")
        }
        XPopup.Builder(context)
            .asBottomList(
                context.getString(R.string.msg_setting_rest_time),
                arrayOf("1" + context.getString(R.string.minute)).plus(array),
                null,
                checkedPosition
            ) { position, text ->
                onSelectListen(position, text)
            }
            .show()
    }

    /**
     * The dismiss callback is stored in the dialog's disMissListener before it is shown.
     */
    fun selectSortType(context: Context, dismissListener: () -> Unit) {
        XPopup.Builder(context)
            .asCustom(SelectSortTypeDialog(context).apply {
                disMissListener = dismissListener
            })
            .show()
    }

    fun longTitleBottomDialog(
        context: Context,
        title: String,
        cancel: String,
        content: MutableList<String>,
        cancelClickListener: () -> Unit,
        adapterClickListener: (pos: Int) -> Unit
    ) {
        XPopup.Builder(context)
            .asCustom(
                LongTitleBottomDialog(
                    context,
                    title,
                    cancel,
                    content,
                    cancelClickListener,
                    adapterClickListener
                )
            )
            .show()
    }

    /**
     * Same as the overload above, but contentColor is forwarded to LongTitleBottomDialog as well.
     */
    fun longTitleBottomDialog(
        context: Context,
        title: String,
        cancel: String,
        content: MutableList<String>,
        contentColor: Int,
        cancelClickListener: () -> Unit,
        adapterClickListener: (pos: Int) -> Unit
    ) {
        XPopup.Builder(context)
            .asCustom(
                LongTitleBottomDialog(
                    context,
                    title,
                    cancel,
                    content,
                    contentColor,
                    cancelClickListener,
                    adapterClickListener
                )
            )
            .show()
    }

    fun batchMoveToDialog(
        context: Context,
        title: String,
        cats: MutableList<Classification>,
        selectListener: (Int) -> Unit
    ) {
        XPopup.Builder(context)
            .asCustom(BatchMoveToDialog(context, title, cats, selectListener))
            .show()
    }

    fun scheduleMoreDialog(
        context: Context,
        view: View,
        dataList: MutableList<ScheduleMoreData>,
        selectListener: (Int) -> Unit
    ) {
        // Anchored to view, with a 200 ms animation and shifted 20 px to the right.
        XPopup.Builder(context)
            .atView(view)
            .animationDuration(200)
            .offsetX(20)
            .asCustom(ScheduleMoreDialog(context, dataList, selectListener))
            .show()
    }

    fun calendarScheduleTaskSelectListDialog(
        context: Context,
        view: View,
        dataList: MutableList<ScheduleTaskMoreListBean>,
        selectListener: (Int) -> Unit
    ) {
        // Anchored to view and moved 60 down and 130 left of the default position.
        XPopup.Builder(context)
            .atView(view)
            .animationDuration(200)
            .offsetY(60)
            .offsetX(-130)
            .asCustom(CalendarDrawerScheduleTaskSelectListDialog(context, dataList, selectListener))
            .show()
    }

    fun calendarScheduleTaskFilterConditionDialog(
        context: Context,
        view: View,
        dataList: MutableList<ScheduleMoreData>,
        selectListener: (Int) -> Unit
    ) {
        XPopup.Builder(context)
            .atView(view)
            .animationDuration(200)
            .offsetY(20)
            .asCustom(CalendarScheduleTaskFilterConditionDialog(context, dataList, selectListener))
            .show()
    }

    fun scheduleRangeDialog(
        context: Context,
        view: View,
        dataList: MutableList<String>,
        selectListener: (Int) -> Unit,
        dismissListener: () -> Unit
    ) {
        // Centred horizontally on the anchor view, with a tinted shadow and a top scroll-and-fade
        // animation; dismissListener is handed to the dialog itself.
        XPopup.Builder(context)
            .atView(view)
            .isCenterHorizontal(true)
            .animationDuration(200)
            .offsetY(20)
            .shadowBgColor(R.color.color_33000000.toColor())
            .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
            .asCustom(ScheduleRangeDialog(context, dataList, selectListener, dismissListener))
            .show()
    }

    fun eventBgFromDialog(
        context: Context,
        selectListener: EventBgFromDialog.EventBgFromDialogSelectListener
    ) {
        XPopup.Builder(context)
            .asCustom(
                EventBgFromDialog(
                    context,
                    selectListener
                )
            )
            .show()
    }

    fun catJumpDialog(
        context: Context,
        text: String,
        clickListener: () -> Unit
    ) {
        // The popup is kept in a local value so that the delayed block below can test and dismiss
        // this same instance.
        val view = XPopup.Builder(context)
            .hasShadowBg(false)
            .asCustom(CatJumpDialog(context, text, clickListener))
        view.show()
        // Dismiss automatically after three seconds if still visible
        postDelay({
            // The user may already have closed it within three seconds; the check skips dismissing
            // a popup that is no longer showing.
            if (view.isShow) {
                view.dismiss()
            }
        }, 3*1000)
    }

    /**
     * The flag is set before showing, so the FirstFinishByApp popup appears only while the stored
     * flag is still false. The daily review check runs on every call, and it has its own flag, so
     * on a first call both popups may be opened.
     */
    fun firstFinishByApp(context: Context) {
        if (!MmkvUtils.userFirstFinishByApp) {
            MmkvUtils.userFirstFinishByApp = true
            XPopup.Builder(context)
                .asCustom(FirstFinishByApp(context))
                .show()
        }
        firstFinishByAppForDailyReview(context)
    }

    fun firstFinishByAppForDailyReview(context: Context){
        if (!MmkvUtils.userFirstFinishByAppForDailyReview) {
            MmkvUtils.userFirstFinishByAppForDailyReview = true
           // showDialog can return null, in which case no listener is set. On cancel the daily
           // review notification is scheduled only if isShowDailyReview is true at that moment.
           DailyReviewDateSettingDialog.showDialog(context)?.setOnCancelListener {
               if (MmkvUtils.isShowDailyReview){
                   AlarmUtils.dailyReviewNotification(context)
               }
           }
        }
    }

    fun scheduleTipDialog(context: Context) {
        XPopup.Builder(context)
            .asCustom(ScheduleTipDialog(context))
            .show()
    }

    fun iconTipDialog(context: Context) {
        XPopup.Builder(context)
            .asCustom(IconTipDialog(context))
            .show()
    }

    fun scheduleLongClickDialog(
        context: Context,
        view: View,
        viewModel: ScheduleViewModel2? = null,
        selectListener: (Int) -> Unit
    ) {
        // The option list is fixed in order, finished then give up, so index 0 and 1 passed to
        // selectListener refer to those two entries.
        XPopup.Builder(context)
            .atView(view)
            .asCustom(
                ScheduleLongClickDialog(
                    context,
                    mutableListOf(
                        MyApp.myApplication.getString(R.string.finished),
                        MyApp.myApplication.getString(R.string.give_up)
                    ),
                    selectListener
                )
            )
            .show()

        // Opening this popup marks the overdue event guide as no longer to be shown. The view
        // model, when given, is told through longClick that a long click took place; with null
        // this step is skipped.
        MmkvUtils.isShowOverdueEventGuide = false
        viewModel?.longClick?.value = true
    }

    fun phoneNumberLoginDialog(context: Context, loginListen: (Boolean) -> Unit) {
        XPopup.Builder(context)
            .asCustom(PhoneNumberLoginDialog((context), loginListen))
            .show()
    }

    /**
     * maxValue and curValue are forwarded unchanged; valueListener and finishListener are called
     * by PlanEventFinishDialog.
     */
    fun finishPlanEventDialog(
        context: Context,
        maxValue: Int,
        curValue: Int,
        valueListener: (Int) -> Unit,
        finishListener: () -> Unit
    ) {
        XPopup.Builder(context)
            .asCustom(
                PlanEventFinishDialog(
                    context,
                    maxValue,
                    curValue,
                    valueListener,
                    finishListener
                )
            )
            .show()
    }

    /**
     * Anchored to view; isShowGiveUp is passed to BatchMoreDialog, which decides which entries
     * selectIndex can report.
     */
    fun batchMoreDialog(
        context: Context,
        view: View,
        isShowGiveUp: Boolean,
        selectIndex: (Int) -> Unit
    ) {
        XPopup.Builder(context)
            .atView(view)
            .asCustom(BatchMoreDialog(context, isShowGiveUp, selectIndex))
            .show()
    }


}
