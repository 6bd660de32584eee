package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public abstract class DialogPutoffBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView dialogPutOffDay1;
    @NonNull
    public final AppCompatImageView dialogPutOffDay2;
    @NonNull
    public final AppCompatImageView dialogPutOffDay3;
    @NonNull
    public final AppCompatTextView dialogPutOffDayOther;
    @NonNull
    public final ImageView dialogPutOffDayOtherIcon;
    @NonNull
    public final RelativeLayout rlSelectOtherDate;

    /**
     * dialogPutOffDay1, dialogPutOffDay2 and dialogPutOffDay3 are all AppCompatImageView. If their
     * order is mixed up it still compiles, but the numbers no longer match the views.
     * dialogPutOffDayOtherIcon is a plain ImageView, so it cannot take their place.
     */
    protected DialogPutoffBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView dialogPutOffDay1, AppCompatImageView dialogPutOffDay2,
            AppCompatImageView dialogPutOffDay3, AppCompatTextView dialogPutOffDayOther,
            ImageView dialogPutOffDayOtherIcon, RelativeLayout rlSelectOtherDate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dialogPutOffDay1 = dialogPutOffDay1;
        this.dialogPutOffDay2 = dialogPutOffDay2;
        this.dialogPutOffDay3 = dialogPutOffDay3;
        this.dialogPutOffDayOther = dialogPutOffDayOther;
        this.dialogPutOffDayOtherIcon = dialogPutOffDayOtherIcon;
        this.rlSelectOtherDate = rlSelectOtherDate;
    }

    /**
     * Uses the default binding component. attachToRoot true adds the inflated view to root. A null
     * root leaves the root's layout params unresolved.
     */
    @NonNull
    public static DialogPutoffBinding inflate(@NonNull LayoutInflater inflater,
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
    public static DialogPutoffBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogPutoffBinding>inflateInternal(inflater, R.layout.dialog_putoff, root, attachToRoot, component);
    }

    /**
     * No parent and no attach. The caller must insert getRoot() into its own container, such as a
     * dialog's content view.
     */
    @NonNull
    public static DialogPutoffBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static DialogPutoffBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<DialogPutoffBinding>inflateInternal(inflater, R.layout.dialog_putoff, null, false, component);
    }

    /**
     * Accepts only the root view inflated from dialog_putoff. The result is cast to this type.
     */
    public static DialogPutoffBinding bind(@NonNull View view) {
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
    public static DialogPutoffBinding bind(@NonNull View view, @Nullable Object component) {
        // The component may be null. The layout id tells bind() which layout the view must come
        // from.
        return (DialogPutoffBinding)bind(component, view, R.layout.dialog_putoff);
    }
}
