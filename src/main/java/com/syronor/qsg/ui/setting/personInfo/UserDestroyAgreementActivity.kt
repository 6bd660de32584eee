/*
 * Shows the fixed cancellation agreement layout. Its back icon closes the screen and returns to
 * the one that opened it.
 */
package com.syronor.qsg.ui.setting.personInfo

import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.syronor.qsg.R

class UserDestroyAgreementActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_destroy_agreement)
        findViewById<ImageView>(R.id.userDestroyAgreement_back).setOnClickListener { finish() }
    }
}
