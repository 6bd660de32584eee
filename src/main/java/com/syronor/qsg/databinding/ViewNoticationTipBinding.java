package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * Binding for R.layout.view_notication_tip: the notification permission prompt with its open and
 * close buttons.
 */
public abstract class ViewNoticationTipBinding extends ViewDataBinding {
  @NonNull
  public final ImageView pushNotificationCloseBtn;

  @NonNull
  public final TextView pushNotificationTipBtn;

  /**
   * Views come in field-name order, which is also the order the concrete class passes them.
   */
  protected ViewNoticationTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView pushNotificationCloseBtn, TextView pushNotificationTipBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pushNotificationCloseBtn = pushNotificationCloseBtn;
    this.pushNotificationTipBtn = pushNotificationTipBtn;
  }

  @NonNull
  public static ViewNoticationTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewNoticationTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout params; the view is added to it only with
    // attachToRoot.
    return ViewDataBinding.<ViewNoticationTipBinding>inflateInternal(inflater, R.layout.view_notication_tip, root, attachToRoot, component);
  }

  @NonNull
  public static ViewNoticationTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewNoticationTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewNoticationTipBinding>inflateInternal(inflater, R.layout.view_notication_tip, null, false, component);
  }

  public static ViewNoticationTipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewNoticationTipBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated view_notication_tip.
    return (ViewNoticationTipBinding)bind(component, view, R.layout.view_notication_tip);
  }
}
