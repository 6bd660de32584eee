/*
 * Gives typed access to four views of the dialog_bottom_long_title layout: two AppCompatTextViews,
 * a RecyclerView and a plain View. Instances come from inflating that layout or from binding a
 * view inflated from it. All fields are final and are set once, in the constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;

public abstract class DialogBottomLongTitleBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView dialogBottomCancel;

  @NonNull
  public final RecyclerView dialogBottomRv;

  @NonNull
  public final AppCompatTextView dialogBottomTitle;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View dialogBottomTitleLine;

  /**
   * A subclass must pass the two text views in this order; both are AppCompatTextView, so a swap
   * would still compile and silently exchange cancel and title.
   */
  protected DialogBottomLongTitleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView dialogBottomCancel, RecyclerView dialogBottomRv,
      AppCompatTextView dialogBottomTitle, View dialogBottomTitleLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogBottomCancel = dialogBottomCancel;
    this.dialogBottomRv = dialogBottomRv;
    this.dialogBottomTitle = dialogBottomTitle;
    this.dialogBottomTitleLine = dialogBottomTitleLine;
  }

  @NonNull
  public static DialogBottomLongTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBottomLongTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates dialog_bottom_long_title under root, attaching it only when attachToRoot is true,
    // and returns the binding for the new view tree.
    return ViewDataBinding.<DialogBottomLongTitleBinding>inflateInternal(inflater, R.layout.dialog_bottom_long_title, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBottomLongTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBottomLongTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogBottomLongTitleBinding>inflateInternal(inflater, R.layout.dialog_bottom_long_title, null, false, component);
  }

  public static DialogBottomLongTitleBinding bind(@NonNull View view) {
    // Wraps an existing view instead of inflating one; the view must come from
    // dialog_bottom_long_title, because that layout id keys the lookup.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBottomLongTitleBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogBottomLongTitleBinding)bind(component, view, R.layout.dialog_bottom_long_title);
  }
}
