/*
 * Maps the fragment_setting_new view tree into the fields declared by FragmentSettingNewBinding. A
 * static id table gives each view that has an id a slot. The public constructor has mapBindings
 * fill a 51-entry array from the root, and the private constructor casts the slots into the
 * superclass's positional parameters. The binding has no variables and tracks no observable
 * fields. Its only state is mDirtyFlags, which invalidateAll sets, hasPendingBindings reads and
 * executeBindings clears, all under the instance lock.
 */
package com.syronor.qsg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public class FragmentSettingNewBindingImpl extends FragmentSettingNewBinding {

    /**
     * Null because no included layouts are mapped; the constructor passes it straight to
     * mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Each id gets a slot from 1 to 50, and slot 0 is the root ScrollView, which needs no entry.
     * For example, remind_fail_layout maps to 48, and bindings[48] becomes the superclass's
     * remindFailLayout.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.setting_bg, 1);
        sViewsWithIds.put(R.id.fragmentSettingNew_user, 2);
        sViewsWithIds.put(R.id.myComposeViewVip, 3);
        sViewsWithIds.put(R.id.ll_first_container, 4);
        sViewsWithIds.put(R.id.appwidget_layout, 5);
        sViewsWithIds.put(R.id.imageView32, 6);
        sViewsWithIds.put(R.id.appwidget_tx, 7);
        sViewsWithIds.put(R.id.appwidget_to_tx, 8);
        sViewsWithIds.put(R.id.imageView33, 9);
        sViewsWithIds.put(R.id.myComposeView, 10);
        sViewsWithIds.put(R.id.ll_second_container, 11);
        sViewsWithIds.put(R.id.setting_tab_layout, 12);
        sViewsWithIds.put(R.id.setting_tab_image, 13);
        sViewsWithIds.put(R.id.setting_tab_tx, 14);
        sViewsWithIds.put(R.id.setting_tab_ic, 15);
        sViewsWithIds.put(R.id.schedule_layout, 16);
        sViewsWithIds.put(R.id.schedule_image, 17);
        sViewsWithIds.put(R.id.schedule_tx, 18);
        sViewsWithIds.put(R.id.schedule_ic, 19);
        sViewsWithIds.put(R.id.remind_voice_layout, 20);
        sViewsWithIds.put(R.id.remind_voice_image, 21);
        sViewsWithIds.put(R.id.remind_voice_tx, 22);
        sViewsWithIds.put(R.id.remind_voice_ic, 23);
        sViewsWithIds.put(R.id.setting_tomato, 24);
        sViewsWithIds.put(R.id.setting_ivTomato, 25);
        sViewsWithIds.put(R.id.setting_tvTomato, 26);
        sViewsWithIds.put(R.id.setting_theme, 27);
        sViewsWithIds.put(R.id.setting_ivTheme, 28);
        sViewsWithIds.put(R.id.setting_tvTheme, 29);
        sViewsWithIds.put(R.id.other_layout, 30);
        sViewsWithIds.put(R.id.other_image, 31);
        sViewsWithIds.put(R.id.other_tx, 32);
        sViewsWithIds.put(R.id.other_ic, 33);
        sViewsWithIds.put(R.id.ll_three_container, 34);
        sViewsWithIds.put(R.id.feedback_layout, 35);
        sViewsWithIds.put(R.id.feedback_image, 36);
        sViewsWithIds.put(R.id.feedback_tx, 37);
        sViewsWithIds.put(R.id.feedback_ic, 38);
        sViewsWithIds.put(R.id.share_layout, 39);
        sViewsWithIds.put(R.id.share_image, 40);
        sViewsWithIds.put(R.id.share_tx, 41);
        sViewsWithIds.put(R.id.share_ic, 42);
        sViewsWithIds.put(R.id.aboutUs_layout, 43);
        sViewsWithIds.put(R.id.aboutUs_image, 44);
        sViewsWithIds.put(R.id.aboutUs_tx, 45);
        sViewsWithIds.put(R.id.aboutUs_ic, 46);
        sViewsWithIds.put(R.id.ll_four_container, 47);
        sViewsWithIds.put(R.id.remind_fail_layout, 48);
        sViewsWithIds.put(R.id.remind_fail_tx, 49);
        sViewsWithIds.put(R.id.remind_fail_ic, 50);
    }

    public FragmentSettingNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 51 entries cover the root plus slots 1 through 50. A new slot above 50 needs this
        // count raised as well.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
    }
    private FragmentSettingNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed out of numeric order because the superclass parameters follow its field
        // order. For example, aboutUsIc comes first and takes bindings[46]. Unfilled slots stay
        // null and become null fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[46]
            , (android.widget.ImageView) bindings[44]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[43]
            , (android.widget.TextView) bindings[45]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
            , (android.widget.TextView) bindings[37]
            , (android.widget.ScrollView) bindings[0]
            , (androidx.compose.ui.platform.ComposeView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[34]
            , (androidx.compose.ui.platform.ComposeView) bindings[10]
            , (androidx.compose.ui.platform.ComposeView) bindings[3]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (android.widget.TextView) bindings[32]
            , (android.widget.ImageView) bindings[50]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[48]
            , (android.widget.TextView) bindings[49]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[26]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (android.widget.TextView) bindings[41]
            );
        // The root has a named field here, so its tag is cleared through fragmentSettingNewScroll,
        // and setRootTag then stores this binding on the root view.
        this.fragmentSettingNewScroll.setTag(null);
        setRootTag(root);
        // The field initializer has already run by this point. This call replaces the all-ones
        // start value of mDirtyFlags with 0x1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Uses the same monitor as executeBindings, so a reset and a new invalidation cannot
        // interleave.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a rebind is still due, for example 0x1 from construction until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables to store: the value is discarded and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local fields nothing is observed, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind: no view is written, so the fields serve only
            // to give other code direct access to the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
