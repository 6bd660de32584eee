/*
 * Holds typed references to the ten named views of the appwidget_setting_cat layout: image views,
 * text views, two Switch widgets and three views typed only as View. It also exposes static
 * factories to inflate that layout or bind an existing view to it. Each convenience overload
 * substitutes DataBindingUtil's default component and forwards to the overload taking one, which
 * passes R.layout.appwidget_setting_cat to ViewDataBinding. A concrete subclass locates the views
 * and hands them to the protected constructor, so the fields are fixed once construction finishes.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public abstract class AppwidgetSettingCatBinding extends ViewDataBinding {
  /**
   * Typed only as View, so callers can set listeners or visibility but need a cast for anything
   * more specific.
   */
  @NonNull
  public final View appwidgetSettingCatCat;

  @NonNull
  public final View appwidgetSettingCatFinish;

  @NonNull
  public final AppCompatImageView appwidgetSettingCatIvBack;

  @NonNull
  public final AppCompatImageView appwidgetSettingCatIvShow;

  @NonNull
  public final View appwidgetSettingCatOverdue;

  /**
   * This is the framework android.widget.Switch, while the image and text views in this binding
   * are AppCompat widgets.
   */
  @NonNull
  public final Switch appwidgetSettingCatSwFinish;

  @NonNull
  public final Switch appwidgetSettingCatSwOverdue;

  @NonNull
  public final AppCompatTextView appwidgetSettingCatTvCat;

  @NonNull
  public final AppCompatTextView appwidgetSettingCatTvCatTitle;

  @NonNull
  public final AppCompatTextView appwidgetSettingCatTvTitle;

  /**
   * The ten view parameters are in field-name order, not layout order. The three View parameters
   * and the two Switch parameters share types, so the compiler cannot catch a subclass that passes
   * them in the wrong slots.
   */
  protected AppwidgetSettingCatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View appwidgetSettingCatCat, View appwidgetSettingCatFinish,
      AppCompatImageView appwidgetSettingCatIvBack, AppCompatImageView appwidgetSettingCatIvShow,
      View appwidgetSettingCatOverdue, Switch appwidgetSettingCatSwFinish,
      Switch appwidgetSettingCatSwOverdue, AppCompatTextView appwidgetSettingCatTvCat,
      AppCompatTextView appwidgetSettingCatTvCatTitle,
      AppCompatTextView appwidgetSettingCatTvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appwidgetSettingCatCat = appwidgetSettingCatCat;
    this.appwidgetSettingCatFinish = appwidgetSettingCatFinish;
    this.appwidgetSettingCatIvBack = appwidgetSettingCatIvBack;
    this.appwidgetSettingCatIvShow = appwidgetSettingCatIvShow;
    this.appwidgetSettingCatOverdue = appwidgetSettingCatOverdue;
    this.appwidgetSettingCatSwFinish = appwidgetSettingCatSwFinish;
    this.appwidgetSettingCatSwOverdue = appwidgetSettingCatSwOverdue;
    this.appwidgetSettingCatTvCat = appwidgetSettingCatTvCat;
    this.appwidgetSettingCatTvCatTitle = appwidgetSettingCatTvCatTitle;
    this.appwidgetSettingCatTvTitle = appwidgetSettingCatTvTitle;
  }

  @NonNull
  public static AppwidgetSettingCatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppwidgetSettingCatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.appwidget_setting_cat, root, attachToRoot, component);
  }

  /**
   * Passes no parent and attachToRoot false through the component overload, leaving the root
   * detached.
   */
  @NonNull
  public static AppwidgetSettingCatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppwidgetSettingCatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.appwidget_setting_cat, null, false, component);
  }

  public static AppwidgetSettingCatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppwidgetSettingCatBinding bind(@NonNull View view, @Nullable Object component) {
    return (AppwidgetSettingCatBinding)bind(component, view, R.layout.appwidget_setting_cat);
  }
}
