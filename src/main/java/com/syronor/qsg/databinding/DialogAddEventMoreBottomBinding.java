/*
 * Declares a binding holder with one final field for each id'd view of a single layout, all set
 * once by the protected constructor in the order it receives them. The static inflate overloads
 * build a new view tree from that layout and return its binding. The bind overloads wrap a tree
 * that was already inflated. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated Object-typed forms, which do the work
 * through ViewDataBinding. The class is abstract: DialogAddEventMoreBottomBindingImpl supplies the
 * views, taken from the array built when the layout's views are mapped by id.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;
import com.syronor.qsg.ui.view.MSwitch;

public abstract class DialogAddEventMoreBottomBinding extends ViewDataBinding {
  /**
   * Fields are in alphabetical order, ignoring case, and each is final and assigned exactly once,
   * so a holder never switches to another view tree; the constructor parameters follow the same
   * order, so a new view must be inserted at the matching position in both lists.
   */
  @NonNull
  public final ConstraintLayout addEventMoreCalendarBgFrom;

  @NonNull
  public final ImageView addEventMoreCalendarBgFromIvTitle;

  @NonNull
  public final TextView addEventMoreCalendarBgFromTvTitle;

  /**
   * This field and the next use the AppCompat widget classes rather than the platform ones, so
   * callers reach the AppCompat API without a cast.
   */
  @NonNull
  public final AppCompatImageView addEventMoreIvCalendarBgFrom;

  @NonNull
  public final AppCompatTextView addEventMoreTvCalendarBgFrom;

  @NonNull
  public final TextView cancelTx;

  @NonNull
  public final ImageView classifyIc;

  @NonNull
  public final ImageView classifyMoreBtn;

  @NonNull
  public final ConstraintLayout classifyParent;

  @NonNull
  public final TextView classifyTvTitle;

  @NonNull
  public final TextView classifyTx;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView dateIc;

  @NonNull
  public final ImageView dateMoreBtn;

  @NonNull
  public final ConstraintLayout dateParent;

  @NonNull
  public final TextView dateTx;

  @NonNull
  public final TextView deleteTx;

  @NonNull
  public final FrameLayout dialogAddEventMoreBottomPlan;

  @NonNull
  public final TextView dialogAddEventTvTime;

  @NonNull
  public final ImageView displayCalendarIc;

  @NonNull
  public final ConstraintLayout displayCalendarParent;

  /**
   * MSwitch is a project view type; this field and the two other MSwitch fields hold whatever
   * instance the subclass passes, already typed, so no cast is needed at call sites.
   */
  @NonNull
  public final MSwitch displayCalendarSw;

  @NonNull
  public final ImageView displayIc;

  @NonNull
  public final ConstraintLayout displayParent;

  @NonNull
  public final MSwitch displaySw;

  @NonNull
  public final EditText editText2;

  @NonNull
  public final FrameLayout flEventIcon;

  @NonNull
  public final ImageView importIc;

  @NonNull
  public final ImageView importMoreBtn;

  @NonNull
  public final ConstraintLayout importParent;

  @NonNull
  public final TextView importTx;

  @NonNull
  public final ImageView ivEventIcon;

  @NonNull
  public final ImageView remindIc;

  @NonNull
  public final ImageView remindMoreBtn;

  @NonNull
  public final ConstraintLayout remindParent;

  @NonNull
  public final TextView remindTx;

  @NonNull
  public final ImageView repeatFinishIc;

  @NonNull
  public final ImageView repeatFinishMoreBtn;

  @NonNull
  public final ConstraintLayout repeatFinishParent;

  @NonNull
  public final TextView repeatFinishTx;

  @NonNull
  public final ImageView repeatIc;

  @NonNull
  public final ImageView repeatMoreBtn;

  @NonNull
  public final ConstraintLayout repeatParent;

  @NonNull
  public final TextView repeatTx;

  /**
   * The subclass fills this field from slot 0 of its mapping array, the slot the top view of the
   * tree occupies, and clears that view's tag after construction.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView saveTx;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final ImageView tagIc;

  @NonNull
  public final ImageView tagMoreBtn;

  @NonNull
  public final ConstraintLayout tagParent;

  @NonNull
  public final TextView tagTvTitle;

  @NonNull
  public final TextView tagTx;

  @NonNull
  public final ImageView tomatoIc;

  @NonNull
  public final ConstraintLayout tomatoParent;

  @NonNull
  public final MSwitch tomatoSw;

  /**
   * The binding component, the root view and the count of locally observed fields go to
   * ViewDataBinding; then one view follows for each field. The arguments are positional, and many
   * share a type, so two swapped arguments would still compile and bind the wrong views; the
   * subclass call must keep this exact order.
   */
  protected DialogAddEventMoreBottomBinding(@NonNull Object _bindingComponent,
      @NonNull View _root, int _localFieldCount, ConstraintLayout addEventMoreCalendarBgFrom,
      ImageView addEventMoreCalendarBgFromIvTitle, TextView addEventMoreCalendarBgFromTvTitle,
      AppCompatImageView addEventMoreIvCalendarBgFrom,
      AppCompatTextView addEventMoreTvCalendarBgFrom, TextView cancelTx, ImageView classifyIc,
      ImageView classifyMoreBtn, ConstraintLayout classifyParent, TextView classifyTvTitle,
      TextView classifyTx, ConstraintLayout constraintLayout2, ImageView dateIc,
      ImageView dateMoreBtn, ConstraintLayout dateParent, TextView dateTx, TextView deleteTx,
      FrameLayout dialogAddEventMoreBottomPlan, TextView dialogAddEventTvTime,
      ImageView displayCalendarIc, ConstraintLayout displayCalendarParent,
      MSwitch displayCalendarSw, ImageView displayIc, ConstraintLayout displayParent,
      MSwitch displaySw, EditText editText2, FrameLayout flEventIcon, ImageView importIc,
      ImageView importMoreBtn, ConstraintLayout importParent, TextView importTx,
      ImageView ivEventIcon, ImageView remindIc, ImageView remindMoreBtn,
      ConstraintLayout remindParent, TextView remindTx, ImageView repeatFinishIc,
      ImageView repeatFinishMoreBtn, ConstraintLayout repeatFinishParent, TextView repeatFinishTx,
      ImageView repeatIc, ImageView repeatMoreBtn, ConstraintLayout repeatParent, TextView repeatTx,
      RelativeLayout rootLayout, TextView saveTx, ScrollView scrollView2, ImageView tagIc,
      ImageView tagMoreBtn, ConstraintLayout tagParent, TextView tagTvTitle, TextView tagTx,
      ImageView tomatoIc, ConstraintLayout tomatoParent, MSwitch tomatoSw) {
    // super must run before any field is assigned; the subclass passes 0 as the field count
    // because it observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.addEventMoreCalendarBgFrom = addEventMoreCalendarBgFrom;
    this.addEventMoreCalendarBgFromIvTitle = addEventMoreCalendarBgFromIvTitle;
    this.addEventMoreCalendarBgFromTvTitle = addEventMoreCalendarBgFromTvTitle;
    this.addEventMoreIvCalendarBgFrom = addEventMoreIvCalendarBgFrom;
    this.addEventMoreTvCalendarBgFrom = addEventMoreTvCalendarBgFrom;
    this.cancelTx = cancelTx;
    this.classifyIc = classifyIc;
    this.classifyMoreBtn = classifyMoreBtn;
    this.classifyParent = classifyParent;
    this.classifyTvTitle = classifyTvTitle;
    this.classifyTx = classifyTx;
    this.constraintLayout2 = constraintLayout2;
    this.dateIc = dateIc;
    this.dateMoreBtn = dateMoreBtn;
    this.dateParent = dateParent;
    this.dateTx = dateTx;
    this.deleteTx = deleteTx;
    this.dialogAddEventMoreBottomPlan = dialogAddEventMoreBottomPlan;
    this.dialogAddEventTvTime = dialogAddEventTvTime;
    this.displayCalendarIc = displayCalendarIc;
    this.displayCalendarParent = displayCalendarParent;
    this.displayCalendarSw = displayCalendarSw;
    this.displayIc = displayIc;
    this.displayParent = displayParent;
    this.displaySw = displaySw;
    this.editText2 = editText2;
    this.flEventIcon = flEventIcon;
    this.importIc = importIc;
    this.importMoreBtn = importMoreBtn;
    this.importParent = importParent;
    this.importTx = importTx;
    this.ivEventIcon = ivEventIcon;
    this.remindIc = remindIc;
    this.remindMoreBtn = remindMoreBtn;
    this.remindParent = remindParent;
    this.remindTx = remindTx;
    this.repeatFinishIc = repeatFinishIc;
    this.repeatFinishMoreBtn = repeatFinishMoreBtn;
    this.repeatFinishParent = repeatFinishParent;
    this.repeatFinishTx = repeatFinishTx;
    this.repeatIc = repeatIc;
    this.repeatMoreBtn = repeatMoreBtn;
    this.repeatParent = repeatParent;
    this.repeatTx = repeatTx;
    this.rootLayout = rootLayout;
    this.saveTx = saveTx;
    this.scrollView2 = scrollView2;
    this.tagIc = tagIc;
    this.tagMoreBtn = tagMoreBtn;
    this.tagParent = tagParent;
    this.tagTvTitle = tagTvTitle;
    this.tagTx = tagTx;
    this.tomatoIc = tomatoIc;
    this.tomatoParent = tomatoParent;
    this.tomatoSw = tomatoSw;
  }

  /**
   * As with LayoutInflater.inflate, root supplies layout params for the new top view and becomes
   * its parent only when attachToRoot is true. The default component is null unless one has been
   * set through DataBindingUtil.
   */
  @NonNull
  public static DialogAddEventMoreBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static DialogAddEventMoreBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout id through DataBindingUtil and returns the
    // resulting binding as this type; the component stays typed as Object all the way down.
    return ViewDataBinding.<DialogAddEventMoreBottomBinding>inflateInternal(inflater, R.layout.dialog_add_event_more_bottom, root, attachToRoot, component);
  }

  /**
   * With no parent, the result is detached and its top view's layout params from XML are not
   * applied until some parent adds it.
   */
  @NonNull
  public static DialogAddEventMoreBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static DialogAddEventMoreBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false is what makes this overload detached; it is otherwise the same path
    // as the four-argument inflate.
    return ViewDataBinding.<DialogAddEventMoreBottomBinding>inflateInternal(inflater, R.layout.dialog_add_event_more_bottom, null, false, component);
  }

  /**
   * view must be the root of a tree inflated from this same layout, because the lookup is keyed on
   * that layout id.
   */
  public static DialogAddEventMoreBottomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogAddEventMoreBottomBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns the general binding type, so the result is narrowed here to
    // this layout's class.
    return (DialogAddEventMoreBottomBinding)bind(component, view, R.layout.dialog_add_event_more_bottom);
  }
}
