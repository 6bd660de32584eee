/*
 * Concrete binding for activity_app_widget2 that finds the 36 named views plus the root and hands
 * them to the parent constructor; it binds no variables or expressions. Construction runs
 * mapBindings over sViewsWithIds to fill a 37-slot array, passes the slots to the parent in its
 * parameter order, tags the root and requests a rebind. The rebind cycle only moves mDirtyFlags:
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it, each under
 * this object's lock.
 */
package com.syronor.qsg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public class ActivityAppWidget2BindingImpl extends ActivityAppWidget2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is left for the root layout, so
     * the ids use slots 1 to 36.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings receives null for them.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activityAppWidget2_ivBackground, 1);
        sViewsWithIds.put(R.id.activityAppWidget2_icBack, 2);
        sViewsWithIds.put(R.id.activityAppWidget2_tvTitle, 3);
        sViewsWithIds.put(R.id.activityAppWidget2_tvOdin, 4);
        sViewsWithIds.put(R.id.activityAppWidget2_iv1, 5);
        sViewsWithIds.put(R.id.activityAppWidget2_iv2, 6);
        sViewsWithIds.put(R.id.activityAppWidget2_add1, 7);
        sViewsWithIds.put(R.id.activityAppWidget2_add2, 8);
        sViewsWithIds.put(R.id.activityAppWidget2_iv3, 9);
        sViewsWithIds.put(R.id.activityAppWidget2_add3, 10);
        sViewsWithIds.put(R.id.activityAppWidget2_iv15, 11);
        sViewsWithIds.put(R.id.activityAppWidget2_add15, 12);
        sViewsWithIds.put(R.id.activityAppWidget2_iv16, 13);
        sViewsWithIds.put(R.id.activityAppWidget2_add16, 14);
        sViewsWithIds.put(R.id.activityAppWidget2_iv4, 15);
        sViewsWithIds.put(R.id.activityAppWidget2_add4, 16);
        sViewsWithIds.put(R.id.activityAppWidget2_iv5, 17);
        sViewsWithIds.put(R.id.activityAppWidget2_add5, 18);
        sViewsWithIds.put(R.id.activityAppWidget2_iv6, 19);
        sViewsWithIds.put(R.id.activityAppWidget2_add6, 20);
        sViewsWithIds.put(R.id.activityAppWidget2_iv7, 21);
        sViewsWithIds.put(R.id.activityAppWidget2_add7, 22);
        sViewsWithIds.put(R.id.activityAppWidget2_iv8, 23);
        sViewsWithIds.put(R.id.activityAppWidget2_add8, 24);
        sViewsWithIds.put(R.id.activityAppWidget2_iv17, 25);
        sViewsWithIds.put(R.id.activityAppWidget2_add17, 26);
        sViewsWithIds.put(R.id.activityAppWidget2_iv11, 27);
        sViewsWithIds.put(R.id.activityAppWidget2_add11, 28);
        sViewsWithIds.put(R.id.activityAppWidget2_iv12, 29);
        sViewsWithIds.put(R.id.activityAppWidget2_add12, 30);
        sViewsWithIds.put(R.id.activityAppWidget2_iv13, 31);
        sViewsWithIds.put(R.id.activityAppWidget2_add13, 32);
        sViewsWithIds.put(R.id.activityAppWidget2_iv14, 33);
        sViewsWithIds.put(R.id.activityAppWidget2_add14, 34);
        sViewsWithIds.put(R.id.rl_vip_upgrade, 35);
        sViewsWithIds.put(R.id.tv_vip_title1, 36);
    }
    /**
     * Root ConstraintLayout, taken from bindings slot 0; it has no field in the parent class.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityAppWidget2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 37 is one slot for the root plus the 36 ids in sViewsWithIds. Adding an id needs both a
        // new slot number and a larger count here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private ActivityAppWidget2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent constructor, not the slot numbers. For example, Add11
        // is the second parameter and its id maps to slot 28, so bindings[28] is passed second. A
        // localFieldCount of 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[31]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[33]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.widget.TextView) bindings[36]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears any tag on the root view before setRootTag registers this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Instance initializers run once the parent constructor returns, so mDirtyFlags already
        // holds all ones here. invalidateAll narrows it to 1 and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only flag ever set after construction.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag, including the initial all-ones value, counts as pending until
            // executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable id as set and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, matching the zero localFieldCount passed to the parent.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so clearing the flags is the whole rebind.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set. It is declared last, but Java runs its initializer before the
     * constructor body above.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
