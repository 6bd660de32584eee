/*
 * Holds typed references to the views of the fragment_statistical_home layout and offers static
 * ways to create or attach them. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.fragment_statistical_home, and both bind overloads end in ViewDataBinding.bind
 * with the same layout id. The concrete instance comes back from that library call, and its
 * constructor fills the final fields once. Fields with the statisticalModel1 and statisticalModel2
 * prefixes form two parallel groups, each headed by a ScrollView and each holding Trend,
 * FinishCat, FinishEvent, TodayFinish and AllFinish blocks. The remaining fields cover the top
 * bar, the background and the lock and unlock area.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.syronor.qsg.R;
import com.syronor.qsg.widget.StatisticsVipUpgradeView;

/**
 * Abstract, so it is never constructed directly: an instance only comes from the static inflate or
 * bind methods below, which return a concrete subclass from the data binding library. Every field
 * is public and final, so callers read the views straight off the binding, and the references
 * cannot be swapped after construction.
 */
public abstract class FragmentStatisticalHomeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView statisticalBg;

  @NonNull
  public final AppCompatImageView statisticalIvBack;

  /**
   * Unlike its image siblings, this is a LottieAnimationView. Whatever drives it can play, pause
   * or swap an animation instead of only setting a drawable.
   */
  @NonNull
  public final LottieAnimationView statisticalIvLock;

  @NonNull
  public final AppCompatImageView statisticalIvShare;

  @NonNull
  public final AppCompatImageView statisticalLockBg;

  /**
   * Head of the first group. It is a ScrollView, and every field up to
   * statisticalModel1TrendTvYear shares the statisticalModel1 prefix. Code that switches between
   * the two groups has this field and statisticalModel2 as the two top-level containers.
   */
  @NonNull
  public final ScrollView statisticalModel1;

  /**
   * Block containers such as this one are typed as plain View. Without a cast only View methods
   * such as visibility and click listeners are reachable, and any cast depends on the element type
   * the layout actually declares.
   */
  @NonNull
  public final View statisticalModel1AllFinish;

  /**
   * The Count and Title text views come in pairs inside each finish block. The binding only holds
   * them, so text is whatever a caller last set on them.
   */
  @NonNull
  public final AppCompatTextView statisticalModel1AllFinishTvCount;

  @NonNull
  public final AppCompatTextView statisticalModel1AllFinishTvTitle;

  /**
   * FinishCat block of the first group. It combines four period views (Day, Week, Month, Year),
   * each with an Iv View and a Tv text view, plus left and right range images, a range text, a
   * title, a PieChart, a RecyclerView and a StatisticsVipUpgradeView.
   */
  @NonNull
  public final View statisticalModel1FinishCat;

  /**
   * The period Iv fields are plain View, not image views, so calling an image-specific method on
   * them needs a cast that matches the layout.
   */
  @NonNull
  public final View statisticalModel1FinishCatIvDay;

  @NonNull
  public final View statisticalModel1FinishCatIvMonth;

  /**
   * The range arrows are AppCompatImageView. Each chart block in both groups has the same
   * RangeLeft, RangeRight and TvRange trio.
   */
  @NonNull
  public final AppCompatImageView statisticalModel1FinishCatIvRangeLeft;

  @NonNull
  public final AppCompatImageView statisticalModel1FinishCatIvRangeRight;

  @NonNull
  public final View statisticalModel1FinishCatIvWeek;

  @NonNull
  public final View statisticalModel1FinishCatIvYear;

  /**
   * An MPAndroidChart PieChart. The chart shows nothing useful until a caller sets data and asks
   * it to redraw, because the binding only hands over the view reference.
   */
  @NonNull
  public final PieChart statisticalModel1FinishCatPieChart;

  /**
   * One of exactly three StatisticsVipUpgradeView fields. All three sit in the first group, one
   * per chart (pie, bar and line), and the second group's charts have no counterpart. Code shared
   * between the groups cannot assume this field exists there.
   */
  @NonNull
  public final StatisticsVipUpgradeView statisticalModel1FinishCatPieChartUpgradevip;

  /**
   * A RecyclerView lists nothing until it has an adapter and a layout manager, whether the layout
   * XML supplies them or code does. The binding sets neither.
   */
  @NonNull
  public final RecyclerView statisticalModel1FinishCatRv;

  @NonNull
  public final AppCompatTextView statisticalModel1FinishCatTvDay;

  @NonNull
  public final AppCompatTextView statisticalModel1FinishCatTvMonth;

  /**
   * The range text of a chart block. It sits between the RangeLeft and RangeRight arrows of the
   * same block.
   */
  @NonNull
  public final AppCompatTextView statisticalModel1FinishCatTvRange;

  @NonNull
  public final AppCompatTextView statisticalModel1FinishCatTvTitle;

  @NonNull
  public final AppCompatTextView statisticalModel1FinishCatTvWeek;

  @NonNull
  public final AppCompatTextView statisticalModel1FinishCatTvYear;

  /**
   * FinishEvent block of the first group. It has the same period, range and title fields as
   * FinishCat, but it draws an MPAndroidChart BarChart and has no RecyclerView.
   */
  @NonNull
  public final View statisticalModel1FinishEvent;

  /**
   * Like the pie chart, this BarChart needs data set and a redraw by the caller, and it has its
   * own StatisticsVipUpgradeView on the next field.
   */
  @NonNull
  public final BarChart statisticalModel1FinishEventBarChart;

  @NonNull
  public final StatisticsVipUpgradeView statisticalModel1FinishEventBarChartUpgradevip;

  @NonNull
  public final View statisticalModel1FinishEventIvDay;

  @NonNull
  public final View statisticalModel1FinishEventIvMonth;

  @NonNull
  public final AppCompatImageView statisticalModel1FinishEventIvRangeLeft;

  @NonNull
  public final AppCompatImageView statisticalModel1FinishEventIvRangeRight;

  @NonNull
  public final View statisticalModel1FinishEventIvWeek;

  @NonNull
  public final View statisticalModel1FinishEventIvYear;

  @NonNull
  public final AppCompatTextView statisticalModel1FinishEventTvDay;

  @NonNull
  public final AppCompatTextView statisticalModel1FinishEventTvMonth;

  @NonNull
  public final AppCompatTextView statisticalModel1FinishEventTvRange;

  @NonNull
  public final AppCompatTextView statisticalModel1FinishEventTvTitle;

  @NonNull
  public final AppCompatTextView statisticalModel1FinishEventTvWeek;

  @NonNull
  public final AppCompatTextView statisticalModel1FinishEventTvYear;

  /**
   * TodayFinish block of the first group. It holds one Count and Title pair, while the second
   * group's matching block carries two such pairs and a Line view.
   */
  @NonNull
  public final View statisticalModel1TodayFinish;

  @NonNull
  public final AppCompatTextView statisticalModel1TodayFinishTvCount;

  @NonNull
  public final AppCompatTextView statisticalModel1TodayFinishTvTitle;

  /**
   * Trend block of the first group. Besides the usual period, range and title fields, it alone has
   * the MarkAll1 to MarkAll3 and MarkFinish views and the TvMarkAll and TvMarkFinish texts. The
   * second group's trend block lacks all six.
   */
  @NonNull
  public final View statisticalModel1Trend;

  @NonNull
  public final View statisticalModel1TrendIvDay;

  /**
   * The three MarkAll views and the single MarkFinish view are plain View. Their pairing with
   * TvMarkAll and TvMarkFinish rests only on the shared name.
   */
  @NonNull
  public final View statisticalModel1TrendIvMarkAll1;

  @NonNull
  public final View statisticalModel1TrendIvMarkAll2;

  @NonNull
  public final View statisticalModel1TrendIvMarkAll3;

  @NonNull
  public final View statisticalModel1TrendIvMarkFinish;

  @NonNull
  public final View statisticalModel1TrendIvMonth;

  @NonNull
  public final AppCompatImageView statisticalModel1TrendIvRangeLeft;

  @NonNull
  public final AppCompatImageView statisticalModel1TrendIvRangeRight;

  @NonNull
  public final View statisticalModel1TrendIvWeek;

  @NonNull
  public final View statisticalModel1TrendIvYear;

  /**
   * The MPAndroidChart LineChart of the first trend block, followed by its
   * StatisticsVipUpgradeView. The field name is kept exactly as the layout id defines it, so
   * renaming it means changing the layout id too.
   */
  @NonNull
  public final LineChart statisticalModel1TrendLineChar;

  @NonNull
  public final StatisticsVipUpgradeView statisticalModel1TrendLineCharUpgradevip;

  @NonNull
  public final AppCompatTextView statisticalModel1TrendTvDay;

  @NonNull
  public final AppCompatTextView statisticalModel1TrendTvMarkAll;

  @NonNull
  public final AppCompatTextView statisticalModel1TrendTvMarkFinish;

  @NonNull
  public final AppCompatTextView statisticalModel1TrendTvMonth;

  @NonNull
  public final AppCompatTextView statisticalModel1TrendTvRange;

  @NonNull
  public final AppCompatTextView statisticalModel1TrendTvTitle;

  @NonNull
  public final AppCompatTextView statisticalModel1TrendTvWeek;

  @NonNull
  public final AppCompatTextView statisticalModel1TrendTvYear;

  /**
   * Head of the second group, the other ScrollView. Its blocks mirror the first group with three
   * differences. It has no StatisticsVipUpgradeView fields and no trend mark fields. Its
   * TodayFinish and AllFinish blocks each add a Line view and a second Count and Title pair.
   */
  @NonNull
  public final ScrollView statisticalModel2;

  @NonNull
  public final View statisticalModel2AllFinish;

  /**
   * A plain View in the AllFinish block with no counterpart in the first group, so code written
   * for the first group cannot reference it.
   */
  @NonNull
  public final View statisticalModel2AllFinishLine;

  @NonNull
  public final AppCompatTextView statisticalModel2AllFinishTvCount;

  /**
   * The second Count and Title pair of the AllFinish block. These are separate text views from
   * Count and Title, so setting one pair leaves the other unchanged.
   */
  @NonNull
  public final AppCompatTextView statisticalModel2AllFinishTvCount2;

  @NonNull
  public final AppCompatTextView statisticalModel2AllFinishTvTitle;

  @NonNull
  public final AppCompatTextView statisticalModel2AllFinishTvTitle2;

  @NonNull
  public final View statisticalModel2FinishCat;

  @NonNull
  public final View statisticalModel2FinishCatIvDay;

  @NonNull
  public final View statisticalModel2FinishCatIvMonth;

  @NonNull
  public final AppCompatImageView statisticalModel2FinishCatIvRangeLeft;

  @NonNull
  public final AppCompatImageView statisticalModel2FinishCatIvRangeRight;

  @NonNull
  public final View statisticalModel2FinishCatIvWeek;

  @NonNull
  public final View statisticalModel2FinishCatIvYear;

  /**
   * The second group's PieChart. Nothing in this class links it to the first group's chart, so
   * each needs its own data and setup.
   */
  @NonNull
  public final PieChart statisticalModel2FinishCatPieChart;

  /**
   * The second group's RecyclerView. It needs its own adapter and layout manager, because nothing
   * here shares the first group's setup with it.
   */
  @NonNull
  public final RecyclerView statisticalModel2FinishCatRv;

  @NonNull
  public final AppCompatTextView statisticalModel2FinishCatTvDay;

  @NonNull
  public final AppCompatTextView statisticalModel2FinishCatTvMonth;

  @NonNull
  public final AppCompatTextView statisticalModel2FinishCatTvRange;

  @NonNull
  public final AppCompatTextView statisticalModel2FinishCatTvTitle;

  @NonNull
  public final AppCompatTextView statisticalModel2FinishCatTvWeek;

  @NonNull
  public final AppCompatTextView statisticalModel2FinishCatTvYear;

  @NonNull
  public final View statisticalModel2FinishEvent;

  /**
   * The second group's BarChart, with no StatisticsVipUpgradeView beside it, unlike
   * statisticalModel1FinishEventBarChart.
   */
  @NonNull
  public final BarChart statisticalModel2FinishEventBarChart;

  @NonNull
  public final View statisticalModel2FinishEventIvDay;

  @NonNull
  public final View statisticalModel2FinishEventIvMonth;

  @NonNull
  public final AppCompatImageView statisticalModel2FinishEventIvRangeLeft;

  @NonNull
  public final AppCompatImageView statisticalModel2FinishEventIvRangeRight;

  @NonNull
  public final View statisticalModel2FinishEventIvWeek;

  @NonNull
  public final View statisticalModel2FinishEventIvYear;

  @NonNull
  public final AppCompatTextView statisticalModel2FinishEventTvDay;

  @NonNull
  public final AppCompatTextView statisticalModel2FinishEventTvMonth;

  @NonNull
  public final AppCompatTextView statisticalModel2FinishEventTvRange;

  @NonNull
  public final AppCompatTextView statisticalModel2FinishEventTvTitle;

  @NonNull
  public final AppCompatTextView statisticalModel2FinishEventTvWeek;

  @NonNull
  public final AppCompatTextView statisticalModel2FinishEventTvYear;

  /**
   * TodayFinish block of the second group. Like AllFinish here, it has a Line view and two Count
   * and Title pairs.
   */
  @NonNull
  public final View statisticalModel2TodayFinish;

  @NonNull
  public final View statisticalModel2TodayFinishLine;

  @NonNull
  public final AppCompatTextView statisticalModel2TodayFinishTvCount;

  @NonNull
  public final AppCompatTextView statisticalModel2TodayFinishTvCount2;

  @NonNull
  public final AppCompatTextView statisticalModel2TodayFinishTvTitle;

  @NonNull
  public final AppCompatTextView statisticalModel2TodayFinishTvTitle2;

  @NonNull
  public final View statisticalModel2Trend;

  @NonNull
  public final View statisticalModel2TrendIvDay;

  @NonNull
  public final View statisticalModel2TrendIvMonth;

  @NonNull
  public final AppCompatImageView statisticalModel2TrendIvRangeLeft;

  @NonNull
  public final AppCompatImageView statisticalModel2TrendIvRangeRight;

  @NonNull
  public final View statisticalModel2TrendIvWeek;

  @NonNull
  public final View statisticalModel2TrendIvYear;

  /**
   * The second group's LineChart. Its trend block ends at the period text views, with no mark
   * views between them.
   */
  @NonNull
  public final LineChart statisticalModel2TrendLineChar;

  @NonNull
  public final AppCompatTextView statisticalModel2TrendTvDay;

  @NonNull
  public final AppCompatTextView statisticalModel2TrendTvMonth;

  @NonNull
  public final AppCompatTextView statisticalModel2TrendTvRange;

  @NonNull
  public final AppCompatTextView statisticalModel2TrendTvTitle;

  @NonNull
  public final AppCompatTextView statisticalModel2TrendTvWeek;

  @NonNull
  public final AppCompatTextView statisticalModel2TrendTvYear;

  /**
   * A plain View outside both groups, alongside the lock, tab text and unlock fields that follow.
   */
  @NonNull
  public final View statisticalModelBg;

  @NonNull
  public final AppCompatTextView statisticalTvLock;

  /**
   * Two text views whose names pair them with the two groups. Any link between them and the
   * visibility of statisticalModel1 or statisticalModel2 is made by code outside this class.
   */
  @NonNull
  public final AppCompatTextView statisticalTvModel1;

  @NonNull
  public final AppCompatTextView statisticalTvModel2;

  @NonNull
  public final AppCompatTextView statisticalUnLock;

  /**
   * The progress views are plain View, so any progress fill is set through generic View properties
   * such as size or background, with statisticalUnLockProgressTv as the matching text.
   */
  @NonNull
  public final View statisticalUnLockProgress1;

  @NonNull
  public final View statisticalUnLockProgress2;

  @NonNull
  public final View statisticalUnLockProgressAll;

  @NonNull
  public final AppCompatTextView statisticalUnLockProgressTv;

  /**
   * Takes each view already found in the inflated hierarchy, in the same order as the field
   * declarations. The data binding library supplies the arguments through a concrete subclass, so
   * adding, removing or reordering a layout view changes this signature.
   */
  protected FragmentStatisticalHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView statisticalBg, AppCompatImageView statisticalIvBack,
      LottieAnimationView statisticalIvLock, AppCompatImageView statisticalIvShare,
      AppCompatImageView statisticalLockBg, ScrollView statisticalModel1, View statisticalModel1AllFinish,
      AppCompatTextView statisticalModel1AllFinishTvCount,
      AppCompatTextView statisticalModel1AllFinishTvTitle, View statisticalModel1FinishCat,
      View statisticalModel1FinishCatIvDay, View statisticalModel1FinishCatIvMonth,
      AppCompatImageView statisticalModel1FinishCatIvRangeLeft,
      AppCompatImageView statisticalModel1FinishCatIvRangeRight,
      View statisticalModel1FinishCatIvWeek, View statisticalModel1FinishCatIvYear,
      PieChart statisticalModel1FinishCatPieChart,
      StatisticsVipUpgradeView statisticalModel1FinishCatPieChartUpgradevip,
      RecyclerView statisticalModel1FinishCatRv, AppCompatTextView statisticalModel1FinishCatTvDay,
      AppCompatTextView statisticalModel1FinishCatTvMonth,
      AppCompatTextView statisticalModel1FinishCatTvRange,
      AppCompatTextView statisticalModel1FinishCatTvTitle,
      AppCompatTextView statisticalModel1FinishCatTvWeek,
      AppCompatTextView statisticalModel1FinishCatTvYear, View statisticalModel1FinishEvent,
      BarChart statisticalModel1FinishEventBarChart,
      StatisticsVipUpgradeView statisticalModel1FinishEventBarChartUpgradevip,
      View statisticalModel1FinishEventIvDay, View statisticalModel1FinishEventIvMonth,
      AppCompatImageView statisticalModel1FinishEventIvRangeLeft,
      AppCompatImageView statisticalModel1FinishEventIvRangeRight,
      View statisticalModel1FinishEventIvWeek, View statisticalModel1FinishEventIvYear,
      AppCompatTextView statisticalModel1FinishEventTvDay,
      AppCompatTextView statisticalModel1FinishEventTvMonth,
      AppCompatTextView statisticalModel1FinishEventTvRange,
      AppCompatTextView statisticalModel1FinishEventTvTitle,
      AppCompatTextView statisticalModel1FinishEventTvWeek,
      AppCompatTextView statisticalModel1FinishEventTvYear, View statisticalModel1TodayFinish,
      AppCompatTextView statisticalModel1TodayFinishTvCount,
      AppCompatTextView statisticalModel1TodayFinishTvTitle, View statisticalModel1Trend,
      View statisticalModel1TrendIvDay, View statisticalModel1TrendIvMarkAll1,
      View statisticalModel1TrendIvMarkAll2, View statisticalModel1TrendIvMarkAll3,
      View statisticalModel1TrendIvMarkFinish, View statisticalModel1TrendIvMonth,
      AppCompatImageView statisticalModel1TrendIvRangeLeft,
      AppCompatImageView statisticalModel1TrendIvRangeRight, View statisticalModel1TrendIvWeek,
      View statisticalModel1TrendIvYear, LineChart statisticalModel1TrendLineChar,
      StatisticsVipUpgradeView statisticalModel1TrendLineCharUpgradevip,
      AppCompatTextView statisticalModel1TrendTvDay,
      AppCompatTextView statisticalModel1TrendTvMarkAll,
      AppCompatTextView statisticalModel1TrendTvMarkFinish,
      AppCompatTextView statisticalModel1TrendTvMonth,
      AppCompatTextView statisticalModel1TrendTvRange,
      AppCompatTextView statisticalModel1TrendTvTitle,
      AppCompatTextView statisticalModel1TrendTvWeek, AppCompatTextView statisticalModel1TrendTvYear,
      ScrollView statisticalModel2, View statisticalModel2AllFinish,
      View statisticalModel2AllFinishLine, AppCompatTextView statisticalModel2AllFinishTvCount,
      AppCompatTextView statisticalModel2AllFinishTvCount2,
      AppCompatTextView statisticalModel2AllFinishTvTitle,
      AppCompatTextView statisticalModel2AllFinishTvTitle2, View statisticalModel2FinishCat,
      View statisticalModel2FinishCatIvDay, View statisticalModel2FinishCatIvMonth,
      AppCompatImageView statisticalModel2FinishCatIvRangeLeft,
      AppCompatImageView statisticalModel2FinishCatIvRangeRight,
      View statisticalModel2FinishCatIvWeek, View statisticalModel2FinishCatIvYear,
      PieChart statisticalModel2FinishCatPieChart, RecyclerView statisticalModel2FinishCatRv,
      AppCompatTextView statisticalModel2FinishCatTvDay,
      AppCompatTextView statisticalModel2FinishCatTvMonth,
      AppCompatTextView statisticalModel2FinishCatTvRange,
      AppCompatTextView statisticalModel2FinishCatTvTitle,
      AppCompatTextView statisticalModel2FinishCatTvWeek,
      AppCompatTextView statisticalModel2FinishCatTvYear, View statisticalModel2FinishEvent,
      BarChart statisticalModel2FinishEventBarChart, View statisticalModel2FinishEventIvDay,
      View statisticalModel2FinishEventIvMonth,
      AppCompatImageView statisticalModel2FinishEventIvRangeLeft,
      AppCompatImageView statisticalModel2FinishEventIvRangeRight,
      View statisticalModel2FinishEventIvWeek, View statisticalModel2FinishEventIvYear,
      AppCompatTextView statisticalModel2FinishEventTvDay,
      AppCompatTextView statisticalModel2FinishEventTvMonth,
      AppCompatTextView statisticalModel2FinishEventTvRange,
      AppCompatTextView statisticalModel2FinishEventTvTitle,
      AppCompatTextView statisticalModel2FinishEventTvWeek,
      AppCompatTextView statisticalModel2FinishEventTvYear,
      View statisticalModel2TodayFinish, View statisticalModel2TodayFinishLine,
      AppCompatTextView statisticalModel2TodayFinishTvCount,
      AppCompatTextView statisticalModel2TodayFinishTvCount2,
      AppCompatTextView statisticalModel2TodayFinishTvTitle,
      AppCompatTextView statisticalModel2TodayFinishTvTitle2, View statisticalModel2Trend,
      View statisticalModel2TrendIvDay, View statisticalModel2TrendIvMonth,
      AppCompatImageView statisticalModel2TrendIvRangeLeft,
      AppCompatImageView statisticalModel2TrendIvRangeRight, View statisticalModel2TrendIvWeek,
      View statisticalModel2TrendIvYear, LineChart statisticalModel2TrendLineChar,
      AppCompatTextView statisticalModel2TrendTvDay,
      AppCompatTextView statisticalModel2TrendTvMonth,
      AppCompatTextView statisticalModel2TrendTvRange,
      AppCompatTextView statisticalModel2TrendTvTitle,
      AppCompatTextView statisticalModel2TrendTvWeek,
      AppCompatTextView statisticalModel2TrendTvYear, View statisticalModelBg,
      AppCompatTextView statisticalTvLock, AppCompatTextView statisticalTvModel1,
      AppCompatTextView statisticalTvModel2, AppCompatTextView statisticalUnLock,
      View statisticalUnLockProgress1, View statisticalUnLockProgress2, View statisticalUnLockProgressAll,
      AppCompatTextView statisticalUnLockProgressTv) {
    // Passes the binding component, the root view and the local field count to ViewDataBinding
    // before any field is set. The base class uses these for its own bookkeeping and for the root
    // returned by getRoot().
    super(_bindingComponent, _root, _localFieldCount);
    // One assignment per parameter with no null checks and no copying. A null argument would leave
    // a @NonNull field null, and callers would only find out on first use.
    this.statisticalBg = statisticalBg;
    this.statisticalIvBack = statisticalIvBack;
    this.statisticalIvLock = statisticalIvLock;
    this.statisticalIvShare = statisticalIvShare;
    this.statisticalLockBg = statisticalLockBg;
    this.statisticalModel1 = statisticalModel1;
    this.statisticalModel1AllFinish = statisticalModel1AllFinish;
    this.statisticalModel1AllFinishTvCount = statisticalModel1AllFinishTvCount;
    this.statisticalModel1AllFinishTvTitle = statisticalModel1AllFinishTvTitle;
    this.statisticalModel1FinishCat = statisticalModel1FinishCat;
    this.statisticalModel1FinishCatIvDay = statisticalModel1FinishCatIvDay;
    this.statisticalModel1FinishCatIvMonth = statisticalModel1FinishCatIvMonth;
    this.statisticalModel1FinishCatIvRangeLeft = statisticalModel1FinishCatIvRangeLeft;
    this.statisticalModel1FinishCatIvRangeRight = statisticalModel1FinishCatIvRangeRight;
    this.statisticalModel1FinishCatIvWeek = statisticalModel1FinishCatIvWeek;
    this.statisticalModel1FinishCatIvYear = statisticalModel1FinishCatIvYear;
    this.statisticalModel1FinishCatPieChart = statisticalModel1FinishCatPieChart;
    this.statisticalModel1FinishCatPieChartUpgradevip = statisticalModel1FinishCatPieChartUpgradevip;
    this.statisticalModel1FinishCatRv = statisticalModel1FinishCatRv;
    this.statisticalModel1FinishCatTvDay = statisticalModel1FinishCatTvDay;
    this.statisticalModel1FinishCatTvMonth = statisticalModel1FinishCatTvMonth;
    this.statisticalModel1FinishCatTvRange = statisticalModel1FinishCatTvRange;
    this.statisticalModel1FinishCatTvTitle = statisticalModel1FinishCatTvTitle;
    this.statisticalModel1FinishCatTvWeek = statisticalModel1FinishCatTvWeek;
    this.statisticalModel1FinishCatTvYear = statisticalModel1FinishCatTvYear;
    this.statisticalModel1FinishEvent = statisticalModel1FinishEvent;
    this.statisticalModel1FinishEventBarChart = statisticalModel1FinishEventBarChart;
    this.statisticalModel1FinishEventBarChartUpgradevip = statisticalModel1FinishEventBarChartUpgradevip;
    this.statisticalModel1FinishEventIvDay = statisticalModel1FinishEventIvDay;
    this.statisticalModel1FinishEventIvMonth = statisticalModel1FinishEventIvMonth;
    this.statisticalModel1FinishEventIvRangeLeft = statisticalModel1FinishEventIvRangeLeft;
    this.statisticalModel1FinishEventIvRangeRight = statisticalModel1FinishEventIvRangeRight;
    this.statisticalModel1FinishEventIvWeek = statisticalModel1FinishEventIvWeek;
    this.statisticalModel1FinishEventIvYear = statisticalModel1FinishEventIvYear;
    this.statisticalModel1FinishEventTvDay = statisticalModel1FinishEventTvDay;
    this.statisticalModel1FinishEventTvMonth = statisticalModel1FinishEventTvMonth;
    this.statisticalModel1FinishEventTvRange = statisticalModel1FinishEventTvRange;
    this.statisticalModel1FinishEventTvTitle = statisticalModel1FinishEventTvTitle;
    this.statisticalModel1FinishEventTvWeek = statisticalModel1FinishEventTvWeek;
    this.statisticalModel1FinishEventTvYear = statisticalModel1FinishEventTvYear;
    this.statisticalModel1TodayFinish = statisticalModel1TodayFinish;
    this.statisticalModel1TodayFinishTvCount = statisticalModel1TodayFinishTvCount;
    this.statisticalModel1TodayFinishTvTitle = statisticalModel1TodayFinishTvTitle;
    this.statisticalModel1Trend = statisticalModel1Trend;
    this.statisticalModel1TrendIvDay = statisticalModel1TrendIvDay;
    this.statisticalModel1TrendIvMarkAll1 = statisticalModel1TrendIvMarkAll1;
    this.statisticalModel1TrendIvMarkAll2 = statisticalModel1TrendIvMarkAll2;
    this.statisticalModel1TrendIvMarkAll3 = statisticalModel1TrendIvMarkAll3;
    this.statisticalModel1TrendIvMarkFinish = statisticalModel1TrendIvMarkFinish;
    this.statisticalModel1TrendIvMonth = statisticalModel1TrendIvMonth;
    this.statisticalModel1TrendIvRangeLeft = statisticalModel1TrendIvRangeLeft;
    this.statisticalModel1TrendIvRangeRight = statisticalModel1TrendIvRangeRight;
    this.statisticalModel1TrendIvWeek = statisticalModel1TrendIvWeek;
    this.statisticalModel1TrendIvYear = statisticalModel1TrendIvYear;
    this.statisticalModel1TrendLineChar = statisticalModel1TrendLineChar;
    this.statisticalModel1TrendLineCharUpgradevip = statisticalModel1TrendLineCharUpgradevip;
    this.statisticalModel1TrendTvDay = statisticalModel1TrendTvDay;
    this.statisticalModel1TrendTvMarkAll = statisticalModel1TrendTvMarkAll;
    this.statisticalModel1TrendTvMarkFinish = statisticalModel1TrendTvMarkFinish;
    this.statisticalModel1TrendTvMonth = statisticalModel1TrendTvMonth;
    this.statisticalModel1TrendTvRange = statisticalModel1TrendTvRange;
    this.statisticalModel1TrendTvTitle = statisticalModel1TrendTvTitle;
    this.statisticalModel1TrendTvWeek = statisticalModel1TrendTvWeek;
    this.statisticalModel1TrendTvYear = statisticalModel1TrendTvYear;
    this.statisticalModel2 = statisticalModel2;
    this.statisticalModel2AllFinish = statisticalModel2AllFinish;
    this.statisticalModel2AllFinishLine = statisticalModel2AllFinishLine;
    this.statisticalModel2AllFinishTvCount = statisticalModel2AllFinishTvCount;
    this.statisticalModel2AllFinishTvCount2 = statisticalModel2AllFinishTvCount2;
    this.statisticalModel2AllFinishTvTitle = statisticalModel2AllFinishTvTitle;
    this.statisticalModel2AllFinishTvTitle2 = statisticalModel2AllFinishTvTitle2;
    this.statisticalModel2FinishCat = statisticalModel2FinishCat;
    this.statisticalModel2FinishCatIvDay = statisticalModel2FinishCatIvDay;
    this.statisticalModel2FinishCatIvMonth = statisticalModel2FinishCatIvMonth;
    this.statisticalModel2FinishCatIvRangeLeft = statisticalModel2FinishCatIvRangeLeft;
    this.statisticalModel2FinishCatIvRangeRight = statisticalModel2FinishCatIvRangeRight;
    this.statisticalModel2FinishCatIvWeek = statisticalModel2FinishCatIvWeek;
    this.statisticalModel2FinishCatIvYear = statisticalModel2FinishCatIvYear;
    this.statisticalModel2FinishCatPieChart = statisticalModel2FinishCatPieChart;
    this.statisticalModel2FinishCatRv = statisticalModel2FinishCatRv;
    this.statisticalModel2FinishCatTvDay = statisticalModel2FinishCatTvDay;
    this.statisticalModel2FinishCatTvMonth = statisticalModel2FinishCatTvMonth;
    this.statisticalModel2FinishCatTvRange = statisticalModel2FinishCatTvRange;
    this.statisticalModel2FinishCatTvTitle = statisticalModel2FinishCatTvTitle;
    this.statisticalModel2FinishCatTvWeek = statisticalModel2FinishCatTvWeek;
    this.statisticalModel2FinishCatTvYear = statisticalModel2FinishCatTvYear;
    this.statisticalModel2FinishEvent = statisticalModel2FinishEvent;
    this.statisticalModel2FinishEventBarChart = statisticalModel2FinishEventBarChart;
    this.statisticalModel2FinishEventIvDay = statisticalModel2FinishEventIvDay;
    this.statisticalModel2FinishEventIvMonth = statisticalModel2FinishEventIvMonth;
    this.statisticalModel2FinishEventIvRangeLeft = statisticalModel2FinishEventIvRangeLeft;
    this.statisticalModel2FinishEventIvRangeRight = statisticalModel2FinishEventIvRangeRight;
    this.statisticalModel2FinishEventIvWeek = statisticalModel2FinishEventIvWeek;
    this.statisticalModel2FinishEventIvYear = statisticalModel2FinishEventIvYear;
    this.statisticalModel2FinishEventTvDay = statisticalModel2FinishEventTvDay;
    this.statisticalModel2FinishEventTvMonth = statisticalModel2FinishEventTvMonth;
    this.statisticalModel2FinishEventTvRange = statisticalModel2FinishEventTvRange;
    this.statisticalModel2FinishEventTvTitle = statisticalModel2FinishEventTvTitle;
    this.statisticalModel2FinishEventTvWeek = statisticalModel2FinishEventTvWeek;
    this.statisticalModel2FinishEventTvYear = statisticalModel2FinishEventTvYear;
    this.statisticalModel2TodayFinish = statisticalModel2TodayFinish;
    this.statisticalModel2TodayFinishLine = statisticalModel2TodayFinishLine;
    this.statisticalModel2TodayFinishTvCount = statisticalModel2TodayFinishTvCount;
    this.statisticalModel2TodayFinishTvCount2 = statisticalModel2TodayFinishTvCount2;
    this.statisticalModel2TodayFinishTvTitle = statisticalModel2TodayFinishTvTitle;
    this.statisticalModel2TodayFinishTvTitle2 = statisticalModel2TodayFinishTvTitle2;
    this.statisticalModel2Trend = statisticalModel2Trend;
    this.statisticalModel2TrendIvDay = statisticalModel2TrendIvDay;
    this.statisticalModel2TrendIvMonth = statisticalModel2TrendIvMonth;
    this.statisticalModel2TrendIvRangeLeft = statisticalModel2TrendIvRangeLeft;
    this.statisticalModel2TrendIvRangeRight = statisticalModel2TrendIvRangeRight;
    this.statisticalModel2TrendIvWeek = statisticalModel2TrendIvWeek;
    this.statisticalModel2TrendIvYear = statisticalModel2TrendIvYear;
    this.statisticalModel2TrendLineChar = statisticalModel2TrendLineChar;
    this.statisticalModel2TrendTvDay = statisticalModel2TrendTvDay;
    this.statisticalModel2TrendTvMonth = statisticalModel2TrendTvMonth;
    this.statisticalModel2TrendTvRange = statisticalModel2TrendTvRange;
    this.statisticalModel2TrendTvTitle = statisticalModel2TrendTvTitle;
    this.statisticalModel2TrendTvWeek = statisticalModel2TrendTvWeek;
    this.statisticalModel2TrendTvYear = statisticalModel2TrendTvYear;
    this.statisticalModelBg = statisticalModelBg;
    this.statisticalTvLock = statisticalTvLock;
    this.statisticalTvModel1 = statisticalTvModel1;
    this.statisticalTvModel2 = statisticalTvModel2;
    this.statisticalUnLock = statisticalUnLock;
    this.statisticalUnLockProgress1 = statisticalUnLockProgress1;
    this.statisticalUnLockProgress2 = statisticalUnLockProgress2;
    this.statisticalUnLockProgressAll = statisticalUnLockProgressAll;
    this.statisticalUnLockProgressTv = statisticalUnLockProgressTv;
  }

  /**
   * The usual entry point for a fragment's onCreateView. It fills in
   * DataBindingUtil.getDefaultComponent() and delegates to the four-argument overload.
   */
  @NonNull
  public static FragmentStatisticalHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns whatever component was set app-wide through DataBindingUtil,
    // which may be null when none was set. The binding accepts that, as the component parameter is
    // @Nullable.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated, as is the other overload that takes an explicit component. Passing the
   * default component through the non-deprecated overloads gives the same result.
   */
  @Deprecated
  @NonNull
  public static FragmentStatisticalHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_statistical_home with the given inflater. When attachToRoot is
    // true the new view is added to root. When root is given but attachToRoot is false, root only
    // provides layout parameters.
    return ViewDataBinding.<FragmentStatisticalHomeBinding>inflateInternal(inflater, R.layout.fragment_statistical_home, root, attachToRoot, component);
  }

  /**
   * For callers with no parent at hand. The returned root has no parent and no layout parameters
   * from one, so the caller must attach it before it is shown.
   */
  @NonNull
  public static FragmentStatisticalHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Fills in the default component and delegates to the two-argument overload, which supplies
    // the null root and false attach flag.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The two-argument form of inflate with an explicit component, deprecated like the other
   * explicit-component overload.
   */
  @Deprecated
  @NonNull
  public static FragmentStatisticalHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false means LayoutInflater applies no parent layout
    // parameters. Attributes such as layout_width on the layout's top element are then not applied
    // until the view is added to a parent.
    return ViewDataBinding.<FragmentStatisticalHomeBinding>inflateInternal(inflater, R.layout.fragment_statistical_home, null, false, component);
  }

  /**
   * Wraps a view hierarchy that already exists instead of inflating a new one, using the default
   * component. The view is expected to be the root of a fragment_statistical_home hierarchy.
   */
  public static FragmentStatisticalHomeBinding bind(@NonNull View view) {
    // Same delegation as the inflate overloads: the default component is supplied and the work
    // moves to the deprecated two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated like the other explicit-component overloads. It resolves a binding for the view
   * against this layout id only.
   */
  @Deprecated
  public static FragmentStatisticalHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the binding class registered for
    // R.layout.fragment_statistical_home, which is this class.
    return (FragmentStatisticalHomeBinding)bind(component, view, R.layout.fragment_statistical_home);
  }
}
