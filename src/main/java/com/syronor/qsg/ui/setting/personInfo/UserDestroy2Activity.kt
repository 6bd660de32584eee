/*
 * Final account-cancellation screen: back and cancel only close it. Confirm reads the stored user
 * id and hands it to Store.userDestroy. It then clears local user data, asks the settings fragment
 * to log out, and closes the screen. These steps run in that order within the one click.
 */
package com.syronor.qsg.ui.setting.personInfo

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.databinding.ActivityUserDestroy2Binding
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.setting.SettingFragment
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.Store

class UserDestroy2Activity : AppCompatActivity() {
    private var dataBinding: ActivityUserDestroy2Binding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_user_destroy_2)
        dataBinding?.run {
            userDestroyAgreementBack.setOnClickListener { finish() }
            userDestroy2BtCancel.setOnClickListener { finish() }
            userDestroy2BtSure.setOnClickListener {
                // The id comes from shared preferences under the USERUID key and is read before
                // clearUserData runs.
                val userUid = SharedUtil.getInstance(this@UserDestroy2Activity)
                    .getString("USERUID")
                Store.userDestroy(this@UserDestroy2Activity, userUid)
                UserManager.clearUserData(false)
                // The fragment at index 3 comes from the main activity. If that activity, its
                // manager or the fragment is missing, or the fragment is not a SettingFragment,
                // logout is skipped.
                val fragment =
                    MainActivity.mainActivity?.mainFragmentManager?.getFragment(3)
                (fragment as? SettingFragment)?.loginOut()
                finish()
            }
        }
    }

}
