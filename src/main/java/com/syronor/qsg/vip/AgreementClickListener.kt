/*
 * Turns a tap offset in the agreement text into a launch of FeedbackActivity, with the "type"
 * extra chosen by the tag of the first annotation at that offset. It launches from
 * MainActivity.mainActivity, so that static must hold a live activity when a tap arrives.
 */
package com.syronor.qsg.vip

import android.content.Intent
import androidx.compose.ui.text.AnnotatedString
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.feedback.FeedbackActivity

internal class AgreementClickListener(
    private val agreeText: AnnotatedString
) : (Int) -> Unit {

    override fun invoke(offset: Int) {
        runCatching {
            val intent = Intent()
            // A zero-width range at the offset returns the annotations covering the tapped
            // character. Only the first is used, and tags other than the two below do nothing.
            val annotations = agreeText.getStringAnnotations(offset, offset)
            if (annotations.isNotEmpty()) {
                when (annotations[0].tag) {
                    "PrivacyPolicy" -> {
                        intent.putExtra("type", 2)
                        intent.setClass(MainActivity.mainActivity, FeedbackActivity::class.java)
                        MainActivity.mainActivity.startActivity(intent)
                    }

                    "UserAgreement" -> {
                        intent.putExtra("type", 3)
                        intent.setClass(MainActivity.mainActivity, FeedbackActivity::class.java)
                        MainActivity.mainActivity.startActivity(intent)
                    }
                }
            }
        }
    }
}
