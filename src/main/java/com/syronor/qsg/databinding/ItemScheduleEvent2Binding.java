/*
 * Gives typed access to the views of the item_schedule_event2 layout through thirty-two public
 * final fields. Each field is filled once by the constructor from views that a concrete subclass
 * finds in the inflated tree. The static inflate overloads build a new hierarchy, and the bind
 * overloads wrap a hierarchy that already exists. Overloads without a component look up
 * DataBindingUtil.getDefaultComponent() and delegate to their deprecated twins, which pass this
 * layout id to the ViewDataBinding helpers. No other state is kept, so callers read and change the
 * views directly through these fields.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.flexbox.FlexboxLayout;
import com.syronor.qsg.R;
import com.syronor.qsg.ui.view.easySwipeMenu.EasySwipeMenuLayout;
import com.syronor.qsg.widget.RectProBarView;

public abstract class ItemScheduleEvent2Binding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout constraintPlanProgress;

  @NonNull
  public final AppCompatTextView itemScheduleAnimaBg;

  @NonNull
  public final LottieAnimationView itemScheduleAnimaSelect;

  /**
   * Typed only as View, so just the base View methods are available without a cast; the subclass
   * fills it from slot 23.
   */
  @NonNull
  public final View itemScheduleAnimaView;

  @NonNull
  public final RelativeLayout itemScheduleContent;

  @NonNull
  public final LinearLayoutCompat itemScheduleDelete;

  @NonNull
  public final AppCompatTextView itemScheduleEvent2Mark;

  /**
   * RectProBarView comes from the app's own widget package, so its methods are defined in this
   * project rather than in a library.
   */
  @NonNull
  public final RectProBarView itemScheduleEvent2PlanEventProgress;

  @NonNull
  public final AppCompatTextView itemScheduleEvent2TvPlanEventProgress;

  @NonNull
  public final LinearLayoutCompat itemScheduleFinish;

  @NonNull
  public final FlexboxLayout itemScheduleFl;

  @NonNull
  public final AppCompatImageView itemScheduleIvImportant;

  @NonNull
  public final AppCompatImageView itemScheduleIvRemind;

  @NonNull
  public final AppCompatImageView itemScheduleIvRepeat;

  /**
   * A plain ImageView rather than AppCompatImageView, as is ivEventIcon, so AppCompat-specific
   * setters are not available on it.
   */
  @NonNull
  public final ImageView itemScheduleIvSelect;

  @NonNull
  public final AppCompatImageView itemScheduleIvSubtask;

  @NonNull
  public final AppCompatImageView itemScheduleIvTomato;

  @NonNull
  public final RelativeLayout itemScheduleLeft;

  /**
   * The root of the layout: the subclass takes it from slot 0 of the mapped array, the slot
   * reserved for the root view.
   */
  @NonNull
  public final EasySwipeMenuLayout itemScheduleParent;

  @NonNull
  public final LinearLayoutCompat itemSchedulePutOff;

  @NonNull
  public final LinearLayoutCompat itemScheduleRight;

  @NonNull
  public final LinearLayoutCompat itemScheduleSort;

  @NonNull
  public final AppCompatTextView itemScheduleTvDate;

  @NonNull
  public final AppCompatTextView itemScheduleTvSubtask;

  @NonNull
  public final AppCompatTextView itemScheduleTvTitle;

  @NonNull
  public final ImageView ivEventIcon;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llContentContainer;

  @NonNull
  public final LinearLayout llEventAttributeRow;

  @NonNull
  public final RelativeLayout rlRightContainer;

  @NonNull
  public final RelativeLayout rlTimeRow;

  @NonNull
  public final RelativeLayout rlTitleRow;

  /**
   * Parameters are in alphabetical order of field name, and the subclass must pass the mapped
   * views in exactly this order; swapping two views of the same type would still compile but would
   * fill the wrong fields.
   */
  protected ItemScheduleEvent2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout constraintPlanProgress, AppCompatTextView itemScheduleAnimaBg,
      LottieAnimationView itemScheduleAnimaSelect, View itemScheduleAnimaView,
      RelativeLayout itemScheduleContent, LinearLayoutCompat itemScheduleDelete,
      AppCompatTextView itemScheduleEvent2Mark, RectProBarView itemScheduleEvent2PlanEventProgress,
      AppCompatTextView itemScheduleEvent2TvPlanEventProgress, LinearLayoutCompat itemScheduleFinish,
      FlexboxLayout itemScheduleFl, AppCompatImageView itemScheduleIvImportant,
      AppCompatImageView itemScheduleIvRemind, AppCompatImageView itemScheduleIvRepeat,
      ImageView itemScheduleIvSelect, AppCompatImageView itemScheduleIvSubtask,
      AppCompatImageView itemScheduleIvTomato, RelativeLayout itemScheduleLeft,
      EasySwipeMenuLayout itemScheduleParent, LinearLayoutCompat itemSchedulePutOff,
      LinearLayoutCompat itemScheduleRight, LinearLayoutCompat itemScheduleSort,
      AppCompatTextView itemScheduleTvDate, AppCompatTextView itemScheduleTvSubtask,
      AppCompatTextView itemScheduleTvTitle, ImageView ivEventIcon, LinearLayout llContainer,
      LinearLayout llContentContainer, LinearLayout llEventAttributeRow,
      RelativeLayout rlRightContainer, RelativeLayout rlTimeRow, RelativeLayout rlTitleRow) {
    // The base stores the component and root and sets up tracking for _localFieldCount observable
    // fields before any view is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintPlanProgress = constraintPlanProgress;
    this.itemScheduleAnimaBg = itemScheduleAnimaBg;
    this.itemScheduleAnimaSelect = itemScheduleAnimaSelect;
    this.itemScheduleAnimaView = itemScheduleAnimaView;
    this.itemScheduleContent = itemScheduleContent;
    this.itemScheduleDelete = itemScheduleDelete;
    this.itemScheduleEvent2Mark = itemScheduleEvent2Mark;
    this.itemScheduleEvent2PlanEventProgress = itemScheduleEvent2PlanEventProgress;
    this.itemScheduleEvent2TvPlanEventProgress = itemScheduleEvent2TvPlanEventProgress;
    this.itemScheduleFinish = itemScheduleFinish;
    this.itemScheduleFl = itemScheduleFl;
    this.itemScheduleIvImportant = itemScheduleIvImportant;
    this.itemScheduleIvRemind = itemScheduleIvRemind;
    this.itemScheduleIvRepeat = itemScheduleIvRepeat;
    this.itemScheduleIvSelect = itemScheduleIvSelect;
    this.itemScheduleIvSubtask = itemScheduleIvSubtask;
    this.itemScheduleIvTomato = itemScheduleIvTomato;
    this.itemScheduleLeft = itemScheduleLeft;
    this.itemScheduleParent = itemScheduleParent;
    this.itemSchedulePutOff = itemSchedulePutOff;
    this.itemScheduleRight = itemScheduleRight;
    this.itemScheduleSort = itemScheduleSort;
    this.itemScheduleTvDate = itemScheduleTvDate;
    this.itemScheduleTvSubtask = itemScheduleTvSubtask;
    this.itemScheduleTvTitle = itemScheduleTvTitle;
    this.ivEventIcon = ivEventIcon;
    this.llContainer = llContainer;
    this.llContentContainer = llContentContainer;
    this.llEventAttributeRow = llEventAttributeRow;
    this.rlRightContainer = rlRightContainer;
    this.rlTimeRow = rlTimeRow;
    this.rlTitleRow = rlTitleRow;
  }

  @NonNull
  public static ItemScheduleEvent2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller, such as a list
    // adapter, adds the view later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemScheduleEvent2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is passed through untyped; the helper inflates R.layout.item_schedule_event2
    // and returns the binding for it.
    return ViewDataBinding.<ItemScheduleEvent2Binding>inflateInternal(inflater, R.layout.item_schedule_event2, root, attachToRoot, component);
  }

  @NonNull
  public static ItemScheduleEvent2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view receives no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemScheduleEvent2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to inflating with a null root and attachToRoot false.
    return ViewDataBinding.<ItemScheduleEvent2Binding>inflateInternal(inflater, R.layout.item_schedule_event2, null, false, component);
  }

  public static ItemScheduleEvent2Binding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemScheduleEvent2Binding bind(@NonNull View view, @Nullable Object component) {
    // The base bind helper is typed as ViewDataBinding, so the result is cast to this class.
    return (ItemScheduleEvent2Binding)bind(component, view, R.layout.item_schedule_event2);
  }
}
