/*
 * Gives typed access to eleven views of the dialog_tomato_setting layout: two CalibrationView
 * scales, two HorizontalRadioView rows, two length labels, cancel and save buttons, the auto-rest
 * row and its MSwitch. The inflate overloads create these views from resources through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a view tree that already exists.
 * Each non-deprecated overload only supplies DataBindingUtil's default component and delegates to
 * a deprecated twin, so every path meets in one base-class call. A subclass passes the views to
 * the protected constructor, which stores each one in a final field.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;
import com.syronor.qsg.ui.view.HorizontalRadioView;
import com.syronor.qsg.ui.view.MSwitch;
import com.syronor.qsg.widget.CalibrationView;

/**
 * Binding for R.layout.dialog_tomato_setting: focus and rest lengths, each with its radio row and
 * scale, and the auto-rest switch.
 */
public abstract class DialogTomatoSettingBinding extends ViewDataBinding {
  /**
   * Public final fields are assigned once in the constructor, so callers read views straight from
   * the binding instead of looking them up by id.
   */
  @NonNull
  public final CalibrationView calibrationConcentrate;

  @NonNull
  public final CalibrationView calibrationRest;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final HorizontalRadioView concentrateRadioView;

  @NonNull
  public final HorizontalRadioView restRadioView;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final TextView tomatoConcentrateLengthTx;

  @NonNull
  public final TextView tomatoRestLengthTx;

  @NonNull
  public final LinearLayout tomatoSettingRestAuto;

  @NonNull
  public final MSwitch tomatoSettingSwRestAuto;

  /**
   * Views come in field-name order, which is also the order the concrete class passes them.
   */
  protected DialogTomatoSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CalibrationView calibrationConcentrate, CalibrationView calibrationRest, TextView cancelBtn,
      HorizontalRadioView concentrateRadioView, HorizontalRadioView restRadioView,
      LinearLayout rootLayout, TextView saveBtn, TextView tomatoConcentrateLengthTx,
      TextView tomatoRestLengthTx, LinearLayout tomatoSettingRestAuto,
      MSwitch tomatoSettingSwRestAuto) {
    // ViewDataBinding uses this count to size its table of observed objects; a layout with no
    // variables would pass 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.calibrationConcentrate = calibrationConcentrate;
    this.calibrationRest = calibrationRest;
    this.cancelBtn = cancelBtn;
    this.concentrateRadioView = concentrateRadioView;
    this.restRadioView = restRadioView;
    this.rootLayout = rootLayout;
    this.saveBtn = saveBtn;
    this.tomatoConcentrateLengthTx = tomatoConcentrateLengthTx;
    this.tomatoRestLengthTx = tomatoRestLengthTx;
    this.tomatoSettingRestAuto = tomatoSettingRestAuto;
    this.tomatoSettingSwRestAuto = tomatoSettingSwRestAuto;
  }

  @NonNull
  public static DialogTomatoSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with whatever default component DataBindingUtil currently holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTomatoSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout params; the view is added to it only with
    // attachToRoot.
    return ViewDataBinding.<DialogTomatoSettingBinding>inflateInternal(inflater, R.layout.dialog_tomato_setting, root, attachToRoot, component);
  }

  @NonNull
  public static DialogTomatoSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Omitting the root means the deprecated overload below inflates with a null parent and
    // attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTomatoSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Because the parent is null, the inflater has no parent to build layout params from, so the
    // root's layout_ attributes are not applied until a caller adds the view somewhere.
    return ViewDataBinding.<DialogTomatoSettingBinding>inflateInternal(inflater, R.layout.dialog_tomato_setting, null, false, component);
  }

  public static DialogTomatoSettingBinding bind(@NonNull View view) {
    // Wraps an existing view tree rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTomatoSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated dialog_tomato_setting.
    return (DialogTomatoSettingBinding)bind(component, view, R.layout.dialog_tomato_setting);
  }
}
