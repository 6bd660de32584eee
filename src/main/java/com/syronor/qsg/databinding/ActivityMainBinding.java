/*
 * Declares the typed view fields of activity_main and the static ways to get a binding for it.
 * Every inflate and bind method ends in ViewDataBinding.inflateInternal or bind, which look the
 * layout id up through the mapper that DataBinderMapperImpl merges, so the object returned is that
 * mapper's concrete subclass and this class only holds the fields.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.syronor.qsg.R;
import com.syronor.qsg.ui.main.MainTabBottomView;

/**
 * Binding for R.layout.activity_main: the DrawerLayout root, the page container, the bottom tab bar,
 * the batch-edit bar and the drawer frame menuBg.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  /**
   * Each field is final and set once in the constructor, so a view is found once and the same
   * reference is kept for the binding's life.
   */
  @NonNull
  public final LinearLayout activityMainBatchMore;

  @NonNull
  public final LinearLayoutCompat batchEditorLayout;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView date2Tx;

  @NonNull
  public final ImageView dateIc;

  @NonNull
  public final LinearLayout dateLayout;

  /**
   * Each of delete and finish has an ImageView, a LinearLayout and a TextView field named alike;
   * move has moveIc and moveLayout, with movingTx.
   */
  @NonNull
  public final ImageView deleteIc;

  @NonNull
  public final LinearLayout deleteLayout;

  @NonNull
  public final TextView deleteTx;

  /**
   * Typed DrawerLayout, so callers can open or close the drawer through it without a cast.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView finishIc;

  @NonNull
  public final LinearLayout finishLayout;

  @NonNull
  public final TextView finishTx;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final CoordinatorLayout mainCoordinator;

  @NonNull
  public final MainTabBottomView mainTabBottomView;

  /**
   * Typed as plain View, so only View methods such as setVisibility are available on it without a
   * cast.
   */
  @NonNull
  public final View mainTabBottomViewMask;

  @NonNull
  public final FrameLayout menuBg;

  @NonNull
  public final ImageView moveIc;

  @NonNull
  public final LinearLayout moveLayout;

  @NonNull
  public final TextView movingTx;

  @NonNull
  public final ImageView rollbackBtn;

  @NonNull
  public final TextView selectSum;

  @NonNull
  public final TextView textView;

  /**
   * Views come in field-name order, which is also the order the concrete class passes them.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout activityMainBatchMore, LinearLayoutCompat batchEditorLayout,
      ConstraintLayout constraintLayout, TextView date2Tx, ImageView dateIc,
      LinearLayout dateLayout, ImageView deleteIc, LinearLayout deleteLayout, TextView deleteTx,
      DrawerLayout drawerLayout, ImageView finishIc, LinearLayout finishLayout, TextView finishTx,
      FrameLayout fragment, CoordinatorLayout mainCoordinator, MainTabBottomView mainTabBottomView,
      View mainTabBottomViewMask, FrameLayout menuBg, ImageView moveIc, LinearLayout moveLayout,
      TextView movingTx, ImageView rollbackBtn, TextView selectSum, TextView textView) {
    // _localFieldCount sizes the table of observable fields the base class watches; the concrete
    // subclass picks the count.
    super(_bindingComponent, _root, _localFieldCount);
    this.activityMainBatchMore = activityMainBatchMore;
    this.batchEditorLayout = batchEditorLayout;
    this.constraintLayout = constraintLayout;
    this.date2Tx = date2Tx;
    this.dateIc = dateIc;
    this.dateLayout = dateLayout;
    this.deleteIc = deleteIc;
    this.deleteLayout = deleteLayout;
    this.deleteTx = deleteTx;
    this.drawerLayout = drawerLayout;
    this.finishIc = finishIc;
    this.finishLayout = finishLayout;
    this.finishTx = finishTx;
    this.fragment = fragment;
    this.mainCoordinator = mainCoordinator;
    this.mainTabBottomView = mainTabBottomView;
    this.mainTabBottomViewMask = mainTabBottomViewMask;
    this.menuBg = menuBg;
    this.moveIc = moveIc;
    this.moveLayout = moveLayout;
    this.movingTx = movingTx;
    this.rollbackBtn = rollbackBtn;
    this.selectSum = selectSum;
    this.textView = textView;
  }

  /**
   * Passes the app-wide default component, the one DataBindingUtil.setDefaultComponent stores.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * For callers that pass a component of their own; it is handed to the binding as given.
   */
  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout params; the view is added to it only with
    // attachToRoot.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  /**
   * No parent and no attaching: the caller places binding.getRoot() itself, e.g. with
   * setContentView.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root's layout_ attributes are not turned into layout params.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  /**
   * For a view already inflated from activity_main, e.g. one set with setContentView, instead of
   * inflating anew.
   */
  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_main.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
