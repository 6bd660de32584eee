package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;
import com.syronor.qsg.widget.AutoScaleWidthImageView;

public abstract class DialogShareBitmapBinding extends ViewDataBinding {
    @NonNull
    public final AutoScaleWidthImageView ivImage;
    @NonNull
    public final ConstraintLayout layoutRoot;
    @NonNull
    public final ConstraintLayout shareCl;
    @NonNull
    public final AppCompatImageView shareIvClose;
    @NonNull
    public final AppCompatTextView shareTvSave;
    @NonNull
    public final AppCompatTextView shareTvShare;
    @NonNull
    public final View shareVBottom;
    @NonNull
    public final AppCompatTextView tvContent;

    /**
     * Several arguments share a type. layoutRoot and shareCl are both ConstraintLayout.
     * shareTvSave, shareTvShare and tvContent are all AppCompatTextView. A swap compiles silently,
     * for example wiring the save action to the share text. shareVBottom is a plain View.
     */
    protected DialogShareBitmapBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AutoScaleWidthImageView ivImage, ConstraintLayout layoutRoot, ConstraintLayout shareCl,
            AppCompatImageView shareIvClose, AppCompatTextView shareTvSave,
            AppCompatTextView shareTvShare, View shareVBottom, AppCompatTextView tvContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
        this.layoutRoot = layoutRoot;
        this.shareCl = shareCl;
        this.shareIvClose = shareIvClose;
        this.shareTvSave = shareTvSave;
        this.shareTvShare = shareTvShare;
        this.shareVBottom = shareVBottom;
        this.tvContent = tvContent;
    }

    /**
     * Uses the default binding component. attachToRoot true adds layoutRoot to root. A null root
     * leaves the root's layout params unresolved.
     */
    @NonNull
    public static DialogShareBitmapBinding inflate(@NonNull LayoutInflater inflater,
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
    public static DialogShareBitmapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogShareBitmapBinding>inflateInternal(inflater, R.layout.dialog_share_bitmap, root, attachToRoot, component);
    }

    /**
     * Inflates without parent or attach. The caller adds getRoot(), which is layoutRoot, to its
     * own container.
     */
    @NonNull
    public static DialogShareBitmapBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static DialogShareBitmapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<DialogShareBitmapBinding>inflateInternal(inflater, R.layout.dialog_share_bitmap, null, false, component);
    }

    /**
     * The view must be the root of dialog_share_bitmap. The result is cast to this type.
     */
    public static DialogShareBitmapBinding bind(@NonNull View view) {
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
    public static DialogShareBitmapBinding bind(@NonNull View view, @Nullable Object component) {
        // The component may be null. The layout id names the layout the view must come from.
        return (DialogShareBitmapBinding)bind(component, view, R.layout.dialog_share_bitmap);
    }
}
