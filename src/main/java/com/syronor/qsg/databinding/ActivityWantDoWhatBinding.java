/*
 * Exposes the views of the activity_want_do_what layout as typed final fields, along with static
 * factories that inflate that layout or attach to a view already inflated from it. The
 * three-argument and one-argument inflate overloads fill in DataBindingUtil's default component
 * and forward to the overloads that take a component explicitly. Those overloads call
 * inflateInternal with the layout id, and bind does the same for an existing view. A concrete
 * subclass supplies the view references through the protected constructor, so callers only use the
 * factories and the public fields.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;

public abstract class ActivityWantDoWhatBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton activityWantDoWhatBtConfirm;

  @NonNull
  public final RecyclerView activityWantDoWhatRv;

  @NonNull
  public final AppCompatTextView activityWantDoWhatTvSkip;

  @NonNull
  public final AppCompatTextView activityWantDoWhatTvTitle;

  @NonNull
  public final AppCompatTextView activityWantDoWhatTvTitle2;

  /**
   * Subclasses pass in the views they found in the inflated hierarchy; each is stored once and
   * cannot be reassigned, and _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected ActivityWantDoWhatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton activityWantDoWhatBtConfirm, RecyclerView activityWantDoWhatRv,
      AppCompatTextView activityWantDoWhatTvSkip, AppCompatTextView activityWantDoWhatTvTitle,
      AppCompatTextView activityWantDoWhatTvTitle2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityWantDoWhatBtConfirm = activityWantDoWhatBtConfirm;
    this.activityWantDoWhatRv = activityWantDoWhatRv;
    this.activityWantDoWhatTvSkip = activityWantDoWhatTvSkip;
    this.activityWantDoWhatTvTitle = activityWantDoWhatTvTitle;
    this.activityWantDoWhatTvTitle2 = activityWantDoWhatTvTitle2;
  }

  @NonNull
  public static ActivityWantDoWhatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWantDoWhatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_want_do_what, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and attachToRoot false, so the returned root is not added to any
   * ViewGroup and the caller must attach it.
   */
  @NonNull
  public static ActivityWantDoWhatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWantDoWhatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_want_do_what, null, false, component);
  }

  /**
   * Takes a view already inflated from activity_want_do_what and returns its binding, using the
   * default component.
   */
  public static ActivityWantDoWhatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWantDoWhatBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityWantDoWhatBinding)bind(component, view, R.layout.activity_want_do_what);
  }
}
