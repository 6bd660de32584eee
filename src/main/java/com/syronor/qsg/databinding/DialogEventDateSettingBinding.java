/*
 * Gives typed access to the views of the dialog_event_date_setting layout: a ViewPager2, a
 * RecyclerView, and a range of TextViews, ImageViews and LinearLayouts. Four groups, clock,
 * remind, repeat and repeatFinish, share one shape: a ConstraintLayout, an icon ImageView, a
 * more-button ImageView and a TextView, with repeatTitle added for repeat. All views are handed to
 * the constructor and kept final. Instances come from the static inflate overloads or from bind on
 * a view inflated from R.layout.dialog_event_date_setting.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.syronor.qsg.R;

public abstract class DialogEventDateSettingBinding extends ViewDataBinding {
  /**
   * Typed as ViewPager2 rather than a plain View, so its adapter and page calls are available
   * without a cast.
   */
  @NonNull
  public final ViewPager2 calendarViewPager;

  @NonNull
  public final TextView cancelTx;

  @NonNull
  public final TextView clearTx;

  @NonNull
  public final ImageView clockIc;

  @NonNull
  public final ImageView clockMoreBtn;

  @NonNull
  public final ConstraintLayout clockParent;

  @NonNull
  public final TextView clockTx;

  @NonNull
  public final TextView dialogEventDateSettingTvTime;

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final ImageView nextBtn;

  @NonNull
  public final LinearLayout periodLayout;

  @NonNull
  public final TextView periodTx;

  @NonNull
  public final ImageView previousBtn;

  @NonNull
  public final ImageView remindIc;

  @NonNull
  public final ImageView remindMoreBtn;

  /**
   * remindParent, like clockParent, repeatParent and repeatFinishParent, is a ConstraintLayout, so
   * code written against one group's field types fits the other three.
   */
  @NonNull
  public final ConstraintLayout remindParent;

  @NonNull
  public final TextView remindTx;

  @NonNull
  public final ImageView repeatFinishIc;

  @NonNull
  public final ImageView repeatFinishMoreBtn;

  @NonNull
  public final ConstraintLayout repeatFinishParent;

  @NonNull
  public final TextView repeatFinishTx;

  @NonNull
  public final ImageView repeatIc;

  @NonNull
  public final ImageView repeatMoreBtn;

  @NonNull
  public final ConstraintLayout repeatParent;

  @NonNull
  public final TextView repeatTitle;

  @NonNull
  public final TextView repeatTx;

  @NonNull
  public final TextView sureTx;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView todayTx;

  @NonNull
  public final RecyclerView weekTitleRecycler;

  @NonNull
  public final TextView wholeDayTx;

  /**
   * Parameters follow the alphabetical order of the field names. With this many TextView and
   * ImageView neighbours, a subclass that passed two in the wrong order would still compile, so
   * the order must be matched exactly.
   */
  protected DialogEventDateSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewPager2 calendarViewPager, TextView cancelTx, TextView clearTx,
      ImageView clockIc, ImageView clockMoreBtn, ConstraintLayout clockParent, TextView clockTx,
      TextView dialogEventDateSettingTvTime, LinearLayout layoutRoot, ImageView nextBtn,
      LinearLayout periodLayout, TextView periodTx, ImageView previousBtn, ImageView remindIc,
      ImageView remindMoreBtn, ConstraintLayout remindParent, TextView remindTx,
      ImageView repeatFinishIc, ImageView repeatFinishMoreBtn,
      ConstraintLayout repeatFinishParent, TextView repeatFinishTx, ImageView repeatIc,
      ImageView repeatMoreBtn, ConstraintLayout repeatParent, TextView repeatTitle,
      TextView repeatTx, TextView sureTx, TextView textView22, TextView todayTx,
      RecyclerView weekTitleRecycler, TextView wholeDayTx) {
    // The superclass receives only the component, root and local field count; every view is stored
    // in this class's own fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.calendarViewPager = calendarViewPager;
    this.cancelTx = cancelTx;
    this.clearTx = clearTx;
    this.clockIc = clockIc;
    this.clockMoreBtn = clockMoreBtn;
    this.clockParent = clockParent;
    this.clockTx = clockTx;
    this.dialogEventDateSettingTvTime = dialogEventDateSettingTvTime;
    this.layoutRoot = layoutRoot;
    this.nextBtn = nextBtn;
    this.periodLayout = periodLayout;
    this.periodTx = periodTx;
    this.previousBtn = previousBtn;
    this.remindIc = remindIc;
    this.remindMoreBtn = remindMoreBtn;
    this.remindParent = remindParent;
    this.remindTx = remindTx;
    this.repeatFinishIc = repeatFinishIc;
    this.repeatFinishMoreBtn = repeatFinishMoreBtn;
    this.repeatFinishParent = repeatFinishParent;
    this.repeatFinishTx = repeatFinishTx;
    this.repeatIc = repeatIc;
    this.repeatMoreBtn = repeatMoreBtn;
    this.repeatParent = repeatParent;
    this.repeatTitle = repeatTitle;
    this.repeatTx = repeatTx;
    this.sureTx = sureTx;
    this.textView22 = textView22;
    this.todayTx = todayTx;
    this.weekTitleRecycler = weekTitleRecycler;
    this.wholeDayTx = wholeDayTx;
  }

  @NonNull
  public static DialogEventDateSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component; this overload and the other
    // non-deprecated ones need no component argument.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogEventDateSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the inflated layout to root only when attachToRoot is true; otherwise
    // LayoutInflater uses a non-null root only for the layout parameters.
    return ViewDataBinding.<DialogEventDateSettingBinding>inflateInternal(inflater, R.layout.dialog_event_date_setting, root, attachToRoot, component);
  }

  @NonNull
  public static DialogEventDateSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogEventDateSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the layout is inflated without parent layout parameters and left
    // detached.
    return ViewDataBinding.<DialogEventDateSettingBinding>inflateInternal(inflater, R.layout.dialog_event_date_setting, null, false, component);
  }

  public static DialogEventDateSettingBinding bind(@NonNull View view) {
    // Binds an existing view tree inflated from dialog_event_date_setting instead of making new
    // views.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogEventDateSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The general bind result is cast to this abstract type; the object is whichever concrete
    // binding the library pairs with this layout.
    return (DialogEventDateSettingBinding)bind(component, view, R.layout.dialog_event_date_setting);
  }
}
