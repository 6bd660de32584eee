/*
 * Wraps the image, selection marker and text views of the dialog_item_base_bottom layout and
 * provides static inflate and bind factories for it. Overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent() and delegate. Only the delegated forms call
 * ViewDataBinding with R.layout.dialog_item_base_bottom.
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

public abstract class DialogItemBaseBottomBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView ivImage;
    @NonNull
    public final AppCompatImageView ivSelect;
    @NonNull
    public final AppCompatTextView tvText;
  /**
   * Views are stored in parameter order: ivImage, ivSelect, tvText.
   */
  protected DialogItemBaseBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivImage, AppCompatImageView ivSelect, AppCompatTextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.ivSelect = ivSelect;
    this.tvText = tvText;
  }
  @NonNull
  public static DialogItemBaseBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogItemBaseBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root provides layout parameters and becomes the parent only when attachToRoot is true.
    return ViewDataBinding.<DialogItemBaseBottomBinding>inflateInternal(inflater, R.layout.dialog_item_base_bottom, root, attachToRoot, component);
  }
  @NonNull
  public static DialogItemBaseBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogItemBaseBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The tree is inflated without a parent, so the caller attaches it later.
    return ViewDataBinding.<DialogItemBaseBottomBinding>inflateInternal(inflater, R.layout.dialog_item_base_bottom, null, false, component);
  }
  @NonNull
  public static DialogItemBaseBottomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogItemBaseBottomBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from dialog_item_base_bottom. The cast assumes it is
    // that layout's root.
    return (DialogItemBaseBottomBinding)bind(component, view, R.layout.dialog_item_base_bottom);
  }
}
