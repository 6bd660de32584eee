/*
 * Exposes the views of the item_tomato_record_global layout as typed fields. This is a swipeable
 * record row with an icon, a name and type pair shown as text and as an image, length and date
 * texts, a right-hand panel and a delete button. The inflate overloads create the layout and the
 * bind overloads attach to an existing root. Each call reaches ViewDataBinding with
 * R.layout.item_tomato_record_global, and the library supplies the subclass that fills the fields.
 * Callers then populate the row by setting values on these fields directly.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;
import com.syronor.qsg.ui.view.easySwipeMenu.EasySwipeMenuLayout;

public abstract class ItemTomatoRecordGlobalBinding extends ViewDataBinding {
  /**
   * The delete button is an ImageView here but a text view in item_tomato_record, so shared row
   * code cannot assume a single type.
   */
  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final AppCompatTextView dateTx;

  @NonNull
  public final LinearLayout itemContent;

  @NonNull
  public final RelativeLayout itemTomatoRecordBg;

  /**
   * Of the three image views in the row, ivFocusIcon and ivFocusType are separate fields; keep
   * them distinct when changing which image shows the type.
   */
  @NonNull
  public final ImageView ivFocusIcon;

  @NonNull
  public final ImageView ivFocusType;

  @NonNull
  public final AppCompatTextView lenTx;

  /**
   * The root view of the layout, so the swipe menu wraps the whole row.
   */
  @NonNull
  public final EasySwipeMenuLayout rootLayout;

  /**
   * The panel that itemTomatoRecordBg and btnDelete sit beside in the view order; its exact
   * content is defined by the layout.
   */
  @NonNull
  public final LinearLayoutCompat tomatoItemRight;

  @NonNull
  public final TextView tvFocusName;

  @NonNull
  public final TextView tvFocusType;

  /**
   * The parameter order must match the order the subclass passes the cast views, or fields would
   * receive views of the wrong type.
   */
  protected ItemTomatoRecordGlobalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnDelete, AppCompatTextView dateTx, LinearLayout itemContent,
      RelativeLayout itemTomatoRecordBg, ImageView ivFocusIcon, ImageView ivFocusType,
      AppCompatTextView lenTx, EasySwipeMenuLayout rootLayout, LinearLayoutCompat tomatoItemRight,
      TextView tvFocusName, TextView tvFocusType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.dateTx = dateTx;
    this.itemContent = itemContent;
    this.itemTomatoRecordBg = itemTomatoRecordBg;
    this.ivFocusIcon = ivFocusIcon;
    this.ivFocusType = ivFocusType;
    this.lenTx = lenTx;
    this.rootLayout = rootLayout;
    this.tomatoItemRight = tomatoItemRight;
    this.tvFocusName = tvFocusName;
    this.tvFocusType = tvFocusType;
  }

  @NonNull
  public static ItemTomatoRecordGlobalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTomatoRecordGlobalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the row is not added to root, but root can still supply layout
    // params for the inflated view.
    return ViewDataBinding.<ItemTomatoRecordGlobalBinding>inflateInternal(inflater, R.layout.item_tomato_record_global, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTomatoRecordGlobalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTomatoRecordGlobalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without any parent, so the caller must add the returned root view to a container.
    return ViewDataBinding.<ItemTomatoRecordGlobalBinding>inflateInternal(inflater, R.layout.item_tomato_record_global, null, false, component);
  }

  public static ItemTomatoRecordGlobalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTomatoRecordGlobalBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view that is the root of an item_tomato_record_global inflation; the result
    // is cast to this type.
    return (ItemTomatoRecordGlobalBinding)bind(component, view, R.layout.item_tomato_record_global);
  }
}
