/*
 * Abstract binding for the second account-removal screen, holding two text views and an image view
 * as final fields. The concrete subclass casts slots 2, 3 and 1 and passes them here; the root is
 * not a field of this class and is reached through getRoot. The static inflate and bind methods
 * resolve a binding by the layout id through ViewDataBinding and DataBindingUtil, and the
 * overloads without a component use the default one.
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

/**
 * Binding for R.layout.activity_user_destroy_2: back button and the cancel and confirm buttons.
 */
public abstract class ActivityUserDestroy2Binding extends ViewDataBinding {
  /**
   * Filled from slot 2 of the concrete subclass's array.
   */
  @NonNull
  public final AppCompatTextView userDestroy2BtCancel;

  /**
   * Filled from slot 3 of the concrete subclass's array.
   */
  @NonNull
  public final AppCompatTextView userDestroy2BtSure;

  /**
   * Filled from slot 1, the first id in the concrete subclass's table.
   */
  @NonNull
  public final AppCompatImageView userDestroyAgreementBack;

  /**
   * Views come in field-name order, which is also the order the concrete class passes them.
   */
  protected ActivityUserDestroy2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView userDestroy2BtCancel, AppCompatTextView userDestroy2BtSure,
      AppCompatImageView userDestroyAgreementBack) {
    // Runs before the final fields are set, so the base holds the root first.
    super(_bindingComponent, _root, _localFieldCount);
    this.userDestroy2BtCancel = userDestroy2BtCancel;
    this.userDestroy2BtSure = userDestroy2BtSure;
    // The three assignments mirror the parameter list; a new view needs a field, a parameter and a
    // slot in the concrete subclass.
    this.userDestroyAgreementBack = userDestroyAgreementBack;
  }

  /**
   * Forwards with the default component to the deprecated overload, which does the inflating.
   */
  @NonNull
  public static ActivityUserDestroy2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserDestroy2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout params; the view is added to it only with
    // attachToRoot.
    return ViewDataBinding.<ActivityUserDestroy2Binding>inflateInternal(inflater, R.layout.activity_user_destroy_2, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so layout params are not resolved against a container and nothing is
   * attached.
   */
  @NonNull
  public static ActivityUserDestroy2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserDestroy2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give the same result as the three-argument form called with null and
    // false.
    return ViewDataBinding.<ActivityUserDestroy2Binding>inflateInternal(inflater, R.layout.activity_user_destroy_2, null, false, component);
  }

  /**
   * Binds an already inflated view instead of inflating a new one, using the default component.
   */
  public static ActivityUserDestroy2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserDestroy2Binding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_user_destroy_2.
    return (ActivityUserDestroy2Binding)bind(component, view, R.layout.activity_user_destroy_2);
  }
}
