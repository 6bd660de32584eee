/*
 * Abstract binding for the warm-heart tip layout. It holds one final reference per view and offers
 * static inflate and bind factories. Each factory ends in ViewDataBinding.inflateInternal or the
 * parent's bind with R.layout.view_warm_heart_tip. The factories without a component argument pass
 * DataBindingUtil's default component. The concrete class fills the six fields through the
 * protected constructor, which it calls with the views cast from its slot array.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * Binding for R.layout.view_warm_heart_tip: the greeting tip with its background, icon, texts and
 * close button; rootLayout is the root.
 */
public abstract class ViewWarmHeartTipBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final AppCompatImageView scheduleIvTipBg;

  @NonNull
  public final AppCompatImageView scheduleIvTipClose;

  @NonNull
  public final AppCompatImageView scheduleIvTipIc;

  @NonNull
  public final AppCompatTextView scheduleTvTip;

  @NonNull
  public final AppCompatTextView scheduleTvTipTitle;

  /**
   * Views come in field-name order, which is also the order the concrete class passes them.
   */
  protected ViewWarmHeartTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootLayout, AppCompatImageView scheduleIvTipBg,
      AppCompatImageView scheduleIvTipClose, AppCompatImageView scheduleIvTipIc,
      AppCompatTextView scheduleTvTip, AppCompatTextView scheduleTvTipTitle) {
    // _localFieldCount is the number of observed fields the subclass tracks; the concrete class
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field is final and set once here, so the view references never change for the life of
    // the binding.
    this.rootLayout = rootLayout;
    this.scheduleIvTipBg = scheduleIvTipBg;
    this.scheduleIvTipClose = scheduleIvTipClose;
    this.scheduleIvTipIc = scheduleIvTipIc;
    this.scheduleTvTip = scheduleTvTip;
    this.scheduleTvTipTitle = scheduleTvTipTitle;
  }

  @NonNull
  public static ViewWarmHeartTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewWarmHeartTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout params; the view is added to it only with
    // attachToRoot.
    return ViewDataBinding.<ViewWarmHeartTipBinding>inflateInternal(inflater, R.layout.view_warm_heart_tip, root, attachToRoot, component);
  }

  @NonNull
  public static ViewWarmHeartTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument form, with DataBindingUtil's default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewWarmHeartTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and false, the inflated tip gets no layout params from a parent and stays
    // detached until the caller adds it.
    return ViewDataBinding.<ViewWarmHeartTipBinding>inflateInternal(inflater, R.layout.view_warm_heart_tip, null, false, component);
  }

  public static ViewWarmHeartTipBinding bind(@NonNull View view) {
    // Uses DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewWarmHeartTipBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated view_warm_heart_tip.
    return (ViewWarmHeartTipBinding)bind(component, view, R.layout.view_warm_heart_tip);
  }
}
