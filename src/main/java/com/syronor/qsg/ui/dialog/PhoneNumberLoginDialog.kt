/*
 * Runs a phone-number and SMS-code login inside a centered popup. Tapping the code button
 * validates the number, stores it in Store.smsLoginNumber, asks domesticLoginHelper for an SMS
 * token and starts a 60-second cooldown. Tapping login reads the phone and token back from Store,
 * so the code button must have run first. It then verifies the code with checkSmsCode on an IO
 * thread and, on success, calls login to post the user login and save the returned user.
 * isClickLogin is shared between the UI and IO threads to block duplicate submissions, and each
 * failure path clears it again.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.CenterPopupView
import com.umeng.analytics.MobclickAgent
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.http.HttpRepository
import com.syronor.qsg.http.HttpResponse
import com.syronor.qsg.login.DomesticLoginHelper
import com.syronor.qsg.ui.feedback.FeedbackActivity
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.NetworkConnectUtil
import com.syronor.qsg.util.RecordClickSpan
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.Store
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.getString
import com.syronor.qsg.util.runIoThread
import com.syronor.qsg.util.runUIThread
import com.syronor.qsg.util.toDrawable
import java.io.IOException
import okhttp3.FormBody
import org.json.JSONObject
import retrofit2.Response

/**
 * The optional listener receives whether the server marked the account as new; the primary
 * constructor keeps a no-op listener.
 */
class PhoneNumberLoginDialog(context: Context) : CenterPopupView(context) {

    /**
     * Only agreeBtn flips this; it starts false, so the login tap is refused until the user ticks
     * the agreement once.
     */
    private var allow = false//是否同意协议
    //是否点击登录
    var isClickLogin = false //防止依次多次触发登录

    /**
     * Lazy, so the helper is built on first use, which is either the first code request or
     * onDestroy.
     */
    private val domesticLoginHelper by lazy {
        DomesticLoginHelper()
    }

    private var loginListener: (Boolean) -> Unit = {}

    /**
     * Kept so a new code request and onDestroy can cancel the running countdown.
     */
    private var countDownTimer: CountDownTimer? = null

    constructor(context: Context, loginListener: (Boolean) -> Unit) : this(context) {
        this.loginListener = loginListener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_phone_number_login
    }

    override fun onCreate() {
        super.onCreate()
        val ivClose = findViewById<ImageView>(R.id.dialogPhoneNumberLogin_ivClose)
        val edNumber = findViewById<EditText>(R.id.dialogPhoneNumberLogin_edNumber)
        val edCode = findViewById<EditText>(R.id.dialogPhoneNumberLogin_edCode)
        val btCode = findViewById<TextView>(R.id.dialogPhoneNumberLogin_btCode)
        val btLogin = findViewById<TextView>(R.id.dialogPhoneNumberLogin_btLogin)
        val agreeBtn = findViewById<ImageView>(R.id.agreeBtn)

        val themeColor = ThemeManager.currentThemeColor.toInt()
        findViewById<ImageView>(R.id.dialogPhoneNumberLogin_ivPhone).setImageDrawable(R.drawable.sel_phone_ic.toDrawable(themeColor))
        findViewById<ImageView>(R.id.dialogPhoneNumberLogin_ivCode).setImageDrawable(R.drawable.verification_code_ic.toDrawable(themeColor))
        btLogin.setBackground(R.drawable.cor_10.toDrawable(themeColor))
        btCode.setTextColor(themeColor)
        initAgreement()

        edNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Enables login only at exactly 11 characters: 10 or 12 characters leave the button
            // unclickable at alpha 0.6. The full format check happens only in the code-button
            // handler.
            override fun afterTextChanged(s: Editable?) {
                val number = s?.toString() ?: ""
                if (number.length == 11) {
                    btLogin.isClickable = true
                    btLogin.alpha = 1f
                } else {
                    btLogin.isClickable = false
                    btLogin.alpha = 0.6f
                }
            }
        })

        ivClose.clickNopeShake {
            dismiss()
        }

        btCode.clickNopeShake {
            val number = edNumber.text.toString()
            if (RegexUtils.isMobileExact(number)) {
                if (!NetworkConnectUtil.isNetConnection()) {
                    ToastUtils.showShort(MyApp.myApplication.getString(R.string.msg_netword_error))
                    return@clickNopeShake
                }
                // The number is saved here, so login uses the number from the last code request
                // even if the text field was edited afterwards.
                Store.smsLoginNumber = number
                edCode.requestFocus()
                domesticLoginHelper.getSmsToken()

                btCode.isClickable = false
                btCode.alpha = 0.6f
                // Cancelling first stops an earlier timer from writing stale seconds into the
                // button alongside the new one.
                countDownTimer?.cancel()
                countDownTimer = object : CountDownTimer(60 * 1000L, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        val countdownFormat = MyApp.myApplication.getString(R.string.msg_get_it_after_times)
                        // Whole seconds left, truncated: 59 400 ms shows 59, and the last tick can
                        // show 0 before onFinish restores the label.
                        val countdownText = String.format(countdownFormat, (millisUntilFinished / 1000).toInt())
                        runUIThread {
                            btCode.setText(countdownText)
                        }
                    }

                    override fun onFinish() {
                        btCode.setText(R.string.get_vercode.getString())
                        btCode.isClickable = true
                        btCode.alpha = 1f
                    }
                }.start()
            } else {
                ToastUtils.showShort(R.string.msg_input_correct_phone_number)
            }

        }

        btLogin.clickNopeShake {
            val code = edCode.text.toString()
            val token = Store.smsLoginToken
            val phone = Store.smsLoginNumber

            edCode.clearFocus()
            edNumber.clearFocus()
            hideSoftKeyboard(edCode)
            // Checks run in this order: agreement, empty code, in-flight request, stored phone,
            // stored token. A tap without agreement still shows its toast even while a request is
            // running.
            if (!allow) {
                ToastUtils.make()
                    .apply {
                        setGravity(Gravity.BOTTOM, 0, 100f.dp2px)
                    }
                    .show(R.string.agree_first)

                return@clickNopeShake
            }
            if (code.isEmpty()) {
                ToastUtils.make()
                    .apply {
                        setGravity(Gravity.BOTTOM, 0, 100f.dp2px)
                    }
                    .show(
                        MyApp.myApplication.getString(
                            R.string.msg_smscode_not_empty
                        )
                    )
                return@clickNopeShake
            }
            if (isClickLogin) {
                return@clickNopeShake
            }
            // An empty phone or token returns silently without a toast, for example when no code
            // was ever requested.
            if (phone == null || phone.isEmpty()) {
                return@clickNopeShake
            }
            if (token == null || token.isEmpty()) {
                return@clickNopeShake
            }
            // Set on the UI thread before the IO work starts, so a second tap made before the
            // request finishes hits the check above.
            isClickLogin = true
            // execute() blocks, so both the code check and the following login call run on this
            // background thread.
            runIoThread {
                val requestBody = FormBody.Builder()
                requestBody.add("code", code)
                requestBody.add("phone_number", phone)
                requestBody.add("sms_token", token)
                try {
                    val response = HttpRepository.getInstance(context)
                        .checkSmsCode(requestBody.build()).execute().body()
                    // Response code 0 means the code was accepted. The login then goes out on the
                    // same thread with the phone as login_id and user_type "phone2".
                    if (response != null && response.code == 0) {
                        val map = HashMap<String, String>()
                        map["login_id"] = phone
                        map["user_type"] = "phone2"
                        login(map)//登录
                    } else {
                        isClickLogin = false
                        ToastUtils.showShort(R.string.msg_verfication_code_error)
                    }
                } catch (e: Exception) {
                    isClickLogin = false
                    runUIThread {
                        ToastUtils.showShort(R.string.msg_netword_error)
                    }
                }
            }
        }

        agreeBtn.clickNopeShake {
            allow = !allow
            agreeBtn.setImageDrawable(
                if (allow) {
                    R.mipmap.event_remind_sel_ic.toDrawable(themeColor)
                } else {
                    R.mipmap.event_remind_nor_ic.toDrawable()
                }
            )
        }
    }

    /**
     * 隐藏输入法
     */
    private fun hideSoftKeyboard(edittext: View) {
        // HIDE_NOT_ALWAYS hides the keyboard unless it was opened explicitly; a null service is
        // ignored.
        val imm = context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(
            edittext.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    /**
     * Blocking; must be called off the main thread. Its callers catch the declared IOException,
     * and it reports every outcome itself through toasts, a dialog or the listener.
     */
    @Throws(IOException::class)
    fun login(loginParams: HashMap<String, String>) {
        val requestBody = FormBody.Builder()
        val call = HttpRepository.getInstance(context).getUserLogin(loginParams, requestBody.build())
        val response: Response<HttpResponse<Any>> = call.execute()
        if (response.isSuccessful) {
            val body = response.body() //这里进行返回成功处理
            // Both 31000 and 31001 open DeviceUpperLimitDialog; they differ only in the boolean
            // passed. The flag is cleared on the UI thread here.
            if (response.body()?.code == 31000) {//已达登录设备上限
                runUIThread {
                    isClickLogin = false
                    DeviceUpperLimitDialog.showDialog(context, false)
                }
            } else if (response.body()?.code == 31001) {
                runUIThread {
                    isClickLogin = false
                    DeviceUpperLimitDialog.showDialog(context, true)
                }
            } else {
                if (body != null && body.data != null) {
                    try {
                        // Expects data to be a JSON string with a "user" object. A non-string
                        // value or a missing "user", "uid" or "isNew" key throws and ends in the
                        // login-failure toast.
                        val dataJson = body.data as String
                        val jsonObject = JSONObject(dataJson)
                        val userJson = jsonObject.getJSONObject("user")
                        val uid = userJson?.getString("uid")
                        // isNew is true only when the field equals 1; getJSONObject throws rather
                        // than returning null, so the null branch is not reached.
                        val isNew = if (userJson != null) (userJson.getInt("isNew") == 1) else false
                        // On a non-empty uid the user is saved, the last login type is stored as
                        // "phone2", and the listener runs on this IO thread. The dismiss is then
                        // posted to the UI thread, and the sign-in is reported to MobclickAgent.
                        if (uid != null && uid.isNotEmpty()) {
                            UserManager.saveUserData(userJson)
                            SharedUtil.getInstance(context)
                                .put(
                                    "USERLASTLOGINTYPE",
                                    "phone2"
                                )//登录类型
                            loginListener.invoke(isNew)
                            runUIThread {
                                dismiss()
                            }
                            MobclickAgent.onProfileSignIn(uid)
                        }
                    } catch (e: Exception) {
                        isClickLogin = false
                        runUIThread {
                            ToastUtils.showShort(R.string.msg_login_fail)
                        }
                    }
                } else {
                    isClickLogin = false
                    runUIThread {
                        ToastUtils.showShort(R.string.msg_login_fail)
                    }
                }

            }

        } else {
            // 这里进行请求错误处理
            isClickLogin = false
            runUIThread {
                ToastUtils.showShort(R.string.msg_netword_error)
            }
        }
    }

    /**
     * 同意协议，隐私政策
     */
    private fun initAgreement() {
        // Builds the text as read-and-agree prefix, agreement link, joining text, then policy
        // link. In Chinese the titles are wrapped in 《》, otherwise padded with spaces.
        val agreementTx = findViewById<TextView>(R.id.agreementTx)
        val readAndAgree = resources.getString(R.string.read_and_agree)
        val privacyProtection = resources.getString(R.string.privacy_protection_2)
        val userAgreementTitle = "${if (LanguageUtils.isZh()) "《" else " "}" + "${resources.getString(R.string.user_agreement)}" + "${if (LanguageUtils.isZh()) "》" else " "}"
        val privacyPolicyTitle = "${if (LanguageUtils.isZh()) "《" else " "}" + "${resources.getString(R.string.privacy_policy)}" + "${if (LanguageUtils.isZh()) "》" else " "}"
        val userAgreementSpan = SpannableString(userAgreementTitle)
        val privacyPolicySpan = SpannableString(privacyPolicyTitle)
        val userAgreementClick: RecordClickSpan = object : RecordClickSpan() {
            override fun onClick(widget: View) {
                super.onClick(widget)
                //用户协议
                val intent = Intent()
                // This span is set on the user agreement text and sends type 3.
                intent.putExtra("type", 3)
                intent.setClass(activity, FeedbackActivity::class.java)
                activity.startActivity(intent)
            }
        }
        val privacyPolicyClick: RecordClickSpan = object : RecordClickSpan() {
            override fun onClick(widget: View) {
                super.onClick(widget)
                //隐私政策
                val intent = Intent()
                // This span is set on the privacy policy text and sends type 2.
                intent.putExtra("type", 2)
                intent.setClass(activity, FeedbackActivity::class.java)
                activity.startActivity(intent)
            }
        }
        // Each span covers its whole title, so a tap on any part of it, brackets included, opens
        // the page.
        userAgreementSpan.setSpan(userAgreementClick, 0, userAgreementTitle.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        privacyPolicySpan.setSpan(privacyPolicyClick, 0, privacyPolicyTitle.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        agreementTx.append(readAndAgree)
        agreementTx.append(userAgreementSpan)
        agreementTx.append(privacyProtection)
        agreementTx.append(privacyPolicySpan)
        // Without this movement method, the TextView does not pass taps to the click spans.
        agreementTx.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun getPopupWidth(): Int {
        // Fixed popup width of 360dp, converted to pixels.
        return 360f.dp2px
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps onTick and onFinish from updating the button after the popup is
        // gone.
        countDownTimer?.cancel()
        countDownTimer = null
        DialogHelper.destroy()
        // Touching domesticLoginHelper here creates it if no code was ever requested; it is
        // released only when a host activity is still available.
        activity?.let {
            domesticLoginHelper.destroy(it)
        }
    }

}
