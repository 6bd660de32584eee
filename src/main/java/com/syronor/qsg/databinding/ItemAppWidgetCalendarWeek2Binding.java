/*
 * Declares the binding type for a widget calendar week item layout: it holds that layout's parent
 * ConstraintLayout and two text views. It exposes static entry points that either inflate the
 * layout or attach to an existing view. Overloads without a component use DataBindingUtil's
 * default component, then pass on to the deprecated variants with an explicit component. Those
 * variants call ViewDataBinding with the item_app_widget_calendar_week_2 layout ID.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public abstract class ItemAppWidgetCalendarWeek2Binding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout itemAppWidgetCalendarWeek2Parent;

  @NonNull
  public final AppCompatTextView itemAppWidgetCalendarWeek2Tv;

  @NonNull
  public final AppCompatTextView itemAppWidgetCalendarWeek2TvDate;

  /**
   * Subclasses pass in views already located in the layout, and this constructor only stores them
   * in the final fields.
   */
  protected ItemAppWidgetCalendarWeek2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout itemAppWidgetCalendarWeek2Parent, AppCompatTextView itemAppWidgetCalendarWeek2Tv,
      AppCompatTextView itemAppWidgetCalendarWeek2TvDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemAppWidgetCalendarWeek2Parent = itemAppWidgetCalendarWeek2Parent;
    this.itemAppWidgetCalendarWeek2Tv = itemAppWidgetCalendarWeek2Tv;
    this.itemAppWidgetCalendarWeek2TvDate = itemAppWidgetCalendarWeek2TvDate;
  }

  @NonNull
  public static ItemAppWidgetCalendarWeek2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default component, then passes on to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAppWidgetCalendarWeek2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends in inflateInternal with this layout ID, which returns the typed
    // binding.
    return ViewDataBinding.<ItemAppWidgetCalendarWeek2Binding>inflateInternal(inflater, R.layout.item_app_widget_calendar_week_2, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAppWidgetCalendarWeek2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAppWidgetCalendarWeek2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated view is not added to any
    // container.
    return ViewDataBinding.<ItemAppWidgetCalendarWeek2Binding>inflateInternal(inflater, R.layout.item_app_widget_calendar_week_2, null, false, component);
  }

  public static ItemAppWidgetCalendarWeek2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAppWidgetCalendarWeek2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // Uses an existing view, which must have come from this same layout, since the result is cast
    // to this binding type.
    return (ItemAppWidgetCalendarWeek2Binding)bind(component, view, R.layout.item_app_widget_calendar_week_2);
  }
}
