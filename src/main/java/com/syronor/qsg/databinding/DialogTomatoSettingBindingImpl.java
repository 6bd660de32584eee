/*
 * Connects a dialog layout's views to typed fields and keeps a one-flag rebind state. A static
 * table gives eleven view ids slots 1 to 11 in the array that mapBindings fills, and the root
 * ScrollView takes slot 0. The private constructor casts each slot into the superclass fields.
 * invalidateAll sets the flag, hasPendingBindings reads it and executeBindings clears it, each
 * inside a synchronized block.
 */
package com.syronor.qsg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public class DialogTomatoSettingBindingImpl extends DialogTomatoSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each value indexes the array that mapBindings fills, so values must stay unique and
        // below the 12 passed in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.root_layout, 1);
        sViewsWithIds.put(R.id.cancel_btn, 2);
        sViewsWithIds.put(R.id.save_btn, 3);
        sViewsWithIds.put(R.id.tomato_concentrate_length_tx, 4);
        sViewsWithIds.put(R.id.concentrate_radioView, 5);
        sViewsWithIds.put(R.id.calibration_concentrate, 6);
        sViewsWithIds.put(R.id.tomato_rest_length_tx, 7);
        sViewsWithIds.put(R.id.rest_radioView, 8);
        sViewsWithIds.put(R.id.calibration_rest, 9);
        sViewsWithIds.put(R.id.tomatoSetting_restAuto, 10);
        sViewsWithIds.put(R.id.tomatoSetting_swRestAuto, 11);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public DialogTomatoSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the eleven ids in the table plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DialogTomatoSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 registers no observable fields, matching onFieldChange returning false; each cast
        // throws ClassCastException if the layout has another view class under that id.
        super(bindingComponent, root, 0
            , (com.syronor.qsg.widget.CalibrationView) bindings[6]
            , (com.syronor.qsg.widget.CalibrationView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (com.syronor.qsg.ui.view.HorizontalRadioView) bindings[5]
            , (com.syronor.qsg.ui.view.HorizontalRadioView) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (com.syronor.qsg.ui.view.MSwitch) bindings[11]
            );
        // The root has no entry in the id table, so it is reached only through slot 0.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every field is set, so the first requested rebind sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Reports any id as set without storing the value; this binding declares no variables.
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
            // Clearing the flag is the whole rebind; no view is touched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
