/*
 * Holds typed references to the seventeen views of the drawer_schedule layout and provides the
 * static ways to get a binding for it. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.drawer_schedule, and each bind overload ends in
 * ViewDataBinding.bind on a view that already exists. Overloads without a component argument fill
 * in DataBindingUtil.getDefaultComponent(). The protected constructor only stores the views it is
 * handed, so a concrete subclass must find them and pass them in parameter order.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;

/**
 * Abstract, with public final view fields, so callers read views straight off the binding instead
 * of calling findViewById; each field is set once in the constructor and never reassigned.
 */
public abstract class DrawerScheduleBinding extends ViewDataBinding {
  /**
   * The impl fills this from bindings[15], the slot its table assigns to R.id.cl_bottom_container.
   */
  @NonNull
  public final ConstraintLayout clBottomContainer;

  @NonNull
  public final AppCompatTextView collectNumber;

  @NonNull
  public final RelativeLayout drawerScheduleBox;

  @NonNull
  public final RelativeLayout drawerScheduleFinishLayout;

  @NonNull
  public final RelativeLayout drawerScheduleFour;

  @NonNull
  public final RelativeLayout drawerScheduleGiveUpLayout;

  @NonNull
  public final RelativeLayout drawerScheduleToday;

  @NonNull
  public final AppCompatTextView fourNumber;

  @NonNull
  public final AppCompatImageView imageView34;

  @NonNull
  public final ImageView ivMainBg;

  @NonNull
  public final AppCompatTextView managerTx;

  @NonNull
  public final AppCompatTextView menuNoThing;

  @NonNull
  public final RecyclerView menuRecycler;

  /**
   * Typed as the platform Switch, so the view with id menuSwitch must be a Switch or a subclass,
   * or the cast in the impl's constructor throws ClassCastException.
   */
  @NonNull
  public final Switch menuSwitch;

  @NonNull
  public final ConstraintLayout nothingLayout;

  @NonNull
  public final AppCompatTextView textView69;

  @NonNull
  public final AppCompatTextView todayNumber;

  /**
   * _localFieldCount tells the base class how many observable fields to track, and the impl passes
   * 0. Parameters follow the fields' alphabetical order. Most neighbouring parameters share a
   * type, such as the five RelativeLayouts, so a swapped argument in the impl would still compile
   * and bind the wrong view.
   */
  protected DrawerScheduleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clBottomContainer, AppCompatTextView collectNumber,
      RelativeLayout drawerScheduleBox, RelativeLayout drawerScheduleFinishLayout,
      RelativeLayout drawerScheduleFour, RelativeLayout drawerScheduleGiveUpLayout,
      RelativeLayout drawerScheduleToday, AppCompatTextView fourNumber,
      AppCompatImageView imageView34, ImageView ivMainBg, AppCompatTextView managerTx,
      AppCompatTextView menuNoThing, RecyclerView menuRecycler, Switch menuSwitch,
      ConstraintLayout nothingLayout, AppCompatTextView textView69, AppCompatTextView todayNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clBottomContainer = clBottomContainer;
    this.collectNumber = collectNumber;
    this.drawerScheduleBox = drawerScheduleBox;
    this.drawerScheduleFinishLayout = drawerScheduleFinishLayout;
    this.drawerScheduleFour = drawerScheduleFour;
    this.drawerScheduleGiveUpLayout = drawerScheduleGiveUpLayout;
    this.drawerScheduleToday = drawerScheduleToday;
    this.fourNumber = fourNumber;
    this.imageView34 = imageView34;
    this.ivMainBg = ivMainBg;
    this.managerTx = managerTx;
    this.menuNoThing = menuNoThing;
    this.menuRecycler = menuRecycler;
    this.menuSwitch = menuSwitch;
    this.nothingLayout = nothingLayout;
    this.textView69 = textView69;
    this.todayNumber = todayNumber;
  }

  /**
   * With attachToRoot false, root only supplies LayoutParams for the layout's top view and the
   * tree is not added to it. With true, the tree is added and the binding is still returned.
   */
  @NonNull
  public static DrawerScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * component may be null, because getDefaultComponent() returns null when no default has been
   * set.
   */
  @NonNull
  @Deprecated
  public static DrawerScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DrawerScheduleBinding>inflateInternal(inflater, R.layout.drawer_schedule, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the top view's layout_ attributes have nothing to be resolved
   * against, and the caller must attach the returned root itself.
   */
  @NonNull
  public static DrawerScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DrawerScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DrawerScheduleBinding>inflateInternal(inflater, R.layout.drawer_schedule, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from drawer_schedule instead of inflating a new one.
   */
  public static DrawerScheduleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DrawerScheduleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns a plain ViewDataBinding; the layout id
    // selects which binding class is built.
    return (DrawerScheduleBinding)bind(component, view, R.layout.drawer_schedule);
  }
}
