/*
 * Fills the settings-screen binding from an inflated tree. A static table gives each of 13 view
 * ids a slot from 1 to 13, mapBindings fills a 14-slot array with slot 0 as the root, and the
 * private constructor casts the slots and passes them to the base in the base's parameter order.
 * With no variables or observable fields, binding state is one dirty bit, set by invalidateAll,
 * cleared by executeBindings and read by hasPendingBindings.
 */
package com.syronor.qsg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * Concrete binding for R.layout.activity_tomato_setting. The layout has no variables, so binding only
 * keeps a dirty flag.
 */
public class ActivityTomatoSettingBindingImpl extends ActivityTomatoSettingBinding  {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts means every slot holds a plain view.
        sIncludes = null;
        // Slot 0 is the root, so the 13 ids take slots 1 to 13.
        sViewsWithIds = new SparseIntArray();
        // Slots follow the table, not the base fields: tomatoSetting_every_tip gets slot 12 yet is
        // the third view argument to the base.
        sViewsWithIds.put(R.id.tomatoSetting_ivBack, 1);
        sViewsWithIds.put(R.id.tomatoSetting_defaultOpen, 2);
        sViewsWithIds.put(R.id.tomatoSetting_swDefaultOpen, 3);
        sViewsWithIds.put(R.id.tomatoSetting_restTime, 4);
        sViewsWithIds.put(R.id.tomatoSetting_tvRestTime, 5);
        sViewsWithIds.put(R.id.tomatoSetting_restAuto, 6);
        sViewsWithIds.put(R.id.tomatoSetting_swRestAuto, 7);
        sViewsWithIds.put(R.id.tomatoSetting_voiced, 8);
        sViewsWithIds.put(R.id.tomatoSetting_swVoiced, 9);
        sViewsWithIds.put(R.id.tomatoSetting_vibrator, 10);
        sViewsWithIds.put(R.id.tomatoSetting_swVibrator, 11);
        sViewsWithIds.put(R.id.tomatoSetting_every_tip, 12);
        // Slot 13 is the highest index, so the array needs 14 entries.
        sViewsWithIds.put(R.id.tomatoSetting_sw_every_tip, 13);
    }

    public ActivityTomatoSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 entries are the 13 mapped ids plus the root in slot 0; a view that is not found
        // leaves its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the array filled by the public constructor; each cast reads a slot mapBindings has
     * already set or left null.
     */
    private ActivityTomatoSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor, not slot order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (com.syronor.qsg.ui.view.MSwitch) bindings[3]
            , (com.syronor.qsg.ui.view.MSwitch) bindings[13]
            , (com.syronor.qsg.ui.view.MSwitch) bindings[7]
            , (com.syronor.qsg.ui.view.MSwitch) bindings[11]
            , (com.syronor.qsg.ui.view.MSwitch) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            );
        // activityTomatoSettingBg is slot 0, the root; its plain tag is cleared before setRootTag
        // records this binding on the root view.
        this.activityTomatoSettingBg.setTag(null);
        setRootTag(root);
        // Comes after every field is assigned, so the scheduled rebind sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Guards mDirtyFlags, which the other methods read or write under the same monitor.
        synchronized(this) {
                // One flag bit: the layout has no variables.
                mDirtyFlags = 0x1L;
        }
        // Requested after the lock is released; the pass ends in executeBindings, which clears the
        // flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a pass is due; after construction that is the bit set by
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so nothing is stored; true is returned for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A local field count of 0 means nothing observable is registered, so no change marks the
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Same monitor as invalidateAll, so a reset and a new dirty bit cannot overlap.
        synchronized(this) {
            // No expressions, so a pass only clears the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
