/*
 * Holds final references to the views of the fragment_schedule2 layout. These include plain
 * Android widgets and containers, RecyclerViews, two SmartRefreshLayouts, Lottie animations, two
 * Jetpack Compose hosts, and view classes from this app's ui and widget packages. Callers get an
 * instance from the static inflate or bind methods. The short overloads fetch DataBindingUtil's
 * default component and forward to the deprecated ones, which call ViewDataBinding.inflateInternal
 * or bind with R.layout.fragment_schedule2. The protected constructor can only run from a
 * subclass, which must supply every view, so each field is set once before the binding reaches a
 * caller.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.syronor.qsg.R;
import com.syronor.qsg.ui.dailyReview.DailyReviewTipView;
import com.syronor.qsg.ui.view.IconRedTipView;
import com.syronor.qsg.ui.view.NotificationTipView;
import com.syronor.qsg.ui.view.ScheduleVipNewComersView;
import com.syronor.qsg.ui.view.WarmHeartTipView;
import com.syronor.qsg.widget.AddEventView;
import com.syronor.qsg.widget.ScheduleTimelineVipUpgradeView;

public abstract class FragmentSchedule2Binding extends ViewDataBinding {
  @NonNull
  public final AddEventView addeventView;

  @NonNull
  public final DailyReviewTipView dailyReviewLayout;

  @NonNull
  public final FrameLayout flAddeventContainer;

  @NonNull
  public final FrameLayout flGuideIconBg;

  @NonNull
  public final FrameLayout flTimelineGuideContainer;

  /**
   * Its type is ConstraintLayout, a container, so image methods such as setImageResource are not
   * available on it.
   */
  @NonNull
  public final ConstraintLayout fragmentSchedule2IvBg;

  /**
   * One of two SmartRefreshLayout fields, the other being smartRefreshLayout. Each comes from its
   * own constructor argument, so refresh listeners and states have to be set on the intended one.
   */
  @NonNull
  public final SmartRefreshLayout fragmentSchedule2RefreshLayout;

  /**
   * Plain ImageView, while several nearby icons are AppCompatImageView. The field's type decides
   * which methods compile, so AppCompat-only calls such as setSupportImageTintList are unavailable
   * here.
   */
  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final ImageView ivBannerClose;

  @NonNull
  public final ImageView ivHideVipUpgrade;

  @NonNull
  public final AppCompatImageView ivScheduleSwitchTimeline;

  @NonNull
  public final AppCompatImageView ivTimelineScheduleIvMore;

  @NonNull
  public final ImageView ivTimelineScrollToToday;

  @NonNull
  public final ImageView ivTimelineSwitchDefaultMode;

  @NonNull
  public final LinearLayout llGuideIconContainer;

  @NonNull
  public final LinearLayout llRightContainer;

  @NonNull
  public final LinearLayout llTimelineContainer;

  @NonNull
  public final IconRedTipView mIconRedTipView;

  @NonNull
  public final NotificationTipView notificationTipView;

  @NonNull
  public final RelativeLayout rlBanner;

  @NonNull
  public final RelativeLayout rlTimelineHeader;

  @NonNull
  public final RelativeLayout rlVipUpgrade;

  @NonNull
  public final RecyclerView rvTimelineContent;

  @NonNull
  public final AppCompatImageView scheduleAddEvent;

  @NonNull
  public final AppCompatImageView scheduleAddEvent2;

  /**
   * scheduleAddEvent3 and scheduleAddEvent4 are LottieAnimationView, unlike the AppCompatImageView
   * used for the first two, so only these two accept animation calls.
   */
  @NonNull
  public final LottieAnimationView scheduleAddEvent3;

  @NonNull
  public final LottieAnimationView scheduleAddEvent4;

  /**
   * ComposeView places Jetpack Compose content inside this View hierarchy, and it shows nothing
   * until setContent is called on it.
   */
  @NonNull
  public final ComposeView scheduleComposeFinishGiveUp;

  @NonNull
  public final ComposeView scheduleComposeMiniEvent;

  @NonNull
  public final AppCompatImageView scheduleIvAddEventGuide;

  @NonNull
  public final AppCompatImageView scheduleIvMenu;

  @NonNull
  public final AppCompatImageView scheduleIvMore;

  @NonNull
  public final AppCompatTextView scheduleMarkAddEventGuide;

  @NonNull
  public final AppCompatTextView scheduleMarkGuideOverdue;

  @NonNull
  public final AppCompatTextView scheduleMarkGuideScroll;

  @NonNull
  public final AppCompatImageView scheduleResetEvent;

  @NonNull
  public final RecyclerView scheduleRvEvent;

  @NonNull
  public final RecyclerView scheduleRvFour;

  /**
   * A FrameLayout, not a RecyclerView like scheduleRvFour above, so list adapters cannot be set on
   * it.
   */
  @NonNull
  public final FrameLayout scheduleRvFourVip;

  @NonNull
  public final FrameLayout scheduleTipLayout;

  @NonNull
  public final AppCompatTextView scheduleTvCancel;

  @NonNull
  public final AppCompatTextView scheduleTvMiniEdit;

  @NonNull
  public final AppCompatTextView scheduleTvSelectAll;

  @NonNull
  public final AppCompatTextView scheduleTvTitle;

  @NonNull
  public final WarmHeartTipView scheduleVTip;

  /**
   * Second SmartRefreshLayout; see fragmentSchedule2RefreshLayout for why the two must be kept
   * apart.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final AppCompatImageView timelineGuideScheduleSwitchTimeline;

  @NonNull
  public final AppCompatTextView timelineGuideScheduleTvTitle;

  @NonNull
  public final AppCompatImageView timelineScheduleAddEvent;

  /**
   * Plain TextView, while tvTimelineTitle below is AppCompatTextView, so the two timeline text
   * fields offer different methods.
   */
  @NonNull
  public final TextView tvTimelineScrollToToday;

  @NonNull
  public final AppCompatTextView tvTimelineTitle;

  @NonNull
  public final TextView tvVipTitle1;

  @NonNull
  public final AppCompatImageView viewGuideMore;

  /**
   * Declared with an app view type, so callers reach its own methods without a cast.
   */
  @NonNull
  public final ScheduleTimelineVipUpgradeView viewUpgradeVip;

  @NonNull
  public final ScheduleVipNewComersView vipNewcomersLayout;

  /**
   * Parameters follow the fields in alphabetical order of name, and neighbours often share a type,
   * so a positional mistake still compiles. For example, swapping scheduleAddEvent and
   * scheduleAddEvent2, both AppCompatImageView, would give each field the other's view.
   */
  protected FragmentSchedule2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AddEventView addeventView, DailyReviewTipView dailyReviewLayout,
      FrameLayout flAddeventContainer, FrameLayout flGuideIconBg,
      FrameLayout flTimelineGuideContainer, ConstraintLayout fragmentSchedule2IvBg,
      SmartRefreshLayout fragmentSchedule2RefreshLayout, ImageView ivBanner, ImageView ivBannerClose,
      ImageView ivHideVipUpgrade, AppCompatImageView ivScheduleSwitchTimeline,
      AppCompatImageView ivTimelineScheduleIvMore, ImageView ivTimelineScrollToToday,
      ImageView ivTimelineSwitchDefaultMode, LinearLayout llGuideIconContainer,
      LinearLayout llRightContainer, LinearLayout llTimelineContainer,
      IconRedTipView mIconRedTipView, NotificationTipView notificationTipView,
      RelativeLayout rlBanner, RelativeLayout rlTimelineHeader, RelativeLayout rlVipUpgrade,
      RecyclerView rvTimelineContent, AppCompatImageView scheduleAddEvent,
      AppCompatImageView scheduleAddEvent2, LottieAnimationView scheduleAddEvent3,
      LottieAnimationView scheduleAddEvent4, ComposeView scheduleComposeFinishGiveUp,
      ComposeView scheduleComposeMiniEvent, AppCompatImageView scheduleIvAddEventGuide,
      AppCompatImageView scheduleIvMenu, AppCompatImageView scheduleIvMore,
      AppCompatTextView scheduleMarkAddEventGuide, AppCompatTextView scheduleMarkGuideOverdue,
      AppCompatTextView scheduleMarkGuideScroll, AppCompatImageView scheduleResetEvent,
      RecyclerView scheduleRvEvent, RecyclerView scheduleRvFour, FrameLayout scheduleRvFourVip,
      FrameLayout scheduleTipLayout, AppCompatTextView scheduleTvCancel,
      AppCompatTextView scheduleTvMiniEdit, AppCompatTextView scheduleTvSelectAll,
      AppCompatTextView scheduleTvTitle, WarmHeartTipView scheduleVTip,
      SmartRefreshLayout smartRefreshLayout, AppCompatImageView timelineGuideScheduleSwitchTimeline,
      AppCompatTextView timelineGuideScheduleTvTitle, AppCompatImageView timelineScheduleAddEvent,
      TextView tvTimelineScrollToToday, AppCompatTextView tvTimelineTitle, TextView tvVipTitle1,
      AppCompatImageView viewGuideMore, ScheduleTimelineVipUpgradeView viewUpgradeVip,
      ScheduleVipNewComersView vipNewcomersLayout) {
    // Java requires the base constructor to run first; _localFieldCount sizes its array of
    // observed-field listeners before any field here is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.addeventView = addeventView;
    this.dailyReviewLayout = dailyReviewLayout;
    this.flAddeventContainer = flAddeventContainer;
    this.flGuideIconBg = flGuideIconBg;
    this.flTimelineGuideContainer = flTimelineGuideContainer;
    this.fragmentSchedule2IvBg = fragmentSchedule2IvBg;
    this.fragmentSchedule2RefreshLayout = fragmentSchedule2RefreshLayout;
    this.ivBanner = ivBanner;
    this.ivBannerClose = ivBannerClose;
    this.ivHideVipUpgrade = ivHideVipUpgrade;
    this.ivScheduleSwitchTimeline = ivScheduleSwitchTimeline;
    this.ivTimelineScheduleIvMore = ivTimelineScheduleIvMore;
    this.ivTimelineScrollToToday = ivTimelineScrollToToday;
    this.ivTimelineSwitchDefaultMode = ivTimelineSwitchDefaultMode;
    this.llGuideIconContainer = llGuideIconContainer;
    this.llRightContainer = llRightContainer;
    this.llTimelineContainer = llTimelineContainer;
    this.mIconRedTipView = mIconRedTipView;
    this.notificationTipView = notificationTipView;
    this.rlBanner = rlBanner;
    this.rlTimelineHeader = rlTimelineHeader;
    this.rlVipUpgrade = rlVipUpgrade;
    this.rvTimelineContent = rvTimelineContent;
    this.scheduleAddEvent = scheduleAddEvent;
    this.scheduleAddEvent2 = scheduleAddEvent2;
    this.scheduleAddEvent3 = scheduleAddEvent3;
    this.scheduleAddEvent4 = scheduleAddEvent4;
    this.scheduleComposeFinishGiveUp = scheduleComposeFinishGiveUp;
    this.scheduleComposeMiniEvent = scheduleComposeMiniEvent;
    this.scheduleIvAddEventGuide = scheduleIvAddEventGuide;
    this.scheduleIvMenu = scheduleIvMenu;
    this.scheduleIvMore = scheduleIvMore;
    this.scheduleMarkAddEventGuide = scheduleMarkAddEventGuide;
    this.scheduleMarkGuideOverdue = scheduleMarkGuideOverdue;
    this.scheduleMarkGuideScroll = scheduleMarkGuideScroll;
    this.scheduleResetEvent = scheduleResetEvent;
    this.scheduleRvEvent = scheduleRvEvent;
    this.scheduleRvFour = scheduleRvFour;
    this.scheduleRvFourVip = scheduleRvFourVip;
    this.scheduleTipLayout = scheduleTipLayout;
    this.scheduleTvCancel = scheduleTvCancel;
    this.scheduleTvMiniEdit = scheduleTvMiniEdit;
    this.scheduleTvSelectAll = scheduleTvSelectAll;
    this.scheduleTvTitle = scheduleTvTitle;
    this.scheduleVTip = scheduleVTip;
    this.smartRefreshLayout = smartRefreshLayout;
    this.timelineGuideScheduleSwitchTimeline = timelineGuideScheduleSwitchTimeline;
    this.timelineGuideScheduleTvTitle = timelineGuideScheduleTvTitle;
    this.timelineScheduleAddEvent = timelineScheduleAddEvent;
    this.tvTimelineScrollToToday = tvTimelineScrollToToday;
    this.tvTimelineTitle = tvTimelineTitle;
    this.tvVipTitle1 = tvVipTitle1;
    this.viewGuideMore = viewGuideMore;
    this.viewUpgradeVip = viewUpgradeVip;
    this.vipNewcomersLayout = vipNewcomersLayout;
  }

  @NonNull
  public static FragmentSchedule2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload, adding DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSchedule2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_schedule2 and returns its binding. A non-null root
    // supplies LayoutParams, and attachToRoot true also adds the new view to root, so the caller
    // must not add it again.
    return ViewDataBinding.<FragmentSchedule2Binding>inflateInternal(inflater, R.layout.fragment_schedule2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSchedule2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same forwarding as above, for the overload without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSchedule2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, LayoutInflater ignores the root view's layout_* attributes,
    // and the returned root stays detached until the caller adds it.
    return ViewDataBinding.<FragmentSchedule2Binding>inflateInternal(inflater, R.layout.fragment_schedule2, null, false, component);
  }

  public static FragmentSchedule2Binding bind(@NonNull View view) {
    // For a view already inflated from fragment_schedule2, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSchedule2Binding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding, hence the cast to this type.
    return (FragmentSchedule2Binding)bind(component, view, R.layout.fragment_schedule2);
  }
}
