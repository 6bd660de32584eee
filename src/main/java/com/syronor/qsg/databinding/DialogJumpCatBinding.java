package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * View references for R.layout.dialog_jump_cat, which exposes a single text view. Obtain instances
 * through inflate() or bind(); the constructor is protected and dialogJumpCatTv is final, fixed
 * once the subclass passes it in.
 */
public abstract class DialogJumpCatBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView dialogJumpCatTv;

    /**
     * _localFieldCount is forwarded unchanged and counts the observed fields the subclass watches.
     */
    protected DialogJumpCatBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView dialogJumpCatTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dialogJumpCatTv = dialogJumpCatTv;
    }

    /**
     * Uses the default binding component. attachToRoot true adds the view to root. A null root
     * means no parent layout params are applied.
     */
    @NonNull
    public static DialogJumpCatBinding inflate(@NonNull LayoutInflater inflater,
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
    public static DialogJumpCatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogJumpCatBinding>inflateInternal(inflater, R.layout.dialog_jump_cat, root, attachToRoot, component);
    }

    /**
     * No parent and no attach, so the caller places getRoot() into a container itself.
     */
    @NonNull
    public static DialogJumpCatBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static DialogJumpCatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<DialogJumpCatBinding>inflateInternal(inflater, R.layout.dialog_jump_cat, null, false, component);
    }

    /**
     * The view must be the root of dialog_jump_cat. The returned binding is cast to this type.
     */
    public static DialogJumpCatBinding bind(@NonNull View view) {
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
    public static DialogJumpCatBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogJumpCatBinding)bind(component, view, R.layout.dialog_jump_cat);
    }
}
