/*
 * Connects the views of the event date setting dialog to the fields of
 * DialogEventDateSettingBinding and runs the binding cycle for a layout that declares no
 * variables. A static table gives each view id a slot, mapBindings fills a 32-slot array from the
 * inflated tree, and the constructor passes those slots to the base class before marking
 * everything dirty. There is nothing to bind, so executeBindings only clears the dirty flag. After
 * the rebind that invalidateAll requests has run, hasPendingBindings returns false.
 */
package com.syronor.qsg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syronor.qsg.R;

public class DialogEventDateSettingBindingImpl extends DialogEventDateSettingBinding {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its index in the array that mapBindings returns. Slot 0 is kept for
        // the root ScrollView, so the ids take 1 through 31 and the array needs 32 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_root, 1);
        sViewsWithIds.put(R.id.clear_tx, 2);
        sViewsWithIds.put(R.id.previous_btn, 3);
        sViewsWithIds.put(R.id.textView22, 4);
        sViewsWithIds.put(R.id.next_btn, 5);
        sViewsWithIds.put(R.id.today_tx, 6);
        sViewsWithIds.put(R.id.period_layout, 7);
        sViewsWithIds.put(R.id.whole_day_tx, 8);
        sViewsWithIds.put(R.id.period_tx, 9);
        sViewsWithIds.put(R.id.week_title_recycler, 10);
        sViewsWithIds.put(R.id.calendar_viewPager, 11);
        sViewsWithIds.put(R.id.clock_parent, 12);
        sViewsWithIds.put(R.id.clock_ic, 13);
        sViewsWithIds.put(R.id.dialog_event_date_setting_tvTime, 14);
        sViewsWithIds.put(R.id.clock_tx, 15);
        sViewsWithIds.put(R.id.clock_more_btn, 16);
        sViewsWithIds.put(R.id.remind_parent, 17);
        sViewsWithIds.put(R.id.remind_ic, 18);
        sViewsWithIds.put(R.id.remind_tx, 19);
        sViewsWithIds.put(R.id.remind_more_btn, 20);
        sViewsWithIds.put(R.id.repeat_parent, 21);
        sViewsWithIds.put(R.id.repeat_ic, 22);
        sViewsWithIds.put(R.id.repeat_title, 23);
        sViewsWithIds.put(R.id.repeat_tx, 24);
        sViewsWithIds.put(R.id.repeat_more_btn, 25);
        sViewsWithIds.put(R.id.repeat_finish_parent, 26);
        sViewsWithIds.put(R.id.repeat_finish_ic, 27);
        sViewsWithIds.put(R.id.repeat_finish_tx, 28);
        sViewsWithIds.put(R.id.repeat_finish_more_btn, 29);
        sViewsWithIds.put(R.id.cancel_tx, 30);
        sViewsWithIds.put(R.id.sure_tx, 31);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public DialogEventDateSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 32 equals the highest slot in sViewsWithIds plus one, counting slot 0 for the root.
        // Keep it in step when a slot is added to the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private DialogEventDateSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. For example,
        // calendar_viewPager sits at slot 11 yet is passed first as a ViewPager2, and each cast
        // must match the view's type in the layout. The 0 is the count of observed local fields,
        // which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (androidx.viewpager2.widget.ViewPager2) bindings[11]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (android.widget.TextView) bindings[28]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[8]
            );
        // The root ScrollView has no entry in sViewsWithIds and is read from slot 0.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding as a tag on the root so the view can later be mapped back to its
        // binding.
        setRootTag(root);
        // Called only after every field is assigned. It replaces the all-ones starting value of
        // mDirtyFlags with 0x1 and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that invalidateAll and executeBindings use when they write the
        // flag, so a caller on another thread sees the current value.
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
        // No observable fields are registered, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding pass. After it, hasPendingBindings returns
            // false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
