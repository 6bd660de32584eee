/*
 * Shows today's tasks as one scrolling list: a heading, the titles of finished tasks, then the
 * titles of unfinished ones. onCreate has the view model load its data before setting the content.
 * Content then observes the view model's two LiveData lists and recomposes whenever either one
 * changes.
 */
package com.syronor.qsg.ui.dailyReview

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syronor.qsg.R
import com.syronor.qsg.ui.base.BaseActivity

/**
 * The daily review page: the day's finished and unfinished tasks from ViewModelDailyReview.
 */
class ActivityDailyReview : BaseActivity() {

    private val viewModel: ViewModelDailyReview by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every onCreate, including after rotation, when the instance from
        // viewModels() survives and is asked to load again.
        viewModel.initData()
        setContent { Content() }
    }

    @Composable
    private fun Content() {
        // Both lists start empty until the LiveData emits, so the headings show at once even when
        // there are no tasks yet.
        val finished by viewModel.todayFinishEventList.observeAsState(listOf())
        val unFinished by viewModel.todayUnFinishEventList.observeAsState(listOf())
        LazyColumn(Modifier.fillMaxSize().padding(15.dp)) {
            item { Text(stringResource(R.string.daily_review), fontSize = 18.sp, fontWeight = FontWeight.Bold) }
            item { Text(stringResource(R.string.finished), Modifier.padding(top = 15.dp), fontWeight = FontWeight.Bold) }
            // Only the title of each event is shown, in list order.
            items(finished) { Text(it.title, Modifier.padding(vertical = 5.dp)) }
            item { Text(stringResource(R.string.msg_have_not_completed_tasks), Modifier.padding(top = 15.dp), fontWeight = FontWeight.Bold) }
            items(unFinished) { Text(it.title, Modifier.padding(vertical = 5.dp)) }
        }
    }
}
