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
 * Binding for R.layout.item_want_do_what: one choice card with its image and name; the root is
 * itemWantDoWhatParent.
 */
public abstract class ItemWantDoWhatBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView itemWantDoWhatIv;

  @NonNull
  public final LinearLayout itemWantDoWhatParent;

  @NonNull
  public final AppCompatTextView itemWantDoWhatTv;

  /**
   * Views come in field-name order, which is also the order the concrete class passes them.
   */
  protected ItemWantDoWhatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView itemWantDoWhatIv, LinearLayout itemWantDoWhatParent,
      AppCompatTextView itemWantDoWhatTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemWantDoWhatIv = itemWantDoWhatIv;
    this.itemWantDoWhatParent = itemWantDoWhatParent;
    this.itemWantDoWhatTv = itemWantDoWhatTv;
  }

  @NonNull
  public static ItemWantDoWhatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWantDoWhatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout params; the view is added to it only with
    // attachToRoot.
    return ViewDataBinding.<ItemWantDoWhatBinding>inflateInternal(inflater, R.layout.item_want_do_what, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWantDoWhatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWantDoWhatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemWantDoWhatBinding>inflateInternal(inflater, R.layout.item_want_do_what, null, false, component);
  }

  public static ItemWantDoWhatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWantDoWhatBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated item_want_do_what.
    return (ItemWantDoWhatBinding)bind(component, view, R.layout.item_want_do_what);
  }
}
