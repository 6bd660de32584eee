/*
 * Gives typed access to the four views of the item_statistical_finish_cat layout: one image view
 * and three text views. It builds that access either by inflating the layout or by attaching to a
 * view that is already inflated. Each inflate and bind overload ends in a ViewDataBinding call
 * keyed by R.layout.item_statistical_finish_cat, so that layout id is the only link between this
 * class and the view tree.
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

public abstract class ItemStatisticalFinishCatBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView itemFinishCatIv;

  @NonNull
  public final AppCompatTextView itemFinishCatTvCount;

  @NonNull
  public final AppCompatTextView itemFinishCatTvName;

  @NonNull
  public final AppCompatTextView itemFinishCatTvPercent;

  /**
   * Each field is final and is set once here from views the subclass has already located, so the
   * references stay fixed for the life of the binding.
   */
  protected ItemStatisticalFinishCatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView itemFinishCatIv, AppCompatTextView itemFinishCatTvCount,
      AppCompatTextView itemFinishCatTvName, AppCompatTextView itemFinishCatTvPercent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemFinishCatIv = itemFinishCatIv;
    this.itemFinishCatTvCount = itemFinishCatTvCount;
    this.itemFinishCatTvName = itemFinishCatTvName;
    this.itemFinishCatTvPercent = itemFinishCatTvPercent;
  }

  @NonNull
  public static ItemStatisticalFinishCatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the app-wide default binding component, so most callers only need this overload and
    // never pass a component themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStatisticalFinishCatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library inflates the layout under root, attaching it only when attachToRoot is true, and
    // returns the binding that matches this layout id.
    return ViewDataBinding.<ItemStatisticalFinishCatBinding>inflateInternal(inflater, R.layout.item_statistical_finish_cat, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStatisticalFinishCatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStatisticalFinishCatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the root view gets no parent layout params
    // and the caller must add it to a container.
    return ViewDataBinding.<ItemStatisticalFinishCatBinding>inflateInternal(inflater, R.layout.item_statistical_finish_cat, null, false, component);
  }

  public static ItemStatisticalFinishCatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStatisticalFinishCatBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts whatever the library returns for this layout id, so view should be the root of an
    // inflated item_statistical_finish_cat.
    return (ItemStatisticalFinishCatBinding)bind(component, view, R.layout.item_statistical_finish_cat);
  }
}
