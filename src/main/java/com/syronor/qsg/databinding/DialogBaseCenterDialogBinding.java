/*
 * Binding holder for a layout that exposes three AppCompatTextView fields and one
 * LinearLayoutCompat, with static inflate and bind entry points. Inflate builds a new view tree
 * and bind wraps an existing one. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated Object-typed forms, which call into
 * ViewDataBinding. The four view fields are set once by the protected constructor from the views a
 * subclass supplies.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public abstract class DialogBaseCenterDialogBinding extends ViewDataBinding {
  /**
   * The three text fields use AppCompatTextView, so callers reach its API without a cast.
   */
  @NonNull
  public final AppCompatTextView dialogBaseCenterDialogTvClose;

  @NonNull
  public final AppCompatTextView dialogBaseCenterDialogTvConfirm;

  @NonNull
  public final AppCompatTextView dialogBaseCenterDialogTvContent;

  @NonNull
  public final LinearLayoutCompat rootLayout;

  /**
   * After the count, the views are positional: close, confirm, content, then the
   * LinearLayoutCompat. The first three share a type, so a swapped argument would still compile
   * and bind the wrong view.
   */
  protected DialogBaseCenterDialogBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, AppCompatTextView dialogBaseCenterDialogTvClose,
      AppCompatTextView dialogBaseCenterDialogTvConfirm,
      AppCompatTextView dialogBaseCenterDialogTvContent, LinearLayoutCompat rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogBaseCenterDialogTvClose = dialogBaseCenterDialogTvClose;
    this.dialogBaseCenterDialogTvConfirm = dialogBaseCenterDialogTvConfirm;
    this.dialogBaseCenterDialogTvContent = dialogBaseCenterDialogTvContent;
    this.rootLayout = rootLayout;
  }

  /**
   * As with LayoutInflater.inflate, root supplies layout params and becomes the parent only when
   * attachToRoot is true.
   */
  @NonNull
  public static DialogBaseCenterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static DialogBaseCenterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogBaseCenterDialogBinding>inflateInternal(inflater, R.layout.dialog_base_center_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the result is detached until a caller
   * adds it somewhere.
   */
  @NonNull
  public static DialogBaseCenterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static DialogBaseCenterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogBaseCenterDialogBinding>inflateInternal(inflater, R.layout.dialog_base_center_dialog, null, false, component);
  }

  /**
   * view must be the root of a tree inflated from this same layout id; the result is narrowed from
   * the general binding type.
   */
  public static DialogBaseCenterDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogBaseCenterDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogBaseCenterDialogBinding)bind(component, view, R.layout.dialog_base_center_dialog);
  }
}
