/*
 * Builds the concrete binding for the check-in statistics share layout, whose root is a
 * FrameLayout. mapBindings fills a ten-slot array: slot 0 holds the root and slots 1 to 9 hold the
 * views keyed in sViewsWithIds, numbered in that map's order rather than by field name. The
 * private constructor then picks the slots out of order to match the parent's parameter list.
 * mDirtyFlags, guarded by the object's lock, is the only state shared by the invalidate,
 * pending-check and execute methods.
 */
package com.syronor.qsg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * Concrete binding for R.layout.dialog_share_bitmap_checkinstistics. The layout has no variables, so binding only
 * keeps a dirty flag.
 */
public class DialogShareBitmapCheckinstisticsBindingImpl extends DialogShareBitmapCheckinstisticsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, so the 9 ids take slots 1 to 9.
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the order of the views in the layout, so share_ivClose comes first
        // at 1 and share_tvShare last at 9.
        sViewsWithIds.put(R.id.share_ivClose, 1);
        sViewsWithIds.put(R.id.ll_content_view, 2);
        sViewsWithIds.put(R.id.tv_week_title1, 3);
        sViewsWithIds.put(R.id.tv_week_title2, 4);
        sViewsWithIds.put(R.id.rv_week_data, 5);
        sViewsWithIds.put(R.id.rv_month_data, 6);
        sViewsWithIds.put(R.id.rv_year_data, 7);
        sViewsWithIds.put(R.id.share_tvSave, 8);
        sViewsWithIds.put(R.id.share_tvShare, 9);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public DialogShareBitmapCheckinstisticsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 is the root plus nine ids. Any id added to sViewsWithIds needs this count
        // raised, or its slot falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Worked example of the remapping: the parent takes llContentView first, so slot 2 goes first,
     * then rvMonthData from slot 6 and rvWeekData from slot 5.
     */
    private DialogShareBitmapCheckinstisticsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor, not slot order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // The cast requires the layout's root to be a FrameLayout, and construction throws
        // ClassCastException otherwise.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, so the rebind it schedules sees every field already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One flag bit: the layout has no variables.
                mDirtyFlags = 0x1L;
        }
        // The rebind is only scheduled here. executeBindings runs later and clears the flag that
        // was just set.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until the first binding pass, because the initial value
            // and invalidateAll both leave bits set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // The layout declares no variables, so the id and value are ignored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no observed change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions, so a pass only clears the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
