/*
 * Concrete binding for item_tomato_record that finds each view once and hands it to the typed
 * fields of its parent class. A static table maps view ids to slots in the array that mapBindings
 * fills, and the private constructor casts each slot to its field. No layout variables or
 * observable fields are tracked, so a binding pass only clears the dirty flag and leaves the views
 * as inflated.
 */
package com.syronor.qsg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public class ItemTomatoRecordBindingImpl extends ItemTomatoRecordBinding {

  /**
   * No included layouts are present, so mapBindings has no nested bindings to build.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot numbers start at 1 because slot 0 is taken by the root view; the table plus the root
    // gives the 8 slots requested below.
    sViewsWithIds = new SparseIntArray();
    // Example: the view with id item_content lands in bindings[1] and becomes itemContent, and
    // btn_delete lands in bindings[7] and becomes btnDelete.
    sViewsWithIds.put(R.id.item_content, 1);
    sViewsWithIds.put(R.id.itemTomatoRecord_bg, 2);
    sViewsWithIds.put(R.id.len_tx, 3);
    sViewsWithIds.put(R.id.date_tx, 4);
    sViewsWithIds.put(R.id.tv_tomato_type, 5);
    sViewsWithIds.put(R.id.tomato_item_right, 6);
    sViewsWithIds.put(R.id.btn_delete, 7);
  }

    public ItemTomatoRecordBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Walks the view tree once and returns an array of 8 views indexed by the slot numbers in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemTomatoRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because nothing observable is watched, which is why onFieldChange
        // has nothing to handle.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.syronor.qsg.ui.view.easySwipeMenu.EasySwipeMenuLayout) bindings[0]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tag that was left on the root view after the views have been located, freeing
        // it for other uses.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so that a later bind on the same view can find this
        // instance.
        setRootTag(root);
        // Marks the binding dirty and schedules its first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single bit, because this binding has no variables whose changes would
                // need their own flags.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction or invalidateAll until executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing; no field here holds a variable.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never reports a change, since no observable field is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Writes nothing to the views; clearing the flag is the only effect, so the text and
        // images come from the caller through the public fields.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
