/*
 * Binds the views of the activity_other layout to typed fields without evaluating any data
 * expressions. A static table gives each view id a slot in the array that mapBindings fills from
 * the inflated tree. The private constructor casts those slots into the superclass's fields. A
 * single dirty-flag word, guarded by this instance's lock, tracks whether a rebind is pending.
 * invalidateAll raises the flag and schedules a rebind, and executeBindings only lowers it,
 * because the class has no variables or observable fields to apply.
 */
package com.syronor.qsg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public class ActivityOtherBindingImpl extends ActivityOtherBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No include layouts carry bindings of their own, so mapBindings receives no include
        // table.
        sIncludes = null;
        // Slot numbers start at 1 because slot 0 holds the root view, and the highest is 32, which
        // is why the public constructor asks mapBindings for 33 slots. For example, R.id.back_ic
        // maps to 1, so bindings[1] is the ImageView passed as the third view argument below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_ic, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.ll_chinese_container, 3);
        sViewsWithIds.put(R.id.chinese_calendar_sw, 4);
        sViewsWithIds.put(R.id.chinese_calendar_sw_layout, 5);
        sViewsWithIds.put(R.id.chinese_calendar_sw_one, 6);
        sViewsWithIds.put(R.id.chinese_calendar_sw_two, 7);
        sViewsWithIds.put(R.id.ll_holiday_container, 8);
        sViewsWithIds.put(R.id.holiday_sw, 9);
        sViewsWithIds.put(R.id.holiday_sw_layout, 10);
        sViewsWithIds.put(R.id.holiday_sw_one, 11);
        sViewsWithIds.put(R.id.holiday_sw_two, 12);
        sViewsWithIds.put(R.id.ll_view_show_complete_container, 13);
        sViewsWithIds.put(R.id.view_show_complete_sw, 14);
        sViewsWithIds.put(R.id.ll_view_show_complete_container_sw_layout, 15);
        sViewsWithIds.put(R.id.view_show_complete_sw_one, 16);
        sViewsWithIds.put(R.id.view_show_complete_sw_two, 17);
        sViewsWithIds.put(R.id.ll_three_container, 18);
        sViewsWithIds.put(R.id.first_day_sw, 19);
        sViewsWithIds.put(R.id.first_day_sw_layout, 20);
        sViewsWithIds.put(R.id.first_day_sw_one, 21);
        sViewsWithIds.put(R.id.first_day_sw_two, 22);
        sViewsWithIds.put(R.id.ll_four_container, 23);
        sViewsWithIds.put(R.id.tv_label_font_size_setting, 24);
        sViewsWithIds.put(R.id.activityOther_activityOther_monthFontSize_sw_ly, 25);
        sViewsWithIds.put(R.id.ll_five_container, 26);
        sViewsWithIds.put(R.id.other_selectBg, 27);
        sViewsWithIds.put(R.id.other_ivSelectBg, 28);
        sViewsWithIds.put(R.id.other_tvSelectBg, 29);
        sViewsWithIds.put(R.id.ll_six_container, 30);
        sViewsWithIds.put(R.id.other_clearBg, 31);
        sViewsWithIds.put(R.id.other_tvClear, 32);
    }

    public ActivityOtherBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and places each view whose id appears in
        // sViewsWithIds at that id's slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private ActivityOtherBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, so no field listener is ever registered.
        // Each cast has to match the view class declared in the layout, otherwise construction
        // fails with a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Switch) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Switch) bindings[19]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.Switch) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[24]
            , (android.widget.Switch) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            );
        // Clears the view tag on activityOtherBg, then setRootTag records this binding on the root
        // so that DataBindingUtil lookups on that view return it.
        this.activityOtherBg.setTag(null);
        setRootTag(root);
        // Raises the dirty flag so that the scheduled rebind runs executeBindings once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the instance lock because executeBindings may run later on
        // another call path and must not interleave with this write.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings pass. No child bindings
            // exist, so the flag is the only thing to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored for any variableId, and the argument is never read.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields registered, no observable can trigger a change, so this reports
        // none.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag under the lock lets hasPendingBindings return false afterwards. No
        // view is written because the layout has no binding expressions.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
