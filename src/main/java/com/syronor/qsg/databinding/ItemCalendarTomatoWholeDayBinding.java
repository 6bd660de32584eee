/*
 * Exposes the item_calendar_tomato_whole_day layout through a binding holding its LinearLayout and
 * HistogramGroupView, both assigned once in the constructor. The inflate overloads create a new
 * view tree and the bind overloads wrap an existing one. Each overload without a component passes
 * DataBindingUtil.getDefaultComponent() to its deprecated twin, which calls the ViewDataBinding
 * helpers with this layout id.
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
import com.syronor.qsg.widget.histogramGroupView.HistogramGroupView;

public abstract class ItemCalendarTomatoWholeDayBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final HistogramGroupView mHistogramGroupView;

  /**
   * The base receives _localFieldCount so it knows how many observable fields to track; the two
   * views are then stored and never reassigned.
   */
  protected ItemCalendarTomatoWholeDayBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout linearLayout, HistogramGroupView mHistogramGroupView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearLayout = linearLayout;
    this.mHistogramGroupView = mHistogramGroupView;
  }

  @NonNull
  public static ItemCalendarTomatoWholeDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only provides layout parameters; the caller still has to
    // add the view to a parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCalendarTomatoWholeDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCalendarTomatoWholeDayBinding>inflateInternal(inflater, R.layout.item_calendar_tomato_whole_day, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCalendarTomatoWholeDayBinding inflate(@NonNull LayoutInflater inflater) {
    // A null root means the inflated view gets no layout parameters derived from a parent
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCalendarTomatoWholeDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCalendarTomatoWholeDayBinding>inflateInternal(inflater, R.layout.item_calendar_tomato_whole_day, null, false, component);
  }

  public static ItemCalendarTomatoWholeDayBinding bind(@NonNull View view) {
    // Used when the view already exists, so nothing new is inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCalendarTomatoWholeDayBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind helper returns ViewDataBinding, so the result is cast to this type.
    return (ItemCalendarTomatoWholeDayBinding)bind(component, view, R.layout.item_calendar_tomato_whole_day);
  }
}
