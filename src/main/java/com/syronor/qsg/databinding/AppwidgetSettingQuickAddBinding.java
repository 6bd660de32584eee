/*
 * Gives typed access to four views of the appwidget_setting_quick_add layout (two image views, a
 * RecyclerView and a title text view), along with static factories to inflate that layout or bind
 * an existing view. Public convenience overloads supply DataBindingUtil's default component and
 * forward to the component-taking overloads, which pass the layout id to ViewDataBinding. A
 * concrete subclass finds the views and passes them to the protected constructor, after which the
 * fields cannot change.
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
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;

public abstract class AppwidgetSettingQuickAddBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView appwidgetSettingQuickAddIvBack;

  @NonNull
  public final AppCompatImageView appwidgetSettingQuickAddIvShow;

  /**
   * Only the reference is held; no adapter or layout manager is set in this class.
   */
  @NonNull
  public final RecyclerView appwidgetSettingQuickAddRv;

  @NonNull
  public final AppCompatTextView appwidgetSettingQuickAddTvTitle;

  /**
   * Both image views share a type, so a subclass must pass back before show; swapping them
   * compiles but wires the wrong views.
   */
  protected AppwidgetSettingQuickAddBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView appwidgetSettingQuickAddIvBack,
      AppCompatImageView appwidgetSettingQuickAddIvShow, RecyclerView appwidgetSettingQuickAddRv,
      AppCompatTextView appwidgetSettingQuickAddTvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appwidgetSettingQuickAddIvBack = appwidgetSettingQuickAddIvBack;
    this.appwidgetSettingQuickAddIvShow = appwidgetSettingQuickAddIvShow;
    this.appwidgetSettingQuickAddRv = appwidgetSettingQuickAddRv;
    this.appwidgetSettingQuickAddTvTitle = appwidgetSettingQuickAddTvTitle;
  }

  @NonNull
  public static AppwidgetSettingQuickAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppwidgetSettingQuickAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.appwidget_setting_quick_add, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and leaves the root unattached.
   */
  @NonNull
  public static AppwidgetSettingQuickAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppwidgetSettingQuickAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.appwidget_setting_quick_add, null, false, component);
  }

  /**
   * Binds a view already inflated from appwidget_setting_quick_add, using the default component.
   */
  public static AppwidgetSettingQuickAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppwidgetSettingQuickAddBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AppwidgetSettingQuickAddBinding)bind(component, view, R.layout.appwidget_setting_quick_add);
  }
}
