/*
 * Abstract binding for the reminder row, keeping final references to its icon, two text views and
 * its root LinearLayout. Every static inflate overload ends at inflateInternal with
 * R.layout.view_remind_item, the shorter ones supplying DataBindingUtil's default component and,
 * in the one-argument form, no parent and no attach; bind wraps a view inflated elsewhere. The
 * concrete subclass hands the views to the protected constructor.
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
 * Binding for R.layout.view_remind_item: one reminder problem row; the root is viewRemindParent.
 */
public abstract class ViewRemindItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView viewRemindIvIcon;

  /**
   * Unlike the other fields this is the layout's root (slot 0 in the concrete class), not a child
   * found by id.
   */
  @NonNull
  public final LinearLayout viewRemindParent;

  @NonNull
  public final AppCompatTextView viewRemindTvContent;

  @NonNull
  public final AppCompatTextView viewRemindTvSetting;

  /**
   * Views come in field-name order, which is also the order the concrete class passes them.
   */
  protected ViewRemindItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView viewRemindIvIcon, LinearLayout viewRemindParent,
      AppCompatTextView viewRemindTvContent, AppCompatTextView viewRemindTvSetting) {
    // The concrete class passes 0 as the local field count, since nothing here is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.viewRemindIvIcon = viewRemindIvIcon;
    this.viewRemindParent = viewRemindParent;
    this.viewRemindTvContent = viewRemindTvContent;
    this.viewRemindTvSetting = viewRemindTvSetting;
  }

  @NonNull
  public static ViewRemindItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewRemindItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout params; the view is added to it only with
    // attachToRoot.
    return ViewDataBinding.<ViewRemindItemBinding>inflateInternal(inflater, R.layout.view_remind_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewRemindItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewRemindItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent gives the root no parent layout params, and the caller must add the view to a
    // hierarchy itself.
    return ViewDataBinding.<ViewRemindItemBinding>inflateInternal(inflater, R.layout.view_remind_item, null, false, component);
  }

  public static ViewRemindItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only when the layout id resolves to a binding of this class.
   */
  @Deprecated
  public static ViewRemindItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated view_remind_item.
    return (ViewRemindItemBinding)bind(component, view, R.layout.view_remind_item);
  }
}
