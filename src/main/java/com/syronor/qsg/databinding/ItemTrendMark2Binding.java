/*
 * Wraps the item_trend_mark2 layout, whose single exposed view is a text view for the trend mark
 * content. The inflate overloads create the layout and the bind overloads attach to an existing
 * root. Each call reaches ViewDataBinding with R.layout.item_trend_mark2, and the library returns
 * the concrete subclass.
 */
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

public abstract class ItemTrendMark2Binding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView trendMarkTvContent;

  /**
   * Takes the one text view already located by the subclass and keeps it for the life of the
   * binding.
   */
  protected ItemTrendMark2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView trendMarkTvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.trendMarkTvContent = trendMarkTvContent;
  }

  @NonNull
  public static ItemTrendMark2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTrendMark2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot controls whether the inflated view is added to root straight away.
    return ViewDataBinding.<ItemTrendMark2Binding>inflateInternal(inflater, R.layout.item_trend_mark2, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTrendMark2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTrendMark2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned view.
    return ViewDataBinding.<ItemTrendMark2Binding>inflateInternal(inflater, R.layout.item_trend_mark2, null, false, component);
  }

  public static ItemTrendMark2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTrendMark2Binding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of an item_trend_mark2 inflation for the cast to hold.
    return (ItemTrendMark2Binding)bind(component, view, R.layout.item_trend_mark2);
  }
}
