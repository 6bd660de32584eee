/*
 * Gives typed access to the button, image, divider and title views of the dialog_icon_tip layout,
 * with static factories to inflate it or bind an existing view. Overloads lacking a component pass
 * DataBindingUtil.getDefaultComponent() to their fuller forms. Only those fuller forms call
 * ViewDataBinding with R.layout.dialog_icon_tip. The protected constructor is filled by a subclass
 * that has located the views.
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

public abstract class DialogIconTipBinding extends ViewDataBinding {
    /**
     * The button field is named dialogIconTioBt while the other fields use dialogIconTip. Callers
     * must use the name exactly as written.
     */
    @NonNull
    public final AppCompatTextView dialogIconTioBt;
    @NonNull
    public final AppCompatImageView dialogIconTipIv;
    @NonNull
    public final View dialogIconTipLine;
    @NonNull
    public final AppCompatTextView dialogIconTipTvTitle;
  /**
   * A subclass passes the views in this exact order, and each is stored unchanged.
   */
  protected DialogIconTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView dialogIconTioBt, AppCompatImageView dialogIconTipIv, View dialogIconTipLine,
      AppCompatTextView dialogIconTipTvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogIconTioBt = dialogIconTioBt;
    this.dialogIconTipIv = dialogIconTipIv;
    this.dialogIconTipLine = dialogIconTipLine;
    this.dialogIconTipTvTitle = dialogIconTipTvTitle;
  }
  @NonNull
  public static DialogIconTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogIconTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates dialog_icon_tip under root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<DialogIconTipBinding>inflateInternal(inflater, R.layout.dialog_icon_tip, root, attachToRoot, component);
  }
  @NonNull
  public static DialogIconTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogIconTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses null and false, so the result is not attached to any parent.
    return ViewDataBinding.<DialogIconTipBinding>inflateInternal(inflater, R.layout.dialog_icon_tip, null, false, component);
  }
  @NonNull
  public static DialogIconTipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogIconTipBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must be the root of dialog_icon_tip for the cast to hold.
    return (DialogIconTipBinding)bind(component, view, R.layout.dialog_icon_tip);
  }
}
