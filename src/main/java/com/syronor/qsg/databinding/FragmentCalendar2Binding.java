/*
 * Holds typed references to the forty views of the fragment_calendar2 layout, including
 * CalendarLayout, CalendarView and LottieAnimationView widgets and several app widgets, and
 * provides the static ways to get a binding for it. Every inflate path ends in
 * ViewDataBinding.inflateInternal with R.layout.fragment_calendar2, and every bind path ends in
 * ViewDataBinding.bind on an already inflated view. Overloads that take no component use
 * DataBindingUtil.getDefaultComponent(). The protected constructor only stores what it is given,
 * so the subclass must find each view and pass all forty in parameter order.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.syronor.qsg.R;
import com.syronor.qsg.widget.AddEventView;
import com.syronor.qsg.widget.CalendarScheduleTaskDragMonthView;
import com.syronor.qsg.widget.CalendarScheduleTaskDragWeekView;
import com.syronor.qsg.widget.MonthLongPressSelectView;
import com.syronor.qsg.widget.RectProBarView;
import com.syronor.qsg.widget.WeekLongPressSelectView;

/**
 * Abstract; the public final fields let callers reach views without findViewById, and they are
 * assigned exactly once in the constructor.
 */
public abstract class FragmentCalendar2Binding extends ViewDataBinding {
  /**
   * The impl takes this from bindings[38], the slot mapped to R.id.addevent_view; the view there
   * must be an AddEventView or the constructor's cast fails.
   */
  @NonNull
  public final AddEventView addeventView;

  /**
   * The calendarAddEvent fields mix types: this one and the second are image views, the third and
   * fourth are text views, and the fifth and sixth are Lottie animation views. The numeric suffix
   * does not indicate the type.
   */
  @NonNull
  public final AppCompatImageView calendarAddEvent;

  @NonNull
  public final AppCompatImageView calendarAddEvent2;

  @NonNull
  public final AppCompatTextView calendarAddEvent3;

  @NonNull
  public final AppCompatTextView calendarAddEvent4;

  @NonNull
  public final LottieAnimationView calendarAddEvent5;

  @NonNull
  public final LottieAnimationView calendarAddEvent6;

  @NonNull
  public final AppCompatImageView calendarIvMenu;

  /**
   * A RectProBarView, unlike the other calendarIv fields, which are AppCompatImageViews.
   */
  @NonNull
  public final RectProBarView calendarIvProgress;

  @NonNull
  public final AppCompatImageView calendarIvTitle;

  @NonNull
  public final CalendarLayout calendarLy;

  @NonNull
  public final CalendarLayout calendarLy2;

  @NonNull
  public final ViewPager2 calendarPager;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View calendarProgress;

  /**
   * calendarScrollDay and calendarScrollMonth are ScrollViews, while calendarScrollWeek below is a
   * ViewPager2.
   */
  @NonNull
  public final ScrollView calendarScrollDay;

  @NonNull
  public final ScrollView calendarScrollMonth;

  @NonNull
  public final ViewPager2 calendarScrollWeek;

  @NonNull
  public final AppCompatImageView calendarSkinEntrance;

  @NonNull
  public final AppCompatImageView calendarStyleIvDay;

  @NonNull
  public final AppCompatImageView calendarStyleIvMonth;

  @NonNull
  public final AppCompatImageView calendarStyleIvTomato;

  @NonNull
  public final AppCompatImageView calendarStyleIvWeek;

  @NonNull
  public final AppCompatTextView calendarStyleTvDay;

  @NonNull
  public final AppCompatTextView calendarStyleTvMonth;

  @NonNull
  public final AppCompatTextView calendarStyleTvTomato;

  @NonNull
  public final AppCompatTextView calendarStyleTvWeek;

  @NonNull
  public final AppCompatTextView calendarTvProgress;

  @NonNull
  public final AppCompatTextView calendarTvProgressTitle;

  @NonNull
  public final AppCompatTextView calendarTvTitle;

  /**
   * There are two CalendarView and two CalendarLayout fields, filled from separate slots (17 and
   * 22, 16 and 21), so each field refers to a distinct view.
   */
  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final CalendarView calendarView2;

  @NonNull
  public final FrameLayout flAddeventContainer;

  /**
   * Typed as the app's drag-month view, not as a FrameLayout despite the fl prefix; the same
   * applies to flDragWeekContainer.
   */
  @NonNull
  public final CalendarScheduleTaskDragMonthView flDragMonthContainer;

  @NonNull
  public final CalendarScheduleTaskDragWeekView flDragWeekContainer;

  /**
   * Filled from bindings[1], the first slot after the root.
   */
  @NonNull
  public final ConstraintLayout fragmentCalendar2Bg;

  @NonNull
  public final FrameLayout fragmentCalendar2Vip;

  @NonNull
  public final LinearLayout llViewsCatalog;

  @NonNull
  public final MonthLongPressSelectView monthPressSelectView;

  @NonNull
  public final ViewPager2 tomatoScrollWeek;

  @NonNull
  public final WeekLongPressSelectView weekPressSelectView;

  /**
   * _localFieldCount is the number of observable fields the base class tracks, and the impl passes
   * 0. Parameters follow the fields' alphabetical order. Many consecutive parameters share a type,
   * such as the run of AppCompatImageViews and AppCompatTextViews, so passing two of them in
   * swapped order would compile and silently bind the wrong view.
   */
  protected FragmentCalendar2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AddEventView addeventView, AppCompatImageView calendarAddEvent,
      AppCompatImageView calendarAddEvent2, AppCompatTextView calendarAddEvent3,
      AppCompatTextView calendarAddEvent4, LottieAnimationView calendarAddEvent5,
      LottieAnimationView calendarAddEvent6, AppCompatImageView calendarIvMenu,
      RectProBarView calendarIvProgress, AppCompatImageView calendarIvTitle,
      CalendarLayout calendarLy, CalendarLayout calendarLy2, ViewPager2 calendarPager,
      View calendarProgress, ScrollView calendarScrollDay, ScrollView calendarScrollMonth,
      ViewPager2 calendarScrollWeek, AppCompatImageView calendarSkinEntrance,
      AppCompatImageView calendarStyleIvDay, AppCompatImageView calendarStyleIvMonth,
      AppCompatImageView calendarStyleIvTomato, AppCompatImageView calendarStyleIvWeek,
      AppCompatTextView calendarStyleTvDay, AppCompatTextView calendarStyleTvMonth,
      AppCompatTextView calendarStyleTvTomato, AppCompatTextView calendarStyleTvWeek,
      AppCompatTextView calendarTvProgress, AppCompatTextView calendarTvProgressTitle,
      AppCompatTextView calendarTvTitle, CalendarView calendarView, CalendarView calendarView2,
      FrameLayout flAddeventContainer, CalendarScheduleTaskDragMonthView flDragMonthContainer,
      CalendarScheduleTaskDragWeekView flDragWeekContainer, ConstraintLayout fragmentCalendar2Bg,
      FrameLayout fragmentCalendar2Vip, LinearLayout llViewsCatalog,
      MonthLongPressSelectView monthPressSelectView, ViewPager2 tomatoScrollWeek,
      WeekLongPressSelectView weekPressSelectView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addeventView = addeventView;
    this.calendarAddEvent = calendarAddEvent;
    this.calendarAddEvent2 = calendarAddEvent2;
    this.calendarAddEvent3 = calendarAddEvent3;
    this.calendarAddEvent4 = calendarAddEvent4;
    this.calendarAddEvent5 = calendarAddEvent5;
    this.calendarAddEvent6 = calendarAddEvent6;
    this.calendarIvMenu = calendarIvMenu;
    this.calendarIvProgress = calendarIvProgress;
    this.calendarIvTitle = calendarIvTitle;
    this.calendarLy = calendarLy;
    this.calendarLy2 = calendarLy2;
    this.calendarPager = calendarPager;
    this.calendarProgress = calendarProgress;
    this.calendarScrollDay = calendarScrollDay;
    this.calendarScrollMonth = calendarScrollMonth;
    this.calendarScrollWeek = calendarScrollWeek;
    this.calendarSkinEntrance = calendarSkinEntrance;
    this.calendarStyleIvDay = calendarStyleIvDay;
    this.calendarStyleIvMonth = calendarStyleIvMonth;
    this.calendarStyleIvTomato = calendarStyleIvTomato;
    this.calendarStyleIvWeek = calendarStyleIvWeek;
    this.calendarStyleTvDay = calendarStyleTvDay;
    this.calendarStyleTvMonth = calendarStyleTvMonth;
    this.calendarStyleTvTomato = calendarStyleTvTomato;
    this.calendarStyleTvWeek = calendarStyleTvWeek;
    this.calendarTvProgress = calendarTvProgress;
    this.calendarTvProgressTitle = calendarTvProgressTitle;
    this.calendarTvTitle = calendarTvTitle;
    this.calendarView = calendarView;
    this.calendarView2 = calendarView2;
    this.flAddeventContainer = flAddeventContainer;
    this.flDragMonthContainer = flDragMonthContainer;
    this.flDragWeekContainer = flDragWeekContainer;
    this.fragmentCalendar2Bg = fragmentCalendar2Bg;
    this.fragmentCalendar2Vip = fragmentCalendar2Vip;
    this.llViewsCatalog = llViewsCatalog;
    this.monthPressSelectView = monthPressSelectView;
    this.tomatoScrollWeek = tomatoScrollWeek;
    this.weekPressSelectView = weekPressSelectView;
  }

  /**
   * When attachToRoot is false, root only provides LayoutParams for the top view; when true, the
   * inflated tree is added to root as well.
   */
  @NonNull
  public static FragmentCalendar2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A null component is accepted, since the default component is null unless one has been set.
   */
  @NonNull
  @Deprecated
  public static FragmentCalendar2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCalendar2Binding>inflateInternal(inflater, R.layout.fragment_calendar2, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the top view's layout_ attributes are not applied until the caller adds
   * the returned root to a container.
   */
  @NonNull
  public static FragmentCalendar2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCalendar2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCalendar2Binding>inflateInternal(inflater, R.layout.fragment_calendar2, null, false, component);
  }

  /**
   * Use this when the fragment_calendar2 view tree already exists; it builds a binding over those
   * views instead of inflating new ones.
   */
  public static FragmentCalendar2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCalendar2Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class, and the cast narrows the base return type.
    return (FragmentCalendar2Binding)bind(component, view, R.layout.fragment_calendar2);
  }
}
