/*
 * Binds the activity_remind_setting layout's views to the typed fields of its abstract base and
 * keeps the root ScrollView in a private field. mapBindings fills a slot array from a static id
 * table. The private constructor hands the slots to the superclass in the order its parameters
 * demand, then tags the root and schedules the first rebind. The dirty-flag word is the only
 * state; it is written under the instance lock and cleared by executeBindings, which has no
 * expressions to apply.
 */
package com.syronor.qsg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public class ActivityRemindSettingBindingImpl extends ActivityRemindSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No include layouts carry bindings of their own, so mapBindings gets no include table.
        sIncludes = null;
        // Slot 0 is the root, so ids start at 1 and end at 31. For example, R.id.open_remind_sw
        // maps to 10, and bindings[10] is cast to MSwitch and passed as openRemindSw.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root_layout, 1);
        sViewsWithIds.put(R.id.back_ic, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.ll_first_container, 4);
        sViewsWithIds.put(R.id.tv_daily_review, 5);
        sViewsWithIds.put(R.id.tv_date_daily_review, 6);
        sViewsWithIds.put(R.id.sw_daily_review, 7);
        sViewsWithIds.put(R.id.ll_second_container, 8);
        sViewsWithIds.put(R.id.textView30, 9);
        sViewsWithIds.put(R.id.open_remind_sw, 10);
        sViewsWithIds.put(R.id.ll_three_container, 11);
        sViewsWithIds.put(R.id.remind_bell_layout, 12);
        sViewsWithIds.put(R.id.remind_bell_tx, 13);
        sViewsWithIds.put(R.id.remind_bell_select_tx, 14);
        sViewsWithIds.put(R.id.remind_bell_ic, 15);
        sViewsWithIds.put(R.id.ll_four_container, 16);
        sViewsWithIds.put(R.id.open_finish_bell_sw, 17);
        sViewsWithIds.put(R.id.ll_five_container, 18);
        sViewsWithIds.put(R.id.sw_add_event_shake, 19);
        sViewsWithIds.put(R.id.ll_six_container, 20);
        sViewsWithIds.put(R.id.setting_schedule_tvTip, 21);
        sViewsWithIds.put(R.id.setting_schedule_ivTip, 22);
        sViewsWithIds.put(R.id.setting_schedule_swTip, 23);
        sViewsWithIds.put(R.id.ll_seven_container, 24);
        sViewsWithIds.put(R.id.setting_icon_tvTip, 25);
        sViewsWithIds.put(R.id.setting_icon_ivTip, 26);
        sViewsWithIds.put(R.id.setting_icon_swTip, 27);
        sViewsWithIds.put(R.id.ll_eight_container, 28);
        sViewsWithIds.put(R.id.show_timeOverdue, 29);
        sViewsWithIds.put(R.id.show_boxUnFinish, 30);
        sViewsWithIds.put(R.id.show_EventUnFinish, 31);
    }
    /**
     * The root ScrollView has no id in the table, so mapBindings places it at slot 0 and it is
     * kept here rather than in the base class.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActivityRemindSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 slots cover the root plus the 31 ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ActivityRemindSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's alphabetical parameter order, not slot order.
        // show_timeOverdue maps to slot 29, yet bindings[29] comes third among the three show
        // switches, after slots 30 and 31.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[11]
            , (com.syronor.qsg.ui.view.MSwitch) bindings[17]
            , (com.syronor.qsg.ui.view.MSwitch) bindings[10]
            , (android.widget.ImageView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (com.syronor.qsg.ui.view.MSwitch) bindings[27]
            , (android.widget.TextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (com.syronor.qsg.ui.view.MSwitch) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (com.syronor.qsg.ui.view.MSwitch) bindings[30]
            , (com.syronor.qsg.ui.view.MSwitch) bindings[31]
            , (com.syronor.qsg.ui.view.MSwitch) bindings[29]
            , (com.syronor.qsg.ui.view.MSwitch) bindings[19]
            , (com.syronor.qsg.ui.view.MSwitch) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root's view tag, after which setRootTag records this binding on root for
        // DataBindingUtil lookups.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves bit 0 set so the first scheduled rebind runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with executeBindings or hasPendingBindings
        // on the same instance.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no child bindings, so any nonzero flag alone means a rebind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variableId is stored, and the argument is ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local field was registered (the count passed to super is 0), so nothing can report a
        // change.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flag is the whole rebind, because the layout declares no binding
        // expressions.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
