/*
 * Gives typed access to the selection marker and text views of the dialog_item_schedule_long_click
 * layout. It offers static factories that inflate that layout or bind a view already built from
 * it. The overloads without a component fill in DataBindingUtil.getDefaultComponent() and forward.
 * The forms that take a component call ViewDataBinding with
 * R.layout.dialog_item_schedule_long_click.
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

public abstract class DialogItemScheduleLongClickBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView ivSelect;
    @NonNull
    public final AppCompatTextView tvText;
  /**
   * The two views are expected as ivSelect then tvText.
   */
  protected DialogItemScheduleLongClickBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivSelect, AppCompatTextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSelect = ivSelect;
    this.tvText = tvText;
  }
  @NonNull
  public static DialogItemScheduleLongClickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and forwards.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogItemScheduleLongClickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the inflated tree to root only when attachToRoot is true.
    return ViewDataBinding.<DialogItemScheduleLongClickBinding>inflateInternal(inflater, R.layout.dialog_item_schedule_long_click, root, attachToRoot, component);
  }
  @NonNull
  public static DialogItemScheduleLongClickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogItemScheduleLongClickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No root is passed, so the caller must add the returned tree to a parent.
    return ViewDataBinding.<DialogItemScheduleLongClickBinding>inflateInternal(inflater, R.layout.dialog_item_schedule_long_click, null, false, component);
  }
  @NonNull
  public static DialogItemScheduleLongClickBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogItemScheduleLongClickBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects the root of dialog_item_schedule_long_click, because the returned binding is cast to
    // this type.
    return (DialogItemScheduleLongClickBinding)bind(component, view, R.layout.dialog_item_schedule_long_click);
  }
}
