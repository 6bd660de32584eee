/*
 * Concrete binding for appwidget_setting_cat. A static table maps each of ten view ids to a slot,
 * mapBindings fills an eleven-slot array with the root at slot 0, and the constructor casts the
 * slots into the base class fields. No variables or observed fields exist, so the cycle of
 * invalidateAll, requestRebind and executeBindings only sets and clears one bit.
 */
package com.syronor.qsg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public class AppwidgetSettingCatBindingImpl extends AppwidgetSettingCatBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These slot numbers are the array indexes used in the constructor below; changing one
        // without the matching bindings[] index would bind a view to the wrong field or fail the
        // cast.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appwidgetSettingCat_ivBack, 1);
        sViewsWithIds.put(R.id.appwidgetSettingCat_tvTitle, 2);
        sViewsWithIds.put(R.id.appwidgetSettingCat_ivShow, 3);
        sViewsWithIds.put(R.id.appwidgetSettingCat_cat, 4);
        sViewsWithIds.put(R.id.appwidgetSettingCat_tvCatTitle, 5);
        sViewsWithIds.put(R.id.appwidgetSettingCat_tvCat, 6);
        sViewsWithIds.put(R.id.appwidgetSettingCat_finish, 7);
        sViewsWithIds.put(R.id.appwidgetSettingCat_swFinish, 8);
        sViewsWithIds.put(R.id.appwidgetSettingCat_overdue, 9);
        sViewsWithIds.put(R.id.appwidgetSettingCat_swOverdue, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AppwidgetSettingCatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: index 0 for the root plus indexes 1 through 10 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private AppwidgetSettingCatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, so the slots appear out of
        // sequence. For example, slot 4 (appwidgetSettingCat_cat) goes first as
        // appwidgetSettingCatCat, and slot 2 (appwidgetSettingCat_tvTitle) goes last.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.view.View) bindings[9]
            , (android.widget.Switch) bindings[8]
            , (android.widget.Switch) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.mDirtyFlags = -1L;
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used; any nonzero value makes hasPendingBindings return true until
                // executeBindings runs.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
