/*
 * Concrete binding for item_tomato_record_global that locates the row's eleven views in one pass
 * and passes them to the typed fields of its parent. A static id-to-slot table drives mapBindings,
 * and the constructor casts each slot in the parent's parameter order. No variables or observable
 * fields exist, so binding passes only clear the dirty flag.
 */
package com.syronor.qsg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public class ItemTomatoRecordGlobalBindingImpl extends ItemTomatoRecordGlobalBinding {

  /**
   * No included layouts, so no nested bindings are created.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slots 1 to 10 come from this table and slot 0 is the root, giving the 11 slots requested
    // below.
    sViewsWithIds = new SparseIntArray();
    // Example: item_content goes to bindings[1] and becomes itemContent, and btn_delete goes to
    // bindings[10] and becomes btnDelete.
    sViewsWithIds.put(R.id.item_content, 1);
    sViewsWithIds.put(R.id.iv_focus_icon, 2);
    sViewsWithIds.put(R.id.tv_focus_name, 3);
    sViewsWithIds.put(R.id.tv_focus_type, 4);
    sViewsWithIds.put(R.id.iv_focus_type, 5);
    sViewsWithIds.put(R.id.itemTomatoRecord_bg, 6);
    sViewsWithIds.put(R.id.len_tx, 7);
    sViewsWithIds.put(R.id.date_tx, 8);
    sViewsWithIds.put(R.id.tomato_item_right, 9);
    sViewsWithIds.put(R.id.btn_delete, 10);
  }

    public ItemTomatoRecordGlobalBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Returns the views as an array indexed by slot number after a single walk of the tree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemTomatoRecordGlobalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields because nothing observable is tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (com.syronor.qsg.ui.view.easySwipeMenu.EasySwipeMenuLayout) bindings[0]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Removes the tag left on the root after the views are found.
        this.rootLayout.setTag(null);
        // Ties this binding to the root view so that later lookups on that view return it.
        setRootTag(root);
        // Forces an initial binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough with no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work from construction or invalidation until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id without storing a value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields, so there is never a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag; the views are filled through the public fields instead.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
