/*
 * Abstract binding for the first account-removal screen, holding two text views and two image
 * views as final fields set once in the protected constructor. The static inflate and bind methods
 * resolve a binding by the layout id through ViewDataBinding and DataBindingUtil; the overloads
 * without a component forward to the deprecated ones with the default component. The root is not
 * kept as a field here and is reached through getRoot.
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
 * Binding for R.layout.activity_user_destroy: back button, agreement tick box and text, and the
 * Next button.
 */
public abstract class ActivityUserDestroyBinding extends ViewDataBinding {
  /**
   * AppCompatTextView used as a button; the text view field userDestroyTvConnect is its sibling.
   */
  @NonNull
  public final AppCompatTextView userDestroyBtNext;

  @NonNull
  public final AppCompatImageView userDestroyIvBack;

  /**
   * Image view that is separate from userDestroyIvBack even though both are AppCompatImageView.
   */
  @NonNull
  public final AppCompatImageView userDestroyIvSel;

  @NonNull
  public final AppCompatTextView userDestroyTvConnect;

  /**
   * Views come in field-name order, which is also the order the concrete class passes them.
   */
  protected ActivityUserDestroyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView userDestroyBtNext, AppCompatImageView userDestroyIvBack,
      AppCompatImageView userDestroyIvSel, AppCompatTextView userDestroyTvConnect) {
    // Runs before the final fields are set, so the base holds the root first.
    super(_bindingComponent, _root, _localFieldCount);
    this.userDestroyBtNext = userDestroyBtNext;
    this.userDestroyIvBack = userDestroyIvBack;
    this.userDestroyIvSel = userDestroyIvSel;
    // Assignments follow the parameter list; a new view needs a field, a parameter and a matching
    // argument from the concrete class.
    this.userDestroyTvConnect = userDestroyTvConnect;
  }

  /**
   * Forwards with the default component to the deprecated overload, which does the inflating.
   */
  @NonNull
  public static ActivityUserDestroyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserDestroyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout params; the view is added to it only with
    // attachToRoot.
    return ViewDataBinding.<ActivityUserDestroyBinding>inflateInternal(inflater, R.layout.activity_user_destroy, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so layout params are not resolved against a container and nothing is
   * attached.
   */
  @NonNull
  public static ActivityUserDestroyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserDestroyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give the same result as the three-argument form called with null and
    // false.
    return ViewDataBinding.<ActivityUserDestroyBinding>inflateInternal(inflater, R.layout.activity_user_destroy, null, false, component);
  }

  /**
   * Binds an already inflated view instead of inflating a new one.
   */
  public static ActivityUserDestroyBinding bind(@NonNull View view) {
    // Uses the default component, as the inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserDestroyBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_user_destroy.
    return (ActivityUserDestroyBinding)bind(component, view, R.layout.activity_user_destroy);
  }
}
