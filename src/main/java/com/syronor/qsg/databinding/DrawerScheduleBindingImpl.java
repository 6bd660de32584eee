/*
 * Concrete binding for drawer_schedule: it finds the layout's views once, passes them to the
 * parent constructor and runs an empty bind cycle. The static table maps each view id to a slot in
 * an 18-entry array that mapBindings fills by walking the root. Slot 0 is the root and slots 1 to
 * 17 follow the table. There are no variables or observed fields, so the dirty flag only records
 * whether a rebind is queued: invalidateAll sets it and requests a rebind, and executeBindings
 * clears it without touching any view.
 */
package com.syronor.qsg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public class DrawerScheduleBindingImpl extends DrawerScheduleBinding  {

    /**
     * Null, so mapBindings expands no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot numbers must be unique and below the array size given to mapBindings (18). Adding a
     * view needs a new entry here, a larger size and a matching cast in the private constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_main_bg, 1);
        sViewsWithIds.put(R.id.drawerSchedule_today, 2);
        sViewsWithIds.put(R.id.todayNumber, 3);
        sViewsWithIds.put(R.id.drawerSchedule_four, 4);
        sViewsWithIds.put(R.id.fourNumber, 5);
        sViewsWithIds.put(R.id.drawerSchedule_box, 6);
        sViewsWithIds.put(R.id.collectNumber, 7);
        sViewsWithIds.put(R.id.drawerSchedule_finish_layout, 8);
        sViewsWithIds.put(R.id.drawerSchedule_give_up_layout, 9);
        sViewsWithIds.put(R.id.menuSwitch, 10);
        sViewsWithIds.put(R.id.menuRecycler, 11);
        sViewsWithIds.put(R.id.nothingLayout, 12);
        sViewsWithIds.put(R.id.imageView34, 13);
        sViewsWithIds.put(R.id.menu_no_thing, 14);
        sViewsWithIds.put(R.id.cl_bottom_container, 15);
        sViewsWithIds.put(R.id.textView69, 16);
        sViewsWithIds.put(R.id.managerTx, 17);
    }
    /**
     * Root view from slot 0; it has no id entry in the table and is kept so its tag can be
     * cleared.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public DrawerScheduleBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the 17 id-mapped views plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    /**
     * Each argument casts one slot to the type the parent expects. For example,
     * R.id.cl_bottom_container was put at 15, so bindings[15] becomes clBottomContainer, the first
     * view parameter.
     */
    private DrawerScheduleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (android.widget.ImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.Switch) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that inflation left on the root; setRootTag then stores this binding on
        // the root so it can be looked up from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues the first rebind, so hasPendingBindings reports true until executeBindings has
        // run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags in this class is made under this binding's own lock.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for later instead of running it on this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a rebind is outstanding. All bits are set at construction, bit 0 is
            // set after invalidateAll, and the flags are 0 after executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing for any id and reports success on every call.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (the local field count is 0), so no field change ever causes a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags is the entire bind step; no view is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
