/*
 * Concrete binding for fragment_schedule: it finds each view by id inside a root view and hands
 * them to FragmentScheduleBinding in field order. A static table gives each view id a slot in an
 * array of 45 entries. mapBindings fills that array from the hierarchy, with slot 0 holding the
 * RelativeLayout root, and the private constructor casts each slot to its field type. The layout
 * has no variables and observes no fields, so the rebind cycle only sets and clears a dirty flag
 * and never touches a view.
 */
package com.syronor.qsg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public class FragmentScheduleBindingImpl extends FragmentScheduleBinding  {

    private static final  ViewDataBinding.IncludedLayouts sIncludes;
    private static final  SparseIntArray sViewsWithIds;
    static {
        // No included layouts are mapped, so null is passed as is to mapBindings.
        sIncludes = null;
        // Keys are view ids and values are slots in the bindings array. Slots 1 to 44 are used and
        // 0 belongs to the root, which is why the public constructor asks mapBindings for 45. A
        // new view needs a new slot here, a larger count there and a matching cast in the private
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraintLayout, 1);
        sViewsWithIds.put(R.id.menuBtn, 2);
        sViewsWithIds.put(R.id.selectAllTx, 3);
        sViewsWithIds.put(R.id.cancelSelectTx, 4);
        sViewsWithIds.put(R.id.range_tx, 5);
        sViewsWithIds.put(R.id.range_ic, 6);
        sViewsWithIds.put(R.id.classificationLayout, 7);
        sViewsWithIds.put(R.id.classificationIcon, 8);
        sViewsWithIds.put(R.id.classificationTx, 9);
        sViewsWithIds.put(R.id.moreSetting_ic, 10);
        sViewsWithIds.put(R.id.eventList, 11);
        sViewsWithIds.put(R.id.textView2, 12);
        sViewsWithIds.put(R.id.no_event_linear, 13);
        sViewsWithIds.put(R.id.recyclerView2, 14);
        sViewsWithIds.put(R.id.title_container, 15);
        sViewsWithIds.put(R.id.schedule_selectBtnLl, 16);
        sViewsWithIds.put(R.id.selectAllBtn, 17);
        sViewsWithIds.put(R.id.title_tx, 18);
        sViewsWithIds.put(R.id.schedule_ivPutOff, 19);
        sViewsWithIds.put(R.id.schedule_tvPutOff, 20);
        sViewsWithIds.put(R.id.event_sum_tx, 21);
        sViewsWithIds.put(R.id.list_state_ic, 22);
        sViewsWithIds.put(R.id.fourQuadrants, 23);
        sViewsWithIds.put(R.id.constraintLayout1, 24);
        // After fourQuadrants, slots run in groups of five, such as constraintLayout1, imageView3,
        // add_event_4, have_nothing_4 and import_4_recycler. The numbers inside one group's ids do
        // not agree, so match views by slot, not by the digit in their names.
        sViewsWithIds.put(R.id.imageView3, 25);
        sViewsWithIds.put(R.id.add_event_4, 26);
        sViewsWithIds.put(R.id.have_nothing_4, 27);
        sViewsWithIds.put(R.id.import_4_recycler, 28);
        sViewsWithIds.put(R.id.constraintLayout2, 29);
        sViewsWithIds.put(R.id.imageView4, 30);
        sViewsWithIds.put(R.id.add_event_3, 31);
        sViewsWithIds.put(R.id.have_nothing_3, 32);
        sViewsWithIds.put(R.id.import_3_recycler, 33);
        sViewsWithIds.put(R.id.constraintLayout3, 34);
        sViewsWithIds.put(R.id.imageView5, 35);
        sViewsWithIds.put(R.id.add_event_2, 36);
        sViewsWithIds.put(R.id.have_nothing_2, 37);
        sViewsWithIds.put(R.id.import_2_recycler, 38);
        sViewsWithIds.put(R.id.constraintLayout4, 39);
        sViewsWithIds.put(R.id.imageView6, 40);
        sViewsWithIds.put(R.id.add_event_1, 41);
        sViewsWithIds.put(R.id.have_nothing_1, 42);
        sViewsWithIds.put(R.id.import_1_recycler, 43);
        sViewsWithIds.put(R.id.add_event_btn, 44);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public FragmentScheduleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's hierarchy and places each view listed in sViewsWithIds into
        // its slot of the returned array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    private FragmentScheduleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, as nothing is observed. The casts follow the superclass
        // parameter order, not the slot order; for example, addEvent1 comes from slot 41 and
        // addEvent2 from slot 36.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[27]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[40]
            , (androidx.recyclerview.widget.RecyclerView) bindings[43]
            , (androidx.recyclerview.widget.RecyclerView) bindings[38]
            , (androidx.recyclerview.widget.RecyclerView) bindings[33]
            , (androidx.recyclerview.widget.RecyclerView) bindings[28]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.TextView) bindings[18]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's own tag is cleared first; setRootTag then records this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, after every view is stored, so the first binding pass is scheduled on a
        // complete object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is defined, standing for a full rebind; this replaces the all-ones
                // starting value before any pass runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a pass is still due; once executeBindings has run, this
            // returns false until the next invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so nothing is stored, and the method returns true for any id
        // and value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so this reports no change and never triggers a rebind from data.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass: no expressions are bound, so no view is
            // updated here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
