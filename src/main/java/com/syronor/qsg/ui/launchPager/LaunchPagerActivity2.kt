/*
 * Runs the launch and login screen. onCreate binds the layout, tints it with the theme colour, and
 * builds icon-and-label login buttons. It then opens a blocking privacy dialog, wires the click
 * handlers, fills the agreement line, and shows either the domestic set of logins (WeChat, one-key
 * phone, phone number) or the Google-channel set (Google, TikTok). The `allow` flag, flipped by
 * the agreement checkbox, gates the WeChat, one-key, Google, Facebook and TikTok logins. Every
 * helper listener funnels into loginSuccess or loginFail, which close the loading dialog and route
 * onward. The lazily created helpers also receive activity results and are destroyed with the
 * activity.
 */
package com.syronor.qsg.ui.launchPager

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.databinding.ActivityLaunch2Binding
import com.syronor.qsg.http.HttpUtil
import com.syronor.qsg.login.DomesticLoginHelper
import com.syronor.qsg.login.ForeignLoginHelper
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.ui.feedback.FeedbackActivity
import com.syronor.qsg.ui.login.WantDoWhatActivity
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.NetworkConnectUtil
import com.syronor.qsg.util.RecordClickSpan
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.runIoThread
import com.syronor.qsg.util.runUIThread
import com.syronor.qsg.util.toBitmap
import com.syronor.qsg.util.toDrawable

class LaunchPagerActivity2 : BaseActivity() {

    /**
     * Nullable, so every view method below reads it through `?.apply` and does nothing if
     * setContentView has not yet run.
     */
    private var dataBinding: ActivityLaunch2Binding? = null

    /**
     * Mirrors the on-screen agreement checkbox. It starts false on each creation and is never read
     * from or written to the PRIVACYPROTECTION value that the dialog stores.
     */
    private var allow = false

    /**
     * Set in loginSuccess before the UI-thread block is posted, so that block sees the value from
     * the current login.
     */
    private var mIsNewUser = false
    /**
     * Main-thread handler whose pending callbacks and messages are all cleared in onDestroy.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept so onDestroy can dismiss the dialog if it is still showing when the activity goes away.
     */
    private var privacyDialog: Dialog? = null


    /**
     * Read afresh on every call, so each tint uses the theme colour at the moment a view is built
     * or the checkbox is toggled.
     */
    private fun getThemeColor(): Int {
        return ThemeManager.currentThemeColor.toInt()
    }

    /**
     * Order matters: the binding must exist before the init steps. initView also opens the privacy
     * dialog, so clicks, the agreement text and channel visibility are set up behind an already
     * visible dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_launch_2);
        initThemeColor()
        initView()
        initClick()
        initAgreement()
        updateLanguageView()
    }

    private fun updateLanguageView() {
        dataBinding?.apply {

            // The non-Google channel shows WeChat, one-key phone, the divider row and the
            // phone-number entry. The Google channel shows only Google and TikTok. Facebook is
            // GONE in both branches.
            if (!LanguageUtils.isGoogleChannel()) {
                launchTvLoginWechat.visibility = View.VISIBLE
                launchTvLoginQuick.visibility = View.VISIBLE
                tvGoogleLogin.visibility = View.GONE
                tvFacebookLogin.visibility = View.GONE
                tvTiktokLogin.visibility = View.GONE
                launchTvOther.visibility = View.VISIBLE
                viewDividerLeft.visibility = View.VISIBLE
                viewDividerRight.visibility = View.VISIBLE
                launchIvPhone.visibility = View.VISIBLE
                launchTvPhone.visibility = View.VISIBLE
            } else {
                launchTvLoginWechat.visibility = View.GONE
                launchTvLoginQuick.visibility = View.GONE
                tvGoogleLogin.visibility = View.VISIBLE
                tvFacebookLogin.visibility = View.GONE
                tvTiktokLogin.visibility = View.VISIBLE
                launchTvOther.visibility = View.GONE
                viewDividerLeft.visibility = View.GONE
                viewDividerRight.visibility = View.GONE
                launchIvPhone.visibility = View.GONE
                launchTvPhone.visibility = View.GONE
            }
        }
    }

    private fun initThemeColor() {
        dataBinding?.apply {
            // Only the second title line and the quick-login background take the theme colour.
            // Other views keep their layout colours.
            launchTvTitle2.setTextColor(getThemeColor())
            launchTvLoginQuick.background = R.drawable.cor_10.toDrawable(getThemeColor())
        }
    }

    private fun initView() {
        dataBinding?.apply {
            // Each label is built as a span: a 20dp icon bitmap, an 8dp gap, then the localized
            // text. create() writes the result into that TextView.
            SpanUtils.with(launchTvLoginWechat).appendImage(R.drawable.weixin_ic.toBitmap(20f.dp2px, 20f.dp2px)).appendSpace(8.0f.dp2px)
                .append(getString(R.string.msg_sign_in_with_wechat)).create()
            SpanUtils.with(launchTvLoginQuick).appendImage(R.drawable.phonenumber_ic.toBitmap(20f.dp2px, 20f.dp2px)).appendSpace(8.0f.dp2px)
                .append(getString(R.string.msg_sign_in_with_phone)).create()

            SpanUtils.with(tvGoogleLogin).appendImage(R.drawable.ic_login_google.toBitmap(20f.dp2px, 20f.dp2px)).appendSpace(8.0f.dp2px)
                .append(getString(R.string.msg_loginpage_signin_google)).create()
            SpanUtils.with(tvFacebookLogin).appendImage(R.drawable.ic_login_facebook.toBitmap(20f.dp2px, 20f.dp2px)).appendSpace(8.0f.dp2px)
                .append(getString(R.string.msg_loginpage_signin_facebook)).create()
            SpanUtils.with(tvTiktokLogin).appendImage(R.drawable.ic_login_tiktok.toBitmap(20f.dp2px, 20f.dp2px)).appendSpace(8.0f.dp2px)
                .append(getString(R.string.msg_loginpage_signin_tiktok)).create()
        }
        // The privacy dialog is opened unconditionally. Nothing in this activity checks the stored
        // PRIVACYPROTECTION value first.
        openDialog()
    }

    private fun initClick() {
        dataBinding?.apply {
            // The skip entry goes straight to MainActivity and does not check `allow`.
            clickNopeShake(arrayOf<View>(launchIvRight, launchTvRight)) {
                jumpMain()
            }

            launchTvLoginWechat.clickNopeShake {
                weixinLogin()
            }

            launchTvLoginQuick.clickNopeShake {
                phoneLogin()
            }

            // Each foreign login re-checks `allow` at tap time. Its results come back through the
            // same loginSuccess, loginFail and showLoadingView methods that the domestic logins
            // use.
            tvGoogleLogin.clickNopeShake {
                if (!allow) {
                    toastAgree()
                    return@clickNopeShake
                }
                foreignLoginHelper.loginByGoogle(this@LaunchPagerActivity2, object : ForeignLoginHelper.OnForeignResultListener {
                    override fun onSuccess(isNewUser: Boolean) {
                        loginSuccess(isNewUser)
                    }

                    override fun onFail() {
                        loginFail()
                    }

                    override fun showLoading() {
                        showLoadingView()
                    }
                })
            }

            tvFacebookLogin.clickNopeShake {
                if (!allow) {
                    toastAgree()
                    return@clickNopeShake
                }
                foreignLoginHelper.loginByFaceBook(this@LaunchPagerActivity2, object : ForeignLoginHelper.OnForeignResultListener {
                    override fun onSuccess(isNewUser: Boolean) {
                        loginSuccess(isNewUser)
                    }

                    override fun onFail() {
                        loginFail()
                    }

                    override fun showLoading() {
                        showLoadingView()
                    }
                })
            }

            tvTiktokLogin.clickNopeShake {
                if (!allow) {
                    toastAgree()
                    return@clickNopeShake
                }
                foreignLoginHelper.loginByTiktok(this@LaunchPagerActivity2, object : ForeignLoginHelper.OnForeignResultListener {
                    override fun onSuccess(isNewUser: Boolean) {
                        loginSuccess(isNewUser)
                    }

                    override fun onFail() {
                        loginFail()
                    }

                    override fun showLoading() {
                        showLoadingView()
                    }
                })
            }

            // The icon is mutated before tinting, so the tint stays on this instance and does not
            // affect other users of the resource. The same instance is reused every time the box
            // is unchecked.
            val drawable = R.mipmap.event_remind_nor_ic.toDrawable().mutate()
            drawable.setTint(Color.parseColor("#AABBCC"))
            agreeBtn.setImageDrawable(drawable)
            agreeBtn.clickNopeShake {
                // Each tap toggles the flag. false→true shows the selected icon tinted with the
                // theme colour, and true→false restores the tinted unchecked drawable.
                allow = !allow
                val checkDrawable = if (allow) R.mipmap.event_remind_sel_ic.toDrawable(getThemeColor()) else drawable
                agreeBtn.setImageDrawable(checkDrawable)
            }
            // The phone-number entry opens its dialog without checking `allow`.
            clickNopeShake(arrayOf<View>(launchIvPhone, launchTvPhone)) {
                phoneNumberLogin()
            }
        }
    }


    /**
     * Can be called from any thread, because the work is posted to the UI thread. It closes the
     * loading dialog, then picks the toast by connectivity: no network gives the network-error
     * message, otherwise the generic failure message.
     */
    fun loginFail() {
        runOnUiThread {
            DialogHelper.disLoading()
            if (!NetworkConnectUtil.isNetConnection()) {
                ToastUtils.showShort(getString(R.string.msg_netword_error))
            } else {
                ToastUtils.showShort(getString(R.string.msg_login_fail))
            }
        }
    }

    /**
     * Runs the three DBOpenHelper cleanup calls with true on the calling thread. It then switches
     * to the UI thread for the toast and navigation, so helpers may call it from a background
     * callback.
     */
    fun loginSuccess(isNewUser: Boolean) {
        DBOpenHelper.getInstance().deleteUploadedListNoUserIfNeed(true)
        DBOpenHelper.getInstance().deleteUploadedTagNoUserIfNeed(true)
        DBOpenHelper.getInstance().deleteUploadedEventIfNeed(true)
        mIsNewUser = isNewUser
        runOnUiThread {
            DialogHelper.disLoading()
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(MyApp.getMyApplication().getString(R.string.msg_login_success))
            // Navigation happens only when USERUID is non-empty. If it is empty, the success toast
            // still shows and the activity stays open.
            val uid = SharedUtil.getInstance().getString("USERUID")
            if (uid.isNotEmpty()) {
                // Both conditions are required. A new user in a Chinese locale goes to
                // WantDoWhatActivity with isFromLaunch=true. A new user in any other locale, or a
                // returning user, goes to MainActivity.
                if (mIsNewUser && LanguageUtils.isZh()) {
                    val intent = Intent(this@LaunchPagerActivity2, WantDoWhatActivity::class.java)
                    intent.putExtra("isFromLaunch", true)
                    startActivity(intent)
                    finish()
                } else {
                    jumpMain()
                }
            }
            // Runs after navigation has been started, and also when no uid was found.
            HttpUtil.getDataFromWeb(this, true)
        }
    }

    /**
     * Posts to the UI thread so helper callbacks from other threads can show the loading dialog.
     */
    fun showLoadingView() {
        runOnUiThread { DialogHelper.showLoading(this@LaunchPagerActivity2) }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results so sign-in flows started by the foreign helper can complete. Reading
        // the lazy property here creates the helper even if no foreign login was started.
        foreignLoginHelper?.onActivityResult(requestCode, resultCode, data)
    }

    private fun openDialog() {
        val dialog = Dialog(this)
        privacyDialog = dialog
        // A Dialog created from an activity already has a window, which receives the rounded
        // background before the content view is set.
        dialog.window!!.setBackgroundDrawable(ResourcesCompat.getDrawable(resources, R.drawable.cor_10, null))
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_protection, null, false)
        dialog.setContentView(view)
        // The text is appended in this order: privacy_protection_1, agreement link,
        // privacy_protection_2, policy link, privacy_protection_3.
        val privacyProtection1 = resources.getString(R.string.privacy_protection_1)
        val privacyProtection3 = resources.getString(R.string.privacy_protection_3)
        val privacyProtection2 = resources.getString(R.string.privacy_protection_2)
        // Chinese titles are wrapped in book-title brackets, e.g. 《Title》. Other languages pad
        // with spaces, so "Privacy Policy" becomes " Privacy Policy ", separating the link from
        // the surrounding sentence.
        val sLeftOne = if (LanguageUtils.isZh()) "《" else " "
        val sRightOne = if (LanguageUtils.isZh()) "》" else " "
        val userAgreementTitle = sLeftOne + resources.getString(R.string.user_agreement) + sRightOne
        val privacyPolicyTitle = sLeftOne + resources.getString(R.string.privacy_policy) + sRightOne
        val userAgreementSpan = SpannableString(userAgreementTitle)
        val privacyPolicySpan = SpannableString(privacyPolicyTitle)
        var userAgreementClick: ClickableSpan = object : RecordClickSpan() {
            override fun onClick(widget: View) {
                super.onClick(widget)
                val intent = Intent()
                // FeedbackActivity receives type 3 for the agreement link and 2 for the policy
                // link. initAgreement uses the same pair.
                intent.putExtra("type", 3)
                intent.setClass(this@LaunchPagerActivity2, FeedbackActivity::class.java)
                startActivity(intent)
            }
        }
        var privacyPolicyClick: ClickableSpan = object : RecordClickSpan() {
            override fun onClick(widget: View) {
                super.onClick(widget)
                val intent = Intent()
                intent.putExtra("type", 2)
                intent.setClass(this@LaunchPagerActivity2, FeedbackActivity::class.java)
                startActivity(intent)
            }
        }
        // Each span covers its whole title, brackets or padding spaces included, so the entire
        // bracketed text is tappable.
        userAgreementSpan.setSpan(userAgreementClick, 0, userAgreementTitle.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        privacyPolicySpan.setSpan(privacyPolicyClick, 0, privacyPolicyTitle.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        view.findViewById<TextView>(R.id.textView21).append(privacyProtection1)
        view.findViewById<TextView>(R.id.textView21).append(userAgreementSpan)
        view.findViewById<TextView>(R.id.textView21).append(privacyProtection2)
        view.findViewById<TextView>(R.id.textView21).append(privacyPolicySpan)
        view.findViewById<TextView>(R.id.textView21).append(privacyProtection3)
        // Without LinkMovementMethod the ClickableSpans would still be drawn but would not receive
        // taps.
        view.findViewById<TextView>(R.id.textView21).movementMethod = LinkMovementMethod.getInstance()
        val agreeBtn = view.findViewById<TextView>(R.id.agree_btn);
        agreeBtn.background = R.drawable.cor_10.toDrawable(getThemeColor())
        // Together with setCanceledOnTouchOutside(false), this leaves the agree button as the only
        // action in this code that dismisses the dialog.
        dialog.setCancelable(false)
        agreeBtn.setOnClickListener {
            // The consent value is stored before the analytics setup starts. Dismissal is
            // requested from the second block passed to runIoThread, switched onto the UI thread.
            SharedUtil.getInstance(this).put("PRIVACYPROTECTION", true)
            // Analytics is only initialised after the user accepted the privacy terms
            runIoThread({
                UMConfigure.preInit(this, "", "")
                UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "")
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
                UMConfigure.setProcessEvent(true)
            }, {
                runUIThread {
                    dialog.dismiss()
                }
            })
        }
        // Declining only shows a toast. The dialog stays open, so the screen cannot be used until
        // the user agrees.
        view.findViewById<View>(R.id.not_agree_btn).setOnClickListener {
            val toastUtil = ToastUtils.make()
            // The toast sits 100dp above the bottom edge.
            toastUtil.setGravity(Gravity.BOTTOM, 0, 100.0f.dp2px)
            toastUtil.show(R.string.must_agree)
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }


    /**
     * Builds the on-screen agreement line: read_and_agree, the agreement link,
     * privacy_protection_2, then the policy link. Unlike the dialog, it has no trailing
     * privacy_protection_3. The text is appended, so a second call would duplicate it. onCreate
     * calls it once.
     */
    private fun initAgreement() {
        val agreementTx = findViewById<TextView>(R.id.agreementTx)
        val readAndAgree = resources.getString(R.string.read_and_agree)
        val privacyProtection2 = resources.getString(R.string.privacy_protection_2)
        val sLeftOne = if (LanguageUtils.isZh()) "《" else " "
        val sRightOne = if (LanguageUtils.isZh()) "》" else " "
        val userAgreementTitle = sLeftOne + resources.getString(R.string.user_agreement) + sRightOne
        val privacyPolicyTitle = sLeftOne + resources.getString(R.string.privacy_policy) + sRightOne
        val userAgreementSpan = SpannableString(userAgreementTitle)
        val privacyPolicySpan = SpannableString(privacyPolicyTitle)
        var userAgreementClick: ClickableSpan = object : RecordClickSpan() {
            override fun onClick(widget: View) {
                super.onClick(widget)
                val intent = Intent()
                intent.putExtra("type", 3)
                intent.setClass(this@LaunchPagerActivity2, FeedbackActivity::class.java)
                startActivity(intent)
            }
        }

        var privacyPolicyClick: ClickableSpan = object : RecordClickSpan() {
            override fun onClick(widget: View) {
                super.onClick(widget)
                val intent = Intent()
                intent.putExtra("type", 2)
                intent.setClass(this@LaunchPagerActivity2, FeedbackActivity::class.java)
                startActivity(intent)
            }
        }
        userAgreementSpan.setSpan(userAgreementClick, 0, userAgreementTitle.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        privacyPolicySpan.setSpan(privacyPolicyClick, 0, privacyPolicyTitle.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        agreementTx.append(readAndAgree)
        agreementTx.append(userAgreementSpan)
        agreementTx.append(privacyProtection2)
        agreementTx.append(privacyPolicySpan)
        agreementTx.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Only the non-Google channel initialises phone-number auth. phoneLogin calls this before
     * every one-key attempt.
     */
    private fun initPhoneNumberAuth() {
        if (!LanguageUtils.isGoogleChannel()) {
            domesticLoginHelper.initPhoneNumberAuth(this)
        }
    }

    /**
     * Uses the same 100dp offset from the bottom edge as the decline toast in the privacy dialog,
     * but shows a different message.
     */
    private fun toastAgree() {
        val toastUtil = ToastUtils.make()
        toastUtil.setGravity(Gravity.BOTTOM, 0, 100.0f.dp2px)
        toastUtil.show(R.string.agree_first)
    }

    /**
     * Checks run in order: agreement first, then whether the WeChat package is installed. Either
     * failure shows a toast and returns before the helper is called.
     */
    private fun weixinLogin() {
        if (!allow) {
            toastAgree()
            return
        }
        if (!AppUtils.isAppInstalled("com.tencent.mm")) {
            ToastUtils.showShort(R.string.msg_please_install_wechat_first)
            return
        }
        domesticLoginHelper.loginByWeChat(this, object : DomesticLoginHelper.OnDomesticResultListener {
            override fun onSuccess(isNewUser: Boolean) {
                loginSuccess(isNewUser)
            }

            override fun onFail() {
                loginFail()
            }

            // A cancelled login only closes the loading dialog and shows no toast, unlike onFail.
            override fun cancel() {
                DialogHelper.disLoading()
            }

            override fun showLoading() {
                DialogHelper.showLoading(this@LaunchPagerActivity2)
            }
        })
    }

    /**
     * Gated by `allow` like WeChat. The helper's one-key flow reports through the same listener
     * shape, so cancel only closes the loading dialog.
     */
    private fun phoneLogin() {
        if (!allow) {
            toastAgree()
            return
        }
        initPhoneNumberAuth()
        domesticLoginHelper.loginByOneKey(this, object : DomesticLoginHelper.OnDomesticResultListener {
            override fun onSuccess(isNewUser: Boolean) {
                loginSuccess(isNewUser)
            }

            override fun onFail() {
                loginFail()
            }

            override fun cancel() {
                DialogHelper.disLoading()
            }

            override fun showLoading() {
                DialogHelper.showLoading(this@LaunchPagerActivity2)
            }
        })
    }

    /**
     * Both helpers are read through their lazy delegates, so a helper that was never used is
     * created here just to be destroyed. The handler queue is then cleared and any open privacy
     * dialog is dismissed.
     */
    override fun onDestroy() {
        super.onDestroy()
        domesticLoginHelper?.destroy(this)
        foreignLoginHelper?.destroy(this)
        handler.removeCallbacksAndMessages(null)
        privacyDialog?.dismiss()
        privacyDialog = null
    }

    /**
     * Both helpers are created on first use by a click, by onActivityResult or by onDestroy, and
     * one instance lives for the activity's lifetime.
     */
    private val foreignLoginHelper by lazy {
        ForeignLoginHelper()
    }

    private val domesticLoginHelper by lazy {
        DomesticLoginHelper()
    }

    private fun phoneNumberLogin() {
        // Only a success callback is passed, so failures inside the phone-number dialog never
        // reach loginFail here.
        DialogHelper.phoneNumberLoginDialog(this) { isNewUser ->
            loginSuccess(isNewUser)
        }
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * finish() removes this screen from the back stack, so pressing back in MainActivity does not
     * return to the launch page.
     */
    private fun jumpMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

}
