/*
 * Provides the inflate and bind factories for the appwidget_grid_quick_entrance layout. It
 * declares no view fields, so a binding carries only its root. Each convenience overload
 * substitutes DataBindingUtil's default component and forwards to the overload taking one, which
 * hands the layout id to ViewDataBinding.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public abstract class AppwidgetGridQuickEntranceBinding extends ViewDataBinding {
  /**
   * No views are passed here, only the root and the count of observed fields, both of which
   * ViewDataBinding keeps.
   */
  protected AppwidgetGridQuickEntranceBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static AppwidgetGridQuickEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppwidgetGridQuickEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.appwidget_grid_quick_entrance, root, attachToRoot, component);
  }

  /**
   * Passes no parent and attachToRoot false through the component overload, so the inflated root
   * stays detached from any ViewGroup.
   */
  @NonNull
  public static AppwidgetGridQuickEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppwidgetGridQuickEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.appwidget_grid_quick_entrance, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static AppwidgetGridQuickEntranceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppwidgetGridQuickEntranceBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AppwidgetGridQuickEntranceBinding)bind(component, view, R.layout.appwidget_grid_quick_entrance);
  }
}
