/*
 * Binding holder for a layout that exposes just one FrameLayout, plus static entry points to
 * create or attach it. The inflate overloads build a new tree from the layout, and the bind
 * overloads wrap an existing one. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated Object-typed forms, which call into
 * ViewDataBinding. DialogAppwidgetSuccessBindingImpl fills the field from slot 0 of its mapping
 * array.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public abstract class DialogAppwidgetSuccessBinding extends ViewDataBinding {
  /**
   * Assigned once by the constructor; the subclass passes the top view of the inflated tree here.
   */
  @NonNull
  public final FrameLayout dialogAppwidgetSuccessParent;

  protected DialogAppwidgetSuccessBinding(@NonNull Object _bindingComponent,
      @NonNull View _root, int _localFieldCount, FrameLayout dialogAppwidgetSuccessParent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogAppwidgetSuccessParent = dialogAppwidgetSuccessParent;
  }

  /**
   * root, when given, supplies layout params and becomes the parent only if attachToRoot is true.
   */
  @NonNull
  public static DialogAppwidgetSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static DialogAppwidgetSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAppwidgetSuccessBinding>inflateInternal(inflater, R.layout.dialog_appwidget_success, root, attachToRoot, component);
  }

  /**
   * With no parent, the result stays detached and its top view's layout params from XML are not
   * applied yet.
   */
  @NonNull
  public static DialogAppwidgetSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static DialogAppwidgetSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogAppwidgetSuccessBinding>inflateInternal(inflater, R.layout.dialog_appwidget_success, null, false, component);
  }

  /**
   * view must be the root of a tree inflated from this same layout id.
   */
  public static DialogAppwidgetSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogAppwidgetSuccessBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogAppwidgetSuccessBinding)bind(component, view, R.layout.dialog_appwidget_success);
  }
}
