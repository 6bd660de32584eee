/*
 * Shows a test screen that stores a privacy flag, and optionally a typed user ID, through
 * SharedUtil before opening MainActivity. onCreate sets the flag first, then builds a Compose
 * column with a text field and two buttons. The first button saves the field's text under
 * "USERUID" and opens MainActivity, while the second opens it without saving anything.
 */
package com.syronor.qsg.ui.launchPager

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.util.SharedUtil

class LaunchPageTest: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Written on every creation, before the UI is shown, so the flag is set even if the user
        // leaves without pressing either button.
        SharedUtil.getInstance(this).put("PRIVACYPROTECTION",true)
        setContent {
            Column(Modifier.fillMaxSize().background(color = Color.White),
                Arrangement.Top,Alignment.CenterHorizontally
            ) {
                // remember keeps the typed text across recompositions; it starts empty, so
                // pressing the first button without typing stores an empty string.
                val userId = remember { mutableStateOf("") }
                TextField(
                    value = userId.value,
                    onValueChange = {
                        userId.value = it
                    }
                )
                Button(
                    onClick ={
                        SharedUtil.getInstance(this@LaunchPageTest).put("USERUID",userId.value)
                        startActivity(Intent(this@LaunchPageTest, MainActivity::class.java))
                    },
                    modifier=Modifier.padding(top =20.dp)
                ) {
                    Text(text="登录")
                }
                Button(
                    onClick ={
                        startActivity(Intent(this@LaunchPageTest, MainActivity::class.java))
                    },
                    modifier=Modifier.padding(top =20.dp)
                ) {
                    Text(text="跳过")
                }
            }
        }
    }
}
