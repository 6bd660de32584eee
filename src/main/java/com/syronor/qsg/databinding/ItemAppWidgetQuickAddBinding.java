/*
 * Binds the item_app_widget_quick_add layout to a typed object whose four public final fields hold
 * views from that layout, assigned once in the constructor. The inflate overloads build a new view
 * tree and the bind overloads wrap one that already exists. Each overload without a component
 * argument passes DataBindingUtil.getDefaultComponent() to its deprecated twin, which hands the
 * layout id to the ViewDataBinding helpers.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * Instances come only from the static factories, which return the concrete subclass the data
 * binding runtime picks for this layout.
 */
public abstract class ItemAppWidgetQuickAddBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView itemAppWidgetQuickAddIvIcon;

  @NonNull
  public final AppCompatImageView itemAppWidgetQuickAddIvSelect;

  @NonNull
  public final ConstraintLayout itemAppWidgetQuickAddParent;

  @NonNull
  public final AppCompatTextView itemAppWidgetQuickAddTvName;

  /**
   * Only stores the views; _localFieldCount tells the base how many observable fields to track,
   * and the subclass shown passes 0.
   */
  protected ItemAppWidgetQuickAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView itemAppWidgetQuickAddIvIcon,
      AppCompatImageView itemAppWidgetQuickAddIvSelect,
      ConstraintLayout itemAppWidgetQuickAddParent, AppCompatTextView itemAppWidgetQuickAddTvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemAppWidgetQuickAddIvIcon = itemAppWidgetQuickAddIvIcon;
    this.itemAppWidgetQuickAddIvSelect = itemAppWidgetQuickAddIvSelect;
    this.itemAppWidgetQuickAddParent = itemAppWidgetQuickAddParent;
    this.itemAppWidgetQuickAddTvName = itemAppWidgetQuickAddTvName;
  }

  @NonNull
  public static ItemAppWidgetQuickAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add the
    // view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAppWidgetQuickAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemAppWidgetQuickAddBinding>inflateInternal(inflater, R.layout.item_app_widget_quick_add, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAppWidgetQuickAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root gets no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAppWidgetQuickAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemAppWidgetQuickAddBinding>inflateInternal(inflater, R.layout.item_app_widget_quick_add, null, false, component);
  }

  public static ItemAppWidgetQuickAddBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAppWidgetQuickAddBinding bind(@NonNull View view, @Nullable Object component) {
    // The base helper is typed as ViewDataBinding, hence the cast.
    return (ItemAppWidgetQuickAddBinding)bind(component, view, R.layout.item_app_widget_quick_add);
  }
}
