/*
 * Supplies the concrete binding for the drawer_calendar layout: it finds each view and hands it to
 * the DrawerCalendarBinding fields. The static table gives 48 view ids slots 1 to 48. mapBindings
 * fills a 49-element array from the root's tree, with slot 0 holding the root RelativeLayout. The
 * private constructor then casts each slot in the superclass constructor's parameter order. After
 * construction only a dirty flag changes: invalidateAll sets it, hasPendingBindings reads it and
 * executeBindings clears it, each under this object's monitor.
 */
package com.syronor.qsg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

@SuppressWarnings("unchecked")
public class DrawerCalendarBindingImpl extends DrawerCalendarBinding {

    /**
     * Null means no included layouts are merged into this binding, so mapBindings treats every
     * slot as a plain view.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each value is a slot in the bindings array. For example, R.id.drawerCalendar_add maps to
        // 45, so bindings[45] becomes the first superclass argument, drawerCalendarAdd. Values
        // must stay unique and below 49.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_main_bg, 1);
        sViewsWithIds.put(R.id.fl_header, 2);
        sViewsWithIds.put(R.id.rl_view_list_header, 3);
        sViewsWithIds.put(R.id.ll_switch_schedule_tasks, 4);
        sViewsWithIds.put(R.id.iv_switch_schedule_tasks, 5);
        sViewsWithIds.put(R.id.tv_switch_schedule_tasks, 6);
        sViewsWithIds.put(R.id.rl_schedule_task_header, 7);
        sViewsWithIds.put(R.id.rl_top_container, 8);
        sViewsWithIds.put(R.id.ll_switch_view_list, 9);
        sViewsWithIds.put(R.id.iv_switch_view_list, 10);
        sViewsWithIds.put(R.id.tv_switch_view_list, 11);
        sViewsWithIds.put(R.id.iv_calendardrawer_schedule_task_remind, 12);
        sViewsWithIds.put(R.id.rl_schedule_task_content, 13);
        sViewsWithIds.put(R.id.rl_schedule_task_content_header, 14);
        sViewsWithIds.put(R.id.rl_schedule_task_select_list, 15);
        sViewsWithIds.put(R.id.tv_schedule_task_select_list, 16);
        sViewsWithIds.put(R.id.iv_schedule_task_filter_condition, 17);
        sViewsWithIds.put(R.id.rv_schedule_task, 18);
        sViewsWithIds.put(R.id.ll_schedule_task_empty, 19);
        sViewsWithIds.put(R.id.rl_schedule_task_bottom_container, 20);
        sViewsWithIds.put(R.id.ll_schedule_task_filter_list, 21);
        sViewsWithIds.put(R.id.iv_schedule_task_filter_list, 22);
        sViewsWithIds.put(R.id.tv_schedule_task_filter_list, 23);
        sViewsWithIds.put(R.id.view_list_content_container, 24);
        sViewsWithIds.put(R.id.drawerCalendar_all, 25);
        sViewsWithIds.put(R.id.drawerCalendar_ivAll, 26);
        sViewsWithIds.put(R.id.view_item_all_select, 27);
        sViewsWithIds.put(R.id.drawerCalendar_ivAllRight, 28);
        sViewsWithIds.put(R.id.drawerCalendar_tvAllNumber, 29);
        sViewsWithIds.put(R.id.drawerCalendar_box, 30);
        sViewsWithIds.put(R.id.drawerCalendar_ivBox, 31);
        sViewsWithIds.put(R.id.view_item_box_select, 32);
        sViewsWithIds.put(R.id.drawerCalendar_ivBoxRight, 33);
        sViewsWithIds.put(R.id.drawerCalendar_tvBoxNumber, 34);
        sViewsWithIds.put(R.id.rl_completed_event, 35);
        sViewsWithIds.put(R.id.rl_completed_container, 36);
        sViewsWithIds.put(R.id.view_item_completed_select, 37);
        sViewsWithIds.put(R.id.drawerCalendar_bottom, 38);
        sViewsWithIds.put(R.id.drawerCalendar_rv, 39);
        sViewsWithIds.put(R.id.drawerCalendar_ivEmpty, 40);
        sViewsWithIds.put(R.id.drawerCalendar_tvEmpty, 41);
        sViewsWithIds.put(R.id.drawerCalendar_empty, 42);
        sViewsWithIds.put(R.id.ll_add_cat, 43);
        sViewsWithIds.put(R.id.iv_viewlist_add_cat, 44);
        sViewsWithIds.put(R.id.drawerCalendar_add, 45);
        sViewsWithIds.put(R.id.drawerCalendar_tvManger, 46);
        sViewsWithIds.put(R.id.drawerCalendar_ivManger, 47);
        sViewsWithIds.put(R.id.drawerCalendar_manger, 48);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public DrawerCalendarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 49 is the 48 ids in the table plus slot 0 for the root; adding an id to the table means
        // raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 49, sIncludes, sViewsWithIds));
    }
    private DrawerCalendarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow DrawerCalendarBinding's parameter order, not slot order: the first is
        // slot 45 and the second is slot 25 (drawerCalendar_all). A view of another class under an
        // id makes its cast throw ClassCastException while the binding is built. The 0 registers
        // no observed fields, matching onFieldChange.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[45]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[38]
            , (android.view.View) bindings[30]
            , (androidx.constraintlayout.widget.Group) bindings[42]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[31]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[33]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[40]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[47]
            , (android.view.View) bindings[48]
            , (androidx.recyclerview.widget.RecyclerView) bindings[39]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[41]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[46]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[36]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[32]
            , (android.view.View) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            );
        // The root is reached only through slot 0 and kept in this private field.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so later lookups from that view can return it.
        setRootTag(root);
        // Called after every field is assigned, so the first requested rebind sees a complete
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending, so setting a single bit is enough to mark
                // everything dirty.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings write it
        // under, so a caller on another thread sees the latest value.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and value and returns true without storing anything, as this binding
        // declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered (count 0), so any change report is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view is written; clearing the flag is the whole rebind, after which
        // hasPendingBindings returns false until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
