/*
 * Builds the activity_main binding. A static table gives 23 view ids their slots in a 24-entry
 * array that the library fills from the inflated tree. The private constructor then casts every
 * slot to the superclass's parameter type, with the root DrawerLayout at slot 0. The layout has no
 * variables or observable fields, so the rebind cycle carries only a one-bit dirty flag that
 * invalidateAll sets and executeBindings clears.
 */
package com.syronor.qsg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syronor.qsg.R;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    /**
     * Null: the layout includes no other layouts, so no nested bindings are mapped.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Keys are view ids and values are array slots. The root needs no entry because it takes slot
     * 0.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 23 are fixed by this list and read back by number in the constructor, so both
        // places must change together. For example, R.id.mainTabBottomView at 4 becomes the
        // MainTabBottomView argument.
        sViewsWithIds.put(R.id.constraintLayout, 1);
        sViewsWithIds.put(R.id.fragment, 2);
        sViewsWithIds.put(R.id.main_coordinator, 3);
        sViewsWithIds.put(R.id.mainTabBottomView, 4);
        sViewsWithIds.put(R.id.mainTabBottomView_mask, 5);
        sViewsWithIds.put(R.id.batchEditor_layout, 6);
        sViewsWithIds.put(R.id.textView, 7);
        sViewsWithIds.put(R.id.selectSum, 8);
        sViewsWithIds.put(R.id.move_layout, 9);
        sViewsWithIds.put(R.id.move_ic, 10);
        sViewsWithIds.put(R.id.moving_tx, 11);
        sViewsWithIds.put(R.id.date_layout, 12);
        sViewsWithIds.put(R.id.date_ic, 13);
        sViewsWithIds.put(R.id.date2_tx, 14);
        sViewsWithIds.put(R.id.finish_layout, 15);
        sViewsWithIds.put(R.id.finish_ic, 16);
        sViewsWithIds.put(R.id.finish_tx, 17);
        sViewsWithIds.put(R.id.delete_layout, 18);
        sViewsWithIds.put(R.id.delete_ic, 19);
        sViewsWithIds.put(R.id.delete_tx, 20);
        sViewsWithIds.put(R.id.activityMain_batchMore, 21);
        sViewsWithIds.put(R.id.rollbackBtn, 22);
        sViewsWithIds.put(R.id.menu_bg, 23);
    }

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 24 slots: 23 id entries plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not slot order. The first is
        // bindings[21], the LinearLayout for activityMain_batchMore, and bindings[0] appears tenth
        // as the DrawerLayout.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[21]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[3]
            , (com.syronor.qsg.ui.main.MainTabBottomView) bindings[4]
            , (android.view.View) bindings[5]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        // drawerLayout is the superclass field filled from bindings[0], the root. Its plain tag is
        // cleared so the layout marker is gone before setRootTag records this binding on the root.
        this.drawerLayout.setTag(null);
        setRootTag(root);
        // Queues the first pass, and hasPendingBindings is true until that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit is enough because nothing else is tracked. It replaces the all-ones
            // start value the field initializer set.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones value the field holds before
            // the constructor's invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables: every id is accepted and nothing is kept.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags to 0 completes the pass, which makes hasPendingBindings return
            // false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
