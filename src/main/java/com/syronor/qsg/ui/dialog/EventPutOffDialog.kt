/*
 * Centered popup for postponing an event. Three buttons pick today, tomorrow or the day after at
 * local midnight, and a fourth row opens a date picker or a handler supplied by the caller. Each
 * choice passes epoch milliseconds to selectListener and a choice code from 1 to 4 to
 * timeListener. initEvent builds one Calendar and zeroes its time once, and all click handlers
 * share and change that instance. setSelectOtherListener replaces the built-in CalendarDialog only
 * if it is called before the fourth row is clicked.
 */
package com.syronor.qsg.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.SizeUtils
import com.lxj.xpopup.core.CenterPopupView
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.widget.dialog.CalendarDialog
import java.util.Calendar

/**
 * 延后
 */
@SuppressLint("ViewConstructor")
class EventPutOffDialog : CenterPopupView {
    private var select1: AppCompatImageView? = null
    private var select2: AppCompatImageView? = null
    private var select3: AppCompatImageView? = null
    private var selectOther: AppCompatTextView? = null
    private var selectOtherIcon: ImageView?=null
    private var rlSelectOtherDate :RelativeLayout ?=null
    /**
     * Passed unchanged as the last argument to CalendarDialog.
     */
    var isHide = true
    private var selectListener: (Long) -> Unit = {}
    /**
     * Receives 1, 2 or 3 from the fixed day buttons and 4 whenever the other-date row is clicked.
     */
    var timeListener: (Int) -> Unit = {}
    /**
     * Stays true until setSelectOtherListener is called; it decides whether the other-date row
     * opens CalendarDialog or defers to selectOtherListener.
     */
    private var isSelectOtherDefault = true
    private var selectOtherListener: () -> Unit = {}

    constructor(context: Context) : super(context)

    constructor(context: Context, selectListener: (Long) -> Unit) : this(context) {
        this.selectListener = selectListener
    }

    fun setSelectOtherListener(selectOtherListener: () -> Unit) {
        isSelectOtherDefault = false
        this.selectOtherListener = selectOtherListener
    }

    /**
     * The size is fixed at 316 by 172 dp, converted to pixels for the screen density.
     */
    override fun getPopupWidth (): Int {
        return SizeUtils.dp2px(316f)
    }

    override fun getPopupHeight (): Int {
        return SizeUtils.dp2px(172f)
    }

    override fun getImplLayoutId (): Int {
        return R.layout.dialog_putoff
    }


    override fun onCreate () {
        super.onCreate()
        select1 = findViewById(R.id.dialogPutOff_day1)
        select2 = findViewById(R.id.dialogPutOff_day2)
        select3 = findViewById(R.id.dialogPutOff_day3)
        selectOther = findViewById(R.id.dialogPutOff_dayOther)
        selectOtherIcon = findViewById(R.id.dialogPutOff_dayOther_icon)
        rlSelectOtherDate = findViewById(R.id.rl_select_other_date)
        // Icons and the other-date label take the theme color read at creation time.
        select1?.setColorFilter(ThemeManager.currentThemeColor.toInt())
        select2?.setColorFilter(ThemeManager.currentThemeColor.toInt())
        select3?.setColorFilter(ThemeManager.currentThemeColor.toInt())
        selectOther?.setTextColor(ThemeManager.currentThemeColor.toInt())
        selectOtherIcon?.setColorFilter(ThemeManager.currentThemeColor.toInt())
        selectOther?.text = MyApp.myApplication.getString(R.string.choice_date)

        initEvent()
    }

    private fun initEvent () {
        val calendar = Calendar.getInstance()
        var year = calendar[Calendar.YEAR]
        var month = calendar[Calendar.MONTH]
        // Holds day of year, not day of month; the day buttons below add to it.
        var day = calendar[Calendar.DAY_OF_YEAR]

        // Zeroing the time fields once makes every timestamp below fall on local midnight of the
        // chosen day.
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.MILLISECOND] = 0
        // Today at midnight, because this button leaves the date untouched.
        select1?.setOnClickListener {
            dismiss()
            selectListener.invoke(calendar.timeInMillis)
            timeListener.invoke(1)
        }
        select2?.setOnClickListener {
            // Example: on day of year 100 this sets 101 at midnight; Calendar is lenient by
            // default, so on the last day of the year the value rolls over to the first day of the
            // next year.
            calendar[Calendar.DAY_OF_YEAR] = day + 1
            dismiss()
            selectListener.invoke(calendar.timeInMillis)
            timeListener.invoke(2 )
        }
        select3?.setOnClickListener {
            calendar[Calendar.DAY_OF_YEAR] = day + 2
            dismiss()
            selectListener.invoke(calendar.timeInMillis)
            timeListener.invoke(3)
        }
        rlSelectOtherDate?.setOnClickListener {
            if (isSelectOtherDefault) {
                // CalendarDialog takes a 1-based month while Calendar months are 0-based, so
                // March, which Calendar stores as 2, is passed as 3.
                val dialog =
                    CalendarDialog(context, year, month + 1, calendar[Calendar.DAY_OF_MONTH], isHide)
                dialog.window?.setBackgroundDrawable(
                    ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.cor_12_white,
                        null
                    )
                )
                // The picked date is read when the picker is canceled. Only when isSure is set is
                // the timestamp sent and this popup closed; otherwise this popup stays open.
                dialog.setOnCancelListener { di: DialogInterface? ->
                    di as CalendarDialog
                    if (di.isSure) {
                        year = di.year
                        month = di.mouth - 1
                        day = di.day
                        // set(year, month, day) keeps the zeroed time fields, so the result is
                        // midnight of the picked date.
                        calendar.set(year, month, day)
                        selectListener.invoke(calendar.timeInMillis)
                        dismiss()
                    }
                }
                dialog.show()
            } else {
                selectOtherListener.invoke()
                dismiss()
            }
            // Runs as soon as the picker is shown or the custom handler returns, before any date
            // is confirmed, and whether or not one ever is.
            timeListener.invoke( 4)
        }
    }



}
