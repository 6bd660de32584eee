/*
 * Adds a focus record to an event by hand from a bottom sheet. Four tappable rows choose the timer
 * style, the start time, the length in minutes and the bound event, and each row shows a
 * MutableLiveData string that its picker dialog writes back. The companion showDialog finds the
 * hosting AppCompatActivity, refuses a second sheet while one is showing, and builds the fragment
 * through the secondary constructor, which seeds the bound event and a start time on the current
 * hour. Saving runs on Dispatchers.IO: it turns the row strings into a TomatoRecord, stores the
 * record and the daily total through DBOpenHelper, sends it with HttpUtil and logs two analytics
 * events, then calls the callback and dismisses on the main thread. A fragment built only by the
 * no-argument constructor has no event and closes itself in onCreateDialog.
 */
package com.syronor.qsg.ui.tomato

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.bean.TomatoRecord
import com.syronor.qsg.http.HttpUtil
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.Utils
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.widget.bottomdialog.EventDateSettingDialog
import com.syronor.qsg.widget.dialog.NumberInputDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 番茄钟记录添加的底部弹窗
 */
class TomatoReplenishDialog() : BottomSheetDialogFragment() {

    /**
     * The sheet height is fixed, and the inner gray column fills whatever the header leaves below
     * it.
     */
    private val dialogHeight = 340.dp
    /**
     * These are the display names of the two timer styles; index 0 is the default, and saveTomato
     * maps index 1 to style code 1.
     */
    internal val styleArray = arrayOf(
        MyApp.myApplication.getString(R.string.msg_tomato_pomo),
        MyApp.myApplication.getString(R.string.msg_tomato_stopwatch)
    )

    /**
     * Each of these LiveData fields holds the text shown on the right of one row; saveTomato
     * recovers the style by comparing styleLiveData with styleArray.
     */
    internal val styleLiveData = MutableLiveData<String>(styleArray[0])
    private val dateLiveData = MutableLiveData<String>("")
    /**
     * The default length is 25 followed by the localized minute suffix, and the suffix is stripped
     * again before the number is parsed.
     */
    internal val timeLiveData = MutableLiveData<String>("25" + MyApp.myApplication.getString(R.string.minute))
    internal val eventTitleLiveData = MutableLiveData<String>("")

    private var mOriginEvent: Event? = null
    /**
     * mOriginEvent is still null when this initializer runs, so the sheet starts with a blank
     * Event until the secondary constructor replaces it with a clone.
     */
    internal var destEventLD = MutableLiveData(mOriginEvent?.clone() ?: Event())
    /**
     * This stays true unless the secondary constructor ran, which tells onCreateDialog whether the
     * fragment was rebuilt without arguments.
     */
    private var mFromConfigChange = true
    private var mOkCallback: (() -> Unit)? = null
    /**
     * It is set on the first save tap and never cleared, so later taps on the same instance are
     * ignored.
     */
    private var mSaving = false

    private fun getThemeColor(): Long = ThemeManager.currentThemeColor

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // 由系统通过无参构造重建时没有原始事件，直接关闭
        if (mFromConfigChange) dismiss()
        // Without a context the default dialog from super is used; otherwise the sheet opens
        // already expanded so every row shows at once.
        return context?.let {
            BottomSheetDialog(it, R.style.BottomSheetDialog).apply {
                // 默认显示展开的布局
                setOnShowListener { dialog ->
                    val behavior = (dialog as BottomSheetDialog).behavior
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // when the view detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DialogContent()
            }
        }
    }

    @Composable
    private fun DialogContent() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dialogHeight)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                DialogHead()
                // This gray column holds the four rows in order: style, start time, length and
                // bound event.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(0.dp)
                        .background(Color(0xFFF0F2F5)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    DialogItem(stringResource(R.string.msg_type), styleLiveData)
                    {
                        // indexOf gives -1 when the current text is not in styleArray, and any
                        // returned index outside 0 until styleArray.size falls back to 0, the
                        // first style.
                        TomatoReplenishSwitchDialog.showDialog(context, styleArray.indexOf(styleLiveData.value)) { index ->
                            styleLiveData.value = styleArray[index.takeIf { it > -1 && it < styleArray.size } ?: 0]
                        }
                    }

                    DialogItem(stringResource(R.string.msg_start_time), dateLiveData)
                    {
                        // A throwaway single-time Event carries dateResult into the date picker;
                        // after dismiss the new time is read from this same object, so only
                        // changes the picker makes to it are picked up.
                        val event = Event()
                        event.startDate = dateResult
                        event.endDate = dateResult
                        event.period = false
                        event.allDay = false
                        event.remindEvent = ""
                        event.repeatEvent = ""
                        val dateDialog = EventDateSettingDialog(
                            requireContext(),
                            R.style.BottomSheetDialog,
                            event,
                            2
                        )
                        dateDialog.setOnDismissListener {
                            LogUtils.wTag("devlog", "new date -> ${TimeUtils.date2String(event.safeStartDate, "yyyyMMdd HH:mm:ss")}")
                            // The row shows month-day plus 24-hour time, so month 3, day 5 at
                            // 09:05 gives "3-5  09:05", while dateResult keeps the full Date for
                            // saving.
                            dateLiveData.setValue(TimeUtils.date2String(event.safeStartDate, "M-d  HH:mm"))
                            dateResult = event.safeStartDate
                        }
                        dateDialog.show()
                    }

                    DialogItem(stringResource(R.string.concentrate_len), timeLiveData)
                    {
                        // The minute suffix is stripped so the number dialog gets just the digits,
                        // for example 25 plus the suffix becomes "25"; a null value gives "0".
                        val concentrateTime = timeLiveData.value
                            ?.trim()
                            ?.replace(MyApp.myApplication.getString(R.string.minute), "")
                            ?: "0"

                        val concentrateTimeLiveData = MutableLiveData<String>(concentrateTime)
                        val numberInputDialog = NumberInputDialog.showDialog(context = context, concentrateTimeLiveData)
                        numberInputDialog?.setOnCancelListener {
                            // The typed value reaches timeLiveData only through this cancel
                            // listener, which appends the minute suffix again, so 40 is shown as
                            // 40 plus the suffix.
                            timeLiveData.value = concentrateTimeLiveData.value + MyApp.myApplication.getString(R.string.minute)
                        }
                    }

                    DialogItem(stringResource(R.string.msg_bind_event), eventTitleLiveData)
                    {
                        TomatoEventListDialog.showDialog(context, destEventLD.value?.eventID ?: "-100") {
                            MainScope().launch {
                                // The lookup runs on Dispatchers.IO, which is why both LiveData
                                // writes below use postValue instead of setting the value.
                                withContext(Dispatchers.IO)
                                {
                                    // An event whose tomatoSecond is zero or below gets 25 and is
                                    // written back through addOneEvent before it is bound; if the
                                    // query returns null, both the title and the bound event
                                    // become null.
                                    val event = Utils.getRepository()?.queryOneEventByEventId(it)?.also { i ->
                                        if (i.tomatoSecond <= 0) {
                                            i.tomatoSecond = 25
                                            Utils.getRepository()?.addOneEvent(i, true)
                                        }
                                    }
                                    eventTitleLiveData.postValue(event?.title)
                                    destEventLD.postValue(event)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun DialogHead() {
        val modifier = Modifier
            .fillMaxWidth()
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val modifierItem =
                Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .padding(15.dp)
            // Cancel only dismisses, and nothing held in the LiveData fields is stored.
            Text(
                text = stringResource(R.string.cancel),
                modifier = modifierItem.clickable { dismiss() },
                color = Color(0xFF23262B),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )

            // weight(1f, true) gives the title all the width left between cancel and save, which
            // pushes the two actions to the row edges.
            Text(
                text = stringResource(R.string.msg_add_focused_record),
                modifier = Modifier
                    .weight(1f, true)
                    .wrapContentHeight(),
                color = Color(0xFF23262B),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )

            Text(
                text = stringResource(R.string.save),
                modifier = modifierItem.clickable { saveTomato() },
                color = Color(getThemeColor()),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }

    @Composable
    private fun DialogItem(title: String = "", valueLD: MutableLiveData<String>, onClick: () -> Unit) {
        // observeAsState recomposes the row whenever its LiveData changes, including values posted
        // from the IO lookup.
        val value = valueLD.observeAsState("")
        Row(
            modifier = Modifier
                .padding(top = 15.dp, start = 10.dp, end = 10.dp, bottom = 0.dp)
                .fillMaxWidth()
                .height(55.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFFFFFFFF))
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .clickable(onClick = onClick),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .weight(weight = 1f, fill = true)
                    .wrapContentHeight(),
                color = Color(0xFF23262B),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Left,
            )

            // The value area is capped at 150dp; with fill = false the text takes only the width
            // it needs and is ellipsized on one line before the arrow.
            Row(
                modifier = Modifier
                    .width(150.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = value.value,
                    modifier = Modifier
                        .weight(weight = 1f, fill = false),
                    color = colorResource(R.color.color_7f838a),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Image(
                    painter = painterResource(R.drawable.ic_right),
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                )
            }
        }
    }

    private fun saveTomato() {
        if (mSaving) return
        mSaving = true
        // The save runs in a new MainScope coroutine, and only the database, network and analytics
        // calls move to Dispatchers.IO.
        MainScope().launch {
            withContext(Dispatchers.IO) {
                // With no bound event, return@withContext leaves only the IO block, so nothing is
                // stored but the callback and dismiss below still run.
                val value = destEventLD.value ?: return@withContext
                // 完成种类，0番茄钟，1正计时
                val timerStyle = if (styleLiveData.value == styleArray[1]) 1 else 0

                // 专注时长，输入单位为分钟，存储为秒
                val focusTime: String = timeLiveData.value?.replace(MyApp.myApplication.getString(R.string.minute), "") ?: "0"
                // Minutes are stored as seconds, so "25" becomes 1500. Text that is not a whole
                // number after removing the minute suffix, for example an empty string, counts as 0.
                val focusTimeInt = (focusTime.toIntOrNull() ?: 0) * 60

                // 非重复事件使用事件自身的开始时间
                var tomatoDate: Date? = value?.repeatEventStartDate ?: value?.safeStartDate ?: Date()
                // For repeating events the date stays on repeatEventStartDate when it is set,
                // falling back to safeStartDate and then to the current time.
                if (!Event.isRepeatEvent(value)) {
                    tomatoDate = value?.safeStartDate
                }

                // 新建番茄钟
                val tomatoRecord = TomatoRecord()
                tomatoRecord.eventID = value?.eventID
                tomatoRecord.startTime = tomatoDate
                tomatoRecord.r = 0
                tomatoRecord.o = focusTimeInt
                tomatoRecord.f = timerStyle
                // timeInterval records the start time picked in the date row, or now if none was
                // set.
                tomatoRecord.timeInterval = dateResult ?: Date()
                // 存表
                DBOpenHelper.getInstance().addEventTomatoRecord(tomatoRecord)

                // 更新对应日期的总数
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                // The daily total is keyed by tomatoDate in yyyy-MM-dd form and grows by
                // focusTimeInt seconds and a count of 1.
                DBOpenHelper.getInstance().updateTomatoTotal(value?.eventID, sdf.format(tomatoDate), focusTimeInt, 1)
                // 同步服务器
                HttpUtil.saveTomato(value, tomatoRecord, false)

                // 埋点
                UMEvents.pomodoro(
                    7,
                    if (timerStyle == 1) 1 else 2,
                    destEventLD.value?.title ?: ""
                )
                // The call above maps stopwatch to 1 and pomodoro to 2; this call sends the length
                // back in minutes, so 1500 seconds gives 25.
                UMEvents.pomodoro(8, focusTimeInt / 60, destEventLD.value?.title ?: "")
            }
            // This runs on the main thread only after the IO block has returned, so the callback
            // comes after the store and sync calls.
            mOkCallback?.invoke()
            dismiss()
        }
    }
    /**
     * Holds the start time shared by the date row and saveTomato; the secondary constructor gives
     * it its first value.
     */
    internal var dateResult : Date? = null

    /**
     * This is the entry point used by showDialog. It clears mFromConfigChange so onCreateDialog
     * keeps the sheet, and it starts the time at the current hour with minutes, seconds and
     * milliseconds zeroed, so 14:37:22 becomes 14:00:00.
     */
    constructor(originEvent: Event, okCallBack: () -> Unit) : this() {
        mFromConfigChange = false
        mOriginEvent = originEvent
        mOkCallback = okCallBack
        destEventLD.value = originEvent.clone() ?: Event()
        dateResult = Calendar.getInstance().apply {
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time

        dateLiveData.value = TimeUtils.date2String(dateResult, "M-d  HH:mm")
        // The event row starts with the bound event's title.
        eventTitleLiveData.value = destEventLD?.value?.title
    }

    companion object {
        /**
         * Holds the last sheet shown through showDialog; it is read only to block a second sheet
         * while this one is on screen.
         */
        private var preDialog: TomatoReplenishDialog? = null

        fun showDialog(context: Context, originEvent: Event, okCallBack: () -> Unit) {
            // Locking on the class keeps two concurrent calls from both passing the showing check.
            synchronized(TomatoReplenishDialog::class.java) {
                if (preDialog?.dialog?.isShowing == true) {
                    // 弹窗已显示，不再二次弹出
                    return
                }

                var fragmentContext = context
                // Unwraps up to six ContextWrapper layers looking for an AppCompatActivity; if
                // none is found, no sheet is shown.
                for (i in 0..5) {
                    if (fragmentContext is AppCompatActivity) break
                    if (fragmentContext is ContextWrapper) fragmentContext = fragmentContext.baseContext
                }
                if (fragmentContext is AppCompatActivity) {
                    // 弹窗时，注意调用方，传值用原始事件，这里拷贝为双保险
                    val dialog = TomatoReplenishDialog(originEvent.clone(), okCallBack)
                    // showNow() throws if the activity state is already saved. The fallback adds the
                    // fragment with commitAllowingStateLoss so it still appears.
                    try {
                        dialog.showNow(fragmentContext.supportFragmentManager, "TomatoReplenishDialog")
                    } catch (ex: java.lang.Exception) {
                        val transaction: FragmentTransaction = fragmentContext.supportFragmentManager.beginTransaction().apply {
                            add(dialog, "TomatoReplenishDialog")
                        }
                        transaction.commitAllowingStateLoss()
                    }
                    // The reference is stored on both paths; after commitAllowingStateLoss the
                    // dialog may not be showing yet, so the check above does not block a quick
                    // second call.
                    preDialog = dialog
                }
            }
        }

        /**
         * Clears the stored reference, so the showing check no longer has a sheet to test.
         */
        fun release() {
            preDialog = null
        }
    }
}
