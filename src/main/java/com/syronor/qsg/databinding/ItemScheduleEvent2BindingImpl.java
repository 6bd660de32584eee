/*
 * Concrete binding for item_schedule_event2 that walks the inflated tree once, in its public
 * constructor, and passes the found views to the abstract parent in the order its constructor
 * expects. It evaluates no binding expressions, so the rest of the class only tracks a dirty flag.
 * invalidateAll sets the flag and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is still set.
 */
package com.syronor.qsg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public class ItemScheduleEvent2BindingImpl extends ItemScheduleEvent2Binding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Each layout id maps to a slot in the array mapBindings fills; slot 0 is kept for the root,
    // so the 31 ids use slots 1 to 31 and the array is sized 32.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.itemSchedule_content, 1);
    sViewsWithIds.put(R.id.ll_container, 2);
    sViewsWithIds.put(R.id.itemSchedule_ivSelect, 3);
    sViewsWithIds.put(R.id.rl_right_container, 4);
    sViewsWithIds.put(R.id.ll_content_container, 5);
    sViewsWithIds.put(R.id.rl_time_row, 6);
    sViewsWithIds.put(R.id.itemSchedule_tvDate, 7);
    sViewsWithIds.put(R.id.itemSchedule_ivTomato, 8);
    sViewsWithIds.put(R.id.rl_title_row, 9);
    sViewsWithIds.put(R.id.iv_event_icon, 10);
    sViewsWithIds.put(R.id.itemSchedule_tvTitle, 11);
    sViewsWithIds.put(R.id.ll_event_attribute_row, 12);
    sViewsWithIds.put(R.id.itemSchedule_ivImportant, 13);
    sViewsWithIds.put(R.id.itemSchedule_ivRemind, 14);
    sViewsWithIds.put(R.id.itemSchedule_ivRepeat, 15);
    sViewsWithIds.put(R.id.itemSchedule_ivSubtask, 16);
    sViewsWithIds.put(R.id.itemSchedule_tvSubtask, 17);
    sViewsWithIds.put(R.id.itemSchedule_fl, 18);
    sViewsWithIds.put(R.id.constraint_plan_progress, 19);
    sViewsWithIds.put(R.id.itemScheduleEvent2_planEventProgress, 20);
    sViewsWithIds.put(R.id.itemScheduleEvent2_tvPlanEventProgress, 21);
    sViewsWithIds.put(R.id.itemScheduleEvent2_mark, 22);
    sViewsWithIds.put(R.id.itemSchedule_animaView, 23);
    sViewsWithIds.put(R.id.itemSchedule_animaBg, 24);
    sViewsWithIds.put(R.id.itemSchedule_animaSelect, 25);
    sViewsWithIds.put(R.id.itemSchedule_left, 26);
    sViewsWithIds.put(R.id.itemSchedule_right, 27);
    sViewsWithIds.put(R.id.itemSchedule_putOff, 28);
    sViewsWithIds.put(R.id.itemSchedule_sort, 29);
    sViewsWithIds.put(R.id.itemSchedule_delete, 30);
    sViewsWithIds.put(R.id.itemSchedule_finish, 31);
  }

  public ItemScheduleEvent2BindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings runs inside the this(...) call, because that call must come first and the parent
    // constructor needs the views as arguments.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
  }
  private ItemScheduleEvent2BindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are chosen per view, not in order. For example, the first argument,
    // constraintPlanProgress, comes from slot 19 because constraint_plan_progress was put at 19
    // above. The leading 0 is the local field count, so no observable fields are registered.
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[19]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
        , (com.airbnb.lottie.LottieAnimationView) bindings[25]
        , (android.view.View) bindings[23]
        , (android.widget.RelativeLayout) bindings[1]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[30]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
        , (com.syronor.qsg.widget.RectProBarView) bindings[20]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[31]
        , (com.google.android.flexbox.FlexboxLayout) bindings[18]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
        , (android.widget.ImageView) bindings[3]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
        , (android.widget.RelativeLayout) bindings[26]
        , (com.syronor.qsg.ui.view.easySwipeMenu.EasySwipeMenuLayout) bindings[0]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[28]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[27]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[29]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.RelativeLayout) bindings[4]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.RelativeLayout) bindings[9]
        );
    // Clears the tag on the root view, then setRootTag records this binding on the root so it can
    // be found from that view later.
    this.itemScheduleParent.setTag(null);
    setRootTag(root);
    // Replaces the all-ones initial flags with a single set bit and schedules the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One bit is enough because executeBindings has nothing to evaluate; the value only needs
        // to be nonzero.
        mDirtyFlags = 0x1l;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Uses the same monitor as invalidateAll and executeBindings, so the flag is never read while
    // another thread is writing it.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Nothing is stored: any variable id and any value are accepted, and true is returned.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning false means no field change ever triggers a rebind; with a field count of 0, no
    // fields are observed anyway.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Only resets the flag, since there are no expressions to apply to the views.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
