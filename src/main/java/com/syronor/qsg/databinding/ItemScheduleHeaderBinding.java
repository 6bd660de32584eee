/*
 * Declares the eight typed view fields of the item_schedule_header layout and the static calls
 * that inflate the layout or bind an existing tree to it. The overloads without a component
 * argument forward DataBindingUtil's default component. All of them end in
 * ViewDataBinding.inflateInternal or bind with R.layout.item_schedule_header, which build the
 * concrete ItemScheduleHeaderBindingImpl whose constructor fills these fields. Because every field
 * is final and set once, a binding refers to exactly one inflated header.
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
 * Binding for R.layout.item_schedule_header: a group header of the to-do list with its count, state
 * arrow, select box, put-off button and guide mark.
 */
public abstract class ItemScheduleHeaderBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView itemScheduleHeadIvPutOff;

  @NonNull
  public final AppCompatImageView itemScheduleHeadIvSelect;

  @NonNull
  public final AppCompatImageView itemScheduleHeadIvState;

  /**
   * A LinearLayout rather than an image or text view, so it is the only put-off view here that can
   * hold children.
   */
  @NonNull
  public final LinearLayout itemScheduleHeadPutOff;

  @NonNull
  public final AppCompatTextView itemScheduleHeadTvCount;

  @NonNull
  public final AppCompatTextView itemScheduleHeadTvPutOff;

  @NonNull
  public final AppCompatTextView itemScheduleHeadTvTitle;

  /**
   * Typed as a plain View, so callers get only View methods here without a cast.
   */
  @NonNull
  public final View itemScheduleHeaderMark;

  /**
   * Views come in field-name order, which is also the order the concrete class passes them.
   */
  protected ItemScheduleHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView itemScheduleHeadIvPutOff, AppCompatImageView itemScheduleHeadIvSelect,
      AppCompatImageView itemScheduleHeadIvState, LinearLayout itemScheduleHeadPutOff,
      AppCompatTextView itemScheduleHeadTvCount, AppCompatTextView itemScheduleHeadTvPutOff,
      AppCompatTextView itemScheduleHeadTvTitle, View itemScheduleHeaderMark) {
    // The concrete class passes 0 for _localFieldCount, since no observable fields are watched.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemScheduleHeadIvPutOff = itemScheduleHeadIvPutOff;
    this.itemScheduleHeadIvSelect = itemScheduleHeadIvSelect;
    this.itemScheduleHeadIvState = itemScheduleHeadIvState;
    this.itemScheduleHeadPutOff = itemScheduleHeadPutOff;
    this.itemScheduleHeadTvCount = itemScheduleHeadTvCount;
    this.itemScheduleHeadTvPutOff = itemScheduleHeadTvPutOff;
    this.itemScheduleHeadTvTitle = itemScheduleHeadTvTitle;
    this.itemScheduleHeaderMark = itemScheduleHeaderMark;
  }

  /**
   * Forwards DataBindingUtil's default component, which is null unless the app installed one.
   */
  @NonNull
  public static ItemScheduleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScheduleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout params; the view is added to it only with
    // attachToRoot.
    return ViewDataBinding.<ItemScheduleHeaderBinding>inflateInternal(inflater, R.layout.item_schedule_header, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the returned root is not attached anywhere.
   */
  @NonNull
  public static ItemScheduleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScheduleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the root's XML layout_ attributes are not
    // applied as layout params.
    return ViewDataBinding.<ItemScheduleHeaderBinding>inflateInternal(inflater, R.layout.item_schedule_header, null, false, component);
  }

  public static ItemScheduleHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemScheduleHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated item_schedule_header.
    return (ItemScheduleHeaderBinding)bind(component, view, R.layout.item_schedule_header);
  }
}
