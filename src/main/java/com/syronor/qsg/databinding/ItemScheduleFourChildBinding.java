/*
 * Gives typed access to three views of the item_schedule_four_child layout: one AppCompat icon and
 * two AppCompat text views. The inflate overloads create the views from resources through
 * ViewDataBinding.inflateInternal, while the bind overloads wrap a tree that was already inflated.
 * Each non-deprecated overload only adds DataBindingUtil's default component and delegates to a
 * deprecated twin. A subclass passes the views to the protected constructor, which stores them in
 * final fields.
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

/**
 * Binding for R.layout.item_schedule_four_child: an event row in a quadrant card.
 */
public abstract class ItemScheduleFourChildBinding extends ViewDataBinding {
  /**
   * Public final fields, set once in the constructor, let callers reach each view without a lookup
   * by id.
   */
  @NonNull
  public final AppCompatImageView itemScheduleFourIvSelect;

  @NonNull
  public final AppCompatTextView itemScheduleFourTvDate;

  @NonNull
  public final AppCompatTextView itemScheduleFourTvTitle;

  /**
   * Views come in field-name order, which is also the order the concrete class passes them.
   */
  protected ItemScheduleFourChildBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView itemScheduleFourIvSelect, AppCompatTextView itemScheduleFourTvDate,
      AppCompatTextView itemScheduleFourTvTitle) {
    // The local field count sizes ViewDataBinding's table of observed objects.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemScheduleFourIvSelect = itemScheduleFourIvSelect;
    this.itemScheduleFourTvDate = itemScheduleFourTvDate;
    this.itemScheduleFourTvTitle = itemScheduleFourTvTitle;
  }

  @NonNull
  public static ItemScheduleFourChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, if one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScheduleFourChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout params; the view is added to it only with
    // attachToRoot.
    return ViewDataBinding.<ItemScheduleFourChildBinding>inflateInternal(inflater, R.layout.item_schedule_four_child, root, attachToRoot, component);
  }

  @NonNull
  public static ItemScheduleFourChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and attachToRoot false, so the row gets no layout params from a
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScheduleFourChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemScheduleFourChildBinding>inflateInternal(inflater, R.layout.item_schedule_four_child, null, false, component);
  }

  public static ItemScheduleFourChildBinding bind(@NonNull View view) {
    // Wraps an existing row view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemScheduleFourChildBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated item_schedule_four_child.
    return (ItemScheduleFourChildBinding)bind(component, view, R.layout.item_schedule_four_child);
  }
}
