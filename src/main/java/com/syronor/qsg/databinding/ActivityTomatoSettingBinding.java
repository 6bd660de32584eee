/*
 * Abstract binding for the tomato settings screen, holding one final reference per view with an
 * id. The concrete subclass finds the views, casts them and passes all 14 to the protected
 * constructor, which stores them in field-name order. The static inflate and bind methods resolve
 * a binding by the layout id through ViewDataBinding and DataBindingUtil; the two-argument forms
 * without a component use the default component.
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

import com.syronor.qsg.R;
import com.syronor.qsg.ui.view.MSwitch;

/**
 * Binding for R.layout.activity_tomato_setting: one row per tomato setting, each row with its
 * switch or value text.
 */
public abstract class ActivityTomatoSettingBinding extends ViewDataBinding {
  /**
   * Root view of the layout: the concrete subclass fills it from slot 0, the root slot.
   */
  @NonNull
  public final LinearLayout activityTomatoSettingBg;

  /**
   * Row holding the default-open switch, tomatoSettingSwDefaultOpen.
   */
  @NonNull
  public final LinearLayout tomatoSettingDefaultOpen;

  /**
   * Row holding the every-tip switch, tomatoSettingSwEveryTip.
   */
  @NonNull
  public final LinearLayout tomatoSettingEveryTip;

  /**
   * Image view for going back; its slot is 1, the first id in the concrete subclass's table.
   */
  @NonNull
  public final ImageView tomatoSettingIvBack;

  @NonNull
  public final LinearLayout tomatoSettingRestAuto;

  /**
   * Row for the rest time; unlike the switch rows it pairs with a text view,
   * tomatoSettingTvRestTime, not an MSwitch.
   */
  @NonNull
  public final LinearLayout tomatoSettingRestTime;

  /**
   * Five MSwitch fields follow, each the control inside the LinearLayout row of the same suffix.
   */
  @NonNull
  public final MSwitch tomatoSettingSwDefaultOpen;

  @NonNull
  public final MSwitch tomatoSettingSwEveryTip;

  @NonNull
  public final MSwitch tomatoSettingSwRestAuto;

  @NonNull
  public final MSwitch tomatoSettingSwVibrator;

  @NonNull
  public final MSwitch tomatoSettingSwVoiced;

  /**
   * Text view inside the rest-time row that shows a value rather than a toggle.
   */
  @NonNull
  public final TextView tomatoSettingTvRestTime;

  @NonNull
  public final LinearLayout tomatoSettingVibrator;

  @NonNull
  public final LinearLayout tomatoSettingVoiced;

  /**
   * Views come in field-name order, which is also the order the concrete class passes them.
   */
  protected ActivityTomatoSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout activityTomatoSettingBg, LinearLayout tomatoSettingDefaultOpen,
      LinearLayout tomatoSettingEveryTip, ImageView tomatoSettingIvBack,
      LinearLayout tomatoSettingRestAuto, LinearLayout tomatoSettingRestTime,
      MSwitch tomatoSettingSwDefaultOpen, MSwitch tomatoSettingSwEveryTip,
      MSwitch tomatoSettingSwRestAuto, MSwitch tomatoSettingSwVibrator,
      MSwitch tomatoSettingSwVoiced, TextView tomatoSettingTvRestTime,
      LinearLayout tomatoSettingVibrator, LinearLayout tomatoSettingVoiced) {
    // Must run first; the fields below are final and set once here, so the base holds the root
    // before any view is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.activityTomatoSettingBg = activityTomatoSettingBg;
    this.tomatoSettingDefaultOpen = tomatoSettingDefaultOpen;
    this.tomatoSettingEveryTip = tomatoSettingEveryTip;
    this.tomatoSettingIvBack = tomatoSettingIvBack;
    this.tomatoSettingRestAuto = tomatoSettingRestAuto;
    this.tomatoSettingRestTime = tomatoSettingRestTime;
    this.tomatoSettingSwDefaultOpen = tomatoSettingSwDefaultOpen;
    this.tomatoSettingSwEveryTip = tomatoSettingSwEveryTip;
    this.tomatoSettingSwRestAuto = tomatoSettingSwRestAuto;
    this.tomatoSettingSwVibrator = tomatoSettingSwVibrator;
    this.tomatoSettingSwVoiced = tomatoSettingSwVoiced;
    this.tomatoSettingTvRestTime = tomatoSettingTvRestTime;
    this.tomatoSettingVibrator = tomatoSettingVibrator;
    // Assignments mirror the parameter list; adding a view means adding a field, a parameter and
    // the matching slot in the concrete subclass.
    this.tomatoSettingVoiced = tomatoSettingVoiced;
  }

  /**
   * Forwards with the default component, so the deprecated overload below does the inflating.
   */
  @NonNull
  public static ActivityTomatoSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil holds at the moment of the call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTomatoSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout params; the view is added to it only with
    // attachToRoot.
    return ViewDataBinding.<ActivityTomatoSettingBinding>inflateInternal(inflater, R.layout.activity_tomato_setting, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root's layout params are not resolved against any container
   * and the view is not attached.
   */
  @NonNull
  public static ActivityTomatoSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the deprecated overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTomatoSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, giving the same result as the three-argument form called
    // with null and false.
    return ViewDataBinding.<ActivityTomatoSettingBinding>inflateInternal(inflater, R.layout.activity_tomato_setting, null, false, component);
  }

  /**
   * Binds a view that is already inflated instead of inflating a new one.
   */
  public static ActivityTomatoSettingBinding bind(@NonNull View view) {
    // Uses the default component, as the inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTomatoSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_tomato_setting.
    return (ActivityTomatoSettingBinding)bind(component, view, R.layout.activity_tomato_setting);
  }
}
