/*
 * Concrete binding for the same layout: it finds the layout's views by id once, hands them to the
 * abstract parent, and keeps a dirty-flag word for the rebind cycle. The static table maps each
 * view id to a slot in the array that mapBindings fills while walking the tree. The private
 * constructor reads that array slot by slot and casts each entry to its field's type. With no
 * variables and no observed fields, a rebind only clears the flags, so the binding exposes views
 * and updates none of them.
 */
package com.syronor.qsg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syronor.qsg.R;

public class DialogAddEventMoreBottomBindingImpl extends DialogAddEventMoreBottomBinding {

    /**
     * No included layouts are mapped, so null is passed on to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Keyed by view id, valued by slot in the bindings array; slots 1 to 54 are listed and slot 0
     * is left out because the top view fills it.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Example: the view with id constraintLayout2, when found during the walk, is stored at
        // bindings[1]; the private constructor casts it to ConstraintLayout and passes it in the
        // constraintLayout2 position.
        sViewsWithIds.put(R.id.constraintLayout2, 1);
        sViewsWithIds.put(R.id.cancel_tx, 2);
        sViewsWithIds.put(R.id.save_tx, 3);
        sViewsWithIds.put(R.id.scrollView2, 4);
        sViewsWithIds.put(R.id.fl_event_icon, 5);
        sViewsWithIds.put(R.id.iv_event_icon, 6);
        sViewsWithIds.put(R.id.editText2, 7);
        sViewsWithIds.put(R.id.date_parent, 8);
        sViewsWithIds.put(R.id.date_ic, 9);
        sViewsWithIds.put(R.id.dialog_add_event_tvTime, 10);
        sViewsWithIds.put(R.id.date_tx, 11);
        sViewsWithIds.put(R.id.date_more_btn, 12);
        sViewsWithIds.put(R.id.remind_parent, 13);
        sViewsWithIds.put(R.id.remind_ic, 14);
        sViewsWithIds.put(R.id.remind_tx, 15);
        sViewsWithIds.put(R.id.remind_more_btn, 16);
        sViewsWithIds.put(R.id.repeat_parent, 17);
        sViewsWithIds.put(R.id.repeat_ic, 18);
        sViewsWithIds.put(R.id.repeat_tx, 19);
        sViewsWithIds.put(R.id.repeat_more_btn, 20);
        sViewsWithIds.put(R.id.repeat_finish_parent, 21);
        sViewsWithIds.put(R.id.repeat_finish_ic, 22);
        sViewsWithIds.put(R.id.repeat_finish_tx, 23);
        sViewsWithIds.put(R.id.repeat_finish_more_btn, 24);
        sViewsWithIds.put(R.id.tomato_parent, 25);
        sViewsWithIds.put(R.id.tomato_ic, 26);
        sViewsWithIds.put(R.id.tomato_sw, 27);
        sViewsWithIds.put(R.id.dialogAddEventMoreBottom_plan, 28);
        sViewsWithIds.put(R.id.classify_parent, 29);
        sViewsWithIds.put(R.id.classify_ic, 30);
        sViewsWithIds.put(R.id.classify_tvTitle, 31);
        sViewsWithIds.put(R.id.classify_tx, 32);
        sViewsWithIds.put(R.id.classify_more_btn, 33);
        sViewsWithIds.put(R.id.import_parent, 34);
        sViewsWithIds.put(R.id.import_ic, 35);
        sViewsWithIds.put(R.id.import_tx, 36);
        sViewsWithIds.put(R.id.import_more_btn, 37);
        sViewsWithIds.put(R.id.tag_parent, 38);
        sViewsWithIds.put(R.id.tag_ic, 39);
        sViewsWithIds.put(R.id.tag_tvTitle, 40);
        sViewsWithIds.put(R.id.tag_tx, 41);
        sViewsWithIds.put(R.id.tag_more_btn, 42);
        sViewsWithIds.put(R.id.display_parent, 43);
        sViewsWithIds.put(R.id.display_ic, 44);
        sViewsWithIds.put(R.id.display_sw, 45);
        sViewsWithIds.put(R.id.display_calendar_parent, 46);
        sViewsWithIds.put(R.id.display_calendar_ic, 47);
        sViewsWithIds.put(R.id.display_calendar_sw, 48);
        sViewsWithIds.put(R.id.addEventMore_calendarBgFrom, 49);
        sViewsWithIds.put(R.id.addEventMore_calendarBgFromIvTitle, 50);
        sViewsWithIds.put(R.id.addEventMore_calendarBgFromTvTitle, 51);
        sViewsWithIds.put(R.id.addEventMore_ivCalendarBgFrom, 52);
        sViewsWithIds.put(R.id.addEventMore_tvCalendarBgFrom, 53);
        sViewsWithIds.put(R.id.delete_tx, 54);
    }

    /**
     * 55 is the array size: slot 0 plus the 54 mapped ids. Every slot must stay below this size,
     * so adding a view at slot 55 also means raising this number to 56.
     */
    public DialogAddEventMoreBottomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 55, sIncludes, sViewsWithIds));
    }
    /**
     * The arguments follow the parent constructor's alphabetical order, not slot order; for
     * example, the first is slot 49 and the sixth is slot 2. Each cast must match the view's real
     * class, or construction fails with ClassCastException. The 0 registers no observable fields,
     * which matches onFieldChange returning false.
     */
    private DialogAddEventMoreBottomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[49]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.TextView) bindings[51]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[52]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[53]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[54]
            , (android.widget.FrameLayout) bindings[28]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[47]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[46]
            , (com.syronor.qsg.ui.view.MSwitch) bindings[48]
            , (android.widget.ImageView) bindings[44]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[43]
            , (com.syronor.qsg.ui.view.MSwitch) bindings[45]
            , (android.widget.EditText) bindings[7]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (android.widget.TextView) bindings[36]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ScrollView) bindings[4]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[42]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[38]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (android.widget.ImageView) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (com.syronor.qsg.ui.view.MSwitch) bindings[27]
            );
        // Clears the plain tag the top view carried from the layout, which mapBindings has already
        // used; setRootTag then stores this binding on root so that
        // DataBindingUtil.getBinding(root) can return it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The field initializer has already set every bit by now, so this narrows the flags to one
        // bit and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag word is only touched under this object's lock, so a set here cannot interleave
        // with the clear in executeBindings.
        synchronized(this) {
                // Any nonzero value means a rebind is pending; the field starts with all 64 bits
                // set, and this call cuts it to bit 0.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it on the spot.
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
