/*
 * Concrete binding for fragment_calendar that locates each view with an id once and declares no
 * variables or expressions. A static table maps each view id to a slot in a 24-entry array.
 * mapBindings fills that array from the root, and the private constructor hands slots 1 to 23 to
 * the parent's typed fields. After setup, the dirty flag only records whether a rebind is pending:
 * invalidateAll sets it and requests a rebind, and executeBindings clears it without touching any
 * view.
 */
package com.syronor.qsg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public class FragmentCalendarBindingImpl extends FragmentCalendarBinding  {

    /**
     * There are no included layouts, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The slot numbers here must match the indexes the private constructor reads. For example,
     * today_tx is stored at 2 and bindings[2] becomes todayTx. Numbering starts at 1 because slot
     * 0 holds the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.constraintLayout, 1);
        sViewsWithIds.put(R.id.today_tx, 2);
        sViewsWithIds.put(R.id.range_tx, 3);
        sViewsWithIds.put(R.id.range_ic, 4);
        sViewsWithIds.put(R.id.change_ic, 5);
        sViewsWithIds.put(R.id.calendar_styleConstraintLayout, 6);
        sViewsWithIds.put(R.id.calendar_styleIvMonth, 7);
        sViewsWithIds.put(R.id.calendar_styleIvWeek, 8);
        sViewsWithIds.put(R.id.calendar_styleIvDay, 9);
        sViewsWithIds.put(R.id.calendar_styleTvMonth, 10);
        sViewsWithIds.put(R.id.calendar_styleTvWeek, 11);
        sViewsWithIds.put(R.id.calendar_styleTvDay, 12);
        sViewsWithIds.put(R.id.week_viewpager, 13);
        sViewsWithIds.put(R.id.mouth_linear, 14);
        sViewsWithIds.put(R.id.week_title_recycler, 15);
        sViewsWithIds.put(R.id.mouth_pager, 16);
        sViewsWithIds.put(R.id.calendarLayout_day, 17);
        sViewsWithIds.put(R.id.calendarLayout_dayView, 18);
        sViewsWithIds.put(R.id.calendar_pager, 19);
        sViewsWithIds.put(R.id.date_tx, 20);
        sViewsWithIds.put(R.id.rectProBarView, 21);
        sViewsWithIds.put(R.id.progress_tx, 22);
        sViewsWithIds.put(R.id.add_event_btn, 23);
    }
    /**
     * Held on its own because the root is not one of the parent's public fields.
     */
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public FragmentCalendarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is the array size: the root in slot 0 plus the 23 ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentCalendarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing observable is tracked, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[23]
            , (com.haibin.calendarview.CalendarLayout) bindings[17]
            , (com.haibin.calendarview.CalendarView) bindings[18]
            , (androidx.viewpager2.widget.ViewPager2) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[20]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.viewpager2.widget.ViewPager2) bindings[16]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.syronor.qsg.widget.RectProBarView) bindings[21]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.viewpager2.widget.ViewPager2) bindings[13]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared before setRootTag records this binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag so the first executeBindings pass runs, even though that pass only clears
        // the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag used.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers use, so a flag set on another thread is seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing, since the layout has no variables.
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
            // Only resets the flag; there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
