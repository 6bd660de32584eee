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

/**
 * View references for R.layout.dialog_item_schedule_more. The constructor is protected, so
 * instances come from inflate() or bind(). Every field is final and set once there, so a view
 * swapped out later is not reflected here.
 */
public abstract class DialogItemScheduleMoreBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView ivImage;
    @NonNull
    public final AppCompatImageView ivSelect;
    @NonNull
    public final AppCompatTextView tvText;

    /**
     * ivImage and ivSelect share a type, so passing them in the wrong order still compiles but
     * binds each field to the other view. _localFieldCount is the number of observed fields the
     * subclass tracks.
     */
    protected DialogItemScheduleMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView ivImage, AppCompatImageView ivSelect, AppCompatTextView tvText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
        this.ivSelect = ivSelect;
        this.tvText = tvText;
    }

    /**
     * Uses the default binding component. With attachToRoot true the inflated view is added to
     * root. A non-null root also supplies layout params even when not attaching.
     */
    @NonNull
    public static DialogItemScheduleMoreBinding inflate(@NonNull LayoutInflater inflater,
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
    public static DialogItemScheduleMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogItemScheduleMoreBinding>inflateInternal(inflater, R.layout.dialog_item_schedule_more, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching. The caller must add getRoot() to a container
     * itself, and the root's layout params are not resolved against any parent.
     */
    @NonNull
    public static DialogItemScheduleMoreBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static DialogItemScheduleMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<DialogItemScheduleMoreBinding>inflateInternal(inflater, R.layout.dialog_item_schedule_more, null, false, component);
    }

    /**
     * The view passed in must be the root inflated from dialog_item_schedule_more. The result is
     * cast to this type.
     */
    public static DialogItemScheduleMoreBinding bind(@NonNull View view) {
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
    public static DialogItemScheduleMoreBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogItemScheduleMoreBinding)bind(component, view, R.layout.dialog_item_schedule_more);
    }
}
