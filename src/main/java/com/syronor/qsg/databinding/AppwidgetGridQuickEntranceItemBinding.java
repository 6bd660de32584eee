/*
 * Gives typed access to the three views of appwidget_grid_quick_entrance_item (two image views and
 * a text view), plus static factories that inflate that layout or bind a view already inflated
 * from it. The public convenience overloads fill in DataBindingUtil's default component and
 * forward to the overloads that take a component. Those overloads pass the layout id to
 * ViewDataBinding.inflateInternal or bind. A subclass supplies the view references through the
 * protected constructor.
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

public abstract class AppwidgetGridQuickEntranceItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView itemAdd;

  @NonNull
  public final AppCompatTextView itemContent;

  @NonNull
  public final AppCompatImageView itemIcon;

  /**
   * Parameters follow field order: itemAdd, itemContent, itemIcon. itemAdd and itemIcon share a
   * type, so a subclass that swapped them would still compile but bind each image view to the
   * other's field.
   */
  protected AppwidgetGridQuickEntranceItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView itemAdd, AppCompatTextView itemContent,
      AppCompatImageView itemIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemAdd = itemAdd;
    this.itemContent = itemContent;
    this.itemIcon = itemIcon;
  }

  @NonNull
  public static AppwidgetGridQuickEntranceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppwidgetGridQuickEntranceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.appwidget_grid_quick_entrance_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the returned binding's root is detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static AppwidgetGridQuickEntranceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppwidgetGridQuickEntranceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.appwidget_grid_quick_entrance_item, null, false, component);
  }

  public static AppwidgetGridQuickEntranceItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppwidgetGridQuickEntranceItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AppwidgetGridQuickEntranceItemBinding)bind(component, view, R.layout.appwidget_grid_quick_entrance_item);
  }
}
