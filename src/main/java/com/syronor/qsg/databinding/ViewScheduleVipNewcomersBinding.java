/*
 * Abstract binding for the newcomer offer bar, keeping final references to a close icon, the
 * get-it RelativeLayout and three price TextViews; the root LinearLayout has no field here. The
 * four static inflate overloads all reach inflateInternal with
 * R.layout.view_schedule_vip_newcomers, the shorter ones filling in DataBindingUtil's default
 * component and, for the one-argument form, a null parent without attach. bind builds the binding
 * over a view that was inflated elsewhere.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * Binding for R.layout.view_schedule_vip_newcomers: the newcomer VIP offer bar with prices, the
 * get-it button and close.
 */
public abstract class ViewScheduleVipNewcomersBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  /**
   * Slot 4 in the concrete class; typed as the container, not as a text view.
   */
  @NonNull
  public final RelativeLayout rlGetIt;

  /**
   * tvCurrentPrice and tvOriginPrice are slots 2 and 3 in the concrete class, and tvVipPriceTag is
   * slot 1.
   */
  @NonNull
  public final TextView tvCurrentPrice;

  @NonNull
  public final TextView tvOriginPrice;

  @NonNull
  public final TextView tvVipPriceTag;

  /**
   * Views come in field-name order, which is also the order the concrete class passes them.
   */
  protected ViewScheduleVipNewcomersBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivClose, RelativeLayout rlGetIt, TextView tvCurrentPrice,
      TextView tvOriginPrice, TextView tvVipPriceTag) {
    super(_bindingComponent, _root, _localFieldCount);
    // The fields are final, so this constructor is the only place each view is set.
    this.ivClose = ivClose;
    this.rlGetIt = rlGetIt;
    this.tvCurrentPrice = tvCurrentPrice;
    this.tvOriginPrice = tvOriginPrice;
    this.tvVipPriceTag = tvVipPriceTag;
  }

  @NonNull
  public static ViewScheduleVipNewcomersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewScheduleVipNewcomersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout params; the view is added to it only with
    // attachToRoot.
    return ViewDataBinding.<ViewScheduleVipNewcomersBinding>inflateInternal(inflater, R.layout.view_schedule_vip_newcomers, root, attachToRoot, component);
  }

  @NonNull
  public static ViewScheduleVipNewcomersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewScheduleVipNewcomersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach: the caller adds the returned root to a hierarchy itself.
    return ViewDataBinding.<ViewScheduleVipNewcomersBinding>inflateInternal(inflater, R.layout.view_schedule_vip_newcomers, null, false, component);
  }

  public static ViewScheduleVipNewcomersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The result is cast from ViewDataBinding, which holds as long as the layout id maps to a
   * subclass of this binding.
   */
  @Deprecated
  public static ViewScheduleVipNewcomersBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated view_schedule_vip_newcomers.
    return (ViewScheduleVipNewcomersBinding)bind(component, view, R.layout.view_schedule_vip_newcomers);
  }
}
