/*
 * Declares the typed view fields of the item_schedule_four_header layout and the static calls that
 * inflate the layout or bind an existing tree to it. Each overload without a component argument
 * forwards the default component from DataBindingUtil. Every path reaches
 * ViewDataBinding.inflateInternal or bind with this layout's id, and these create the concrete
 * binding for the layout. The four fields are final and set once in the constructor, so a binding
 * stays tied to the single view tree it was built from.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * Binding for R.layout.item_schedule_four_header: a group header in a quadrant card; the root is
 * itemScheduleHeadParent.
 */
public abstract class ItemScheduleFourHeaderBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView itemScheduleHeadIvState;

  @NonNull
  public final LinearLayout itemScheduleHeadParent;

  @NonNull
  public final AppCompatTextView itemScheduleHeadTvCount;

  @NonNull
  public final AppCompatTextView itemScheduleHeadTvTitle;

  /**
   * Views come in field-name order, which is also the order the concrete class passes them.
   */
  protected ItemScheduleFourHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView itemScheduleHeadIvState,
      LinearLayout itemScheduleHeadParent, AppCompatTextView itemScheduleHeadTvCount,
      AppCompatTextView itemScheduleHeadTvTitle) {
    // _localFieldCount is how many observable fields the binding watches; the concrete class
    // passes 0 because the layout has no variables.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemScheduleHeadIvState = itemScheduleHeadIvState;
    this.itemScheduleHeadParent = itemScheduleHeadParent;
    this.itemScheduleHeadTvCount = itemScheduleHeadTvCount;
    this.itemScheduleHeadTvTitle = itemScheduleHeadTvTitle;
  }

  /**
   * The default component stays null unless the app has set one with
   * DataBindingUtil.setDefaultComponent.
   */
  @NonNull
  public static ItemScheduleFourHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScheduleFourHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout params; the view is added to it only with
    // attachToRoot.
    return ViewDataBinding.<ItemScheduleFourHeaderBinding>inflateInternal(inflater, R.layout.item_schedule_four_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemScheduleFourHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScheduleFourHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root's layout_ attributes from the XML are
    // not applied as layout params.
    return ViewDataBinding.<ItemScheduleFourHeaderBinding>inflateInternal(inflater, R.layout.item_schedule_four_header, null, false, component);
  }

  /**
   * Forwards the default component, the same way the inflate overloads do.
   */
  public static ItemScheduleFourHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemScheduleFourHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated item_schedule_four_header.
    return (ItemScheduleFourHeaderBinding)bind(component, view, R.layout.item_schedule_four_header);
  }
}
