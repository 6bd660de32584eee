/*
 * Shows a centered consent dialog whose text links to a privacy policy and a user agreement. Each
 * link opens FeedbackActivity with a "type" extra of 2 or 3. The agree button dismisses and then
 * calls onAgree. The close icon only dismisses and tells the listener nothing. Outside taps are
 * ignored. An instance recreated through the no-arg constructor has no listener and dismisses
 * itself when its dialog is created.
 */
package com.syronor.qsg.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;
import com.syronor.qsg.ui.feedback.FeedbackActivity;
import com.syronor.qsg.util.DensityUtil;

public class PrivacyUserAgreementDialog extends BaseDialogFragment{

    private ImageView ivClose;
    private TextView tvAgree;
    private TextView tvContent;

    private OnDialogClickListener listener;
    private View root;
    /**
     * True only for the no-arg constructor the framework uses when recreating the fragment.
     */
    private boolean mFromLowMemory;


    public PrivacyUserAgreementDialog(OnDialogClickListener listener){
        this.listener = listener;
        this.mFromLowMemory = false;
    }

    public PrivacyUserAgreementDialog(){
        this.mFromLowMemory = true;
    }

    //有些机型在内存不足时会销毁再启动，导致dialog在onCreateDialog处理显示内容和处理事件丢失的bug
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (mFromLowMemory) {
            // super.onCreateDialog is still called, so a valid Dialog is returned even while
            // dismissing.
            dismiss();
        }
        return super.onCreateDialog(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The window is sized here because the dialog already exists when the view is inflated.
        // Its width is the screen width minus 30dp on each side.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setLayout(DensityUtil.getScreenWidth(getContext()) - DensityUtil.dip2px(30f) * 2, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);

        // Outside taps do not close the dialog, so it ends only through the close icon, agreement,
        // or the dialog's own cancel handling.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        root = inflater.inflate(R.layout.dialog_privacy_user_agreement, container, false);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ivClose = view.findViewById(R.id.iv_close);
        tvAgree = view.findViewById(R.id.tv_agree);
        tvContent = view.findViewById(R.id.tv_content);

        initPrivacyAndUserAgreement();

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onAgree is called after dismiss(), so it runs while the dialog is already
                // closing.
                dismiss();
                if (listener != null) listener.onAgree();
            }
        });
    }

    /**
     * The text is intro + 《privacy policy》 + privacyProtection + 《user agreement》. Span offsets
     * come from these lengths. For example, if intro has 10 chars and privacyPolicyTitle has 6,
     * the privacy link covers [10, 16).
     */
    private void initPrivacyAndUserAgreement() {
        // Strings are read through MyApp.myApplication rather than the fragment's context.
        String intro = MyApp.myApplication.getString(R.string.msg_dialog_privacy_useragreement_first);
        // The 《 》 brackets are part of the title string, so they fall inside the link, underline
        // and color ranges.
        String privacyPolicyTitle = "《" + MyApp.myApplication.getString(R.string.privacy_policy) + "》";
        String privacyProtection = MyApp.myApplication.getString(R.string.privacy_protection_2);
        String userAgreementTitle = "《" + MyApp.myApplication.getString(R.string.user_agreement) + "》";
        String content = intro + privacyPolicyTitle + privacyProtection + userAgreementTitle;
        SpannableString spannableString = new SpannableString(content);
        ClickableSpan privacyPolicyClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent();
                intent.putExtra("type", 2);//隐私政策
                // requireContext throws if the fragment is no longer attached when the link is
                // tapped.
                intent.setClass(requireContext(), FeedbackActivity.class);
                requireContext().startActivity(intent);
            }
        };
        ClickableSpan userAgreementClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent();
                intent.putExtra("type", 3);//用户协议
                intent.setClass(requireContext(), FeedbackActivity.class);
                requireContext().startActivity(intent);
            }
        };

        // The privacy link starts right after intro and covers exactly the bracketed title.
        spannableString.setSpan(privacyPolicyClick, intro.length(), intro.length() + privacyPolicyTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The agreement range is counted back from the end, so it stays correct whatever length
        // privacyProtection has.
        spannableString.setSpan(userAgreementClick, content.length() - userAgreementTitle.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 添加下划线
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // One span object can cover only one range in a Spannable, and setting it again would move
        // it. So each underline and color range gets its own instance.
        spannableString.setSpan(underlineSpan, intro.length(), intro.length() + privacyPolicyTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), content.length() - userAgreementTitle.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both titles get the same opaque color value, 0XFF46A6FA.
        spannableString.setSpan(new ForegroundColorSpan(0XFF46A6FA), intro.length(), intro.length() + privacyPolicyTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0XFF46A6FA), content.length() - userAgreementTitle.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not forward taps to the ClickableSpans, and
        // the links would do nothing.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannableString);
    }


    /**
     * Reported only from the agree button, never from the close icon.
     */
    public interface OnDialogClickListener {
        void onAgree();
    }
}
