/*
 * Declares the typed view fields of the Compose share dialog and the static ways to obtain them.
 * Callers either inflate a new tree through inflateInternal or bind a view that is already
 * inflated, and each short overload forwards DataBindingUtil's default component to its longer
 * twin. The runtime then builds the concrete subclass for the layout id, which passes the four
 * views to this class's constructor.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * Binding for R.layout.dialog_share_bitmap_compose: a ComposeView holding the shared content, with
 * close, save and share buttons.
 */
public abstract class DialogShareBitmapComposeBinding extends ViewDataBinding {
  /**
   * Hosts Compose UI inside this view layout. Its content must be set by callers, because the
   * binding sets none.
   */
  @NonNull
  public final ComposeView myComposeView;

  /**
   * Closes the dialog. The click handlers for this button and the save and share buttons are
   * attached outside the binding.
   */
  @NonNull
  public final AppCompatImageView shareIvClose;

  @NonNull
  public final AppCompatTextView shareTvSave;

  @NonNull
  public final AppCompatTextView shareTvShare;

  /**
   * Views come in field-name order, which is also the order the concrete class passes them.
   */
  protected DialogShareBitmapComposeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ComposeView myComposeView, AppCompatImageView shareIvClose,
      AppCompatTextView shareTvSave, AppCompatTextView shareTvShare) {
    // Hands the component and root to ViewDataBinding before the view fields are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.myComposeView = myComposeView;
    this.shareIvClose = shareIvClose;
    this.shareTvSave = shareTvSave;
    this.shareTvShare = shareTvShare;
  }

  @NonNull
  public static DialogShareBitmapComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, which is null unless one has been registered with
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogShareBitmapComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout params; the view is added to it only with
    // attachToRoot.
    return ViewDataBinding.<DialogShareBitmapComposeBinding>inflateInternal(inflater, R.layout.dialog_share_bitmap_compose, root, attachToRoot, component);
  }

  @NonNull
  public static DialogShareBitmapComposeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogShareBitmapComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to inflate with a null root and attachToRoot false.
    return ViewDataBinding.<DialogShareBitmapComposeBinding>inflateInternal(inflater, R.layout.dialog_share_bitmap_compose, null, false, component);
  }

  public static DialogShareBitmapComposeBinding bind(@NonNull View view) {
    // Fails with a ClassCastException in the overload below if the view's binding belongs to
    // another layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogShareBitmapComposeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated dialog_share_bitmap_compose.
    return (DialogShareBitmapComposeBinding)bind(component, view, R.layout.dialog_share_bitmap_compose);
  }
}
