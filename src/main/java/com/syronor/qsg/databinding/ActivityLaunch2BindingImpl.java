/*
 * Builds the activity_launch_2 binding from an inflated view tree. A static table maps twenty view
 * ids to array slots, the library walks the tree to fill a 21-slot array, and the private
 * constructor casts each slot into the matching superclass field. The layout declares no variables
 * or expressions, so the rebind cycle tracks only a dirty flag. invalidateAll sets the flag,
 * requestRebind schedules a pass, and executeBindings clears the flag without touching any view.
 */
package com.syronor.qsg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syronor.qsg.R;

public class ActivityLaunch2BindingImpl extends ActivityLaunch2Binding  {

    /**
     * Null because the layout includes no other layouts, so mapBindings has no nested bindings to
     * create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. The root FrameLayout has no entry here
     * because it takes slot 0.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 20 come from this list, and the constructor reads each slot back by number.
        // Changing an index here without changing the matching cast there binds the wrong view or
        // fails the cast.
        sViewsWithIds.put(R.id.launch_ivRight, 1);
        sViewsWithIds.put(R.id.launch_tvRight, 2);
        sViewsWithIds.put(R.id.launch_iv, 3);
        sViewsWithIds.put(R.id.launch_tvTitle1, 4);
        sViewsWithIds.put(R.id.launch_tvTitle2, 5);
        sViewsWithIds.put(R.id.launch_tvTitle3, 6);
        sViewsWithIds.put(R.id.cl_login_container, 7);
        sViewsWithIds.put(R.id.launch_tvLogin_wechat, 8);
        sViewsWithIds.put(R.id.launch_tvLogin_quick, 9);
        sViewsWithIds.put(R.id.tv_google_login, 10);
        sViewsWithIds.put(R.id.tv_facebook_login, 11);
        sViewsWithIds.put(R.id.tv_tiktok_login, 12);
        sViewsWithIds.put(R.id.ll_agreement, 13);
        sViewsWithIds.put(R.id.agreeBtn, 14);
        sViewsWithIds.put(R.id.agreementTx, 15);
        sViewsWithIds.put(R.id.launch_tvOther, 16);
        sViewsWithIds.put(R.id.view_divider_left, 17);
        sViewsWithIds.put(R.id.view_divider_right, 18);
        sViewsWithIds.put(R.id.launch_ivPhone, 19);
        sViewsWithIds.put(R.id.launch_tvPhone, 20);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityLaunch2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 21 slots: the 20 id entries plus the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityLaunch2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable field is watched. The arguments follow the
        // superclass parameter order, not slot order. For example, bindings[14] is passed first as
        // agreeBtn because R.id.agreeBtn was put at 14 above.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[18]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's plain tag so it no longer carries the layout marker used during
        // mapping. setRootTag then records this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after field initializers, so mDirtyFlags drops from its all-ones start value to
        // 0x1. hasPendingBindings reports true until the first pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only one bit is used because the layout has no variables that would need bits of
            // their own.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Takes the same lock as every writer of mDirtyFlags, so a check from another thread sees
        // a completed write.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so any id and value are accepted, nothing is stored, and
        // true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change can ask for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, because there are no expressions to evaluate
            // or views to update.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
