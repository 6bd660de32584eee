/*
 * Exposes the views of the item_tomato_record layout as typed fields. The root is an
 * EasySwipeMenuLayout that holds a content area, a right-hand panel and a delete button. Callers
 * get an instance from one of the inflate overloads, which create the layout, or from bind, which
 * attaches to an existing root. Each path funnels into ViewDataBinding with
 * R.layout.item_tomato_record, and the library builds the concrete subclass that fills the fields.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;
import com.syronor.qsg.ui.view.easySwipeMenu.EasySwipeMenuLayout;

public abstract class ItemTomatoRecordBinding extends ViewDataBinding {
  /**
   * In this layout the delete button is a text view, while the global record layout uses an
   * ImageView, so code shared between the two layouts cannot treat the button as one type.
   */
  @NonNull
  public final AppCompatTextView btnDelete;

  @NonNull
  public final TextView dateTx;

  @NonNull
  public final FrameLayout itemContent;

  @NonNull
  public final ConstraintLayout itemTomatoRecordBg;

  @NonNull
  public final TextView lenTx;

  /**
   * Holds the layout's root view itself rather than a child, so its swipe-menu behaviour applies
   * to the whole row.
   */
  @NonNull
  public final EasySwipeMenuLayout rootLayout;

  @NonNull
  public final LinearLayoutCompat tomatoItemRight;

  @NonNull
  public final TextView tvTomatoType;

  /**
   * Receives the views already located and cast by the subclass; the order of these parameters
   * must match the order the subclass passes them in.
   */
  protected ItemTomatoRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView btnDelete, TextView dateTx, FrameLayout itemContent,
      ConstraintLayout itemTomatoRecordBg, TextView lenTx, EasySwipeMenuLayout rootLayout,
      LinearLayoutCompat tomatoItemRight, TextView tvTomatoType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.dateTx = dateTx;
    this.itemContent = itemContent;
    this.itemTomatoRecordBg = itemTomatoRecordBg;
    this.lenTx = lenTx;
    this.rootLayout = rootLayout;
    this.tomatoItemRight = tomatoItemRight;
    this.tvTomatoType = tvTomatoType;
  }

  @NonNull
  public static ItemTomatoRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, so callers that never customise components can
    // use this overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTomatoRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated row is added to root at once; a RecyclerView
    // adapter normally passes false and lets the list attach it.
    return ViewDataBinding.<ItemTomatoRecordBinding>inflateInternal(inflater, R.layout.item_tomato_record, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTomatoRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTomatoRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view's layout params from the XML are not applied until
    // the view is placed in a container.
    return ViewDataBinding.<ItemTomatoRecordBinding>inflateInternal(inflater, R.layout.item_tomato_record, null, false, component);
  }

  public static ItemTomatoRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTomatoRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an item_tomato_record inflation.
    return (ItemTomatoRecordBinding)bind(component, view, R.layout.item_tomato_record);
  }
}
