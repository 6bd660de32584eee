package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * Binding for R.layout.view_daily_review_tip: the daily review prompt with its open and close
 * buttons; rootLayout is the root.
 */
public abstract class ViewDailyReviewTipBinding extends ViewDataBinding {
  @NonNull
  public final TextView dailyReviewBtn;

  @NonNull
  public final ImageView dailyReviewClose;

  @NonNull
  public final TextView dailyReviewContent;

  @NonNull
  public final TextView dailyReviewTitle;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Views come in field-name order, which is also the order the concrete class passes them.
   */
  protected ViewDailyReviewTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dailyReviewBtn, ImageView dailyReviewClose, TextView dailyReviewContent,
      TextView dailyReviewTitle, LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dailyReviewBtn = dailyReviewBtn;
    this.dailyReviewClose = dailyReviewClose;
    this.dailyReviewContent = dailyReviewContent;
    this.dailyReviewTitle = dailyReviewTitle;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ViewDailyReviewTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewDailyReviewTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout params; the view is added to it only with
    // attachToRoot.
    return ViewDataBinding.<ViewDailyReviewTipBinding>inflateInternal(inflater, R.layout.view_daily_review_tip, root, attachToRoot, component);
  }

  @NonNull
  public static ViewDailyReviewTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewDailyReviewTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewDailyReviewTipBinding>inflateInternal(inflater, R.layout.view_daily_review_tip, null, false, component);
  }

  public static ViewDailyReviewTipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewDailyReviewTipBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated view_daily_review_tip.
    return (ViewDailyReviewTipBinding)bind(component, view, R.layout.view_daily_review_tip);
  }
}
