/*
 * Declares the typed view handles for the activity_remind_setting layout and the static entry
 * points that create them. A generated subclass calls the constructor with views it pulled from
 * the inflated tree, and each public final field is filled once there. Callers then read these
 * fields instead of looking views up by id. The inflate overloads build a new view tree from the
 * layout, while bind wraps a tree that already exists. Both use DataBindingUtil's default
 * component when the caller gives none.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;
import com.syronor.qsg.ui.view.MSwitch;

public abstract class ActivityRemindSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backIc;

  @NonNull
  public final LinearLayout llEightContainer;

  @NonNull
  public final LinearLayout llFirstContainer;

  @NonNull
  public final LinearLayout llFiveContainer;

  @NonNull
  public final LinearLayout llFourContainer;

  @NonNull
  public final LinearLayout llSecondContainer;

  @NonNull
  public final LinearLayout llSevenContainer;

  @NonNull
  public final LinearLayout llSixContainer;

  @NonNull
  public final LinearLayout llThreeContainer;

  /**
   * Typed as the project's MSwitch, so the layout must declare this view with that class or the
   * subclass's cast fails during construction.
   */
  @NonNull
  public final MSwitch openFinishBellSw;

  @NonNull
  public final MSwitch openRemindSw;

  @NonNull
  public final ImageView remindBellIc;

  @NonNull
  public final ConstraintLayout remindBellLayout;

  @NonNull
  public final TextView remindBellSelectTx;

  @NonNull
  public final TextView remindBellTx;

  /**
   * Not the binding's root view. The implementation keeps the root, a ScrollView, in a private
   * field of its own, and this LinearLayout sits inside it.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final AppCompatImageView settingIconIvTip;

  @NonNull
  public final MSwitch settingIconSwTip;

  @NonNull
  public final TextView settingIconTvTip;

  @NonNull
  public final AppCompatImageView settingScheduleIvTip;

  @NonNull
  public final MSwitch settingScheduleSwTip;

  @NonNull
  public final TextView settingScheduleTvTip;

  @NonNull
  public final MSwitch showBoxUnFinish;

  @NonNull
  public final MSwitch showEventUnFinish;

  @NonNull
  public final MSwitch showTimeOverdue;

  @NonNull
  public final MSwitch swAddEventShake;

  @NonNull
  public final MSwitch swDailyReview;

  /**
   * The field name follows the view's id in the layout, so renaming that id renames this field and
   * breaks every caller that reads it.
   */
  @NonNull
  public final TextView textView30;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvDailyReview;

  @NonNull
  public final TextView tvDateDailyReview;

  /**
   * Parameters arrive in alphabetical order of field name, not in layout order, so the subclass
   * must pass each cast view in exactly this sequence. _localFieldCount tells ViewDataBinding how
   * many observable slots to allocate.
   */
  protected ActivityRemindSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIc, LinearLayout llEightContainer, LinearLayout llFirstContainer,
      LinearLayout llFiveContainer, LinearLayout llFourContainer, LinearLayout llSecondContainer,
      LinearLayout llSevenContainer, LinearLayout llSixContainer, LinearLayout llThreeContainer,
      MSwitch openFinishBellSw, MSwitch openRemindSw, ImageView remindBellIc,
      ConstraintLayout remindBellLayout, TextView remindBellSelectTx, TextView remindBellTx,
      LinearLayout rootLayout, AppCompatImageView settingIconIvTip, MSwitch settingIconSwTip,
      TextView settingIconTvTip, AppCompatImageView settingScheduleIvTip,
      MSwitch settingScheduleSwTip, TextView settingScheduleTvTip, MSwitch showBoxUnFinish,
      MSwitch showEventUnFinish, MSwitch showTimeOverdue, MSwitch swAddEventShake,
      MSwitch swDailyReview, TextView textView30, TextView title, TextView tvDailyReview,
      TextView tvDateDailyReview) {
    // super runs first and records the component and root view before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.backIc = backIc;
    this.llEightContainer = llEightContainer;
    this.llFirstContainer = llFirstContainer;
    this.llFiveContainer = llFiveContainer;
    this.llFourContainer = llFourContainer;
    this.llSecondContainer = llSecondContainer;
    this.llSevenContainer = llSevenContainer;
    this.llSixContainer = llSixContainer;
    this.llThreeContainer = llThreeContainer;
    this.openFinishBellSw = openFinishBellSw;
    this.openRemindSw = openRemindSw;
    this.remindBellIc = remindBellIc;
    this.remindBellLayout = remindBellLayout;
    this.remindBellSelectTx = remindBellSelectTx;
    this.remindBellTx = remindBellTx;
    this.rootLayout = rootLayout;
    this.settingIconIvTip = settingIconIvTip;
    this.settingIconSwTip = settingIconSwTip;
    this.settingIconTvTip = settingIconTvTip;
    this.settingScheduleIvTip = settingScheduleIvTip;
    this.settingScheduleSwTip = settingScheduleSwTip;
    this.settingScheduleTvTip = settingScheduleTvTip;
    this.showBoxUnFinish = showBoxUnFinish;
    this.showEventUnFinish = showEventUnFinish;
    this.showTimeOverdue = showTimeOverdue;
    this.swAddEventShake = swAddEventShake;
    this.swDailyReview = swDailyReview;
    this.textView30 = textView30;
    this.title = title;
    this.tvDailyReview = tvDailyReview;
    this.tvDateDailyReview = tvDateDailyReview;
  }

  @NonNull
  public static ActivityRemindSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, which stays null unless the app installed one through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRemindSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the layout attributes of the XML root are
    // not resolved against any container.
    return ViewDataBinding.<ActivityRemindSettingBinding>inflateInternal(inflater, R.layout.activity_remind_setting, null, false, component);
  }

  @NonNull
  public static ActivityRemindSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the new tree is added to root. When it is false, root only
    // supplies layout params for the inflated root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRemindSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRemindSettingBinding>inflateInternal(inflater, R.layout.activity_remind_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRemindSettingBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of creating a new one. The view must be the
    // root of an activity_remind_setting tree, because that layout id is passed along for the
    // lookup.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRemindSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds when the view came from activity_remind_setting, since the binding created
    // for it is of this class.
    return (ActivityRemindSettingBinding)bind(component, view, R.layout.activity_remind_setting);
  }
}
