/*
 * Click handler for the user area: a non-empty userId opens PersonInfoActivity, and an empty one
 * opens LoginActivity with a fade transition; each branch reports its own UMEvents codes.
 */
package com.syronor.qsg.ui.setting.compose

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.core.app.ActivityOptionsCompat
import com.syronor.qsg.ui.login.LoginActivity
import com.syronor.qsg.ui.setting.personInfo.PersonInfoActivity
import com.syronor.qsg.util.umeng.UMEvents

internal class UserComposableViewClick(
    private val userId: MutableState<String>,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // userId is read on each click, not at construction, so the branch follows the current
        // state value.
        if (userId.value.isNotEmpty()) {
            //修改个人信息
            val intent = Intent(context, PersonInfoActivity::class.java)
            context.startActivity(intent)

            UMEvents.addSettingOptionEnter(8)
            UMEvents.operationalBehavior(5, 8)
        } else {
            val intent = Intent(context, LoginActivity::class.java)
            val option = ActivityOptionsCompat.makeCustomAnimation(
                context, android.R.anim.fade_in, android.R.anim.fade_out
            )
            // The options bundle applies the platform fade_in and fade_out animations to this
            // launch only.
            context.startActivity(intent, option.toBundle())

            UMEvents.addSettingOptionEnter(12)
        }
    }
}
