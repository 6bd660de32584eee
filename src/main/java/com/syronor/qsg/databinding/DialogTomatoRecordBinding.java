/*
 * Gives typed access to the eight views of the dialog_tomato_record layout and the entry points
 * that create it. The inflate overloads build the views from resources through
 * ViewDataBinding.inflateInternal, while the bind overloads wrap a view tree that already exists.
 * Each non-deprecated overload only fills in DataBindingUtil's default component and hands off to
 * its deprecated twin, so both paths meet in the same base-class call.
 * DialogTomatoRecordBindingImpl finds the views and passes them to the protected constructor,
 * which stores them in final fields, so each field names the same view for the binding's whole
 * life.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;

/**
 * Binding for R.layout.dialog_tomato_record: the tomato totals, the record list and its empty view.
 */
public abstract class DialogTomatoRecordBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnReplenish;

  @NonNull
  public final LinearLayout recordEmptyLayout;

  @NonNull
  public final RecyclerView recordRecycler;

  @NonNull
  public final TextView rightLenTx;

  @NonNull
  public final TextView rightTomatoTx;

  @NonNull
  public final TextView totalLenTx;

  @NonNull
  public final TextView totalTomatoTx;

  /**
   * Views come in field-name order, which is also the order the concrete class passes them.
   */
  protected DialogTomatoRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnClose, TextView btnReplenish, LinearLayout recordEmptyLayout,
      RecyclerView recordRecycler, TextView rightLenTx, TextView rightTomatoTx, TextView totalLenTx,
      TextView totalTomatoTx) {
    // The local field count tells ViewDataBinding how many observed objects to track for this
    // binding; the only caller shown passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnReplenish = btnReplenish;
    this.recordEmptyLayout = recordEmptyLayout;
    this.recordRecycler = recordRecycler;
    this.rightLenTx = rightLenTx;
    this.rightTomatoTx = rightTomatoTx;
    this.totalLenTx = totalLenTx;
    this.totalTomatoTx = totalTomatoTx;
  }

  @NonNull
  public static DialogTomatoRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component that DataBindingUtil holds, if one
    // was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTomatoRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout params; the view is added to it only with
    // attachToRoot.
    return ViewDataBinding.<DialogTomatoRecordBinding>inflateInternal(inflater, R.layout.dialog_tomato_record, root, attachToRoot, component);
  }

  @NonNull
  public static DialogTomatoRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no root given, the four-argument inflate below passes a null parent, so the inflated
    // view gets no layout params from a parent and is attached to nothing.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTomatoRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogTomatoRecordBinding>inflateInternal(inflater, R.layout.dialog_tomato_record, null, false, component);
  }

  public static DialogTomatoRecordBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTomatoRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated dialog_tomato_record.
    return (DialogTomatoRecordBinding)bind(component, view, R.layout.dialog_tomato_record);
  }
}
