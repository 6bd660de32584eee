/*
 * Binds the landscape tomato layout to its abstract base. A static table maps 27 view ids to array
 * slots, the public constructor has mapBindings fill a 28-slot array from the inflated tree, and
 * the private constructor casts each slot and hands it to the base constructor. Slot 0 is the root
 * view, which the base keeps as rootLayout. The layout has no variables or observable fields, so
 * the rest of the class only tracks one dirty bit: invalidateAll sets it and asks for a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is set.
 */
package com.syronor.qsg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * Concrete binding for R.layout.activity_tomato_land_scape. The layout has no variables, so binding only
 * keeps a dirty flag.
 */
public class ActivityTomatoLandScapeBindingImpl extends ActivityTomatoLandScapeBinding  {

    /**
     * Stays null because the layout includes no other layouts, so mapBindings creates no nested
     * bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Read only by mapBindings, which uses it to place each view with a listed id in its slot.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null included layouts means no slot holds a child binding; every slot holds a plain
        // view.
        sIncludes = null;
        // Slot 0 is the root, so the 27 ids take slots 1 to 27.
        sViewsWithIds = new SparseIntArray();
        // Each value is an index into the bindings array, not an order of appearance;
        // R.id.rvThemeList, for example, lands in slot 19 and reaches the base as the RecyclerView
        // argument.
        sViewsWithIds.put(R.id.activityTomatoLandScapeSay, 1);
        sViewsWithIds.put(R.id.circular_scale, 2);
        sViewsWithIds.put(R.id.classic_mimicry_view, 3);
        sViewsWithIds.put(R.id.flCartoonContainer, 4);
        sViewsWithIds.put(R.id.flClassicContainer, 5);
        sViewsWithIds.put(R.id.flLeftContainer, 6);
        sViewsWithIds.put(R.id.iv_cartoon_remind, 7);
        sViewsWithIds.put(R.id.ivCloseBtn, 8);
        sViewsWithIds.put(R.id.iv_hide_theme, 9);
        sViewsWithIds.put(R.id.iv_show_theme, 10);
        sViewsWithIds.put(R.id.iv_tomato_landscape_classic_skin_tomato, 11);
        sViewsWithIds.put(R.id.iv_tomato_landscape_classic_skin_tomato_mask, 12);
        sViewsWithIds.put(R.id.myTopToBottomFinishLayout, 13);
        sViewsWithIds.put(R.id.otherTimerProgramCountdown, 14);
        sViewsWithIds.put(R.id.rlCoverTheme, 15);
        sViewsWithIds.put(R.id.rl_right_container, 16);
        sViewsWithIds.put(R.id.rlSpecialTimer, 17);
        sViewsWithIds.put(R.id.rlThemeContainer, 18);
        sViewsWithIds.put(R.id.rvThemeList, 19);
        sViewsWithIds.put(R.id.timerProgramCountdown, 20);
        sViewsWithIds.put(R.id.tvEventName, 21);
        sViewsWithIds.put(R.id.tv_special_say, 22);
        sViewsWithIds.put(R.id.tv_special_skin_eventname, 23);
        sViewsWithIds.put(R.id.tv_special_time, 24);
        sViewsWithIds.put(R.id.tv_switch_theme_title, 25);
        sViewsWithIds.put(R.id.view_second_bg, 26);
        // Slot 27 is the highest index, which is why the array built in the constructor needs 28
        // entries.
        sViewsWithIds.put(R.id.view_third_bg, 27);
    }

    /**
     * Callers supply the already inflated root; the view fields come only from what mapBindings
     * finds under it.
     */
    public ActivityTomatoLandScapeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 28 is the 27 mapped ids plus the root; a slot whose view mapBindings does
        // not find keeps the default null of a new array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    /**
     * Takes the array filled by the public constructor, so every cast below reads a slot that
     * mapBindings has already set or left null.
     */
    private ActivityTomatoLandScapeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor, not slot order.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (com.syronor.qsg.ui.tomato.view.CircularScaleView) bindings[2]
            , (com.syronor.qsg.ui.tomato.view.TomatoClassicMimicrySkinView) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (com.syronor.qsg.ui.view.TopToBottomFinishLayout) bindings[13]
            , (com.android.geolo.lib.flip_timer_view.CountDownClockOther) bindings[14]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (com.android.geolo.lib.flip_timer_view.CountDownClock) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.view.View) bindings[26]
            , (android.view.View) bindings[27]
            );
        // rootLayout is slot 0. Its plain tag, which mapBindings used to recognise the root, is
        // cleared before setRootTag records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, once every view field is assigned, so the rebind it schedules finds a fully
        // built binding.
        invalidateAll();
    }

    /**
     * Marks the binding dirty and schedules a pass, even though a pass has nothing to update here.
     */
    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which executeBindings and hasPendingBindings read or write
        // under the same monitor.
        synchronized(this) {
                // One flag bit: the layout has no variables.
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released; the pass it asks for ends in executeBindings, which
        // resets the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a pass is still due; right after construction that is the
            // single bit set by invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables, so nothing is stored and the method returns true for
     * whatever id it receives.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base is given a local field count of 0, so no observable is registered and no change
        // can mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Uses the same monitor as invalidateAll, so a reset and a new dirty bit cannot overlap.
        synchronized(this) {
            // No expressions, so a pass only clears the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
