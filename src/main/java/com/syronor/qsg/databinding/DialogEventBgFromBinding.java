/*
 * Gives typed access to the title and three numbered sets of the dialog_event_bg_from layout. Each
 * set, 1 to 3, has a content image, a content text, a select image and a plain select View. All
 * thirteen views are passed into the constructor and kept in final fields. Instances come from the
 * static inflate overloads or from bind on an already inflated view, and each of these resolves
 * the layout by R.layout.dialog_event_bg_from.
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

public abstract class DialogEventBgFromBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView dialogEventBgFromIvContent1;

  @NonNull
  public final AppCompatImageView dialogEventBgFromIvContent2;

  @NonNull
  public final AppCompatImageView dialogEventBgFromIvContent3;

  @NonNull
  public final AppCompatImageView dialogEventBgFromIvSelect1;

  @NonNull
  public final AppCompatImageView dialogEventBgFromIvSelect2;

  @NonNull
  public final AppCompatImageView dialogEventBgFromIvSelect3;

  /**
   * The select views are typed as plain View, unlike the numbered image and text views, so callers
   * get only View methods from them.
   */
  @NonNull
  public final View dialogEventBgFromSelect1;

  @NonNull
  public final View dialogEventBgFromSelect2;

  @NonNull
  public final View dialogEventBgFromSelect3;

  @NonNull
  public final AppCompatTextView dialogEventBgFromTvContent1;

  @NonNull
  public final AppCompatTextView dialogEventBgFromTvContent2;

  @NonNull
  public final AppCompatTextView dialogEventBgFromTvContent3;

  @NonNull
  public final AppCompatTextView dialogEventBgFromTvTitle;

  /**
   * Parameters run content images 1 to 3, select images 1 to 3, select views, content texts 1 to
   * 3, then the title. A subclass must keep this order, because swapped neighbours of the same
   * type would still compile.
   */
  protected DialogEventBgFromBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView dialogEventBgFromIvContent1,
      AppCompatImageView dialogEventBgFromIvContent2,
      AppCompatImageView dialogEventBgFromIvContent3,
      AppCompatImageView dialogEventBgFromIvSelect1,
      AppCompatImageView dialogEventBgFromIvSelect2,
      AppCompatImageView dialogEventBgFromIvSelect3, View dialogEventBgFromSelect1,
      View dialogEventBgFromSelect2, View dialogEventBgFromSelect3,
      AppCompatTextView dialogEventBgFromTvContent1,
      AppCompatTextView dialogEventBgFromTvContent2,
      AppCompatTextView dialogEventBgFromTvContent3, AppCompatTextView dialogEventBgFromTvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogEventBgFromIvContent1 = dialogEventBgFromIvContent1;
    this.dialogEventBgFromIvContent2 = dialogEventBgFromIvContent2;
    this.dialogEventBgFromIvContent3 = dialogEventBgFromIvContent3;
    this.dialogEventBgFromIvSelect1 = dialogEventBgFromIvSelect1;
    this.dialogEventBgFromIvSelect2 = dialogEventBgFromIvSelect2;
    this.dialogEventBgFromIvSelect3 = dialogEventBgFromIvSelect3;
    this.dialogEventBgFromSelect1 = dialogEventBgFromSelect1;
    this.dialogEventBgFromSelect2 = dialogEventBgFromSelect2;
    this.dialogEventBgFromSelect3 = dialogEventBgFromSelect3;
    this.dialogEventBgFromTvContent1 = dialogEventBgFromTvContent1;
    this.dialogEventBgFromTvContent2 = dialogEventBgFromTvContent2;
    this.dialogEventBgFromTvContent3 = dialogEventBgFromTvContent3;
    this.dialogEventBgFromTvTitle = dialogEventBgFromTvTitle;
  }

  @NonNull
  public static DialogEventBgFromBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component; use this overload unless a specific
    // component is needed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogEventBgFromBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogEventBgFromBinding>inflateInternal(inflater, R.layout.dialog_event_bg_from, root, attachToRoot, component);
  }

  @NonNull
  public static DialogEventBgFromBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogEventBgFromBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the layout is inflated detached and the caller must add
    // its root to a hierarchy.
    return ViewDataBinding.<DialogEventBgFromBinding>inflateInternal(inflater, R.layout.dialog_event_bg_from, null, false, component);
  }

  public static DialogEventBgFromBinding bind(@NonNull View view) {
    // Binds to a view that already holds the inflated layout instead of creating new views.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogEventBgFromBinding bind(@NonNull View view, @Nullable Object component) {
    // The library call returns the general binding type, so the result is cast to this class.
    return (DialogEventBgFromBinding)bind(component, view, R.layout.dialog_event_bg_from);
  }
}
