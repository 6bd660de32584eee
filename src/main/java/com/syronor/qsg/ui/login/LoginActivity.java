/*
 * Runs the login screen, which offers either WeChat, one-key phone and SMS-code sign-in or Google,
 * TikTok and Facebook sign-in, depending on LanguageUtils.isGoogleChannel(). Each sign-in path
 * first checks the consent flag (allow, or allow1 for SMS). If consent is off, the privacy dialog
 * is shown and the chosen login runs only after the user agrees, which also ticks both checkboxes.
 * The helpers and Store do the provider work and report back through listeners, and success on
 * every path ends in loginSuccess, which clears pre-login local data, refreshes the settings
 * fragment, returns RESULT_OK and finishes. The SMS path validates the number, starts a 60-second
 * resend countdown, verifies the code on an IO thread and then logs in through Store.
 */
package com.syronor.qsg.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;
import com.syronor.qsg.http.HttpRepository;
import com.syronor.qsg.http.HttpResponse;
import com.syronor.qsg.http.HttpUtil;
import com.syronor.qsg.login.DomesticLoginHelper;
import com.syronor.qsg.login.ForeignLoginHelper;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.base.BaseActivity;
import com.syronor.qsg.ui.dialog.DialogHelper;
import com.syronor.qsg.ui.dialog.PrivacyUserAgreementDialog;
import com.syronor.qsg.ui.feedback.FeedbackActivity;
import com.syronor.qsg.ui.setting.SettingFragment;
import com.syronor.qsg.util.AppConfigData;
import com.syronor.qsg.util.ConfigUtils;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.LanguageUtils;
import com.syronor.qsg.util.NetworkConnectUtil;
import com.syronor.qsg.util.RecordClickSpan;
import com.syronor.qsg.util.Store;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.FormBody;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so this guard against a second SMS login request is shared by all instances and
     * outlives a recreated activity. doSmsLogin sets it, loginBySms and its task callbacks clear
     * it, and setIsClickLogin lets other code reset it.
     */
    private static boolean isClickLogin;

    /**
     * Consent flag checked by the WeChat, one-key, Google, TikTok and Facebook paths; allow1 is
     * the matching flag for the SMS panel. setAllow, setAllow1 and the dialog's onAgree always
     * leave the two equal, so ticking either checkbox counts for both panels.
     */
    private boolean allow = false;
    private boolean allow1 = false;

    private DomesticLoginHelper domesticLoginHelper;
    private ForeignLoginHelper foreignLoginHelper;
    /**
     * Main-thread handler whose queued callbacks and messages are all cleared in onDestroy.
     */
    private Handler mSyncHandler = new Handler(Looper.getMainLooper());

    private TextView tvNumberLogin;
    private ImageView agreeBtn;
    private ImageView agreeBtn1;
    private TextView agreementTx;//用户协议协议
    private TextView agreementTx1;//用户协议协议1
    private LinearLayout loginMenu;
    private LinearLayout numberQuickLayout;
    private ImageView quickCloseBtn;
    private LinearLayout numberLoginLayout;
    private ImageView numberCloseBtn;
    private EditText phoneNumberEd;
    private EditText verificationCodeEd;
    private TextView getVerCodeBtn;
    private TextView loginBtn;
    private LinearLayout llGoogleLogin;
    private LinearLayout llFacebookLogin;
    private LinearLayout llTiktokLogin;
    private LinearLayout llWxLogin;
    private LinearLayout llPhoneLogin;
    private LinearLayout llOtherLogin;
    private ImageView ivNumberLogin;
    /**
     * Resend countdown for the SMS code, kept in a field so onDestroy can cancel it before its
     * ticks touch views of a destroyed activity.
     */
    private CountDownTimer countDownTimer;
    /**
     * Copied from loginSuccess's argument so the UI-thread runnable posted there can decide
     * whether to open WantDoWhatActivity.
     */
    private boolean mIsNewUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // init must run first: the three calls after it read the views and helpers it assigns, and
        // initPhoneNumberAuth dereferences domesticLoginHelper.
        init();
        initAgreement();
        updateLanguageView();
        initPhoneNumberAuth();

        // Dark status-bar text and navigation icons over a translucent black status bar;
        // 0x70000000 is ARGB with alpha 0x70, about 44 percent opacity, and fitsSystemWindows
        // keeps content out from under the bars.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(ColorUtils.int2ArgbString(0x70000000))
                .fitsSystemWindows(true)
                .init();
    }

    private void initPhoneNumberAuth(){
        // One-key phone authentication belongs to the domestic sign-in set, so it is prepared only
        // outside the Google channel, matching the buttons updateLanguageView shows.
        if(!LanguageUtils.isGoogleChannel()) {
            domesticLoginHelper.initPhoneNumberAuth(this);
        }
    }

    private void updateLanguageView() {
        // Outside the Google channel only the domestic options are visible (WeChat, one-key phone,
        // number entry), and every foreign button is hidden.
        if (!LanguageUtils.isGoogleChannel()) {
            llTiktokLogin.setVisibility(View.GONE);
            llGoogleLogin.setVisibility(View.GONE);
            llFacebookLogin.setVisibility(View.GONE);
            tvNumberLogin.setVisibility(View.VISIBLE);
            llOtherLogin.setVisibility(View.VISIBLE);
            llWxLogin.setVisibility(View.VISIBLE);
            llPhoneLogin.setVisibility(View.VISIBLE);
            ivNumberLogin.setVisibility(View.VISIBLE);

        } else {
            // In the Google channel, Google and TikTok are shown at once as defaults while the
            // remote config loads, and Facebook stays hidden until the config allows it.
            tvNumberLogin.setVisibility(View.GONE);
            llOtherLogin.setVisibility(View.GONE);
            llWxLogin.setVisibility(View.GONE);
            llPhoneLogin.setVisibility(View.GONE);
            ivNumberLogin.setVisibility(View.GONE);
            llGoogleLogin.setVisibility(View.VISIBLE);
            llTiktokLogin.setVisibility(View.VISIBLE);
            llFacebookLogin.setVisibility(View.GONE);
            // The config read runs on an IO thread and its result is applied back on the UI
            // thread; onSuccess has nothing left to do because the posted runnable already did the
            // work.
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
                @Override
                public Void doInBackground() throws Throwable {
                    AppConfigData appConfigData = ConfigUtils.INSTANCE.getConfig(LoginActivity.this);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                    // The config may arrive after the user has left the screen, so
                                    // views are touched only while the activity is still alive.
                                    if (!isFinishing() && !isDestroyed()) {
                                        if(llTiktokLogin != null) {
                                            // With a null config, TikTok and Facebook end up
                                            // hidden and Google stays visible; with config values
                                            // tiktok=1, google=0, facebook=0, only TikTok remains.
                                            llTiktokLogin.setVisibility((appConfigData != null && appConfigData.getTiktok() != 0) ? View.VISIBLE : View.GONE);
                                            // Google is hidden only when a config exists and its
                                            // google value is anything other than 1, so a missing
                                            // config leaves it visible.
                                            llGoogleLogin.setVisibility((appConfigData != null && appConfigData.getGoogle() != 1) ? View.GONE : View.VISIBLE);
                                            llFacebookLogin.setVisibility((appConfigData == null || appConfigData.getFacebook() == 0) ? View.GONE : View.VISIBLE);
                                        }
                                    }
                        }
                    });
                    return null;
                }

                @Override
                public void onSuccess(Void result) {
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays no enter animation for the screen underneath and fades this one out, applied to
        // the transition started by super.finish.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    private void initAgreement() {
        String readAndAgree = getResources().getString(R.string.read_and_agree);
        String leftSign = " ";
        String rightSign = " ";
        // Chinese text wraps the two document titles in 《》 book-title marks; other languages pad
        // them with spaces instead, giving titles like " Privacy Policy ".
        if (LanguageUtils.isZh()) {
            leftSign = "《";
            rightSign = "》";
        }
        String userAgreementTitle = leftSign + getResources().getString(R.string.user_agreement) + rightSign;
        String privacyProtection = getResources().getString(R.string.privacy_protection_2);
        String privacyPolicyTitle = leftSign + getResources().getString(R.string.privacy_policy) + rightSign;

        SpannableString userAgreementSpan = new SpannableString(userAgreementTitle);
        SpannableString privacyPolicySpan = new SpannableString(privacyPolicyTitle);

        // Tapping the user-agreement title opens FeedbackActivity with type 3; the privacy-policy
        // span below opens the same activity with type 2, so the two links differ only by this
        // extra.
        RecordClickSpan agreeNS = new RecordClickSpan() {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                Intent intent = new Intent();
                intent.putExtra("type", 3);
                intent.setClass(LoginActivity.this, FeedbackActivity.class);
                startActivity(intent);
            }
        };

        RecordClickSpan privacyNS = new RecordClickSpan() {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                Intent intent = new Intent();
                intent.putExtra("type", 2);
                intent.setClass(LoginActivity.this, FeedbackActivity.class);
                startActivity(intent);
            }
        };

        // Each span covers its whole title, including the brackets or padding spaces.
        userAgreementSpan.setSpan(agreeNS, 0, userAgreementTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyPolicySpan.setSpan(privacyNS, 0, privacyPolicyTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Text order is the read-and-agree phrase, the user agreement, the joining phrase, then
        // the privacy policy; the same span objects are appended to both agreement lines, so both
        // lines open the same screens.
        agreementTx.append(readAndAgree);
        agreementTx.append(userAgreementSpan);
        agreementTx.append(privacyProtection);
        agreementTx.append(privacyPolicySpan);
        // LinkMovementMethod lets the text view deliver taps to the click spans; without it the
        // titles would render but not react.
        agreementTx.setMovementMethod(LinkMovementMethod.getInstance());

        agreementTx1.append(readAndAgree);
        agreementTx1.append(userAgreementSpan);
        agreementTx1.append(privacyProtection);
        agreementTx1.append(privacyPolicySpan);
        agreementTx1.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void init() {
        // Both helpers are created whatever the channel, because onActivityResult forwards to
        // foreignLoginHelper and onDestroy calls destroy on both unconditionally.
        foreignLoginHelper = new ForeignLoginHelper();
        domesticLoginHelper = new DomesticLoginHelper();
        agreementTx = findViewById(R.id.agreementTx);
        agreementTx1 = findViewById(R.id.agreementTx1);
        agreeBtn = findViewById(R.id.agreeBtn);
        agreeBtn1 = findViewById(R.id.agreeBtn1);
        loginMenu = findViewById(R.id.loginMenu);
        numberQuickLayout = findViewById(R.id.numberQuickLayout);
        quickCloseBtn = findViewById(R.id.quickCloseBtn);
        numberLoginLayout = findViewById(R.id.numberLoginLayout);
        numberCloseBtn = findViewById(R.id.numberCloseBtn);
        getVerCodeBtn = findViewById(R.id.getVerCodeBtn);
        verificationCodeEd = findViewById(R.id.verificationCodeEd);
        phoneNumberEd = findViewById(R.id.phoneNumberEd);
        loginBtn = findViewById(R.id.loginBtn);
        llOtherLogin = findViewById(R.id.ll_other_login);
        tvNumberLogin = findViewById(R.id.tv_number_login);
        llGoogleLogin = findViewById(R.id.ll_google_login);
        llFacebookLogin = findViewById(R.id.ll_facebook_login);
        llTiktokLogin = findViewById(R.id.ll_tiktok_login);
        llWxLogin = findViewById(R.id.ll_wx_login);
        llOtherLogin = findViewById(R.id.ll_other_login);
        llPhoneLogin = findViewById(R.id.ll_phone_login);
        ivNumberLogin = findViewById(R.id.numberLoginBtn);
        // Only these seven views route through onClick; the WeChat, one-key, number-entry,
        // checkbox and finish actions are not registered here and use the public methods that take
        // a View.
        numberCloseBtn.setOnClickListener(this);
        quickCloseBtn.setOnClickListener(this);
        getVerCodeBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        llGoogleLogin.setOnClickListener(this);
        llFacebookLogin.setOnClickListener(this);
        llTiktokLogin.setOnClickListener(this);
        // Focus swaps the field's border between the selected and the gray stroke backgrounds.
        phoneNumberEd.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                phoneNumberEd.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cor_8_stroke_sel, null));
            } else {
                phoneNumberEd.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cor_8_stroke_gray, null));
            }
        });
        phoneNumberEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The login button is enabled only with exactly 11 characters of phone number and
                // a non-empty code, so a 10-character entry keeps it at half opacity; both
                // watchers repeat the check because either field can change last.
                if (s.toString().length() == 11 && !verificationCodeEd.getText().toString().isEmpty()) {
                    loginBtn.setClickable(true);
                    loginBtn.setAlpha(1f);
                } else {
                    loginBtn.setClickable(false);
                    loginBtn.setAlpha(0.5f);
                }
            }
        });
        // The code field's border belongs to its parent verCodeLayout, so that view's background
        // changes instead of the EditText's.
        verificationCodeEd.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                findViewById(R.id.verCodeLayout).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cor_8_stroke_sel, null));
            } else {
                findViewById(R.id.verCodeLayout).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cor_8_stroke_gray, null));
            }
        });
        verificationCodeEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (phoneNumberEd.getText().toString().length() == 11 && !s.toString().isEmpty()) {
                    loginBtn.setClickable(true);
                    loginBtn.setAlpha(1f);
                } else {
                    loginBtn.setClickable(false);
                    loginBtn.setAlpha(0.5f);
                }
            }
        });
    }

    /**
     * Only the agree callback is handled here. It runs the deferred login first, then sets both
     * consent flags and updates both checkbox icons, so later taps skip the dialog.
     */
    private void showPrivacyUserAgreementDialog(Function0<Void> invoke) {
        new PrivacyUserAgreementDialog(new PrivacyUserAgreementDialog.OnDialogClickListener() {
            @Override
            public void onAgree() {
                invoke.invoke();
                allow = true;
                allow1 = true;
                agreeBtn.setImageDrawable(ResourcesCompat.getDrawable(getResources(), allow ? R.mipmap.event_remind_sel_ic : R.mipmap.event_remind_nor_ic, null));
                agreeBtn1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), !allow ? R.mipmap.event_remind_nor_ic : R.mipmap.event_remind_sel_ic, null));
            }
        }).show(getSupportFragmentManager(), "PrivacyUserAgreementDialog");
    }


    private void doWeChatLogin() {
        // The WeChat flow reports through this listener: success and failure go to the shared
        // handlers, cancel only dismisses the spinner, and showLoading lets the helper decide when
        // the spinner appears.
        domesticLoginHelper.loginByWeChat(this, new DomesticLoginHelper.OnDomesticResultListener() {
            @Override
            public void onSuccess(boolean isNewUser) {
                loginSuccess(isNewUser);
            }

            @Override
            public void onFail() {
                loginFail();
            }

            @Override
            public void cancel() {
                DialogHelper.INSTANCE.disLoading();
            }

            @Override
            public void showLoading() {
                DialogHelper.INSTANCE.showLoading(LoginActivity.this);
            }
        });
    }

    public void weixinLogin(View view) {
        // The install check comes before the consent check, so users without WeChat get a toast
        // and never see the privacy dialog.
        if (!AppUtils.isAppInstalled("com.tencent.mm")) {
            showShortToast(MyApp.myApplication.getString(R.string.msg_please_install_wechat_first));
            return;
        }
        // Without consent, the WeChat login is deferred into the dialog's agree callback; with
        // consent it starts at once.
        if (!allow) {
            showPrivacyUserAgreementDialog(new Function0<Void>() {

                @Override
                public Void invoke() {
                    doWeChatLogin();
                    return null;
                }
            });
        } else {
            doWeChatLogin();
        }
    }

    private void doPhoneLogin() {
        // Same listener shape as the WeChat flow, here driving the one-key phone login.
        domesticLoginHelper.loginByOneKey(this, new DomesticLoginHelper.OnDomesticResultListener() {
            @Override
            public void onSuccess(boolean isNewUser) {
                loginSuccess(isNewUser);
            }

            @Override
            public void onFail() {
                loginFail();
            }

            @Override
            public void cancel() {
                DialogHelper.INSTANCE.disLoading();
            }

            @Override
            public void showLoading() {
                DialogHelper.INSTANCE.showLoading(LoginActivity.this);
            }
        });
    }

    public void phoneLogin(View view) {
        // Same consent gate as weixinLogin, without an install check.
        if (!allow) {
            showPrivacyUserAgreementDialog(new Function0<Void>() {

                @Override
                public Void invoke() {
                    doPhoneLogin();
                    return null;
                }
            });
        } else {
            doPhoneLogin();
        }
    }

    /**
     * Switches from the menu to the manual number-and-code panel; numberCloseBtn in onClick
     * reverses it.
     */
    public void numberLogin(View view) {
        loginMenu.setVisibility(View.GONE);
        numberLoginLayout.setVisibility(View.VISIBLE);
    }

    /**
     * View-taking wrapper so a click can close the screen with the fade-out from the overridden
     * finish.
     */
    public void finish(View view) {
        finish();
    }


    /**
     * Toggles the main-menu checkbox and mirrors the value into allow1 and the second checkbox, so
     * the SMS panel sees the same consent.
     */
    public void setAllow(View view) {
        allow = !allow;
        agreeBtn.setImageDrawable(ResourcesCompat.getDrawable(getResources(), allow ? R.mipmap.event_remind_sel_ic : R.mipmap.event_remind_nor_ic, null));
        allow1 = allow;
        agreeBtn1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), !allow1 ? R.mipmap.event_remind_nor_ic : R.mipmap.event_remind_sel_ic, null));

    }

    /**
     * Mirror image of setAllow for the SMS-panel checkbox, copying its value back into allow.
     */
    public void setAllow1(View view) {
        allow1 = !allow1;
        agreeBtn1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), allow1 ? R.mipmap.event_remind_sel_ic : R.mipmap.event_remind_nor_ic, null));
        allow = allow1;
        agreeBtn.setImageDrawable(ResourcesCompat.getDrawable(getResources(), !allow ? R.mipmap.event_remind_nor_ic : R.mipmap.event_remind_sel_ic, null));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.numberCloseBtn:
                loginMenu.setVisibility(View.VISIBLE);
                numberLoginLayout.setVisibility(View.GONE);
                break;
            case R.id.quickCloseBtn:
                numberQuickLayout.setVisibility(View.GONE);
                loginMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.getVerCodeBtn:
                // Requesting a code validates the number format, checks connectivity, saves the
                // number in Store, requests the SMS token and then locks the button. The saved
                // number, not the field's later text, is what loginBySms sends.
                String phoneNumber = phoneNumberEd.getText().toString();
                if (!RegexUtils.isMobileExact(phoneNumber)) {
                    showShortToast(MyApp.myApplication.getString(R.string.msg_input_correct_phone_number));
                    // A failed check uses break to leave the switch with the button still enabled
                    // and no timer started.
                    break;
                }
                if(!NetworkConnectUtil.INSTANCE.isNetConnection()){
                    showShortToast(MyApp.myApplication.getString(R.string.msg_netword_error));
                    break;
                }
                verificationCodeEd.requestFocus();
                Store.INSTANCE.setSmsLoginNumber(phoneNumber);
                domesticLoginHelper.getSmsToken();
                getVerCodeBtn.setClickable(false);
                getVerCodeBtn.setAlpha(0.6f);
                // Runs 60000 ms in total, ticking every 1000 ms. The label shows whole seconds
                // left, so 42700 ms renders as 42, and onFinish restores the label and re-enables
                // the button.
                countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        ThreadUtils.runOnUiThread(() -> {
                            getVerCodeBtn.setText(String.format(getString(R.string.msg_get_it_after_times), millisUntilFinished / 1000));
                        });
                    }

                    @Override
                    public void onFinish() {
                        ThreadUtils.runOnUiThread(() -> {
                            getVerCodeBtn.setText(StringUtils.getString(R.string.get_vercode));
                            getVerCodeBtn.setClickable(true);
                            getVerCodeBtn.setAlpha(1f);
                        });
                    }
                }.start();
                break;

            case R.id.ll_facebook_login:
                loginByFaceBook();
                break;
            case R.id.ll_google_login:
                loginByGoogle();
                break;
            case R.id.ll_tiktok_login:
                loginByTiktok();
                break;
            case R.id.loginBtn:
                // Alpha 1f is the enabled marker set by the text watchers, so a tap while the
                // button is half transparent does nothing.
                if (loginBtn.getAlpha() != 1f)
                    break;
                // Focus is cleared and the keyboard closed before any dialog or login starts.
                verificationCodeEd.clearFocus();
                phoneNumberEd.clearFocus();
                hideSoftKeyboard(verificationCodeEd);
                // The SMS panel checks allow1, which the checkboxes and the dialog keep equal to
                // allow.
                if(!allow1) {
                    showPrivacyUserAgreementDialog(new Function0<Void>() {
                        @Override
                        public Void invoke() {
                            doSmsLogin();
                            return null;
                        }
                    });
                } else {
                    doSmsLogin();
                }
                break;
        }
    }

    private void doSmsLogin() {
        // Drops repeated taps while a verification is in flight; isClickLogin stays set until
        // loginBySms or its task clears it.
        if (!isClickLogin) {
            isClickLogin = true;
            loginBySms();
        }
    }

    private void hideSoftKeyboard(View view) {
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly, and a null
        // manager is simply skipped.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void loginByTiktok() {
        // Same consent gate as the other foreign logins.
        if (!allow) {
            showPrivacyUserAgreementDialog(new Function0<Void>() {

                @Override
                public Void invoke() {
                    doTiktokLogin();
                    return null;
                }
            });
        } else {
            doTiktokLogin();
        }
    }

    private void doTiktokLogin() {
        // Foreign listeners have no cancel callback. showLoading goes through showLoadingView,
        // which posts to the UI thread, so the helper may call it from any thread.
        foreignLoginHelper.loginByTiktok(this, new ForeignLoginHelper.OnForeignResultListener() {

            @Override
            public void onSuccess(boolean isNewUser) {
                loginSuccess(isNewUser);
            }

            @Override
            public void onFail() {
                loginFail();
            }

            @Override
            public void showLoading() {
                showLoadingView();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the foreign helper so the sign-in flows it started can
        // complete; the null check covers a call before init has run.
        if (foreignLoginHelper != null) {
            foreignLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loginByFaceBook() {
        // Facebook login uses the same consent gate and deferral as TikTok and Google.
        if (!allow) {
            showPrivacyUserAgreementDialog(new Function0<Void>() {
                @Override
                public Void invoke() {
                    doFaceBookLogin();
                    return null;
                }
            });
        } else {
            doFaceBookLogin();
        }
    }

    private void doFaceBookLogin() {
        foreignLoginHelper.loginByFaceBook(this, new ForeignLoginHelper.OnForeignResultListener() {

            @Override
            public void onSuccess(boolean isNewUser) {
                loginSuccess(isNewUser);
            }

            @Override
            public void onFail() {
                loginFail();
            }

            @Override
            public void showLoading() {
                showLoadingView();
            }
        });
    }

    private void loginByGoogle() {
        // Google login uses the same consent gate and deferral as TikTok and Facebook.
        if (!allow) {
            showPrivacyUserAgreementDialog(new Function0<Void>() {

                @Override
                public Void invoke() {
                    doGoogleLogin();
                    return null;
                }
            });
        } else {
            doGoogleLogin();
        }
    }
    private void doGoogleLogin() {
        foreignLoginHelper.loginByGoogle(this, new ForeignLoginHelper.OnForeignResultListener() {

            @Override
            public void onSuccess(boolean isNewUser) {
                loginSuccess(isNewUser);
            }

            @Override
            public void onFail() {
                loginFail();
            }

            @Override
            public void showLoading() {
                showLoadingView();
            }
        });

    }

    private void showLoadingView() {
        // Posted to the UI thread because the foreign helpers' showLoading callback reaches this
        // method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogHelper.INSTANCE.showLoading(LoginActivity.this);
            }
        });
    }

    private void loginFail() {
        // Closes the spinner and picks the toast by connectivity at the moment of failure: offline
        // gives the network-error message, online gives the generic login-failure message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogHelper.INSTANCE.disLoading();
                if(!NetworkConnectUtil.INSTANCE.isNetConnection()){
                    showShortToast(MyApp.myApplication.getString(R.string.msg_netword_error));
                } else {
                    showShortToast(MyApp.myApplication.getString(R.string.msg_login_fail));
                }
            }
        });

    }

    private void loginSuccess(boolean isNewUser) {
        // Stored in a field for the UI-thread runnable below, which reads it after this method
        // returns.
        mIsNewUser = isNewUser;
        //先删除本地的未登录上传数据
        DBOpenHelper.getInstance().deleteUploadedListNoUserIfNeed(true);
        DBOpenHelper.getInstance().deleteUploadedTagNoUserIfNeed(true);
        DBOpenHelper.getInstance().deleteUploadedEventIfNeed(true);

        // refresh setting page...
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // loginSuccess is reached from helper listeners and Store.login callbacks on
                // unstated threads, so all view and fragment work is posted here. An exception
                // from any step ends the block without a message and skips the steps after it.
                try{
                    DialogHelper.INSTANCE.disLoading();
                    // Fragment index 3 of the main activity's manager must be a SettingFragment
                    // before login() is called; if MainActivity is absent or that slot holds
                    // something else, both the refresh and the new-user screen are skipped.
                    Fragment fragment = MainActivity.mainActivity !=null ? MainActivity.mainActivity.mainFragmentManager.getFragment(3) : null;
                    if (fragment instanceof SettingFragment) {
                        ((SettingFragment) fragment).login();

                        // New users on Chinese locales are sent to WantDoWhatActivity, and only
                        // when the settings fragment was found.
                        if(mIsNewUser && LanguageUtils.isZh()) {
                            startActivity(new Intent(LoginActivity.this,WantDoWhatActivity.class));
                        }
                    }
                    // RESULT_OK tells the caller the sign-in completed; finish then plays the
                    // fade-out from the overridden finish.
                    setResult(Activity.RESULT_OK);
                    finish();

                    //刷新数据
                    HttpUtil.getDataFromWeb(MyApp.myApplication, true);
                } catch (Exception e){

                }
            }
        });
    }

    private void showShortToast(String msg) {
        // Uses the application context, so the toast does not depend on this activity still being
        // shown.
        Toast.makeText(MyApp.myApplication, msg, Toast.LENGTH_SHORT).show();
    }

    //使用短信登录
    private void loginBySms() {
        // The token and number come from Store, written when the code was requested. An empty
        // value in any of the three ends here with the code-error toast and releases the guard so
        // the button works again.
        final String code = verificationCodeEd.getText().toString();
        final String token = Store.INSTANCE.getSmsLoginToken();
        final String number = Store.INSTANCE.getSmsLoginNumber();
        if (code.isEmpty() || number.isEmpty() || token.isEmpty()) {
            showShortToast(MyApp.myApplication.getString(R.string.msg_verfication_code_error));
            isClickLogin = false;
            return;
        }
        // The network call blocks, so verification runs on an IO thread through ThreadUtils;
        // onSuccess or onFail follows after doInBackground returns or throws.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() throws Throwable {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("code", code);
                builder.add("phone_number", number);
                builder.add("sms_token", token);
                // checkSmsCode is executed synchronously with the form fields code, phone_number
                // and sms_token, and a response code of 0 means the code was accepted.
                HttpResponse httpResponse = (HttpResponse) HttpRepository.getInstance(LoginActivity.this).checkSmsCode(builder.build()).execute().body();
                boolean isVerification = httpResponse.code == 0;
                // A rejected code shows the toast on the UI thread and clears the guard here;
                // returning null still leads to onSuccess, which clears it again.
                if (!isVerification) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showShortToast(MyApp.myApplication.getString(R.string.msg_verfication_code_error));
                        }
                    });
                    isClickLogin = false;
                    return null;
                }
                // The verified number becomes the login_id with user type phone2, the same type
                // string passed to Store.login below.
                HashMap<String, String> loginParams = new HashMap<>();
                loginParams.put("login_id", number);
                loginParams.put("user_type", "phone2");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner is shown only if the activity is still alive when the posted
                        // runnable runs.
                        if (!isFinishing() && !isDestroyed()) {
                            DialogHelper.INSTANCE.showLoading(LoginActivity.this);
                        }
                    }
                });

                // Store.login passes a new-user flag to the success callback, which goes through
                // loginSuccess like every other path; its failure callback only closes the
                // spinner, without a toast.
                Store.INSTANCE.login(loginParams, LoginActivity.this, "phone2", new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean isNewUser) {
                        loginSuccess(isNewUser);
                        return null;
                    }
                }, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing() && !isDestroyed()) {
                                    DialogHelper.INSTANCE.disLoading();
                                }
                            }
                        });
                        return null;
                    }
                });
                // Returning lets onSuccess release the guard; Store.login's own callbacks never
                // touch isClickLogin.
                return null;
            }

            @Override
            public void onSuccess(Void result) {
                isClickLogin = false;
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                isClickLogin = false;
                showShortToast(MyApp.myApplication.getString(R.string.msg_netword_error));
            }
        });
    }

    /**
     * Public static setter, so code outside this activity can reset the SMS guard.
     */
    public static void setIsClickLogin(boolean isClickLogin) {
        LoginActivity.isClickLogin = isClickLogin;
    }

    @Override
    protected boolean needUpdateStatus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears anything still queued on mSyncHandler so no callback runs against the destroyed
        // activity.
        mSyncHandler.removeCallbacksAndMessages(null);
        // Cancelling stops further ticks that would update getVerCodeBtn, and the field is nulled
        // once the timer is stopped.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Both helpers were created in init, so both are released whichever channel's buttons were
        // shown.
        domesticLoginHelper.destroy(this);
        foreignLoginHelper.destroy(this);
    }
}
