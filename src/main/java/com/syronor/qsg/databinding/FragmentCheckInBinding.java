/*
 * Holds final references to the views of the fragment_check_in layout, so callers reach them by
 * field instead of looking them up by id. The static inflate and bind overloads are the entry
 * points. The short forms fetch DataBindingUtil's default component and pass it to the deprecated
 * forms, which call ViewDataBinding.inflateInternal or bind with R.layout.fragment_check_in. The
 * object returned comes from a subclass whose constructor supplies every view through the
 * protected constructor here, so all fields are set before any caller sees them.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.syronor.qsg.R;

public abstract class FragmentCheckInBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backIc;

  @NonNull
  public final AppCompatImageView btnCheckInAddEvent;

  @NonNull
  public final AppCompatImageView btnCheckInAddEvent2;

  /**
   * The third and fourth add-event views are LottieAnimationView while the first two are
   * AppCompatImageView, so the digit in a name does not tell the type.
   */
  @NonNull
  public final LottieAnimationView btnCheckInAddEvent3;

  @NonNull
  public final LottieAnimationView btnCheckInAddEvent4;

  @NonNull
  public final CalendarLayout checkInCalendarLayout;

  @NonNull
  public final CalendarView checkInCalendarView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final LinearLayout flEmptyContent;

  @NonNull
  public final SmartRefreshLayout fragmentCheckInRefresh;

  @NonNull
  public final AppCompatTextView headHistoryBtn;

  @NonNull
  public final RelativeLayout headLayout;

  @NonNull
  public final AppCompatImageView icStatistics;

  @NonNull
  public final LinearLayoutCompat rootLayout;

  @NonNull
  public final RecyclerView rvCheckinRecord;

  /**
   * Parameters follow the fields in alphabetical order of name, and several neighbours share a
   * type. Passing btnCheckInAddEvent and btnCheckInAddEvent2 in swapped order still compiles, yet
   * each field would then hold the other's view.
   */
  protected FragmentCheckInBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backIc, AppCompatImageView btnCheckInAddEvent,
      AppCompatImageView btnCheckInAddEvent2, LottieAnimationView btnCheckInAddEvent3,
      LottieAnimationView btnCheckInAddEvent4, CalendarLayout checkInCalendarLayout,
      CalendarView checkInCalendarView, FrameLayout flContent, LinearLayout flEmptyContent,
      SmartRefreshLayout fragmentCheckInRefresh, AppCompatTextView headHistoryBtn,
      RelativeLayout headLayout, AppCompatImageView icStatistics,
      LinearLayoutCompat rootLayout, RecyclerView rvCheckinRecord) {
    // Java requires the base constructor to run first; _localFieldCount sizes its array of
    // observed-field listeners.
    super(_bindingComponent, _root, _localFieldCount);
    this.backIc = backIc;
    this.btnCheckInAddEvent = btnCheckInAddEvent;
    this.btnCheckInAddEvent2 = btnCheckInAddEvent2;
    this.btnCheckInAddEvent3 = btnCheckInAddEvent3;
    this.btnCheckInAddEvent4 = btnCheckInAddEvent4;
    this.checkInCalendarLayout = checkInCalendarLayout;
    this.checkInCalendarView = checkInCalendarView;
    this.flContent = flContent;
    this.flEmptyContent = flEmptyContent;
    this.fragmentCheckInRefresh = fragmentCheckInRefresh;
    this.headHistoryBtn = headHistoryBtn;
    this.headLayout = headLayout;
    this.icStatistics = icStatistics;
    this.rootLayout = rootLayout;
    this.rvCheckinRecord = rvCheckinRecord;
  }

  @NonNull
  public static FragmentCheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null parent lets its LayoutParams apply to the root view, and attachToRoot true also
    // adds the root to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCheckInBinding>inflateInternal(inflater, R.layout.fragment_check_in, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCheckInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, LayoutInflater drops the root view's layout_*
    // attributes, and the caller must attach the returned root itself.
    return ViewDataBinding.<FragmentCheckInBinding>inflateInternal(inflater, R.layout.fragment_check_in, null, false, component);
  }

  public static FragmentCheckInBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCheckInBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding for a view inflated from this layout, hence
    // the cast.
    return (FragmentCheckInBinding)bind(component, view, R.layout.fragment_check_in);
  }
}
