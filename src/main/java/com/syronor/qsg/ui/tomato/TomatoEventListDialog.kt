/*
 * Shows a bottom sheet listing unfinished events and lets the user pick one row or the none
 * button. When the sheet is cancelled, it passes the current radioStateLiveData value to the
 * caller's callback. The companion's showDialog finds the hosting AppCompatActivity and skips the
 * call while a previous sheet is still showing. onCreate registers an observer on
 * classifyIDLiveData, and each value it delivers runs loadData. loadData reads the database on an
 * IO coroutine and posts the list and a loading flag into LiveData. The Compose tree built in
 * onCreateView observes that LiveData for the rows, the empty state, the spinner and the checked
 * radio.
 */
package com.syronor.qsg.ui.tomato

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.db.helper.DBEventHelper
import com.syronor.qsg.ui.setting.theme.ThemeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The no-argument constructor is the one the fragment framework calls when it recreates the
 * fragment. It leaves mFromConfigChange true and the listener null, so onCreateDialog closes the
 * recreated sheet straight away.
 */
class TomatoEventListDialog() : BottomSheetDialogFragment() {
    /**
     * Set only by the secondary constructor, so it stays empty on the recreation path.
     */
    private var mDefaultEventIDValue: String = ""
    /**
     * Holds the classify ID and the header title. It starts at "-100", which loadData handles with
     * its own getEventList query, so a first load runs without any user choice.
     */
    val classifyIDLiveData =
        MutableLiveData<Pair<String, String>>(Pair("-100", MyApp.myApplication.getString(R.string.msg_tomato_today_task_today)))
    private val eventListLiveData = MutableLiveData<List<Event>>(emptyList())
    /**
     * Raised at the start of every load but lowered only by the newest one. DialogContent draws
     * the spinner over the list while it is true.
     */
    private val loadingLiveData = MutableLiveData(false)
    @Volatile
    private var loadGeneration = 0
    /**
     * Property initializers run before the secondary constructor body, so this starts as "" and
     * the constructor then stores the real default. It holds the eventID whose radio is checked.
     */
    private val radioStateLiveData = MutableLiveData(mDefaultEventIDValue)
    /**
     * Uses a getter, so every recomposition reads the theme color current at that moment.
     */
    private val themeColor
        get() = ThemeManager.currentThemeColor

    /**
     * Stays true unless the secondary constructor runs.
     */
    private var mFromConfigChange = true
    private var mCancelListener: ((String) -> Unit)? = null

    /**
     * Stores the caller's default and listener, and seeds the radio state so the default row
     * appears checked as soon as the list arrives.
     */
    constructor(defaultEventIDValue: String, cancelListener: ((String) -> Unit)) : this() {
        mFromConfigChange = false
        mDefaultEventIDValue = defaultEventIDValue
        mCancelListener = cancelListener
        radioStateLiveData.value = mDefaultEventIDValue
    }


    /**
     * Reached for back press, outside touch and the dialog.cancel() calls made by the rows and the
     * none button. DialogFragment.dismiss() does not call onCancel. With a null listener, as on
     * the recreation path, nothing is reported.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        mCancelListener?.invoke(radioStateLiveData.value.orEmpty())
    }

    /**
     * A recreated instance has no listener to report to, so it cancels its dialog, or dismisses
     * itself when none exists yet. It still has to return a Dialog from this method.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (mFromConfigChange) {
            if (this@TomatoEventListDialog.dialog != null)
                this@TomatoEventListDialog.dialog?.cancel()
            else
                this@TomatoEventListDialog.dismiss()
        }
        // With no context available, this falls back to the superclass's plain dialog.
        return context?.let {
            BottomSheetDialog(it, R.style.BottomSheetDialog).apply {
                // Forces the expanded state on show, so the sheet opens at full height instead of
                // its peek height.
                setOnShowListener { d ->
                    // 弹出时完全展开
                    (d as BottomSheetDialog).behavior.state =
                        BottomSheetBehavior.STATE_EXPANDED
                }
            }
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The whole sheet body is a ComposeView hosting DialogContent.
        return ComposeView(requireContext()).apply {
            // Dispose of the Composition when the view's LifecycleOwner
            // is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DialogContent()
            }

            // 局部启用嵌套滚动
            isNestedScrollingEnabled = true
        }
    }

    /**
     * The observer is registered here, before any view exists, so the first load can already be
     * running when the Compose content starts observing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    /**
     * The observer is bound to the fragment's lifecycle. classifyIDLiveData
     * already holds a value, so the first load starts as soon as the sheet starts.
     */
    private fun initData() {
        // 监听 任务分类切换的实时事件
        activity?.let { ac ->
            classifyIDLiveData.observe(this@TomatoEventListDialog) {
                // Each change of classify ID reloads the list. Only the most recently started
                // load posts its result.
                loadData()
            }
        }
    }

    /**
     * Chooses one of three queries by the classify ID. Both "-100" and "-200" call getEventList,
     * each with its own first argument. They drop repeated eventIDs and keep rows with finishWork
     * 0 and type 0. Any other ID queries by classify and keeps only rows with finishWork 0.
     */
    private fun loadData() {
        // Example: if load 1 and load 2 both start before load 1 finishes, loadGeneration is 2.
        // Every check in load 1 then fails, and only load 2 posts the list and clears the loading
        // flag.
        val generation = ++loadGeneration
        // Runs on IO so the database reads stay off the main thread. That is why every update here
        // uses postValue rather than setting value.
        MainScope().launch(Dispatchers.IO) {
            loadingLiveData.postValue(true)
            // The classify pair is read inside the coroutine, so a change made after loadData was
            // called but before this line is the one queried. A null pair becomes "0" and goes to
            // the last branch.
            if ((classifyIDLiveData.value?.first ?: "0") == "-100") {
                val messageIdSet = HashSet<String>()
                // Keeps the first row per eventID in query order. Example: IDs [7, 9, 7] become
                // [7, 9].
                val messageList = DBEventHelper.getEventList(0, "", "", -1)
                    .filter { messageIdSet.add(it.eventID) }   // 重点：只有第一次加入才返回 true
                // The generation check comes after the query, so a stale load still reads the
                // database but discards its result.
                if (generation == loadGeneration) eventListLiveData.postValue(
                    messageList.filter { te -> te.finishWork == 0 && te.type == 0  }  // 过滤已完成任务
                )
            } else if ((classifyIDLiveData.value?.first ?: "0") == "-200") {
                // Same dedup and filter as the first branch, differing only in the first
                // getEventList argument.
                val messageIdSet = HashSet<String>()
                val importantList = DBEventHelper.getEventList(3, "", "", -1)
                    .filter { messageIdSet.add(it.eventID) }   // 重点：只有第一次加入才返回 true
                if (generation == loadGeneration) eventListLiveData.postValue(importantList.filter { te -> te.finishWork == 0 && te.type == 0 })
            } else {
                // 根据 分类ID 查询数据
                val data = DBEventHelper.queryEventListByClassifyID(classifyIDLiveData.value?.first ?: "0")
                // Unlike the other two branches, this one neither deduplicates nor checks type.
                if (generation == loadGeneration) eventListLiveData.postValue(
                    data.filter {
                        te -> te.finishWork == 0
                    }
                )
            }
            // A stale load leaves the flag as the newer load set it, so the spinner stays up until
            // the newest load ends.
            if (generation == loadGeneration) loadingLiveData.postValue(false)
        }
    }

    @Composable
    private fun DialogContent() {
        // Each posted value recomposes the sheet, which switches the spinner overlay and the list.
        val mLoading by loadingLiveData.observeAsState(false)
        val mList by eventListLiveData.observeAsState(emptyList())
        val lazyListState = rememberLazyListState()
        // Takes 70% of the height the sheet allows. LoadingScreen is the Box's last child, so it
        // draws over the Column.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.7f),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(
                        10.dp
                    ))
                    .background(Color.White)
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 30.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                DialogHead()
                // An empty list shows EmptyContent, including while the first load is still
                // running, where it sits under the spinner.
                if (mList.isEmpty()) {
                    EmptyContent()
                } else {
                        LazyColumn(
                            state = lazyListState
                        ) {
                            items(mList) { event ->
                                ItemContent(event)
                            }
                        }
                }
            }
            // 加载中
            if (mLoading) {
                LoadingScreen()
            }
        }
    }

    @Composable
    private fun EmptyContent() {
        // Fills the space below the header and centers the placeholder image and text in it.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.mipmap.nor_event),
                contentDescription = null,
                modifier = Modifier
                    .size(180.dp)
            )
            Text(
                text = stringResource(id = R.string.msg_tomato_nothing_yet),
                color = Color(
                    0xFF23262B
                ),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
            )
        }
    }

    @Composable
    private fun DialogHead() {
        // The fallback matches the LiveData's own starting pair, so the title is never blank
        // before the first emission.
        val classifyPair by classifyIDLiveData.observeAsState(
            Pair(
                "-100", MyApp.myApplication.getString(R.string.msg_tomato_today_task_today)
            )
        )
        // Lays out three parts in a row: Cancel on the left, the classify title in the middle
        // taking the spare width, and the none button on the right.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 取消
            Text(
                text = getString(R.string.cancel),
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .padding(
                        15.dp,
                    )
                    .clickable {
                        // Goes through dismiss() rather than cancel(), so onCancel does not run
                        // and the listener is not called.
                        this@TomatoEventListDialog.dismiss()
                    },
                color = Color(
                    0xFF23262B
                ),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
            // 分类
            Row(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Passes the current classify ID, or "-100", to the picker. The chosen
                        // pair is posted into classifyIDLiveData, whose observer runs loadData and
                        // whose new title updates this header.
                        TomatoClassifyListDialog.showDialog(
                            this@TomatoEventListDialog.context,
                            classifyIDLiveData.value?.first ?: "-100"
                        ) { classify ->
                            classifyIDLiveData.postValue(classify)
                        }
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // fill = false lets a short title take only its own width, keeping the arrow
                // beside it. A long title is cut to one line with an ellipsis.
                Text(
                    text = classifyPair.second,
                    modifier = Modifier
                        .weight(1f, fill = false),
                    color = Color(
                        0xFF23262B
                    ),
                    fontSize = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                )
                Image(
                    painter = painterResource(R.drawable.down_ic),
                    contentDescription = null,
                    modifier = Modifier
                        .size(18.dp)
                )
            }
            // 无
            Text(
                text = stringResource(R.string.msg_tomato_none_task),
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .padding(
                        15.dp,
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Stores "-100" as the selection, then cancels so onCancel runs. When no
                        // dialog exists it falls back to dismiss(), which skips onCancel.
                        radioStateLiveData.postValue("-100")
                        if (this@TomatoEventListDialog.dialog != null)
                            this@TomatoEventListDialog.dialog?.cancel()
                        else
                            this@TomatoEventListDialog.dismiss()
                    },
                color = Color(themeColor),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
        }
    }

    @Composable
    internal fun ItemContent(
        event: Event
    ) {
        // Each row observes the shared radio state. A row counts as checked when its eventID
        // equals that state, which picks the icon here and the tint below.
        val currentRadioState by radioStateLiveData.observeAsState("")
        val drawable = painterResource(id = if (currentRadioState == event.eventID) R.mipmap.event_set_sel else R.mipmap.event_set_nor)
        // The first padding spaces the cards apart. clip and background shape the grey card, and
        // the second padding insets the content inside it. The click area covers only that inset
        // region.
        Row(
            modifier = Modifier
                .padding(
                    start = 10.dp,
                    top = 5.dp,
                    end = 10.dp,
                    bottom = 5.dp
                )
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFFF0F2F5))
                .padding(
                    horizontal = 10.dp,
                    vertical = 13.dp
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // Records this row's eventID and closes the sheet the same way the none button
                    // does.
                    radioStateLiveData.postValue(event.eventID)
                    if (this@TomatoEventListDialog.dialog != null)
                        this@TomatoEventListDialog.dialog?.cancel()
                    else
                        this@TomatoEventListDialog.dismiss()
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = event.title,
                modifier = Modifier
                    .weight(1f),
                color = Color(
                    0xFF23262B
                ),
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                fontWeight = FontWeight.W400,
                maxLines = 1,
            )
            // Only the checked icon is tinted with the theme color; the others keep their own
            // colors.
            Image(
                painter = drawable,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                colorFilter = if (currentRadioState == event.eventID) ColorFilter.tint(Color(themeColor)) else null,
            )
        }
    }

    @Composable
    fun LoadingScreen() {
        // Fills the Box so the indicator is centered over the whole sheet.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(64.dp),
                color = MaterialTheme.colors.primary,
                strokeWidth = 4.dp
            )
        }
    }

    /**
     * Keeps the last shown sheet, so a second showDialog call while it is visible returns without
     * opening another.
     */
    companion object {
        @Volatile
        private var preDialog: TomatoEventListDialog? = null

        fun showDialog(
            context: Context?,
            defaultEventIDValue: String,
            cancelListener: ((String) -> Unit)
        ) {
            // Locks on the companion so two callers cannot both pass the showing check and open
            // two sheets.
            synchronized(this) {
                preDialog?.let {
                    // A previous sheet that is not showing, or whose dialog is null, does not
                    // block a new one.
                    if (it.dialog?.isShowing == true) {
                        return
                    }
                }
                if (null != context) {
                    // 获取Activity
                    var ac: Context = context
                    // Unwraps ContextWrapper layers. Each pass checks the current context and then
                    // unwraps it once, and the check after the loop covers the last step, so up to
                    // six wrapper levels are searched. A context that is neither an activity nor a
                    // wrapper stays unchanged until the loop ends.
                    for (i in 0..5) {
                        if (ac is AppCompatActivity) {
                            break
                        }
                        if (ac is ContextWrapper) {
                            ac = ac.baseContext
                        }
                    }
                    // If no AppCompatActivity is found, nothing is shown and the listener is never
                    // called.
                    if (ac is AppCompatActivity) {
                        val dialog = TomatoEventListDialog(defaultEventIDValue, cancelListener)
                        // showNow commits the fragment transaction immediately instead of posting
                        // it. preDialog is then set to the new instance.
                        dialog.showNow(ac.supportFragmentManager, "TomatoEventListDialog")
                        preDialog = dialog
                    }
                }
            }
        }

        /**
         * Only drops the stored reference; showDialog never calls this itself.
         */
        fun release() {
            preDialog = null
        }
    }
}
