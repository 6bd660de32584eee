/*
 * Exposes the selection marker and text views of the
 * dialog_item_calendar_schedule_task_filter_condition layout. Static factories inflate that layout
 * or bind to an existing root view. Unlike the select-list item binding, it has no ivImage field.
 * Each overload lacking a component uses DataBindingUtil.getDefaultComponent() and delegates to
 * the form that calls ViewDataBinding with this layout's resource id.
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

public abstract class DialogItemCalendarScheduleTaskFilterConditionBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView ivSelect;
    @NonNull
    public final AppCompatTextView tvText;
  /**
   * Only two views are supplied, ivSelect then tvText, and both are stored as given.
   */
  protected DialogItemCalendarScheduleTaskFilterConditionBinding(Object _bindingComponent,
      View _root, int _localFieldCount, AppCompatImageView ivSelect, AppCompatTextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSelect = ivSelect;
    this.tvText = tvText;
  }
  @NonNull
  public static DialogItemCalendarScheduleTaskFilterConditionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogItemCalendarScheduleTaskFilterConditionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // root lends layout parameters and becomes the parent only when attachToRoot is true.
    return ViewDataBinding.<DialogItemCalendarScheduleTaskFilterConditionBinding>inflateInternal(inflater, R.layout.dialog_item_calendar_schedule_task_filter_condition, root, attachToRoot, component);
  }
  @NonNull
  public static DialogItemCalendarScheduleTaskFilterConditionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogItemCalendarScheduleTaskFilterConditionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes null and false, so the caller receives an unattached tree.
    return ViewDataBinding.<DialogItemCalendarScheduleTaskFilterConditionBinding>inflateInternal(inflater, R.layout.dialog_item_calendar_schedule_task_filter_condition, null, false, component);
  }
  @NonNull
  public static DialogItemCalendarScheduleTaskFilterConditionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogItemCalendarScheduleTaskFilterConditionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Works only on a root view inflated from dialog_item_calendar_schedule_task_filter_condition,
    // since the result is cast to this type.
    return (DialogItemCalendarScheduleTaskFilterConditionBinding)bind(component, view, R.layout.dialog_item_calendar_schedule_task_filter_condition);
  }
}
