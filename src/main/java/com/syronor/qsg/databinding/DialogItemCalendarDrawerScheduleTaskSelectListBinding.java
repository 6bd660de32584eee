/*
 * Holds the image, selection marker and text views of the
 * dialog_item_calendar_drawer_schedule_task_select_list layout. Its static factories either
 * inflate that layout or bind a view built from it. Field names match those in
 * DialogItemBaseBottomBinding, but the factories are tied to a different layout resource, so the
 * two types cannot be swapped. Every overload without a component passes
 * DataBindingUtil.getDefaultComponent() to the one that calls ViewDataBinding.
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

public abstract class DialogItemCalendarDrawerScheduleTaskSelectListBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView ivImage;
    @NonNull
    public final AppCompatImageView ivSelect;
    @NonNull
    public final AppCompatTextView tvText;
  /**
   * A subclass passes the three views in the order ivImage, ivSelect, tvText.
   */
  protected DialogItemCalendarDrawerScheduleTaskSelectListBinding(Object _bindingComponent,
      View _root, int _localFieldCount, AppCompatImageView ivImage, AppCompatImageView ivSelect,
      AppCompatTextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.ivSelect = ivSelect;
    this.tvText = tvText;
  }
  @NonNull
  public static DialogItemCalendarDrawerScheduleTaskSelectListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogItemCalendarDrawerScheduleTaskSelectListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates dialog_item_calendar_drawer_schedule_task_select_list, attaching it to root only if
    // attachToRoot is true.
    return ViewDataBinding.<DialogItemCalendarDrawerScheduleTaskSelectListBinding>inflateInternal(inflater, R.layout.dialog_item_calendar_drawer_schedule_task_select_list, root, attachToRoot, component);
  }
  @NonNull
  public static DialogItemCalendarDrawerScheduleTaskSelectListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogItemCalendarDrawerScheduleTaskSelectListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the inflated tree is detached.
    return ViewDataBinding.<DialogItemCalendarDrawerScheduleTaskSelectListBinding>inflateInternal(inflater, R.layout.dialog_item_calendar_drawer_schedule_task_select_list, null, false, component);
  }
  @NonNull
  public static DialogItemCalendarDrawerScheduleTaskSelectListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogItemCalendarDrawerScheduleTaskSelectListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of dialog_item_calendar_drawer_schedule_task_select_list, or the
    // cast to this type fails.
    return (DialogItemCalendarDrawerScheduleTaskSelectListBinding)bind(component, view, R.layout.dialog_item_calendar_drawer_schedule_task_select_list);
  }
}
