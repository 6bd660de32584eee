package com.syronor.qsg.ui.checkIn

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.constant.RemindVoicesConstant
import com.syronor.qsg.ui.view.composeView.ComposeViewUtil
import com.syronor.qsg.widget.bottomdialog.BtnSwitchSettingDialog

class CheckInEditDialog : BottomSheetDialogFragment() {
    private val mediaNotifySelectedVoiceName = mutableStateOf("")
    private val mediaNotifyListState = mutableStateListOf<String>()


    companion object {
    }

    @Composable
    fun MediaNotifyContent() {
        val tempContext = LocalContext.current
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ContentStringItem(stringResource(R.string.msg_ring),mediaNotifySelectedVoiceName.value,{
                val voiceMap = RemindVoicesConstant.remindvoicesMap
                val keys = voiceMap.keys.toTypedArray()
                // Is -1 when the current name is not a key, such as the initial empty string.
                val valueIndex = keys.indexOf(mediaNotifySelectedVoiceName.value)
                val default = MutableLiveData(valueIndex)
                val title = MyApp.myApplication.getString(R.string.msg_choose_ringtone)
                // The callback gets the same keys array, so the chosen index maps back to the same
                // name.
                BtnSwitchSettingDialog.showDialog(tempContext,title, keys, default,MediaNotifyVoiceCallback(keys,this@CheckInEditDialog,tempContext), { dialogInterface ->
                })
            })
            Text(
                text = stringResource(R.string.msg_reminder_time),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 15.dp),
                color = Color(0xFF23262B),
                fontSize = 15.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Start
            )
            // 一、先排序
            val newList:ArrayList<String> = ArrayList()
            // Sorts a copy by plain string order; mediaNotifyListState itself keeps its order.
            newList.addAll(mediaNotifyListState.sorted())

            // 二、添加“加号+”
            if (mediaNotifyListState.size < 8) {
                // The add button appears only while there are fewer than 8 entries, so 8 is the
                // cap. "addBtn" and "empty" must match the markers given to
                // MediaNotifyAddCallback.
                newList.add("addBtn")
            }
            // 三、填充空的位置
            val size = newList.size
            // Pads the grid to whole rows of 5. Example: 3 entries plus the add button give 4,
            // remainder 4, so 1 "empty" cell is added; 8 entries with no button give remainder 3,
            // so 2 are added.
            val remainder = size % 5  // 计算当前项目数量与每行列数的余数

            val itemsToAdd = if (remainder == 0) 0 else 5 - remainder  // 如果余数为0，则不需要添加；否则根据余数填充空位
            repeat(itemsToAdd) {
                newList.add("empty")
            }
            // 显示列表
            ComposeViewUtil.VerticalGrid(
                columns = 5, horizontalSpace = 5.dp,
                callback = MediaNotifyAddCallback(newList,"addBtn","empty",this@CheckInEditDialog,tempContext))
        }
    }
}
