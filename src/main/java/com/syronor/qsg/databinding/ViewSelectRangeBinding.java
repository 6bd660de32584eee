/*
 * Abstract binding for a row of four range tabs, keeping final references to four plain View lines
 * and four TextView labels paired by their trailing number. The static inflate overloads all end
 * at inflateInternal with R.layout.view_select_range, the shorter ones supplying DataBindingUtil's
 * default component and, in the one-argument form, a null parent with no attach; bind wraps a view
 * inflated elsewhere.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * Binding for R.layout.view_select_range: four range tabs, each a label over an underline.
 */
public abstract class ViewSelectRangeBinding extends ViewDataBinding {
  /**
   * Held as a plain View, so only View methods apply without a cast; it pairs with selectRangeTv1.
   */
  @NonNull
  public final View selectRangeLine1;

  @NonNull
  public final View selectRangeLine2;

  @NonNull
  public final View selectRangeLine3;

  @NonNull
  public final View selectRangeLine4;

  /**
   * Label for the first tab; lines and labels share the indexes 1 to 4.
   */
  @NonNull
  public final TextView selectRangeTv1;

  @NonNull
  public final TextView selectRangeTv2;

  @NonNull
  public final TextView selectRangeTv3;

  @NonNull
  public final TextView selectRangeTv4;

  /**
   * Views come in field-name order, which is also the order the concrete class passes them.
   */
  protected ViewSelectRangeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View selectRangeLine1, View selectRangeLine2, View selectRangeLine3, View selectRangeLine4,
      TextView selectRangeTv1, TextView selectRangeTv2, TextView selectRangeTv3,
      TextView selectRangeTv4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectRangeLine1 = selectRangeLine1;
    this.selectRangeLine2 = selectRangeLine2;
    this.selectRangeLine3 = selectRangeLine3;
    this.selectRangeLine4 = selectRangeLine4;
    this.selectRangeTv1 = selectRangeTv1;
    this.selectRangeTv2 = selectRangeTv2;
    this.selectRangeTv3 = selectRangeTv3;
    this.selectRangeTv4 = selectRangeTv4;
  }

  @NonNull
  public static ViewSelectRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSelectRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout params; the view is added to it only with
    // attachToRoot.
    return ViewDataBinding.<ViewSelectRangeBinding>inflateInternal(inflater, R.layout.view_select_range, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSelectRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSelectRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent gives the root no parent layout params, and the caller attaches the view
    // itself.
    return ViewDataBinding.<ViewSelectRangeBinding>inflateInternal(inflater, R.layout.view_select_range, null, false, component);
  }

  public static ViewSelectRangeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast needs the layout id to resolve to a subclass of this binding.
   */
  @Deprecated
  public static ViewSelectRangeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated view_select_range.
    return (ViewSelectRangeBinding)bind(component, view, R.layout.view_select_range);
  }
}
