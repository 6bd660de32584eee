/*
 * Declares the abstract data-binding class for the activity_app_widget2 layout: it holds final
 * references to 36 views (15 Add text views, 15 numbered Iv images, the IcBack and IvBackground
 * images, TvOdin, TvTitle, the rlVipUpgrade layout and tvVipTitle1) and lets callers create or
 * attach a binding through static inflate and bind methods. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.activity_app_widget2, and every bind overload ends
 * in ViewDataBinding's bind with that layout id. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). A subclass fills the fields once, through the protected
 * constructor.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * Abstract, so instances come from a subclass that calls the protected constructor; callers go
 * through the static inflate and bind methods below.
 */
public abstract class ActivityAppWidget2Binding extends ViewDataBinding {
  /**
   * Add and Iv fields are numbered 1 to 8 and 11 to 17, with no 9 or 10. They sort by name as
   * strings, so Add11 to Add17 sit between Add1 and Add2, and the constructor parameters follow
   * the same order.
   */
  @NonNull
  public final AppCompatTextView activityAppWidget2Add1;

  @NonNull
  public final AppCompatTextView activityAppWidget2Add11;

  @NonNull
  public final AppCompatTextView activityAppWidget2Add12;

  @NonNull
  public final AppCompatTextView activityAppWidget2Add13;

  @NonNull
  public final AppCompatTextView activityAppWidget2Add14;

  @NonNull
  public final AppCompatTextView activityAppWidget2Add15;

  @NonNull
  public final AppCompatTextView activityAppWidget2Add16;

  @NonNull
  public final AppCompatTextView activityAppWidget2Add17;

  @NonNull
  public final AppCompatTextView activityAppWidget2Add2;

  @NonNull
  public final AppCompatTextView activityAppWidget2Add3;

  @NonNull
  public final AppCompatTextView activityAppWidget2Add4;

  @NonNull
  public final AppCompatTextView activityAppWidget2Add5;

  @NonNull
  public final AppCompatTextView activityAppWidget2Add6;

  @NonNull
  public final AppCompatTextView activityAppWidget2Add7;

  @NonNull
  public final AppCompatTextView activityAppWidget2Add8;

  @NonNull
  public final AppCompatImageView activityAppWidget2IcBack;

  @NonNull
  public final AppCompatImageView activityAppWidget2Iv1;

  @NonNull
  public final AppCompatImageView activityAppWidget2Iv11;

  @NonNull
  public final AppCompatImageView activityAppWidget2Iv12;

  @NonNull
  public final AppCompatImageView activityAppWidget2Iv13;

  @NonNull
  public final AppCompatImageView activityAppWidget2Iv14;

  @NonNull
  public final AppCompatImageView activityAppWidget2Iv15;

  @NonNull
  public final AppCompatImageView activityAppWidget2Iv16;

  @NonNull
  public final AppCompatImageView activityAppWidget2Iv17;

  @NonNull
  public final AppCompatImageView activityAppWidget2Iv2;

  @NonNull
  public final AppCompatImageView activityAppWidget2Iv3;

  @NonNull
  public final AppCompatImageView activityAppWidget2Iv4;

  @NonNull
  public final AppCompatImageView activityAppWidget2Iv5;

  @NonNull
  public final AppCompatImageView activityAppWidget2Iv6;

  @NonNull
  public final AppCompatImageView activityAppWidget2Iv7;

  @NonNull
  public final AppCompatImageView activityAppWidget2Iv8;

  /**
   * Listed with the Iv images but, unlike them, not paired with an Add text.
   */
  @NonNull
  public final AppCompatImageView activityAppWidget2IvBackground;

  @NonNull
  public final AppCompatTextView activityAppWidget2TvOdin;

  @NonNull
  public final AppCompatTextView activityAppWidget2TvTitle;

  /**
   * The only RelativeLayout among the fields. tvVipTitle1 is a plain TextView while the other
   * texts are AppCompatTextView, so a subclass must cast each argument to exactly these types.
   */
  @NonNull
  public final RelativeLayout rlVipUpgrade;

  @NonNull
  public final TextView tvVipTitle1;

  /**
   * Parameters are positional and many share a type, so a subclass that swaps two text views or
   * two image views still compiles but wires the wrong view to a field. This order, not the
   * layout, decides which argument lands in which field. _localFieldCount is handed to
   * ViewDataBinding unchanged.
   */
  protected ActivityAppWidget2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView activityAppWidget2Add1, AppCompatTextView activityAppWidget2Add11,
      AppCompatTextView activityAppWidget2Add12, AppCompatTextView activityAppWidget2Add13,
      AppCompatTextView activityAppWidget2Add14, AppCompatTextView activityAppWidget2Add15,
      AppCompatTextView activityAppWidget2Add16, AppCompatTextView activityAppWidget2Add17,
      AppCompatTextView activityAppWidget2Add2, AppCompatTextView activityAppWidget2Add3,
      AppCompatTextView activityAppWidget2Add4, AppCompatTextView activityAppWidget2Add5,
      AppCompatTextView activityAppWidget2Add6, AppCompatTextView activityAppWidget2Add7,
      AppCompatTextView activityAppWidget2Add8, AppCompatImageView activityAppWidget2IcBack,
      AppCompatImageView activityAppWidget2Iv1, AppCompatImageView activityAppWidget2Iv11,
      AppCompatImageView activityAppWidget2Iv12, AppCompatImageView activityAppWidget2Iv13,
      AppCompatImageView activityAppWidget2Iv14, AppCompatImageView activityAppWidget2Iv15,
      AppCompatImageView activityAppWidget2Iv16, AppCompatImageView activityAppWidget2Iv17,
      AppCompatImageView activityAppWidget2Iv2, AppCompatImageView activityAppWidget2Iv3,
      AppCompatImageView activityAppWidget2Iv4, AppCompatImageView activityAppWidget2Iv5,
      AppCompatImageView activityAppWidget2Iv6, AppCompatImageView activityAppWidget2Iv7,
      AppCompatImageView activityAppWidget2Iv8, AppCompatImageView activityAppWidget2IvBackground,
      AppCompatTextView activityAppWidget2TvOdin, AppCompatTextView activityAppWidget2TvTitle,
      RelativeLayout rlVipUpgrade, TextView tvVipTitle1) {
    // Java requires the superclass constructor to run before any field assignment. The view fields
    // are final, so each must be assigned exactly once here.
    super(_bindingComponent, _root, _localFieldCount);
    this.activityAppWidget2Add1 = activityAppWidget2Add1;
    this.activityAppWidget2Add11 = activityAppWidget2Add11;
    this.activityAppWidget2Add12 = activityAppWidget2Add12;
    this.activityAppWidget2Add13 = activityAppWidget2Add13;
    this.activityAppWidget2Add14 = activityAppWidget2Add14;
    this.activityAppWidget2Add15 = activityAppWidget2Add15;
    this.activityAppWidget2Add16 = activityAppWidget2Add16;
    this.activityAppWidget2Add17 = activityAppWidget2Add17;
    this.activityAppWidget2Add2 = activityAppWidget2Add2;
    this.activityAppWidget2Add3 = activityAppWidget2Add3;
    this.activityAppWidget2Add4 = activityAppWidget2Add4;
    this.activityAppWidget2Add5 = activityAppWidget2Add5;
    this.activityAppWidget2Add6 = activityAppWidget2Add6;
    this.activityAppWidget2Add7 = activityAppWidget2Add7;
    this.activityAppWidget2Add8 = activityAppWidget2Add8;
    this.activityAppWidget2IcBack = activityAppWidget2IcBack;
    this.activityAppWidget2Iv1 = activityAppWidget2Iv1;
    this.activityAppWidget2Iv11 = activityAppWidget2Iv11;
    this.activityAppWidget2Iv12 = activityAppWidget2Iv12;
    this.activityAppWidget2Iv13 = activityAppWidget2Iv13;
    this.activityAppWidget2Iv14 = activityAppWidget2Iv14;
    this.activityAppWidget2Iv15 = activityAppWidget2Iv15;
    this.activityAppWidget2Iv16 = activityAppWidget2Iv16;
    this.activityAppWidget2Iv17 = activityAppWidget2Iv17;
    this.activityAppWidget2Iv2 = activityAppWidget2Iv2;
    this.activityAppWidget2Iv3 = activityAppWidget2Iv3;
    this.activityAppWidget2Iv4 = activityAppWidget2Iv4;
    this.activityAppWidget2Iv5 = activityAppWidget2Iv5;
    this.activityAppWidget2Iv6 = activityAppWidget2Iv6;
    this.activityAppWidget2Iv7 = activityAppWidget2Iv7;
    this.activityAppWidget2Iv8 = activityAppWidget2Iv8;
    this.activityAppWidget2IvBackground = activityAppWidget2IvBackground;
    this.activityAppWidget2TvOdin = activityAppWidget2TvOdin;
    this.activityAppWidget2TvTitle = activityAppWidget2TvTitle;
    this.rlVipUpgrade = rlVipUpgrade;
    this.tvVipTitle1 = tvVipTitle1;
  }

  /**
   * Convenience overload that supplies the default DataBindingComponent.
   */
  @NonNull
  public static ActivityAppWidget2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static ActivityAppWidget2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_app_widget2 following LayoutInflater's rules. With a non-null
    // root and attachToRoot true, the new tree is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityAppWidget2Binding>inflateInternal(inflater, R.layout.activity_app_widget2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAppWidget2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument inflate below, with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static ActivityAppWidget2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the result is a detached tree with no parent
    // layout parameters until the caller adds it somewhere.
    return ViewDataBinding.<ActivityAppWidget2Binding>inflateInternal(inflater, R.layout.activity_app_widget2, null, false, component);
  }

  /**
   * Attaches a binding to a view already inflated from activity_app_widget2, using the default
   * component.
   */
  public static ActivityAppWidget2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated use {@link DataBindingUtil#bind(Object, View, int)}
   */
  @Deprecated
  public static ActivityAppWidget2Binding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind with this layout id and casts the result; the
    // cast assumes that id resolves to this class or a subclass.
    return (ActivityAppWidget2Binding)bind(component, view, R.layout.activity_app_widget2);
  }
}
