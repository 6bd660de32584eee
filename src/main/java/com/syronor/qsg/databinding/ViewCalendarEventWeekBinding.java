/*
 * Declares seven LinearLayout fields for the view_calendar_event_week layout, numbered 1 to 7, and
 * the static calls that inflate the layout or bind an existing tree to it. The overloads without a
 * component argument forward DataBindingUtil's default component. Every path reaches
 * ViewDataBinding.inflateInternal or bind with R.layout.view_calendar_event_week. The fields are
 * final and set once in the constructor, so each binding refers to the columns of a single
 * inflated week.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * Binding for R.layout.view_calendar_event_week: seven day columns, one LinearLayout each.
 */
public abstract class ViewCalendarEventWeekBinding extends ViewDataBinding {
  /**
   * No array of the seven columns is kept, so a loop over them has to name each numbered field.
   */
  @NonNull
  public final LinearLayout viewCalendarEventWeek1;

  @NonNull
  public final LinearLayout viewCalendarEventWeek2;

  @NonNull
  public final LinearLayout viewCalendarEventWeek3;

  @NonNull
  public final LinearLayout viewCalendarEventWeek4;

  @NonNull
  public final LinearLayout viewCalendarEventWeek5;

  @NonNull
  public final LinearLayout viewCalendarEventWeek6;

  @NonNull
  public final LinearLayout viewCalendarEventWeek7;

  /**
   * Views come in field-name order, which is also the order the concrete class passes them.
   */
  protected ViewCalendarEventWeekBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout viewCalendarEventWeek1, LinearLayout viewCalendarEventWeek2,
      LinearLayout viewCalendarEventWeek3, LinearLayout viewCalendarEventWeek4,
      LinearLayout viewCalendarEventWeek5, LinearLayout viewCalendarEventWeek6,
      LinearLayout viewCalendarEventWeek7) {
    // _localFieldCount is passed through to ViewDataBinding, which uses it to size its slots for
    // observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.viewCalendarEventWeek1 = viewCalendarEventWeek1;
    this.viewCalendarEventWeek2 = viewCalendarEventWeek2;
    this.viewCalendarEventWeek3 = viewCalendarEventWeek3;
    this.viewCalendarEventWeek4 = viewCalendarEventWeek4;
    this.viewCalendarEventWeek5 = viewCalendarEventWeek5;
    this.viewCalendarEventWeek6 = viewCalendarEventWeek6;
    this.viewCalendarEventWeek7 = viewCalendarEventWeek7;
  }

  @NonNull
  public static ViewCalendarEventWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards DataBindingUtil's default component, which is null unless the app installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCalendarEventWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout params; the view is added to it only with
    // attachToRoot.
    return ViewDataBinding.<ViewCalendarEventWeekBinding>inflateInternal(inflater, R.layout.view_calendar_event_week, root, attachToRoot, component);
  }

  @NonNull
  public static ViewCalendarEventWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCalendarEventWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the root's XML layout_ attributes are not applied as
    // layout params.
    return ViewDataBinding.<ViewCalendarEventWeekBinding>inflateInternal(inflater, R.layout.view_calendar_event_week, null, false, component);
  }

  public static ViewCalendarEventWeekBinding bind(@NonNull View view) {
    // Forwards the default component, like the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCalendarEventWeekBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated view_calendar_event_week.
    return (ViewCalendarEventWeekBinding)bind(component, view, R.layout.view_calendar_event_week);
  }
}
