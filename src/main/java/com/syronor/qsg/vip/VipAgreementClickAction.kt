/*
 * Handles a tap on the agreement text. It looks up the string annotation at the tapped character
 * offset and, for the privacy tag or the user tag, opens FeedbackActivity from
 * MainActivity.mainActivity with an integer "type" extra of 2 or 3.
 */
package com.syronor.qsg.vip

import android.content.Intent

import androidx.compose.ui.text.AnnotatedString

import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.feedback.FeedbackActivity

internal class VipAgreementClickAction(
    private val agreeText: AnnotatedString
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        try {
            val intent = Intent()
            // Start and end both equal the offset, so only annotations covering the tapped
            // character come back; a tap on plain text yields none.
            val annotations = agreeText.getStringAnnotations(index, index)
            if (annotations.isEmpty()) {
                return
            }
            when (annotations[0].tag) {
                "PrivacyPolicy" -> {
                    //隐私政策
                    intent.putExtra("type", 2)
                    intent.setClass(MainActivity.mainActivity, FeedbackActivity::class.java)
                    MainActivity.mainActivity.startActivity(intent)
                }

                "UserAgreement" -> {
                    //用户协议
                    intent.putExtra("type", 3)
                    intent.setClass(MainActivity.mainActivity, FeedbackActivity::class.java)
                    MainActivity.mainActivity.startActivity(intent)
                }

                else -> {}
            }
        } catch (e: Throwable) {
        }
    }

}
