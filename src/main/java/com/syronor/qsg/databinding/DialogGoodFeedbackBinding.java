/*
 * Exposes the three text buttons of the dialog_good_feedback layout and builds a binding either by
 * inflating that layout or by binding an existing view. The short overloads fill in
 * DataBindingUtil.getDefaultComponent() and delegate. Only the overloads that take a component
 * reach ViewDataBinding, always with R.layout.dialog_good_feedback.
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

public abstract class DialogGoodFeedbackBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView dialogGoodFeedBtBad;
    @NonNull
    public final AppCompatTextView dialogGoodFeedBtClose;
    @NonNull
    public final AppCompatTextView dialogGoodFeedBtGood;
  /**
   * The three views arrive in parameter order (bad, close, good), which a subclass must follow.
   */
  protected DialogGoodFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView dialogGoodFeedBtBad, AppCompatTextView dialogGoodFeedBtClose,
      AppCompatTextView dialogGoodFeedBtGood) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogGoodFeedBtBad = dialogGoodFeedBtBad;
    this.dialogGoodFeedBtClose = dialogGoodFeedBtClose;
    this.dialogGoodFeedBtGood = dialogGoodFeedBtGood;
  }
  @NonNull
  public static DialogGoodFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogGoodFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root is used only for layout parameters.
    return ViewDataBinding.<DialogGoodFeedbackBinding>inflateInternal(inflater, R.layout.dialog_good_feedback, root, attachToRoot, component);
  }
  @NonNull
  public static DialogGoodFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogGoodFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no root the inflated tree is left detached for the caller to place.
    return ViewDataBinding.<DialogGoodFeedbackBinding>inflateInternal(inflater, R.layout.dialog_good_feedback, null, false, component);
  }
  @NonNull
  public static DialogGoodFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogGoodFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of dialog_good_feedback. The result is cast to this type.
    return (DialogGoodFeedbackBinding)bind(component, view, R.layout.dialog_good_feedback);
  }
}
