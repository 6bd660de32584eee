package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public abstract class DialogPhoneNumberLoginBinding extends ViewDataBinding {
    @NonNull
    public final ImageView agreeBtn;
    @NonNull
    public final TextView agreementTx;
    @NonNull
    public final AppCompatTextView dialogPhoneNumberLoginBtCode;
    @NonNull
    public final AppCompatTextView dialogPhoneNumberLoginBtLogin;
    @NonNull
    public final AppCompatEditText dialogPhoneNumberLoginEdCode;
    @NonNull
    public final AppCompatEditText dialogPhoneNumberLoginEdNumber;
    @NonNull
    public final AppCompatImageView dialogPhoneNumberLoginIvClose;
    @NonNull
    public final AppCompatImageView dialogPhoneNumberLoginIvCode;
    @NonNull
    public final AppCompatImageView dialogPhoneNumberLoginIvPhone;
    @NonNull
    public final AppCompatTextView dialogPhoneNumberLoginTvTitle;
    @NonNull
    public final LinearLayout linearLayout29;

    /**
     * Argument order matters more than usual here. dialogPhoneNumberLoginEdCode and
     * dialogPhoneNumberLoginEdNumber are both AppCompatEditText. BtCode, BtLogin and TvTitle are
     * all AppCompatTextView. IvClose, IvCode and IvPhone are all AppCompatImageView. Swapping two
     * of the same type compiles, but the code input would then be read as the phone number, or the
     * reverse.
     */
    protected DialogPhoneNumberLoginBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView agreeBtn, TextView agreementTx,
            AppCompatTextView dialogPhoneNumberLoginBtCode,
            AppCompatTextView dialogPhoneNumberLoginBtLogin,
            AppCompatEditText dialogPhoneNumberLoginEdCode,
            AppCompatEditText dialogPhoneNumberLoginEdNumber,
            AppCompatImageView dialogPhoneNumberLoginIvClose,
            AppCompatImageView dialogPhoneNumberLoginIvCode,
            AppCompatImageView dialogPhoneNumberLoginIvPhone,
            AppCompatTextView dialogPhoneNumberLoginTvTitle, LinearLayout linearLayout29) {
        super(_bindingComponent, _root, _localFieldCount);
        this.agreeBtn = agreeBtn;
        this.agreementTx = agreementTx;
        this.dialogPhoneNumberLoginBtCode = dialogPhoneNumberLoginBtCode;
        this.dialogPhoneNumberLoginBtLogin = dialogPhoneNumberLoginBtLogin;
        this.dialogPhoneNumberLoginEdCode = dialogPhoneNumberLoginEdCode;
        this.dialogPhoneNumberLoginEdNumber = dialogPhoneNumberLoginEdNumber;
        this.dialogPhoneNumberLoginIvClose = dialogPhoneNumberLoginIvClose;
        this.dialogPhoneNumberLoginIvCode = dialogPhoneNumberLoginIvCode;
        this.dialogPhoneNumberLoginIvPhone = dialogPhoneNumberLoginIvPhone;
        this.dialogPhoneNumberLoginTvTitle = dialogPhoneNumberLoginTvTitle;
        this.linearLayout29 = linearLayout29;
    }

    /**
     * Uses the default binding component. attachToRoot true adds the inflated view to root. A
     * non-null root still provides layout params when not attaching.
     */
    @NonNull
    public static DialogPhoneNumberLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid NoClassDefFoundError being thrown when
     * the Data Binding annotation processor generates an implementation of
     * this class when data binding is disabled in the project. If you
     * are using Java, you may use either type as the API is the same. If you
     * are using Kotlin, use the DataBindingComponent type to prevent runtime
     * exceptions from null objects.
     */
    @Deprecated
    @NonNull
    public static DialogPhoneNumberLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogPhoneNumberLoginBinding>inflateInternal(inflater, R.layout.dialog_phone_number_login, root, attachToRoot, component);
    }

    /**
     * No parent and no attach. The caller must add getRoot() to the dialog or container itself,
     * and the root's layout params are not resolved against any parent.
     */
    @NonNull
    public static DialogPhoneNumberLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid NoClassDefFoundError being thrown when
     * the Data Binding annotation processor generates an implementation of
     * this class when data binding is disabled in the project. If you
     * are using Java, you may use either type as the API is the same. If you
     * are using Kotlin, use the DataBindingComponent type to prevent runtime
     * exceptions from null objects.
     */
    @Deprecated
    @NonNull
    public static DialogPhoneNumberLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<DialogPhoneNumberLoginBinding>inflateInternal(inflater, R.layout.dialog_phone_number_login, null, false, component);
    }

    /**
     * Only valid on the root view inflated from dialog_phone_number_login. The result is cast to
     * this type.
     */
    public static DialogPhoneNumberLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent to avoid NoClassDefFoundError being thrown when
     * the Data Binding annotation processor generates an implementation of
     * this class when data binding is disabled in the project. If you
     * are using Java, you may use either type as the API is the same. If you
     * are using Kotlin, use the DataBindingComponent type to prevent runtime
     * exceptions from null objects.
     */
    @Deprecated
    public static DialogPhoneNumberLoginBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The component argument may be null. The cast assumes the view came from this layout.
        return (DialogPhoneNumberLoginBinding)bind(component, view, R.layout.dialog_phone_number_login);
    }
}
