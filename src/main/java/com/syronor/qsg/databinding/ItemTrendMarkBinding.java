package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * Binding for R.layout.item_trend_mark, whose only bound view is the root text view
 * trendMarkTvContent.
 */
public abstract class ItemTrendMarkBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView trendMarkTvContent;

  /**
   * Views come in field-name order, which is also the order the concrete class passes them.
   */
  protected ItemTrendMarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView trendMarkTvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.trendMarkTvContent = trendMarkTvContent;
  }

  @NonNull
  public static ItemTrendMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTrendMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout params; the view is added to it only with
    // attachToRoot.
    return ViewDataBinding.<ItemTrendMarkBinding>inflateInternal(inflater, R.layout.item_trend_mark, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTrendMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTrendMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemTrendMarkBinding>inflateInternal(inflater, R.layout.item_trend_mark, null, false, component);
  }

  public static ItemTrendMarkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTrendMarkBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated item_trend_mark.
    return (ItemTrendMarkBinding)bind(component, view, R.layout.item_trend_mark);
  }
}
