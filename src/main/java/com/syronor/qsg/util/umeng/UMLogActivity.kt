/*
 * Shows the entries held in Store.umLog as one scrollable block of text, with a red button that
 * empties the log and closes the screen. The text is built from the log's pairs each time Content
 * composes; each pair gives a label and a set of key/value entries.
 */
package com.syronor.qsg.util.umeng

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.util.Store

class UMLogActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { Content() }
    }

    @Composable
    private fun Content() {
        // The whole log becomes one string, so the list below holds a single item, not one item
        // per entry.
        val sb = StringBuilder()
        for (pair in Store.umLog) {
            sb.append(pair.first).append(": ").append('\n')
            // Each entry's key/value pairs go on one line, separated by "; ".
            for (entry in pair.second) sb.append(entry.key).append(" -> ").append(entry.value)
                .append("; ")

            // Three newlines leave two blank lines between entries.
            sb.append('\n').append('\n').append('\n')
        }
        Column {
            Text("清空", Modifier
                .fillMaxWidth()
                .background(Color.Red)
                .clickable {
                    // The log is cleared before the screen closes, so it starts empty the next
                    // time it is shown.
                    Store.umLog.clear()
                    finish()
                })

            LazyColumn {
                item {
                    Text(sb.toString())
                }
            }
        }
    }
}
