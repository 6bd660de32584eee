/*
 * Gives typed access to the four AppCompat views of the dialog_update layout. The inflate
 * overloads create the views from resources through ViewDataBinding.inflateInternal, and the bind
 * overloads wrap a view tree that already exists. Each non-deprecated overload only supplies
 * DataBindingUtil's default component. DialogUpdateBindingImpl maps the four ids to slots 1 to 4
 * and passes bindings[4], [1], [3] and [2] in this constructor's parameter order.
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

/**
 * Binding for R.layout.dialog_update: close icon, title, description and the update button.
 */
public abstract class DialogUpdateBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView dialogUpdateBt;

  @NonNull
  public final AppCompatImageView dialogUpdateIvClose;

  @NonNull
  public final AppCompatTextView dialogUpdateTvDes;

  @NonNull
  public final AppCompatTextView dialogUpdateTvTitle;

  /**
   * Views come in field-name order, which is also the order the concrete class passes them.
   */
  protected DialogUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView dialogUpdateBt, AppCompatImageView dialogUpdateIvClose,
      AppCompatTextView dialogUpdateTvDes, AppCompatTextView dialogUpdateTvTitle) {
    // The local field count sizes ViewDataBinding's table of observed objects;
    // DialogUpdateBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogUpdateBt = dialogUpdateBt;
    this.dialogUpdateIvClose = dialogUpdateIvClose;
    this.dialogUpdateTvDes = dialogUpdateTvDes;
    this.dialogUpdateTvTitle = dialogUpdateTvTitle;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout params; the view is added to it only with
    // attachToRoot.
    return ViewDataBinding.<DialogUpdateBinding>inflateInternal(inflater, R.layout.dialog_update, root, attachToRoot, component);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no root, the view is inflated with a null parent and is not attached, so it gets no
    // layout params from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogUpdateBinding>inflateInternal(inflater, R.layout.dialog_update, null, false, component);
  }

  public static DialogUpdateBinding bind(@NonNull View view) {
    // Wraps an already inflated dialog view instead of creating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUpdateBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated dialog_update.
    return (DialogUpdateBinding)bind(component, view, R.layout.dialog_update);
  }
}
