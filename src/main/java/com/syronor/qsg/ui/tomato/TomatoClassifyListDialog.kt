/*
 * Shows a bottom sheet that lists classifications, headed by two fixed "today" and "this week"
 * entries, and reports the one the user picks. showDialog finds the hosting activity and shows a
 * single instance. onCreate starts a background query that fills beanListLiveData and clears
 * loadingLiveData. DialogContent and itemContent observe those LiveData values and
 * radioStateLiveData. A tap stores the choice and cancels the dialog, and onCancel passes the
 * chosen id and name to the caller's listener.
 */
package com.syronor.qsg.ui.tomato

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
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

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.Classification
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.Utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * It has two constructors: the caller's one carries the default id and listener, and the
 * no-argument one is what the fragment framework uses when it re-creates the fragment.
 */
class TomatoClassifyListDialog : BottomSheetDialogFragment {

    companion object {
        /**
         * Ids of the two entries that loadData prepends to the queried list; itemContent matches
         * them against radioStateLiveData like any other id.
         */
        const val ID_TODAY_TODAY = "-100"
        const val ID_TODAY_WEEK = "-200"

        /**
         * Holds the last shown instance so showDialog can skip a new one while that dialog is
         * still showing.
         */
        @Volatile
        private var preDialog : TomatoClassifyListDialog ?= null
        /**
         * @param defaultClassifyIDValue 外部默认的选择项
         * @param cancelListener 点击外部，未选择事件时空白处理回调
         */
        fun showDialog(
            context: Context?,
            defaultClassifyIDValue: String,
            cancelListener: (Pair<String, String>) -> Unit
        ) {
            // Locks on the companion so that two calls at once cannot both see no visible dialog
            // and both show one.
            synchronized(this) {
                val preDialog = preDialog
                if (context != null && preDialog?.dialog?.isShowing != true) {
                    var baseContext: Context? = context
                    // Unwraps at most six ContextWrapper layers looking for the activity. A
                    // context that is neither kind is left as it is, and the remaining passes
                    // change nothing.
                    for (i in 0 until 6) {
                        if (baseContext is AppCompatActivity) {
                            break
                        } else if (baseContext is ContextWrapper) {
                            baseContext = baseContext.baseContext
                        }
                    }
                    // If no AppCompatActivity turns up within six layers, nothing is shown and
                    // preDialog keeps its old value.
                    if (baseContext is AppCompatActivity) {
                        val dialog = TomatoClassifyListDialog(defaultClassifyIDValue, cancelListener)
                        val supportFragmentManager = baseContext.supportFragmentManager
                        dialog.showNow(supportFragmentManager, "TomatoClassifyListDialog")
                        this.preDialog = dialog
                    }
                }
            }
        }

        /**
         * Drops the stored instance, so the next showDialog call no longer checks whether that
         * dialog is still showing.
         */
        fun release(){
            preDialog = null
        }
    }

    private fun getThemeColor() = ThemeManager.currentThemeColor

    /**
     * true代表配置change
     */
    private var mFromConfigChange : Boolean

    private var mDefaultClassifyIDValue = "" // 默认选中的分类ID

    //Dialog的边缘点击事件
    private var mCancelListener: ((result: Pair<String, String>) -> Unit)? = null

    /**
     * Starts as the R.string.box text and changes only when an item is tapped, so cancelling
     * without a tap reports the default id with this text.
     */
    private var selectedName = MyApp.myApplication.getString(R.string.box)
    /**
     * Property initializers run before this body, so they run for both constructors; this body
     * then marks the instance as framework-created.
     */
    constructor(){

        mFromConfigChange = true
    }

    /**
     * Delegating to this() runs every property initializer first, so radioStateLiveData already
     * exists, seeded with "", when this body replaces its value with the caller's default.
     */
    constructor(
        defaultClassifyIDValue: String,
        cancelListener: (Pair<String, String>) -> Unit
    ):this() {

        mFromConfigChange = false

        mDefaultClassifyIDValue = defaultClassifyIDValue
        radioStateLiveData.value = defaultClassifyIDValue

        mCancelListener = cancelListener
    }
    /**
     * Its initializer runs while mDefaultClassifyIDValue is still "", which is why the constructor
     * sets the value again.
     */
    private val radioStateLiveData = MutableLiveData(mDefaultClassifyIDValue)
    private val beanListLiveData = MutableLiveData<List<Classification>>(emptyList())
    private val loadingLiveData = MutableLiveData<Boolean>(false)

    /**
     * Reports the current radio id, or "0" if it is null, paired with selectedName. A
     * framework-created instance has no listener, so nothing is reported.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        //将修改结果，通知外部
        mCancelListener?.invoke((radioStateLiveData.value?:"0") to selectedName)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        //从配置修改中恢复时，直接取消
        if (mFromConfigChange){
            // A framework-created instance has neither a default nor a listener, so it closes
            // itself; a dialog is still returned, as onCreateDialog must return one.
            dismiss()
        }

        return context?.let {
            BottomSheetDialog(it, R.style.BottomSheetDialog)
        }?:super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // 设置内容
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DialogContent()
            }

            //开启嵌套滚动
            isNestedScrollingEnabled = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Runs for every created instance, including a framework-created one that is about to
        // dismiss itself.
        loadData()
    }

    private fun loadData() {
        loadingLiveData.value = true
        // The query runs on the IO dispatcher, so results go back through postValue instead of
        // setting the values directly.
        MainScope().launch(Dispatchers.IO) {
            val beanList = Utils.getRepository()?.queryAllClassifyIDList()?.filter { it.type == 0 }?.toMutableList()


            if (beanList != null) {
                // Each entry is inserted at index 0, so "today" ends up before "this week". For
                // queried categories [A, B] the list becomes [today, this week, A, B]. Only
                // categories with type 0 are kept.
                beanList.add(0,
                    Classification().apply {
                        this.name = MyApp.myApplication.getString(R.string.msg_today_task_this_week)
                        this.id = ID_TODAY_WEEK
                        this.color = "#46A6FA"
                    })
                beanList.add(0,
                    Classification().apply {
                        this.name = MyApp.myApplication.getString(R.string.msg_tomato_today_task_today)
                        this.id = ID_TODAY_TODAY
                        this.color = "#46A6FA"
                    })
            }

            // The list is posted before the loading flag is cleared, so the indicator goes away
            // after the list is queued.
            beanListLiveData.postValue(beanList)
            loadingLiveData.postValue(false)
        }

    }


    @Composable
    private fun DialogContent() {
        val isLoading by loadingLiveData.observeAsState(false)
        val eventList by beanListLiveData.observeAsState(emptyList())
        val listState = rememberLazyListState()

        LogUtils.wTag("geolo", "****** TomatoEventListDialog isLoading:$isLoading  ******")

        // While the query runs the list is still empty, so the empty placeholder, which draws
        // nothing, and the loading indicator are all that is composed.
        if (eventList.isEmpty()) {
            emptyContent()
        } else
            Column(
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(fraction = 0.5f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(color = Color.White)
                    .padding(bottom = 30.dp)
            ) {
                DialogHead()

                LazyColumn(state = listState) {
                    itemsIndexed(eventList) { _, item ->
                        itemContent(item)
                    }
                }
            }

        // Composed after the list, as its own element.
        if (isLoading) {
            // 显示加载圈
            LoadingScreen()
        }
    }

    @Composable
    private fun emptyContent() {

    }

    @Composable
    private fun DialogHead() {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(15.dp),
            text = stringResource(id = R.string.classification_list),
            textAlign = TextAlign.Center,
            color = Color(0xFF7F838A),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
        )
    }

    @Composable
    internal fun itemContent(classification: Classification) {
        // Each row observes the shared selection, so a change to radioStateLiveData redraws the
        // checkmark on every row.
        val radioState by radioStateLiveData.observeAsState("")
        val iconRes = if(radioState== classification.id)R.mipmap.event_set_sel else R.mipmap.event_set_nor

        // A non-empty color string is parsed by ColorUtils into an ARGB int and widened to Long
        // for Color(); an empty string falls back to the theme color.
        val color = if (classification.color.isNotEmpty()) ColorUtils.string2Int(classification.color)
            .toLong() else getThemeColor()

        val interactionSource = remember {
            MutableInteractionSource()
        }

        // The outer padding gives a 10/5 dp margin and the inner one 10/13 dp. Because clickable
        // comes after both, only the inner content area responds to taps, with no ripple since
        // indication is null.
        Row(modifier = Modifier
            .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 13.dp)
            .clickable(interactionSource = interactionSource, indication = null) {
                selectedName = classification.name

                //修改选中状态
                radioStateLiveData.postValue(classification.id)
                // cancel() goes through onCancel, which reports the choice to the listener.
                // dismiss() is used only when there is no dialog, and DialogFragment.dismiss does
                // not call onCancel.
                dialog?.cancel()?: dismiss()
            },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                modifier = Modifier
                    .padding(end = 10.dp)
                    .size(20.dp),
                painter = painterResource(id = R.drawable.classification_ic),
                contentDescription = null,
                colorFilter = ColorFilter.tint(Color(color))
            )

            // The weight takes all remaining width, which pushes the check icon to the end of the
            // row and makes long names end in an ellipsis on one line.
            Text(
                modifier = Modifier.weight(1f),
                text = classification.name,
                color = Color(0xFF23262B),
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The check icon is tinted with the theme color only on the selected row; on other
            // rows it uses the unselected image as drawn.
            Image(
                modifier = Modifier.size(16.dp),
                painter = painterResource(id = iconRes),
                contentDescription = null,
                colorFilter = if(radioState== classification.id) ColorFilter.tint(
                    Color(
                        getThemeColor()
                    )
                ) else null
            )
        }
    }


    @Composable
    fun LoadingScreen() {
        // Fills the whole composition and centres a 64 dp spinner in the Material primary color.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier  = Modifier
                    .size(64.dp),
                color = MaterialTheme.colors.primary,
                strokeWidth = 4.dp
            )
        }
    }
}
