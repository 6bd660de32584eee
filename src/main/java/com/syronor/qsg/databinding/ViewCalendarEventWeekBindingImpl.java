/*
 * Concrete binding for the calendar week layout: the public constructor has mapBindings walk the
 * root into an 8-slot array, and the private constructor passes slots 1 to 7 to the parent as its
 * seven LinearLayouts and keeps slot 0, the root, for itself. Since nothing is bound, the only
 * state is mDirtyFlags, guarded by this: invalidateAll sets it and asks for a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is nonzero.
 */
package com.syronor.qsg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * Concrete binding for R.layout.view_calendar_event_week. The layout has no variables, so binding only
 * keeps a dirty flag.
 */
public class ViewCalendarEventWeekBindingImpl extends ViewCalendarEventWeekBinding  {

    /**
     * Null because the layout has no include tags to expand into sub-bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, so the 7 ids take slots 1 to 7.
        sViewsWithIds = new SparseIntArray();
        // Each value is the index into the bindings array that the private constructor reads, so
        // these ids and its casts must agree.
        sViewsWithIds.put(R.id.viewCalendarEventWeek_1, 1);
        sViewsWithIds.put(R.id.viewCalendarEventWeek_2, 2);
        sViewsWithIds.put(R.id.viewCalendarEventWeek_3, 3);
        sViewsWithIds.put(R.id.viewCalendarEventWeek_4, 4);
        sViewsWithIds.put(R.id.viewCalendarEventWeek_5, 5);
        sViewsWithIds.put(R.id.viewCalendarEventWeek_6, 6);
        sViewsWithIds.put(R.id.viewCalendarEventWeek_7, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ViewCalendarEventWeekBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array size: slot 0 for the root plus the seven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ViewCalendarEventWeekBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor, not slot order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            );
        // The root's inflated tag is cleared before setRootTag stores this binding on root;
        // invalidateAll comes last so the first rebind is requested only after every field is
        // assigned.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One flag bit: the layout has no variables.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any variableId without storing anything.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
