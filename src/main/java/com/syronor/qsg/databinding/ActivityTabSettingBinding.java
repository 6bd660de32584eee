package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * Binding for R.layout.activity_tab_setting. The layout has no views with ids, so the binding holds
 * only its root.
 */
public abstract class ActivityTabSettingBinding extends ViewDataBinding {
  /**
   * There are no view fields; only the root is kept, by ViewDataBinding.
   */
  protected ActivityTabSettingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityTabSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTabSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout params; the view is added to it only with
    // attachToRoot.
    return ViewDataBinding.<ActivityTabSettingBinding>inflateInternal(inflater, R.layout.activity_tab_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTabSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTabSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTabSettingBinding>inflateInternal(inflater, R.layout.activity_tab_setting, null, false, component);
  }

  public static ActivityTabSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTabSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_tab_setting.
    return (ActivityTabSettingBinding)bind(component, view, R.layout.activity_tab_setting);
  }
}
