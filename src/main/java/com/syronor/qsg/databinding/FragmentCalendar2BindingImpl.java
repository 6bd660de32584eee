/*
 * Concrete binding for fragment_calendar2: it finds the layout's views once, passes them to the
 * parent constructor and runs an empty bind cycle. The static table maps forty view ids to slots 1
 * to 40 of a 41-entry array that mapBindings fills by walking the root, and slot 0 holds the root
 * CustomFrameView. With no variables and no observed fields, mDirtyFlags only records a pending
 * rebind: invalidateAll sets it and requests a rebind, and executeBindings clears it.
 */
package com.syronor.qsg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public class FragmentCalendar2BindingImpl extends FragmentCalendar2Binding  {

    /**
     * Null, so no included layouts are expanded while mapping.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Each slot number must be unique and below the array size 41. A new view needs an entry here,
     * a larger size passed to mapBindings and a cast in the private constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragmentCalendar2_bg, 1);
        sViewsWithIds.put(R.id.calendar_tvTitle, 2);
        sViewsWithIds.put(R.id.calendar_ivMenu, 3);
        sViewsWithIds.put(R.id.calendar_ivTitle, 4);
        sViewsWithIds.put(R.id.calendar_skin_entrance, 5);
        sViewsWithIds.put(R.id.ll_views_catalog, 6);
        sViewsWithIds.put(R.id.calendar_styleIvMonth, 7);
        sViewsWithIds.put(R.id.calendar_styleTvMonth, 8);
        sViewsWithIds.put(R.id.calendar_styleIvWeek, 9);
        sViewsWithIds.put(R.id.calendar_styleTvWeek, 10);
        sViewsWithIds.put(R.id.calendar_styleIvDay, 11);
        sViewsWithIds.put(R.id.calendar_styleTvDay, 12);
        sViewsWithIds.put(R.id.calendar_styleIvTomato, 13);
        sViewsWithIds.put(R.id.calendar_styleTvTomato, 14);
        sViewsWithIds.put(R.id.calendar_scrollMonth, 15);
        sViewsWithIds.put(R.id.calendar_ly, 16);
        sViewsWithIds.put(R.id.calendar_view, 17);
        sViewsWithIds.put(R.id.calendar_scrollWeek, 18);
        sViewsWithIds.put(R.id.tomato_scrollWeek, 19);
        sViewsWithIds.put(R.id.calendar_scrollDay, 20);
        sViewsWithIds.put(R.id.calendar_ly2, 21);
        sViewsWithIds.put(R.id.calendar_view2, 22);
        sViewsWithIds.put(R.id.calendar_pager, 23);
        sViewsWithIds.put(R.id.fragmentCalendar2_vip, 24);
        sViewsWithIds.put(R.id.calendar_progress, 25);
        sViewsWithIds.put(R.id.calendar_tvProgressTitle, 26);
        sViewsWithIds.put(R.id.calendar_tvProgress, 27);
        sViewsWithIds.put(R.id.calendar_ivProgress, 28);
        sViewsWithIds.put(R.id.calendar_addEvent, 29);
        sViewsWithIds.put(R.id.calendar_addEvent3, 30);
        sViewsWithIds.put(R.id.calendar_addEvent5, 31);
        sViewsWithIds.put(R.id.calendar_addEvent2, 32);
        sViewsWithIds.put(R.id.calendar_addEvent4, 33);
        sViewsWithIds.put(R.id.calendar_addEvent6, 34);
        sViewsWithIds.put(R.id.month_press_select_view, 35);
        sViewsWithIds.put(R.id.week_press_select_view, 36);
        sViewsWithIds.put(R.id.fl_addevent_container, 37);
        sViewsWithIds.put(R.id.addevent_view, 38);
        sViewsWithIds.put(R.id.fl_drag_month_container, 39);
        sViewsWithIds.put(R.id.fl_drag_week_container, 40);
    }
    /**
     * Root view from slot 0, typed as the app's CustomFrameView; it is kept only so its tag can be
     * cleared.
     */
    @NonNull
    private final com.syronor.qsg.widget.CustomFrameView mboundView0;

    public FragmentCalendar2BindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 41 is the 40 id-mapped views plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    /**
     * Slots follow the id table, while arguments follow the parent's parameter order, so the two
     * orders differ. For example, R.id.fragmentCalendar2_bg is slot 1 but is the 35th view
     * argument, and R.id.addevent_view is slot 38 but comes first.
     */
    private FragmentCalendar2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.syronor.qsg.widget.AddEventView) bindings[38]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
            , (com.airbnb.lottie.LottieAnimationView) bindings[31]
            , (com.airbnb.lottie.LottieAnimationView) bindings[34]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (com.syronor.qsg.widget.RectProBarView) bindings[28]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.haibin.calendarview.CalendarLayout) bindings[16]
            , (com.haibin.calendarview.CalendarLayout) bindings[21]
            , (androidx.viewpager2.widget.ViewPager2) bindings[23]
            , (android.view.View) bindings[25]
            , (android.widget.ScrollView) bindings[20]
            , (android.widget.ScrollView) bindings[15]
            , (androidx.viewpager2.widget.ViewPager2) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (com.haibin.calendarview.CalendarView) bindings[17]
            , (com.haibin.calendarview.CalendarView) bindings[22]
            , (android.widget.FrameLayout) bindings[37]
            , (com.syronor.qsg.widget.CalendarScheduleTaskDragMonthView) bindings[39]
            , (com.syronor.qsg.widget.CalendarScheduleTaskDragWeekView) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[6]
            , (com.syronor.qsg.widget.MonthLongPressSelectView) bindings[35]
            , (androidx.viewpager2.widget.ViewPager2) bindings[19]
            , (com.syronor.qsg.widget.WeekLongPressSelectView) bindings[36]
            );
        this.mboundView0 = (com.syronor.qsg.widget.CustomFrameView) bindings[0];
        // Clears the root's tag from inflation; setRootTag then attaches this binding to the root
        // so the view can later return its binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks bit 0 dirty and queues the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The binding's own lock guards mDirtyFlags in every method of this class.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Asks for executeBindings to run later rather than during this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings first clears the flags, and again after
            // each invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id, stores nothing and returns true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observed field exists, so nothing requests a rebind
        // from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flags are reset; no view is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
