/*
 * Shows a bottom sheet for choosing when a check-in ends, measured from a start date: never, a
 * preset number of days, or a custom day picked on a year-month-day picker. `showDialog` looks for
 * an `AppCompatActivity` behind the given context and shows one instance at a time. `onCreate`
 * turns the gap between the start and selected dates into the initially highlighted option. The
 * Compose content reads `dateChangeValue` to pick its height and body. The finish button turns
 * that option into a date, or null for never, passes it to the callback and dismisses the sheet.
 */
package com.syronor.qsg.ui.checkIn

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.TimeUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.view.composeView.ComposeViewUtil
import com.syronor.qsg.ui.view.composeView.LoopViewLayoutYearMonthDay
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * 打卡结束时间的设置弹窗
 */
class CheckInEndDateDialog : BottomSheetDialogFragment {

	/**
	 * The option labels are localized strings read once from the application, when the companion
	 * is first used. The same text serves as chip caption, map key and state value, so the labels
	 * must all differ.
	 */
	companion object {
		private var preDialog: CheckInEndDateDialog? = null
		var TYPE_NEVER: String = MyApp.myApplication.getString(R.string.msg_forever)
		var TYPE_SEVEN: String = MyApp.myApplication.getString(R.string.msg_seven_days)
		var TYPE_TWENTY_ONE: String = MyApp.myApplication.getString(R.string.msg_21_days)
		var TYPE_THIRTY: String = MyApp.myApplication.getString(R.string.msg_30_days)
		var TYPE_ONE_HUNDRED: String = MyApp.myApplication.getString(R.string.msg_100_days)
		var TYPE_ONE_YEAR: String = MyApp.myApplication.getString(R.string.msg_365_days)
		var TYPE_CUSTOM: String = MyApp.myApplication.getString(R.string.msg_tomato_setting_customize)

		/**
		 * Does nothing while the previously shown instance is still showing. If no
		 * `AppCompatActivity` is found, no sheet appears and `onClick` is never called.
		 */
		fun showDialog(
			context: Context,
			originStartDate: Date?,
			selectedDate: Date?,
			onClick: (date: Date?) -> Unit,
		) {
			synchronized(CheckInEndDateDialog::class.java) {
				// A previous instance that was dismissed, or whose dialog was never created, does
				// not block a new one.
				var isShow = preDialog != null && preDialog!!.dialog != null && preDialog!!.dialog!!.isShowing
				if (!isShow) {
					var activity = context
					var i = 0
					// Unwraps `ContextWrapper.baseContext` at most six times. A context that is
					// not a wrapper stays the same, and the loop just counts out its remaining
					// steps.
					while (i < 6 && activity !is AppCompatActivity) {
						if (activity is ContextWrapper) {
							activity = activity.baseContext
						}
						i++
					}
					if (activity is AppCompatActivity) {
						val dialog = CheckInEndDateDialog(originStartDate, selectedDate, onClick).apply {
							// `showNow` commits the fragment transaction at once instead of
							// queueing it, so the instance is added before it is stored in
							// `preDialog`.
							showNow(activity.supportFragmentManager, "CheckInEndDateDialog")
						}
						preDialog = dialog
					}
				}
			}
		}

		/**
		 * Only forgets the stored instance so the next `showDialog` is not blocked by it. It does
		 * not dismiss anything.
		 */
		fun release() {
			preDialog = null
		}

		/**
		 * Returns an ARGB int, wrapped in `Color(...)` for the selected chip and for the
		 * highlighted end-date text.
		 */
		fun getThemeColor() = ThemeManager.currentThemeColor
	}

	/**
	 * Built in `onCreate`, so Compose content and the finish handler may only touch it after that.
	 */
	private lateinit var mLoopViewLayoutYearMonthDay: LoopViewLayoutYearMonthDay
	private var mOriginStartDate: Date? = Date()
	private var mSelectData: Date? = Date()
	/**
	 * Compose state, so changing the chosen label recomposes the sheet's height, the chip
	 * highlight and the body below the chips.
	 */
	val dateChangeValue = mutableStateOf(TYPE_NEVER)

	/**
	 * Insertion order sets the chip order in the grid. Only the preset entries are used as day
	 * offsets. Never and custom take their own branches on finish and in the body, so their values
	 * are not added to any date there.
	 */
	private val dateChangeMap = mutableMapOf(
		TYPE_NEVER to 0,
		TYPE_SEVEN to 7,
		TYPE_TWENTY_ONE to 21,
		TYPE_THIRTY to 30,
		TYPE_ONE_HUNDRED to 100,
		TYPE_ONE_YEAR to 365,
		TYPE_CUSTOM to -100,
	)
	/**
	 * True only for the no-argument constructor, where the dates keep their defaults and there is
	 * no callback.
	 */
	private var mFromConfigChange = false
	private var mOnClick: ((date: Date?) -> Unit)? = null

	/**
	 * 需要给出一个无参构造 实例默认构造器 以防系统重建当前Fragment 找不到默认构造器抛出异常
	 */
	constructor() : super() {
		mFromConfigChange = true
	}

	constructor(
		originStartDate: Date? = Date(),
		selectedDate: Date? = Date(),
		onClick: (date: Date?) -> Unit,
	) : super() {
		mFromConfigChange = false
		mOriginStartDate = originStartDate
		mSelectData = selectedDate
		mOnClick = onClick
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// A recreated instance has no callback to report to, so it dismisses itself right away.
		if (mFromConfigChange) dismiss()
		val context = context
		return if (context != null) BottomSheetDialog(
			context,
			R.style.BottomSheetDialog
		).apply { setOnShowListener { (it as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED } } else {
			super.onCreateDialog(savedInstanceState)
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		val context = requireContext()
		return ComposeView(context).apply {
			// Disposes the composition when the hosting view tree's lifecycle is destroyed, not
			// when the view is detached.
			setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
			setContent {
				DialogContent()
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		mLoopViewLayoutYearMonthDay = LoopViewLayoutYearMonthDay(mOriginStartDate, mSelectData)

		val mStartDateLocal = mOriginStartDate
		val mTemptSelDateLocal = mSelectData
		if (mStartDateLocal != null && mTemptSelDateLocal != null) {
			// Both dates are cut to local midnight before subtracting, and the result is rounded,
			// so an hour lost or gained in a daylight-saving shift still yields whole days. For
			// example, a start of 10:00 on one day and a selection of 09:00 seven days later gives
			// 7, which selects `TYPE_SEVEN`. A gap of 0 or 10 days falls to custom, and a null
			// date on either side means never.
			var dayCount =
				Math.round((getDayStartDate(mTemptSelDateLocal).time - getDayStartDate(mStartDateLocal).time).toDouble() /
					TimeUnit.DAYS.toMillis(1)).toInt()
			when (dayCount) {
				7 -> dateChangeValue.value = TYPE_SEVEN
				21 -> dateChangeValue.value = TYPE_TWENTY_ONE
				30 -> dateChangeValue.value = TYPE_THIRTY
				100 -> dateChangeValue.value = TYPE_ONE_HUNDRED
				365 -> dateChangeValue.value = TYPE_ONE_YEAR
				else -> dateChangeValue.value = TYPE_CUSTOM
			}
		} else {
			dateChangeValue.value = TYPE_NEVER
		}
	}

	@Composable
	private fun DialogContent() {
		Column(
			modifier = Modifier
				.fillMaxWidth()
				.height(if (dateChangeValue.value == TYPE_CUSTOM) 450.dp else 270.dp)
				.clip(RoundedCornerShape(12.dp))
				.background(Color.White)
				.padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 0.dp),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			Column(
				modifier = Modifier
					.fillMaxWidth()
					.weight(1f),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start,
			) {
				/**时间变更的选择*/
				Text(text = stringResource(id = R.string.msg_end_date),
					modifier = Modifier
						.fillMaxWidth()
						.wrapContentHeight()
						.padding(bottom = 10.dp, top = 10.dp),
					color = Color(0xFF7F838A),
					fontSize = 12.sp,
					fontWeight = FontWeight.W400,
					textAlign = TextAlign.Center)
				Box(modifier = Modifier
					.padding(horizontal = 15.dp)
					.fillMaxWidth()
					.wrapContentHeight()) {
					DateChangeContent()
				}

				/**自定义时间的选择*/
				if (dateChangeValue.value == TYPE_CUSTOM) mLoopViewLayoutYearMonthDay.LoopViewLayoutYearMonthDayContent(MutableLiveData(
					1))
				else if (dateChangeValue.value == TYPE_NEVER) {
					Spacer(modifier = Modifier.requiredHeight(25.dp))
					EndDateNeverContent()
					Spacer(modifier = Modifier.requiredHeight(25.dp))
				} else {
					Spacer(modifier = Modifier.requiredHeight(25.dp))
					/**结束日期的展示*/
					EndDateContent()
					Spacer(modifier = Modifier.requiredHeight(25.dp))
				}
			}
			/**底部取消/完成按钮*/
			Divider(color = Color(0xFFE1E3E6),
				thickness = 1.dp)
			Box(modifier = Modifier
				.fillMaxWidth()
				.height(50.dp)) {
				ComposeViewUtil.BottomBtn(MyApp.myApplication.getString(R.string.cancel),
					MyApp.myApplication.getString(R.string.finish),
					{
						dismiss()
					},
					{
						// The finish action depends only on the current label. Never reports null,
						// and every other option reports a date built from the start date, or from
						// now when the start date is null.
						when (dateChangeValue.value) {
							TYPE_NEVER -> {
								mOnClick?.invoke(null)
							}
							TYPE_CUSTOM -> {
								// The time of day comes from the start date, and `set` replaces
								// only the year, month and day. The picker month is 1-based while
								// `Calendar` months start at 0, so a picked month 3 becomes 2. A
								// missing day, year or month falls back to the start date's day,
								// the picker's `currentYear` and `getCurrentMonth()`,
								// respectively.
								val calendar = Calendar.getInstance().apply {
									mOriginStartDate?.let {
										time = it
									}
								}
								val day = mLoopViewLayoutYearMonthDay.getDateDaySelected() ?: calendar.get(Calendar.DAY_OF_MONTH)
								val year = mLoopViewLayoutYearMonthDay.getDateYearSelected() ?: mLoopViewLayoutYearMonthDay.currentYear
								val month = mLoopViewLayoutYearMonthDay.getDateMonthSelected()?.minus(1) ?: mLoopViewLayoutYearMonthDay.getCurrentMonth()
								calendar.set(year, month, day)
								mOnClick?.invoke(calendar.time)
							}
							else -> {
								val calendar = Calendar.getInstance().apply {
									mOriginStartDate?.let {
										time = it
									}
								}
								// For example, `TYPE_THIRTY` adds 30 to the day of the year, and
								// `Calendar` rolls the date over into later months and years as
								// needed.
								val daysToAdd = dateChangeMap[dateChangeValue.value]
								calendar.add(Calendar.DAY_OF_YEAR, daysToAdd ?: 0)
								mOnClick?.invoke(calendar.time)
							}
						}
						// Runs after every branch, so the sheet closes once the callback returns.
						dismiss()
					})
			}
		}
	}

	@Composable
	private fun EndDateContent() {
		// Uses the same start-plus-offset calculation as the finish button, so the preview matches
		// the date that will be reported. The format string ends with a space before the next
		// text.
		val calendar = Calendar.getInstance().apply {
			mOriginStartDate?.let {
				time = it
			}
		}
		val daysToAdd = dateChangeMap[dateChangeValue.value]
		calendar.add(Calendar.DAY_OF_YEAR, daysToAdd ?: 0)
		val endDate = TimeUtils.date2String(calendar.time, "yyyy-MM-dd ")
		Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center,
			verticalAlignment = Alignment.CenterVertically) {
			Text(text = stringResource(id = R.string.msg_target_will_end_at),
				color = Color(0xFF23262B),
				fontSize = 14.sp,
				fontWeight = FontWeight.W400,
				textAlign = TextAlign.Center)
			Text(text = endDate,
				color = Color(getThemeColor()),
				fontSize = 14.sp,
				fontWeight = FontWeight.W400,
				textAlign = TextAlign.Center)
		}
	}

	@Composable
	private fun EndDateNeverContent() {
		Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center,
			verticalAlignment = Alignment.CenterVertically) {
			Text(text = stringResource(id = R.string.msg_target_will_always_be),
				color = Color(0xFF23262B),
				fontSize = 14.sp,
				fontWeight = FontWeight.W400,
				textAlign = TextAlign.Center)
			Text(text = stringResource(id = R.string.msg_on_going),
				color = Color(getThemeColor()),
				fontSize = 14.sp,
				fontWeight = FontWeight.W400,
				textAlign = TextAlign.Center)
		}
	}

	/**
	 * 日期变更的选择
	 */
	@Composable
	private fun DateChangeContent() {
		val emptyTag = "empty"
		val list = ArrayList<String>()
		list.addAll(dateChangeMap.keys)
		// Pads the grid to a multiple of four cells. The seven labels leave a remainder of 3, so
		// one empty cell is added, giving two full rows of four.
		val rem = list.size % 4
		val count = if (rem == 0) 0 else 4 - rem
		repeat(count) {
			list.add(emptyTag)
		}
		ComposeViewUtil.VerticalGrid(4) {
			list.map { item ->
				@Composable {
					if (item == emptyTag) {
						// A blank cell of the same size keeps the last row's chips aligned with
						// the row above.
						Box(modifier = Modifier
							.padding(vertical = 5.dp)
							.size(width = 80.dp, height = 36.dp))
					} else {
						// Selection is decided by comparing label text with the state value.
						val selected = dateChangeValue.value == item
						Row(modifier = Modifier
							.padding(vertical = 5.dp)
							.size(width = 80.dp, height = 36.dp)
							.clip(RoundedCornerShape(10.dp))
							.background(Color(if (selected) getThemeColor() else 0xFFF0F2F5))
							.clickable(interactionSource = remember { MutableInteractionSource() },
								indication = null) {
								dateChangeValue.value = item
							}, horizontalArrangement = Arrangement.Center,
							verticalAlignment = Alignment.CenterVertically) {
							Text(text = item,
								color = if (selected) Color.White else Color(0xFF23262B),
								fontSize = 14.sp,
								fontWeight = FontWeight.W400,
								textAlign = TextAlign.Center)
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the same calendar day at 00:00:00.000 in the device's default time zone.
	 */
	private fun getDayStartDate(date: Date): Date {
		return Calendar.getInstance().apply {
			time = date
			set(Calendar.HOUR_OF_DAY, 0)
			set(Calendar.SECOND, 0)
			set(Calendar.MINUTE, 0)
			set(Calendar.MILLISECOND, 0)
		}.time
	}
}
