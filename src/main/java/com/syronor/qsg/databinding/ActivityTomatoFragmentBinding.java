/*
 * Gives typed access to the views of the layout R.layout.activity_tomato_fragment, each held in a
 * public final field that only the protected constructor sets. Callers never build it directly.
 * They go through the static inflate overloads, which hand the layout id to
 * ViewDataBinding.inflateInternal, or through bind, which attaches to a view tree already inflated
 * from that layout. The non-deprecated overloads read DataBindingUtil.getDefaultComponent() at
 * call time and forward it to their deprecated counterparts, so every path ends in the base class
 * with the same layout id. A binding must be obtained this way before any field is read, and its
 * fields keep pointing at the same views for the binding's whole lifetime.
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
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.arc.fast.mask.MaskHollowView;
import com.syronor.qsg.R;
import com.syronor.qsg.ui.tomato.view.CircularScaleView;
import com.syronor.qsg.ui.tomato.view.TomatoClassicMimicrySkinView;
import com.syronor.qsg.ui.tomato.view.TomatoSkinRulerView;
import com.syronor.qsg.widget.CircleProgressView;

/**
 * Abstract with a protected constructor, so an instance only exists as a concrete subclass
 * returned by the factory methods below. The fields here are read-only handles; state such as
 * visibility or text lives in the views themselves.
 */
public abstract class ActivityTomatoFragmentBinding extends ViewDataBinding {
  /**
   * Group fields such as this one draw nothing. Under ConstraintLayout, the visibility set on a
   * Group is applied to each view its constraint_referenced_ids lists, so one call shows or hides
   * a whole set of views. A referenced child's own setVisibility can be overridden by the Group's
   * on the next layout pass, so change the Group instead.
   */
  @NonNull
  public final Group activityTomato2Guide;

  @NonNull
  public final MaskHollowView activityTomato2IvGuide;

  @NonNull
  public final AppCompatImageView activityTomato2LineGuide;

  @NonNull
  public final AppCompatTextView activityTomato2TvGuide;

  @NonNull
  public final CircularScaleView circularScale;

  @NonNull
  public final RelativeLayout clClassicTab;

  @NonNull
  public final TomatoClassicMimicrySkinView classicMimicryView;

  @NonNull
  public final FrameLayout flCartoonTomatoRecord;

  @NonNull
  public final FrameLayout flCartoonTomatoRecord2;

  @NonNull
  public final FrameLayout flCartoonVoice;

  @NonNull
  public final FrameLayout flClassicMimicry;

  @NonNull
  public final FrameLayout flQuasiObjectVoice;

  @NonNull
  public final FrameLayout flSkinDefault;

  @NonNull
  public final FrameLayout flTomatoVerticalSkinGuide;

  @NonNull
  public final ImageView ivCartoonExit;

  @NonNull
  public final ImageView ivCartoonExitRelax;

  @NonNull
  public final ImageView ivCartoonPause;

  @NonNull
  public final ImageView ivCartoonRemind;

  @NonNull
  public final ImageView ivCartoonStart;

  @NonNull
  public final ImageView ivCartoonStartRelax;

  @NonNull
  public final ImageView ivCartoonStop;

  @NonNull
  public final ImageView ivCartoonTomatoRecord;

  @NonNull
  public final ImageView ivCartoonTomatoRecord2;

  @NonNull
  public final ImageView ivCartoonVoice;

  @NonNull
  public final ImageView ivQuasiObjectTabCountdown;

  @NonNull
  public final ImageView ivQuasiObjectTabTiming;

  @NonNull
  public final ImageView ivQuasiObjectVoice;

  @NonNull
  public final AppCompatImageView ivStatisticsEntrance;

  @NonNull
  public final ImageView ivTomatoIndicator;

  @NonNull
  public final AppCompatImageView ivTomatoSkinEntrance;

  @NonNull
  public final LinearLayout llCartoonMature;

  @NonNull
  public final LinearLayout llCartoonNostart;

  @NonNull
  public final LinearLayout llCartoonStart;

  @NonNull
  public final LinearLayout llDefaultMatureRemind;

  @NonNull
  public final LinearLayoutCompat llEventContainer;

  @NonNull
  public final LinearLayout llHeaderRightContainer;

  @NonNull
  public final LinearLayout llQuasiObjectTab;

  @NonNull
  public final RelativeLayout rlCartoonSkin;

  @NonNull
  public final RelativeLayout rlQuasiObject;

  @NonNull
  public final RelativeLayout rlQuasiobjectCountdownTab;

  @NonNull
  public final RelativeLayout rlQuasiobjectTimingTab;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TomatoSkinRulerView rulerView;

  @NonNull
  public final AppCompatImageView tomatoBg;

  @NonNull
  public final CircleProgressView tomatoCircleProgress;

  /**
   * A field typed as plain View exposes only View methods. The declared type of each field is what
   * the layout declares for that id, so changing a tag in the layout changes the field type here
   * and breaks every caller that relies on it.
   */
  @NonNull
  public final View tomatoClassicModelBg;

  @NonNull
  public final AppCompatTextView tomatoClassicTvFinish1;

  @NonNull
  public final AppCompatTextView tomatoClassicTvFinish2;

  @NonNull
  public final AppCompatTextView tomatoClassicTvModel1;

  @NonNull
  public final AppCompatTextView tomatoClassicTvModel2;

  @NonNull
  public final AppCompatTextView tomatoClassicTvPause;

  @NonNull
  public final AppCompatTextView tomatoClassicTvRestSkip;

  @NonNull
  public final AppCompatTextView tomatoClassicTvStart;

  @NonNull
  public final AppCompatTextView tomatoClassicTvStop;

  @NonNull
  public final Group tomatoFinishGroup;

  @NonNull
  public final AppCompatImageView tomatoIvClose;

  @NonNull
  public final AppCompatImageView tomatoIvMore;

  @NonNull
  public final AppCompatImageView tomatoIvSmallTomato;

  @NonNull
  public final AppCompatImageView tomatoIvSmallTomatoDefaultRest;

  @NonNull
  public final AppCompatImageView tomatoIvTitle;

  @NonNull
  public final AppCompatImageView tomatoIvVideoClose;

  @NonNull
  public final AppCompatImageView tomatoIvVoice;

  /**
   * tomatoModel is a Group, not a data object. Like the other Group fields it only carries
   * visibility for the views it references.
   */
  @NonNull
  public final Group tomatoModel;

  @NonNull
  public final View tomatoModelBg;

  @NonNull
  public final Group tomatoPauseGroup;

  @NonNull
  public final Group tomatoRestGroup;

  @NonNull
  public final Group tomatoStartGroup;

  @NonNull
  public final AppCompatTextView tomatoTvFinish;

  @NonNull
  public final AppCompatTextView tomatoTvFinish1;

  @NonNull
  public final AppCompatTextView tomatoTvFinish2;

  @NonNull
  public final AppCompatTextView tomatoTvModel1;

  @NonNull
  public final AppCompatTextView tomatoTvModel2;

  @NonNull
  public final AppCompatTextView tomatoTvPause;

  @NonNull
  public final AppCompatTextView tomatoTvPauseTime;

  @NonNull
  public final AppCompatTextView tomatoTvPauseTime2;

  @NonNull
  public final AppCompatTextView tomatoTvPauseTime3;

  @NonNull
  public final AppCompatTextView tomatoTvRecord;

  @NonNull
  public final AppCompatTextView tomatoTvRest;

  @NonNull
  public final AppCompatTextView tomatoTvRestSkip;

  @NonNull
  public final AppCompatTextView tomatoTvStart;

  @NonNull
  public final AppCompatTextView tomatoTvStop;

  @NonNull
  public final AppCompatTextView tomatoTvTitle;

  @NonNull
  public final AppCompatTextView tomatoTvVoice;

  @NonNull
  public final VideoView tomatoVideo;

  @NonNull
  public final View tomatoVideoBg;

  @NonNull
  public final Group tomatoVideoGroup;

  @NonNull
  public final TextView tvCartoonMatureRemind;

  @NonNull
  public final TextView tvCartoonPauseRemind;

  @NonNull
  public final TextView tvCartoonTomatoTime;

  @NonNull
  public final AppCompatTextView tvQuasiObjectPauseRemind;

  @NonNull
  public final TextView tvQuasiObjectTabCountdown;

  @NonNull
  public final TextView tvQuasiObjectTabTiming;

  @NonNull
  public final AppCompatTextView tvTomatoTime;

  @NonNull
  public final View viewCartoonCenterPlaceholder;

  @NonNull
  public final View viewCountdownForeground;

  @NonNull
  public final View viewPlaceholder;

  @NonNull
  public final View viewPlaceholderStart;

  @NonNull
  public final View viewTimingForeground;

  @NonNull
  public final View viewWhiteBg;

  /**
   * Parameters are positional and many share a type (ImageView, AppCompatTextView, Group, View).
   * Passing two same-typed views in swapped order still compiles but binds each field to the wrong
   * view, so the order must match the assignments below one for one. _bindingComponent and
   * _localFieldCount go straight to ViewDataBinding, which sizes its array of observable-field
   * listeners from the count.
   */
  protected ActivityTomatoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Group activityTomato2Guide, MaskHollowView activityTomato2IvGuide,
      AppCompatImageView activityTomato2LineGuide, AppCompatTextView activityTomato2TvGuide,
      CircularScaleView circularScale, RelativeLayout clClassicTab,
      TomatoClassicMimicrySkinView classicMimicryView, FrameLayout flCartoonTomatoRecord,
      FrameLayout flCartoonTomatoRecord2, FrameLayout flCartoonVoice, FrameLayout flClassicMimicry,
      FrameLayout flQuasiObjectVoice, FrameLayout flSkinDefault,
      FrameLayout flTomatoVerticalSkinGuide, ImageView ivCartoonExit,
      ImageView ivCartoonExitRelax, ImageView ivCartoonPause, ImageView ivCartoonRemind,
      ImageView ivCartoonStart, ImageView ivCartoonStartRelax, ImageView ivCartoonStop,
      ImageView ivCartoonTomatoRecord, ImageView ivCartoonTomatoRecord2, ImageView ivCartoonVoice,
      ImageView ivQuasiObjectTabCountdown, ImageView ivQuasiObjectTabTiming,
      ImageView ivQuasiObjectVoice, AppCompatImageView ivStatisticsEntrance,
      ImageView ivTomatoIndicator, AppCompatImageView ivTomatoSkinEntrance,
      LinearLayout llCartoonMature, LinearLayout llCartoonNostart, LinearLayout llCartoonStart,
      LinearLayout llDefaultMatureRemind, LinearLayoutCompat llEventContainer,
      LinearLayout llHeaderRightContainer, LinearLayout llQuasiObjectTab,
      RelativeLayout rlCartoonSkin, RelativeLayout rlQuasiObject,
      RelativeLayout rlQuasiobjectCountdownTab, RelativeLayout rlQuasiobjectTimingTab,
      ConstraintLayout rootLayout, TomatoSkinRulerView rulerView, AppCompatImageView tomatoBg,
      CircleProgressView tomatoCircleProgress, View tomatoClassicModelBg,
      AppCompatTextView tomatoClassicTvFinish1, AppCompatTextView tomatoClassicTvFinish2,
      AppCompatTextView tomatoClassicTvModel1, AppCompatTextView tomatoClassicTvModel2,
      AppCompatTextView tomatoClassicTvPause, AppCompatTextView tomatoClassicTvRestSkip,
      AppCompatTextView tomatoClassicTvStart, AppCompatTextView tomatoClassicTvStop,
      Group tomatoFinishGroup, AppCompatImageView tomatoIvClose, AppCompatImageView tomatoIvMore,
      AppCompatImageView tomatoIvSmallTomato, AppCompatImageView tomatoIvSmallTomatoDefaultRest,
      AppCompatImageView tomatoIvTitle, AppCompatImageView tomatoIvVideoClose,
      AppCompatImageView tomatoIvVoice, Group tomatoModel, View tomatoModelBg, Group tomatoPauseGroup,
      Group tomatoRestGroup, Group tomatoStartGroup, AppCompatTextView tomatoTvFinish,
      AppCompatTextView tomatoTvFinish1, AppCompatTextView tomatoTvFinish2,
      AppCompatTextView tomatoTvModel1, AppCompatTextView tomatoTvModel2,
      AppCompatTextView tomatoTvPause, AppCompatTextView tomatoTvPauseTime,
      AppCompatTextView tomatoTvPauseTime2, AppCompatTextView tomatoTvPauseTime3,
      AppCompatTextView tomatoTvRecord, AppCompatTextView tomatoTvRest,
      AppCompatTextView tomatoTvRestSkip, AppCompatTextView tomatoTvStart,
      AppCompatTextView tomatoTvStop, AppCompatTextView tomatoTvTitle, AppCompatTextView tomatoTvVoice,
      VideoView tomatoVideo, View tomatoVideoBg, Group tomatoVideoGroup,
      TextView tvCartoonMatureRemind, TextView tvCartoonPauseRemind, TextView tvCartoonTomatoTime,
      AppCompatTextView tvQuasiObjectPauseRemind, TextView tvQuasiObjectTabCountdown,
      TextView tvQuasiObjectTabTiming, AppCompatTextView tvTomatoTime,
      View viewCartoonCenterPlaceholder, View viewCountdownForeground, View viewPlaceholder,
      View viewPlaceholderStart, View viewTimingForeground, View viewWhiteBg) {
    // Java requires super to run first. It stores the root view that getRoot() later returns and
    // the component the binding uses for binding adapters.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment copies an argument into the same-named final field. The @NonNull on the
    // fields is a promise to callers that rests entirely on the arguments passed here, since
    // nothing in this constructor checks them.
    this.activityTomato2Guide = activityTomato2Guide;
    this.activityTomato2IvGuide = activityTomato2IvGuide;
    this.activityTomato2LineGuide = activityTomato2LineGuide;
    this.activityTomato2TvGuide = activityTomato2TvGuide;
    this.circularScale = circularScale;
    this.clClassicTab = clClassicTab;
    this.classicMimicryView = classicMimicryView;
    this.flCartoonTomatoRecord = flCartoonTomatoRecord;
    this.flCartoonTomatoRecord2 = flCartoonTomatoRecord2;
    this.flCartoonVoice = flCartoonVoice;
    this.flClassicMimicry = flClassicMimicry;
    this.flQuasiObjectVoice = flQuasiObjectVoice;
    this.flSkinDefault = flSkinDefault;
    this.flTomatoVerticalSkinGuide = flTomatoVerticalSkinGuide;
    this.ivCartoonExit = ivCartoonExit;
    this.ivCartoonExitRelax = ivCartoonExitRelax;
    this.ivCartoonPause = ivCartoonPause;
    this.ivCartoonRemind = ivCartoonRemind;
    this.ivCartoonStart = ivCartoonStart;
    this.ivCartoonStartRelax = ivCartoonStartRelax;
    this.ivCartoonStop = ivCartoonStop;
    this.ivCartoonTomatoRecord = ivCartoonTomatoRecord;
    this.ivCartoonTomatoRecord2 = ivCartoonTomatoRecord2;
    this.ivCartoonVoice = ivCartoonVoice;
    this.ivQuasiObjectTabCountdown = ivQuasiObjectTabCountdown;
    this.ivQuasiObjectTabTiming = ivQuasiObjectTabTiming;
    this.ivQuasiObjectVoice = ivQuasiObjectVoice;
    this.ivStatisticsEntrance = ivStatisticsEntrance;
    this.ivTomatoIndicator = ivTomatoIndicator;
    this.ivTomatoSkinEntrance = ivTomatoSkinEntrance;
    this.llCartoonMature = llCartoonMature;
    this.llCartoonNostart = llCartoonNostart;
    this.llCartoonStart = llCartoonStart;
    this.llDefaultMatureRemind = llDefaultMatureRemind;
    this.llEventContainer = llEventContainer;
    this.llHeaderRightContainer = llHeaderRightContainer;
    this.llQuasiObjectTab = llQuasiObjectTab;
    this.rlCartoonSkin = rlCartoonSkin;
    this.rlQuasiObject = rlQuasiObject;
    this.rlQuasiobjectCountdownTab = rlQuasiobjectCountdownTab;
    this.rlQuasiobjectTimingTab = rlQuasiobjectTimingTab;
    this.rootLayout = rootLayout;
    this.rulerView = rulerView;
    this.tomatoBg = tomatoBg;
    this.tomatoCircleProgress = tomatoCircleProgress;
    this.tomatoClassicModelBg = tomatoClassicModelBg;
    this.tomatoClassicTvFinish1 = tomatoClassicTvFinish1;
    this.tomatoClassicTvFinish2 = tomatoClassicTvFinish2;
    this.tomatoClassicTvModel1 = tomatoClassicTvModel1;
    this.tomatoClassicTvModel2 = tomatoClassicTvModel2;
    this.tomatoClassicTvPause = tomatoClassicTvPause;
    this.tomatoClassicTvRestSkip = tomatoClassicTvRestSkip;
    this.tomatoClassicTvStart = tomatoClassicTvStart;
    this.tomatoClassicTvStop = tomatoClassicTvStop;
    this.tomatoFinishGroup = tomatoFinishGroup;
    this.tomatoIvClose = tomatoIvClose;
    this.tomatoIvMore = tomatoIvMore;
    this.tomatoIvSmallTomato = tomatoIvSmallTomato;
    this.tomatoIvSmallTomatoDefaultRest = tomatoIvSmallTomatoDefaultRest;
    this.tomatoIvTitle = tomatoIvTitle;
    this.tomatoIvVideoClose = tomatoIvVideoClose;
    this.tomatoIvVoice = tomatoIvVoice;
    this.tomatoModel = tomatoModel;
    this.tomatoModelBg = tomatoModelBg;
    this.tomatoPauseGroup = tomatoPauseGroup;
    this.tomatoRestGroup = tomatoRestGroup;
    this.tomatoStartGroup = tomatoStartGroup;
    this.tomatoTvFinish = tomatoTvFinish;
    this.tomatoTvFinish1 = tomatoTvFinish1;
    this.tomatoTvFinish2 = tomatoTvFinish2;
    this.tomatoTvModel1 = tomatoTvModel1;
    this.tomatoTvModel2 = tomatoTvModel2;
    this.tomatoTvPause = tomatoTvPause;
    this.tomatoTvPauseTime = tomatoTvPauseTime;
    this.tomatoTvPauseTime2 = tomatoTvPauseTime2;
    this.tomatoTvPauseTime3 = tomatoTvPauseTime3;
    this.tomatoTvRecord = tomatoTvRecord;
    this.tomatoTvRest = tomatoTvRest;
    this.tomatoTvRestSkip = tomatoTvRestSkip;
    this.tomatoTvStart = tomatoTvStart;
    this.tomatoTvStop = tomatoTvStop;
    this.tomatoTvTitle = tomatoTvTitle;
    this.tomatoTvVoice = tomatoTvVoice;
    this.tomatoVideo = tomatoVideo;
    this.tomatoVideoBg = tomatoVideoBg;
    this.tomatoVideoGroup = tomatoVideoGroup;
    this.tvCartoonMatureRemind = tvCartoonMatureRemind;
    this.tvCartoonPauseRemind = tvCartoonPauseRemind;
    this.tvCartoonTomatoTime = tvCartoonTomatoTime;
    this.tvQuasiObjectPauseRemind = tvQuasiObjectPauseRemind;
    this.tvQuasiObjectTabCountdown = tvQuasiObjectTabCountdown;
    this.tvQuasiObjectTabTiming = tvQuasiObjectTabTiming;
    this.tvTomatoTime = tvTomatoTime;
    this.viewCartoonCenterPlaceholder = viewCartoonCenterPlaceholder;
    this.viewCountdownForeground = viewCountdownForeground;
    this.viewPlaceholder = viewPlaceholder;
    this.viewPlaceholderStart = viewPlaceholderStart;
    this.viewTimingForeground = viewTimingForeground;
    this.viewWhiteBg = viewWhiteBg;
  }

  /**
   * The usual LayoutInflater rules apply. With a non-null root, the inflated root's layout_
   * attributes become LayoutParams generated by root; with attachToRoot true, it is also added to
   * root. For example, inflate(inflater, container, false) returns a binding whose getRoot()
   * carries container-style LayoutParams but is not yet a child of container.
   */
  @NonNull
  public static ActivityTomatoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Reads the process-wide default component on every call, so a component set later through
    // DataBindingUtil.setDefaultComponent is picked up by later inflations. Null is passed on
    // unchanged when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTomatoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_tomato_fragment and returns its binding in one step. The explicit
    // type argument fixes T, so no cast is needed here, unlike in bind.
    return ViewDataBinding.<ActivityTomatoFragmentBinding>inflateInternal(inflater, R.layout.activity_tomato_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach. The root view's layout_ attributes therefore have
   * no parent to turn them into LayoutParams. The caller adds getRoot() to a container later, and
   * that container's default parameters apply.
   */
  @NonNull
  public static ActivityTomatoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Does the same call-time default-component lookup as the three-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTomatoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false are fixed here, which gives the detached behavior of the
    // one-argument form. The component still reaches inflateInternal.
    return ViewDataBinding.<ActivityTomatoFragmentBinding>inflateInternal(inflater, R.layout.activity_tomato_fragment, null, false, component);
  }

  /**
   * Meant for a view tree already inflated from R.layout.activity_tomato_fragment, for example by
   * setContentView or a plain LayoutInflater call. The data binding library rejects the root of
   * some other layout rather than returning a binding for it.
   */
  public static ActivityTomatoFragmentBinding bind(@NonNull View view) {
    // Looks up the default component at call time, then defers to the two-argument overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTomatoFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the base type for the given layout id, so the cast narrows it.
    // The cast holds only as long as the binding the library maps to this layout id extends this
    // class.
    return (ActivityTomatoFragmentBinding)bind(component, view, R.layout.activity_tomato_fragment);
  }
}
