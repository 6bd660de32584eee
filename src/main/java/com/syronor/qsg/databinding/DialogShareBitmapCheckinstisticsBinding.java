/*
 * Declares the typed view fields of the check-in statistics share dialog and the static entry
 * points that produce them. The inflate and bind overloads without a component pass
 * DataBindingUtil's default component to the overloads that take one. Those overloads hand the
 * layout id either to inflateInternal, which inflates a new tree, or to bind, which works on a
 * view that is already inflated. In both cases the data binding runtime builds the concrete
 * subclass for that layout id, and that subclass sets the nine final fields through this class's
 * constructor. The fields are only read after that.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;

/**
 * Binding for R.layout.dialog_share_bitmap_checkinstistics: the check-in statistics card
 * (llContentView, one list per period) with close, save and share buttons.
 */
public abstract class DialogShareBitmapCheckinstisticsBinding extends ViewDataBinding {
  /**
   * Each field is final and non-null, set once in the constructor from a view that the layout must
   * contain.
   */
  @NonNull
  public final LinearLayout llContentView;

  /**
   * The three lists split the statistics by month, week and year. Their adapters are set by
   * callers, because the binding binds nothing itself.
   */
  @NonNull
  public final RecyclerView rvMonthData;

  @NonNull
  public final RecyclerView rvWeekData;

  @NonNull
  public final RecyclerView rvYearData;

  @NonNull
  public final AppCompatImageView shareIvClose;

  @NonNull
  public final AppCompatTextView shareTvSave;

  @NonNull
  public final AppCompatTextView shareTvShare;

  @NonNull
  public final TextView tvWeekTitle1;

  @NonNull
  public final TextView tvWeekTitle2;

  /**
   * Views come in field-name order, which is also the order the concrete class passes them.
   */
  protected DialogShareBitmapCheckinstisticsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llContentView, RecyclerView rvMonthData,
      RecyclerView rvWeekData, RecyclerView rvYearData, AppCompatImageView shareIvClose,
      AppCompatTextView shareTvSave, AppCompatTextView shareTvShare, TextView tvWeekTitle1,
      TextView tvWeekTitle2) {
    // The concrete class passes 0 as _localFieldCount because this layout observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.llContentView = llContentView;
    this.rvMonthData = rvMonthData;
    this.rvWeekData = rvWeekData;
    this.rvYearData = rvYearData;
    this.shareIvClose = shareIvClose;
    this.shareTvSave = shareTvSave;
    this.shareTvShare = shareTvShare;
    this.tvWeekTitle1 = tvWeekTitle1;
    this.tvWeekTitle2 = tvWeekTitle2;
  }

  @NonNull
  public static DialogShareBitmapCheckinstisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was last registered with DataBindingUtil, and null if none
    // was.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogShareBitmapCheckinstisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout params; the view is added to it only with
    // attachToRoot.
    return ViewDataBinding.<DialogShareBitmapCheckinstisticsBinding>inflateInternal(inflater, R.layout.dialog_share_bitmap_checkinstistics, root, attachToRoot, component);
  }

  @NonNull
  public static DialogShareBitmapCheckinstisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogShareBitmapCheckinstisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and a false attachToRoot give the same detached result as the overload above.
    return ViewDataBinding.<DialogShareBitmapCheckinstisticsBinding>inflateInternal(inflater, R.layout.dialog_share_bitmap_checkinstistics, null, false, component);
  }

  public static DialogShareBitmapCheckinstisticsBinding bind(@NonNull View view) {
    // Works only on a view from this layout, and the cast below fails if the runtime returns a
    // binding for a different layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogShareBitmapCheckinstisticsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated dialog_share_bitmap_checkinstistics.
    return (DialogShareBitmapCheckinstisticsBinding)bind(component, view, R.layout.dialog_share_bitmap_checkinstistics);
  }
}
