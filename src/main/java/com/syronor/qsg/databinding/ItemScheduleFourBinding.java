/*
 * Gives typed access to six views of the item_schedule_four layout: two icons, a title label, two
 * LinearLayouts and a RecyclerView. The inflate overloads create the views from resources through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a tree that was already inflated.
 * Each non-deprecated overload only fills in DataBindingUtil's default component before
 * delegating. ItemScheduleFourBindingImpl locates the views and calls the protected constructor,
 * which keeps each one in a final field for the binding's lifetime.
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
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;

/**
 * Binding for R.layout.item_schedule_four: one quadrant card, a coloured title bar over its event
 * list.
 */
public abstract class ItemScheduleFourBinding extends ViewDataBinding {
  /**
   * Every view field is public and final, set once in the constructor, so callers read it directly
   * instead of searching by id.
   */
  @NonNull
  public final AppCompatImageView itemScheduleFourIvState;

  @NonNull
  public final LinearLayout itemScheduleFourParent;

  @NonNull
  public final LinearLayout itemScheduleFourTitleBg;

  @NonNull
  public final AppCompatTextView itemScheduleFourTvTitle;

  @NonNull
  public final AppCompatImageView itemScheduleIvAdd;

  @NonNull
  public final RecyclerView itemScheduleRv;

  /**
   * Views come in field-name order, which is also the order the concrete class passes them.
   */
  protected ItemScheduleFourBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView itemScheduleFourIvState, LinearLayout itemScheduleFourParent,
      LinearLayout itemScheduleFourTitleBg, AppCompatTextView itemScheduleFourTvTitle,
      AppCompatImageView itemScheduleIvAdd, RecyclerView itemScheduleRv) {
    // The local field count sizes ViewDataBinding's table of observed objects;
    // ItemScheduleFourBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemScheduleFourIvState = itemScheduleFourIvState;
    this.itemScheduleFourParent = itemScheduleFourParent;
    this.itemScheduleFourTitleBg = itemScheduleFourTitleBg;
    this.itemScheduleFourTvTitle = itemScheduleFourTvTitle;
    this.itemScheduleIvAdd = itemScheduleIvAdd;
    this.itemScheduleRv = itemScheduleRv;
  }

  @NonNull
  public static ItemScheduleFourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, if one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScheduleFourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout params; the view is added to it only with
    // attachToRoot.
    return ViewDataBinding.<ItemScheduleFourBinding>inflateInternal(inflater, R.layout.item_schedule_four, root, attachToRoot, component);
  }

  @NonNull
  public static ItemScheduleFourBinding inflate(@NonNull LayoutInflater inflater) {
    // With no root, the view is inflated with a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemScheduleFourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent gives the inflater nothing to build layout params from, so a list adapter that
    // needs them would use the three-argument form with its parent.
    return ViewDataBinding.<ItemScheduleFourBinding>inflateInternal(inflater, R.layout.item_schedule_four, null, false, component);
  }

  public static ItemScheduleFourBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemScheduleFourBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated item_schedule_four.
    return (ItemScheduleFourBinding)bind(component, view, R.layout.item_schedule_four);
  }
}
