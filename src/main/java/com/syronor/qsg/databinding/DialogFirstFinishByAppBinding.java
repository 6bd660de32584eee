/*
 * Holds the four views of the dialog_first_finish_by_app layout as final fields and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. Each
 * overload without a component argument forwards to its counterpart with
 * DataBindingUtil.getDefaultComponent(). Those counterparts call ViewDataBinding with
 * R.layout.dialog_first_finish_by_app. A concrete subclass supplies the views through the
 * protected constructor.
 */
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

public abstract class DialogFirstFinishByAppBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView dialogFirstFinishByAppBt;
    @NonNull
    public final AppCompatImageView dialogFirstFinishByAppIv;
    @NonNull
    public final View dialogFirstFinishByAppLine;
    @NonNull
    public final AppCompatTextView dialogFirstFinishByAppTips;
  /**
   * Only a subclass can call this, and it must pass the views in this parameter order.
   * _localFieldCount goes straight to ViewDataBinding.
   */
  protected DialogFirstFinishByAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView dialogFirstFinishByAppBt, AppCompatImageView dialogFirstFinishByAppIv,
      View dialogFirstFinishByAppLine, AppCompatTextView dialogFirstFinishByAppTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogFirstFinishByAppBt = dialogFirstFinishByAppBt;
    this.dialogFirstFinishByAppIv = dialogFirstFinishByAppIv;
    this.dialogFirstFinishByAppLine = dialogFirstFinishByAppLine;
    this.dialogFirstFinishByAppTips = dialogFirstFinishByAppTips;
  }
  @NonNull
  public static DialogFirstFinishByAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogFirstFinishByAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters and, when attachToRoot is true, becomes the parent of the
    // inflated tree.
    return ViewDataBinding.<DialogFirstFinishByAppBinding>inflateInternal(inflater, R.layout.dialog_first_finish_by_app, root, attachToRoot, component);
  }
  @NonNull
  public static DialogFirstFinishByAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogFirstFinishByAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, so the new tree has no parent and the caller must attach it.
    return ViewDataBinding.<DialogFirstFinishByAppBinding>inflateInternal(inflater, R.layout.dialog_first_finish_by_app, null, false, component);
  }
  @NonNull
  public static DialogFirstFinishByAppBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogFirstFinishByAppBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout. The cast relies on the returned binding having
    // been created for R.layout.dialog_first_finish_by_app.
    return (DialogFirstFinishByAppBinding)bind(component, view, R.layout.dialog_first_finish_by_app);
  }
}
