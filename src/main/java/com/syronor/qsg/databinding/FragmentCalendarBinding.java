/*
 * Exposes the views of the fragment_calendar layout as typed, non-null public fields and offers
 * static entry points that produce an instance, either by inflating that layout or by binding a
 * view that already exists. Each overload without a component argument fills in DataBindingUtil's
 * default component and forwards to the overload that takes one. That overload hands the layout id
 * to ViewDataBinding. The class is abstract: the instance comes back from ViewDataBinding's
 * helpers, and a subclass passes the located views into the protected constructor, which only
 * stores them.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.syronor.qsg.R;
import com.syronor.qsg.widget.RectProBarView;

/**
 * Every field is final and set exactly once in the constructor, so a binding keeps pointing at the
 * views of the single layout instance it was built from. Adding or removing a view means changing
 * the field list, the constructor parameters and the subclass that calls it, all together.
 */
public abstract class FragmentCalendarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addEventBtn;

  @NonNull
  public final CalendarLayout calendarLayoutDay;

  @NonNull
  public final CalendarView calendarLayoutDayView;

  @NonNull
  public final ViewPager2 calendarPager;

  @NonNull
  public final ConstraintLayout calendarStyleConstraintLayout;

  @NonNull
  public final AppCompatImageView calendarStyleIvDay;

  @NonNull
  public final AppCompatImageView calendarStyleIvMonth;

  @NonNull
  public final AppCompatImageView calendarStyleIvWeek;

  @NonNull
  public final AppCompatTextView calendarStyleTvDay;

  @NonNull
  public final AppCompatTextView calendarStyleTvMonth;

  @NonNull
  public final AppCompatTextView calendarStyleTvWeek;

  @NonNull
  public final ImageView changeIc;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView dateTx;

  @NonNull
  public final LinearLayout mouthLinear;

  @NonNull
  public final ViewPager2 mouthPager;

  @NonNull
  public final TextView progressTx;

  @NonNull
  public final ImageView rangeIc;

  @NonNull
  public final TextView rangeTx;

  @NonNull
  public final RectProBarView rectProBarView;

  @NonNull
  public final TextView todayTx;

  @NonNull
  public final RecyclerView weekTitleRecycler;

  @NonNull
  public final ViewPager2 weekViewpager;

  /**
   * Subclasses pass views by position, so parameter order is part of the contract. Several
   * parameters share a type, for example three ViewPager2 and five TextView, so reordering them
   * would compile yet put the wrong view into a field. _localFieldCount goes straight to
   * ViewDataBinding as the number of observable fields the binding tracks.
   */
  protected FragmentCalendarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addEventBtn, CalendarLayout calendarLayoutDay, CalendarView calendarLayoutDayView,
      ViewPager2 calendarPager, ConstraintLayout calendarStyleConstraintLayout,
      AppCompatImageView calendarStyleIvDay, AppCompatImageView calendarStyleIvMonth,
      AppCompatImageView calendarStyleIvWeek, AppCompatTextView calendarStyleTvDay,
      AppCompatTextView calendarStyleTvMonth, AppCompatTextView calendarStyleTvWeek,
      ImageView changeIc, ConstraintLayout constraintLayout, TextView dateTx,
      LinearLayout mouthLinear, ViewPager2 mouthPager, TextView progressTx, ImageView rangeIc,
      TextView rangeTx, RectProBarView rectProBarView, TextView todayTx,
      RecyclerView weekTitleRecycler, ViewPager2 weekViewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addEventBtn = addEventBtn;
    this.calendarLayoutDay = calendarLayoutDay;
    this.calendarLayoutDayView = calendarLayoutDayView;
    this.calendarPager = calendarPager;
    this.calendarStyleConstraintLayout = calendarStyleConstraintLayout;
    this.calendarStyleIvDay = calendarStyleIvDay;
    this.calendarStyleIvMonth = calendarStyleIvMonth;
    this.calendarStyleIvWeek = calendarStyleIvWeek;
    this.calendarStyleTvDay = calendarStyleTvDay;
    this.calendarStyleTvMonth = calendarStyleTvMonth;
    this.calendarStyleTvWeek = calendarStyleTvWeek;
    this.changeIc = changeIc;
    this.constraintLayout = constraintLayout;
    this.dateTx = dateTx;
    this.mouthLinear = mouthLinear;
    this.mouthPager = mouthPager;
    this.progressTx = progressTx;
    this.rangeIc = rangeIc;
    this.rangeTx = rangeTx;
    this.rectProBarView = rectProBarView;
    this.todayTx = todayTx;
    this.weekTitleRecycler = weekTitleRecycler;
    this.weekViewpager = weekViewpager;
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using the default component makes this form behave like the four-argument one for callers
    // that never set a custom DataBindingComponent. With attachToParent true and a non-null
    // parent, the inflated root is added to parent, as LayoutInflater does.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_calendar, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_calendar into parent and returns the binding for
    // that layout. The explicit type argument gives the result this class's type.
    return ViewDataBinding.<FragmentCalendarBinding>inflateInternal(inflater, R.layout.fragment_calendar, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent here, so LayoutInflater cannot resolve the root's layout params against a
    // container. This form suits callers that attach the root themselves.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_calendar, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attach is false, so the returned root is detached and the caller must
    // add it to a view hierarchy.
    return ViewDataBinding.<FragmentCalendarBinding>inflateInternal(inflater, R.layout.fragment_calendar, null, false, component);
  }

  public static FragmentCalendarBinding bind(@NonNull View view) {
    // Meant for a view tree that already exists, such as one a fragment has inflated; no new views
    // are created.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentCalendarBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited static bind builds or looks up a binding for view under the fragment_calendar
    // layout id. The cast holds only when view is the root of that layout.
    return (FragmentCalendarBinding)bind(component, view, R.layout.fragment_calendar);
  }
}
