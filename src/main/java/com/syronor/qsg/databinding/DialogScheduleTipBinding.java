package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public abstract class DialogScheduleTipBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView dialogScheduleTioBt;
    @NonNull
    public final AppCompatImageView dialogScheduleTipIv;
    @NonNull
    public final View dialogScheduleTipLine;
    @NonNull
    public final AppCompatTextView dialogScheduleTipTvTitle;

    /**
     * dialogScheduleTioBt and dialogScheduleTipTvTitle are both AppCompatTextView. Reversing them
     * compiles, but the button field would then hold the title. dialogScheduleTipLine is a plain
     * View, typed as View.
     */
    protected DialogScheduleTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView dialogScheduleTioBt, AppCompatImageView dialogScheduleTipIv,
            View dialogScheduleTipLine, AppCompatTextView dialogScheduleTipTvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dialogScheduleTioBt = dialogScheduleTioBt;
        this.dialogScheduleTipIv = dialogScheduleTipIv;
        this.dialogScheduleTipLine = dialogScheduleTipLine;
        this.dialogScheduleTipTvTitle = dialogScheduleTipTvTitle;
    }

    /**
     * Uses the default binding component. attachToRoot true adds the view to root. A non-null root
     * supplies layout params even when not attaching.
     */
    @NonNull
    public static DialogScheduleTipBinding inflate(@NonNull LayoutInflater inflater,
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
    public static DialogScheduleTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogScheduleTipBinding>inflateInternal(inflater, R.layout.dialog_schedule_tip, root, attachToRoot, component);
    }

    /**
     * Inflates detached and without a parent. The caller adds getRoot() to its container, and no
     * parent layout params are applied to the root.
     */
    @NonNull
    public static DialogScheduleTipBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static DialogScheduleTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<DialogScheduleTipBinding>inflateInternal(inflater, R.layout.dialog_schedule_tip, null, false, component);
    }

    /**
     * The view must be the root inflated from dialog_schedule_tip. The result is cast to this
     * type.
     */
    public static DialogScheduleTipBinding bind(@NonNull View view) {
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
    public static DialogScheduleTipBinding bind(@NonNull View view, @Nullable Object component) {
        // The component may be null. The layout id identifies which layout the view is expected to
        // come from.
        return (DialogScheduleTipBinding)bind(component, view, R.layout.dialog_schedule_tip);
    }
}
