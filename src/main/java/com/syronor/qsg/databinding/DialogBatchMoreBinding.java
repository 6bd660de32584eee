/*
 * Gives typed access to the two LinearLayoutCompat views of the dialog_batch_more layout, either
 * by inflating that layout or by binding a view already inflated from it. Every static entry point
 * ends in one of two library calls keyed by R.layout.dialog_batch_more. The overloads that omit a
 * component fill in DataBindingUtil's default one.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public abstract class DialogBatchMoreBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat dialogBatchMoreGiveUp;

  @NonNull
  public final LinearLayoutCompat dialogBatchMoreImport;

  /**
   * Receives views that a concrete subclass has already looked up; nothing in this class searches
   * the view tree itself.
   */
  protected DialogBatchMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat dialogBatchMoreGiveUp, LinearLayoutCompat dialogBatchMoreImport) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogBatchMoreGiveUp = dialogBatchMoreGiveUp;
    this.dialogBatchMoreImport = dialogBatchMoreImport;
  }

  @NonNull
  public static DialogBatchMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form but with the default component, so callers need not supply
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBatchMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogBatchMoreBinding>inflateInternal(inflater, R.layout.dialog_batch_more, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBatchMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBatchMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root is detached and the
    // caller must add it to a hierarchy.
    return ViewDataBinding.<DialogBatchMoreBinding>inflateInternal(inflater, R.layout.dialog_batch_more, null, false, component);
  }

  public static DialogBatchMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBatchMoreBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogBatchMoreBinding)bind(component, view, R.layout.dialog_batch_more);
  }
}
