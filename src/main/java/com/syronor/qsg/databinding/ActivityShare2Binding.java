/*
 * Declares typed handles for every view of the activity_share2 layout, plus the static factories
 * that produce them. The views include a PieChart from the MPAndroidChart library,
 * ConstraintLayout groups, project widgets and plain View dividers. A generated subclass pulls
 * each view from the inflated tree and passes it to the protected constructor, which stores it
 * once in a public final field. inflate creates a fresh tree from the layout; bind adopts a tree
 * that already exists. Both routes end in ViewDataBinding's static helpers with the layout id
 * fixed to activity_share2.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.PieChart;
import com.syronor.qsg.R;
import com.syronor.qsg.ui.view.TitleRangeView;
import com.syronor.qsg.widget.CircleProgressView;
import com.syronor.qsg.widget.RoundCornerImageView;

public abstract class ActivityShare2Binding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final ConstraintLayout shareCl;

  @NonNull
  public final CircleProgressView shareCountProgress;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references. Toggling
   * shareGCount1 or shareGCount2 therefore shows or hides a whole set of views in one call.
   */
  @NonNull
  public final Group shareGCount1;

  @NonNull
  public final Group shareGCount2;

  @NonNull
  public final RoundCornerImageView shareIvApp;

  @NonNull
  public final AppCompatImageView shareIvClose;

  @NonNull
  public final AppCompatImageView shareIvSay;

  /**
   * Typed as plain View because the layout declares it that way. Callers get only View methods
   * unless they cast.
   */
  @NonNull
  public final View shareLine;

  /**
   * Chart contents are supplied through the PieChart API at runtime, since this binding holds no
   * variables that could feed it.
   */
  @NonNull
  public final PieChart sharePieChart;

  @NonNull
  public final TitleRangeView shareRange;

  @NonNull
  public final AppCompatTextView shareTvAllCount;

  @NonNull
  public final AppCompatTextView shareTvAllCountTitle;

  @NonNull
  public final AppCompatTextView shareTvApp;

  @NonNull
  public final AppCompatTextView shareTvCountProgress;

  @NonNull
  public final AppCompatTextView shareTvCountTitle;

  @NonNull
  public final AppCompatTextView shareTvDate;

  @NonNull
  public final AppCompatTextView shareTvFinishCount;

  @NonNull
  public final AppCompatTextView shareTvFinishCountTitle;

  @NonNull
  public final AppCompatTextView shareTvFinishTitle;

  @NonNull
  public final AppCompatTextView shareTvFrom;

  @NonNull
  public final AppCompatTextView shareTvSave;

  @NonNull
  public final AppCompatTextView shareTvSay;

  @NonNull
  public final AppCompatTextView shareTvShare;

  @NonNull
  public final AppCompatTextView shareTvTomatoCount;

  @NonNull
  public final AppCompatTextView shareTvTomatoCount2;

  @NonNull
  public final AppCompatTextView shareTvTomatoCount2Title;

  @NonNull
  public final AppCompatTextView shareTvTomatoCountTitle;

  @NonNull
  public final AppCompatTextView shareTvTomatoSecond;

  @NonNull
  public final AppCompatTextView shareTvTomatoSecondTitle;

  /**
   * shareVBottom, shareVCount and shareVFinish are plain Views as well, so only View methods such
   * as visibility or background apply without a cast.
   */
  @NonNull
  public final View shareVBottom;

  @NonNull
  public final View shareVCount;

  @NonNull
  public final View shareVFinish;

  /**
   * Parameters follow alphabetical order of field name, so a subclass must supply its cast views
   * in exactly this sequence or fields receive the wrong views. _localFieldCount sizes the
   * observable-field tracking in ViewDataBinding.
   */
  protected ActivityShare2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout layoutRoot, ConstraintLayout shareCl, CircleProgressView shareCountProgress,
      Group shareGCount1, Group shareGCount2, RoundCornerImageView shareIvApp,
      AppCompatImageView shareIvClose, AppCompatImageView shareIvSay, View shareLine,
      PieChart sharePieChart, TitleRangeView shareRange, AppCompatTextView shareTvAllCount,
      AppCompatTextView shareTvAllCountTitle, AppCompatTextView shareTvApp,
      AppCompatTextView shareTvCountProgress, AppCompatTextView shareTvCountTitle,
      AppCompatTextView shareTvDate, AppCompatTextView shareTvFinishCount,
      AppCompatTextView shareTvFinishCountTitle, AppCompatTextView shareTvFinishTitle,
      AppCompatTextView shareTvFrom, AppCompatTextView shareTvSave, AppCompatTextView shareTvSay,
      AppCompatTextView shareTvShare, AppCompatTextView shareTvTomatoCount,
      AppCompatTextView shareTvTomatoCount2, AppCompatTextView shareTvTomatoCount2Title,
      AppCompatTextView shareTvTomatoCountTitle, AppCompatTextView shareTvTomatoSecond,
      AppCompatTextView shareTvTomatoSecondTitle, View shareVBottom, View shareVCount,
      View shareVFinish) {
    // super runs before any assignment, recording the component and root view that the base class
    // works with.
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutRoot = layoutRoot;
    this.shareCl = shareCl;
    this.shareCountProgress = shareCountProgress;
    this.shareGCount1 = shareGCount1;
    this.shareGCount2 = shareGCount2;
    this.shareIvApp = shareIvApp;
    this.shareIvClose = shareIvClose;
    this.shareIvSay = shareIvSay;
    this.shareLine = shareLine;
    this.sharePieChart = sharePieChart;
    this.shareRange = shareRange;
    this.shareTvAllCount = shareTvAllCount;
    this.shareTvAllCountTitle = shareTvAllCountTitle;
    this.shareTvApp = shareTvApp;
    this.shareTvCountProgress = shareTvCountProgress;
    this.shareTvCountTitle = shareTvCountTitle;
    this.shareTvDate = shareTvDate;
    this.shareTvFinishCount = shareTvFinishCount;
    this.shareTvFinishCountTitle = shareTvFinishCountTitle;
    this.shareTvFinishTitle = shareTvFinishTitle;
    this.shareTvFrom = shareTvFrom;
    this.shareTvSave = shareTvSave;
    this.shareTvSay = shareTvSay;
    this.shareTvShare = shareTvShare;
    this.shareTvTomatoCount = shareTvTomatoCount;
    this.shareTvTomatoCount2 = shareTvTomatoCount2;
    this.shareTvTomatoCount2Title = shareTvTomatoCount2Title;
    this.shareTvTomatoCountTitle = shareTvTomatoCountTitle;
    this.shareTvTomatoSecond = shareTvTomatoSecond;
    this.shareTvTomatoSecondTitle = shareTvTomatoSecondTitle;
    this.shareVBottom = shareVBottom;
    this.shareVCount = shareVCount;
    this.shareVFinish = shareVFinish;
  }

  @NonNull
  public static ActivityShare2Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload with DataBindingUtil's default component, which is null
    // unless the app set one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShare2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the tree is created detached, and the layout
    // attributes of its XML root are not resolved against a container.
    return ViewDataBinding.<ActivityShare2Binding>inflateInternal(inflater, R.layout.activity_share2, null, false, component);
  }

  @NonNull
  public static ActivityShare2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and keeps the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShare2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root. Otherwise root only provides
    // layout params.
    return ViewDataBinding.<ActivityShare2Binding>inflateInternal(inflater, R.layout.activity_share2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShare2Binding bind(@NonNull View view) {
    // Wraps a view that is already inflated; no new views are created.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShare2Binding bind(@NonNull View view, @Nullable Object component) {
    // Passes the activity_share2 layout id with the view so the lookup can create the matching
    // binding, which is then cast to this type.
    return (ActivityShare2Binding)bind(component, view, R.layout.activity_share2);
  }
}
