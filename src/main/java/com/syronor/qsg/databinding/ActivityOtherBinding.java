/*
 * Gives typed, final references to the views of the activity_other layout, plus static factories
 * that inflate it or attach to a view already inflated from it. Factories without a component
 * argument substitute DataBindingUtil's default and forward to the deprecated overloads. Those
 * overloads pass R.layout.activity_other to ViewDataBinding so the library can build the concrete
 * binding. That binding calls the protected constructor once with every view, which fixes each
 * field for the binding's lifetime. Many views come in groups that share a name prefix: a Switch,
 * a LinearLayout and two TextViews.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * Abstract: a concrete subclass supplies the views through the protected constructor, and callers
 * use only the fields and the static factories.
 */
public abstract class ActivityOtherBinding extends ViewDataBinding {
  /**
   * This is the only FrameLayout among the fields. The other containers are LinearLayout or
   * ConstraintLayout, so code that casts or swaps container types must treat this one separately.
   */
  @NonNull
  public final FrameLayout activityOtherActivityOtherMonthFontSizeSwLy;

  @NonNull
  public final LinearLayout activityOtherBg;

  @NonNull
  public final ImageView backIc;

  /**
   * chineseCalendar, firstDay and holiday each have a Switch, a ...SwLayout LinearLayout and two
   * TextViews ending One and Two. viewShowComplete has the same Switch and TextView pair, but its
   * LinearLayout is named llViewShowCompleteContainerSwLayout.
   */
  @NonNull
  public final Switch chineseCalendarSw;

  @NonNull
  public final LinearLayout chineseCalendarSwLayout;

  @NonNull
  public final TextView chineseCalendarSwOne;

  @NonNull
  public final TextView chineseCalendarSwTwo;

  @NonNull
  public final Switch firstDaySw;

  @NonNull
  public final LinearLayout firstDaySwLayout;

  @NonNull
  public final TextView firstDaySwOne;

  @NonNull
  public final TextView firstDaySwTwo;

  @NonNull
  public final Switch holidaySw;

  @NonNull
  public final LinearLayout holidaySwLayout;

  @NonNull
  public final TextView holidaySwOne;

  @NonNull
  public final TextView holidaySwTwo;

  /**
   * The ll...Container fields are all LinearLayouts. Three, Four, Five and Six have no other field
   * sharing their name.
   */
  @NonNull
  public final LinearLayout llChineseContainer;

  @NonNull
  public final LinearLayout llFiveContainer;

  @NonNull
  public final LinearLayout llFourContainer;

  @NonNull
  public final LinearLayout llHolidayContainer;

  @NonNull
  public final LinearLayout llSixContainer;

  @NonNull
  public final LinearLayout llThreeContainer;

  @NonNull
  public final LinearLayout llViewShowCompleteContainer;

  @NonNull
  public final LinearLayout llViewShowCompleteContainerSwLayout;

  /**
   * otherClearBg and otherSelectBg are the two ConstraintLayouts. Each has an AppCompatTextView
   * with a matching name, and otherSelectBg also has an AppCompatImageView.
   */
  @NonNull
  public final ConstraintLayout otherClearBg;

  @NonNull
  public final AppCompatImageView otherIvSelectBg;

  @NonNull
  public final ConstraintLayout otherSelectBg;

  @NonNull
  public final AppCompatTextView otherTvClear;

  @NonNull
  public final AppCompatTextView otherTvSelectBg;

  /**
   * A plain TextView, unlike the AppCompat text views declared just above.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvLabelFontSizeSetting;

  @NonNull
  public final Switch viewShowCompleteSw;

  @NonNull
  public final TextView viewShowCompleteSwOne;

  @NonNull
  public final TextView viewShowCompleteSwTwo;

  /**
   * The parameters follow the field declaration order. Many share a type, such as the TextView and
   * LinearLayout fields, so a subclass passing them in another order would fill the wrong fields
   * with no error or failed cast.
   */
  protected ActivityOtherBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout activityOtherActivityOtherMonthFontSizeSwLy, LinearLayout activityOtherBg,
      ImageView backIc, Switch chineseCalendarSw, LinearLayout chineseCalendarSwLayout,
      TextView chineseCalendarSwOne, TextView chineseCalendarSwTwo, Switch firstDaySw,
      LinearLayout firstDaySwLayout, TextView firstDaySwOne, TextView firstDaySwTwo,
      Switch holidaySw, LinearLayout holidaySwLayout, TextView holidaySwOne, TextView holidaySwTwo,
      LinearLayout llChineseContainer, LinearLayout llFiveContainer, LinearLayout llFourContainer,
      LinearLayout llHolidayContainer, LinearLayout llSixContainer, LinearLayout llThreeContainer,
      LinearLayout llViewShowCompleteContainer, LinearLayout llViewShowCompleteContainerSwLayout,
      ConstraintLayout otherClearBg, AppCompatImageView otherIvSelectBg,
      ConstraintLayout otherSelectBg, AppCompatTextView otherTvClear,
      AppCompatTextView otherTvSelectBg, TextView title, TextView tvLabelFontSizeSetting,
      Switch viewShowCompleteSw, TextView viewShowCompleteSwOne, TextView viewShowCompleteSwTwo) {
    // Must run before any field is assigned. _localFieldCount tells the superclass how many
    // observable fields it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.activityOtherActivityOtherMonthFontSizeSwLy = activityOtherActivityOtherMonthFontSizeSwLy;
    this.activityOtherBg = activityOtherBg;
    this.backIc = backIc;
    this.chineseCalendarSw = chineseCalendarSw;
    this.chineseCalendarSwLayout = chineseCalendarSwLayout;
    this.chineseCalendarSwOne = chineseCalendarSwOne;
    this.chineseCalendarSwTwo = chineseCalendarSwTwo;
    this.firstDaySw = firstDaySw;
    this.firstDaySwLayout = firstDaySwLayout;
    this.firstDaySwOne = firstDaySwOne;
    this.firstDaySwTwo = firstDaySwTwo;
    this.holidaySw = holidaySw;
    this.holidaySwLayout = holidaySwLayout;
    this.holidaySwOne = holidaySwOne;
    this.holidaySwTwo = holidaySwTwo;
    this.llChineseContainer = llChineseContainer;
    this.llFiveContainer = llFiveContainer;
    this.llFourContainer = llFourContainer;
    this.llHolidayContainer = llHolidayContainer;
    this.llSixContainer = llSixContainer;
    this.llThreeContainer = llThreeContainer;
    this.llViewShowCompleteContainer = llViewShowCompleteContainer;
    this.llViewShowCompleteContainerSwLayout = llViewShowCompleteContainerSwLayout;
    this.otherClearBg = otherClearBg;
    this.otherIvSelectBg = otherIvSelectBg;
    this.otherSelectBg = otherSelectBg;
    this.otherTvClear = otherTvClear;
    this.otherTvSelectBg = otherTvSelectBg;
    this.title = title;
    this.tvLabelFontSizeSetting = tvLabelFontSizeSetting;
    this.viewShowCompleteSw = viewShowCompleteSw;
    this.viewShowCompleteSwOne = viewShowCompleteSwOne;
    this.viewShowCompleteSwTwo = viewShowCompleteSwTwo;
  }

  @NonNull
  public static ActivityOtherBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, and the overload it reaches passes no parent, so the returned
    // root view is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means no container generates layout params, and the
    // caller must add the returned root to a hierarchy itself.
    return ViewDataBinding.<ActivityOtherBinding>inflateInternal(inflater, R.layout.activity_other, null, false, component);
  }

  @NonNull
  public static ActivityOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach flag and fills in only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, root only supplies layout params. With
    // attachToRoot true, the inflated tree is also added to root. With a null root, the flag has
    // no effect.
    return ViewDataBinding.<ActivityOtherBinding>inflateInternal(inflater, R.layout.activity_other, root, attachToRoot, component);
  }

  public static ActivityOtherBinding bind(@NonNull View view) {
    // Attaches to a tree already inflated from activity_other instead of inflating a new one,
    // using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOtherBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding the library builds, and the cast holds only for a view
    // inflated from activity_other.
    return (ActivityOtherBinding)bind(component, view, R.layout.activity_other);
  }
}
