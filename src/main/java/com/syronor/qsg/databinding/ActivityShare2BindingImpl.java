/*
 * Turns a view tree inflated from activity_share2 into a binding: the static table gives each view
 * id a slot, mapBindings fills a 33-slot array from the tree, and the constructor hands the slots
 * to the parent's typed fields. Construction then tags the root and schedules a first binding
 * pass; since nothing is bound to expressions, that pass and each later one only clear
 * mDirtyFlags, and hasPendingBindings is true exactly while a flag is set.
 */
package com.syronor.qsg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * Concrete binding for R.layout.activity_share2. The layout has no variables, so binding only
 * keeps a dirty flag.
 */
public class ActivityShare2BindingImpl extends ActivityShare2Binding  {

    /**
     * null because the layout has no included layouts for mapBindings to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array mapBindings fills; views whose ids are not listed
     * get no slot.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, so the 32 ids take slots 1 to 32.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.share_cl, 1);
        sViewsWithIds.put(R.id.shareCountProgress, 2);
        sViewsWithIds.put(R.id.shareIvApp, 3);
        sViewsWithIds.put(R.id.share_ivClose, 4);
        sViewsWithIds.put(R.id.shareIvSay, 5);
        sViewsWithIds.put(R.id.shareLine, 6);
        sViewsWithIds.put(R.id.sharePieChart, 7);
        sViewsWithIds.put(R.id.shareRange, 8);
        sViewsWithIds.put(R.id.shareTvAllCount, 9);
        sViewsWithIds.put(R.id.shareTvAllCountTitle, 10);
        sViewsWithIds.put(R.id.shareTvApp, 11);
        sViewsWithIds.put(R.id.shareTvCountProgress, 12);
        sViewsWithIds.put(R.id.shareTvCountTitle, 13);
        sViewsWithIds.put(R.id.shareTvDate, 14);
        sViewsWithIds.put(R.id.shareTvFinishCount, 15);
        sViewsWithIds.put(R.id.shareTvFinishCountTitle, 16);
        sViewsWithIds.put(R.id.shareTvFinishTitle, 17);
        sViewsWithIds.put(R.id.shareTvFrom, 18);
        sViewsWithIds.put(R.id.share_tvSave, 19);
        sViewsWithIds.put(R.id.shareTvSay, 20);
        sViewsWithIds.put(R.id.share_tvShare, 21);
        sViewsWithIds.put(R.id.shareTvTomatoCount, 22);
        sViewsWithIds.put(R.id.shareTvTomatoCount2, 23);
        sViewsWithIds.put(R.id.shareTvTomatoCount2Title, 24);
        sViewsWithIds.put(R.id.shareTvTomatoCountTitle, 25);
        sViewsWithIds.put(R.id.shareTvTomatoSecond, 26);
        sViewsWithIds.put(R.id.shareTvTomatoSecondTitle, 27);
        sViewsWithIds.put(R.id.share_vBottom, 28);
        sViewsWithIds.put(R.id.shareVCount, 29);
        sViewsWithIds.put(R.id.shareVFinish, 30);
        sViewsWithIds.put(R.id.shareGCount1, 31);
        sViewsWithIds.put(R.id.shareGCount2, 32);
    }

    public ActivityShare2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Each view whose id is in sViewsWithIds lands at that id's slot; 33 is one past the
        // highest slot, and a slot whose view is absent stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    /**
     * The third argument, 0, is the count of observed fields, which is why onFieldChange has
     * nothing to react to; e.g. the two Group views from slots 31 and 32 go fourth and fifth,
     * right after the CircleProgressView from slot 2.
     */
    private ActivityShare2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor, not slot order.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.syronor.qsg.widget.CircleProgressView) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[31]
            , (androidx.constraintlayout.widget.Group) bindings[32]
            , (com.syronor.qsg.widget.RoundCornerImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.view.View) bindings[6]
            , (com.github.mikephil.charting.charts.PieChart) bindings[7]
            , (com.syronor.qsg.ui.view.TitleRangeView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[30]
            );
        // Drops the tag layoutRoot carried from inflation; setRootTag then stores this binding on
        // root so DataBindingUtil.getBinding(root) returns it.
        this.layoutRoot.setTag(null);
        setRootTag(root);
        // Sets the one flag and requests a rebind, so the first pass is scheduled without any
        // variable being set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flags are written under this lock because invalidateAll may be called from any thread
        // while executeBindings clears them.
        synchronized(this) {
                // One flag bit: the layout has no variables.
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, so scheduling the pass never happens while holding
        // this.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock, e.g. true right after construction and false once
        // executeBindings has run.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable ids exist here, so nothing is stored whatever id is passed, and true comes
        // back for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never reports a change, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions, so a pass only clears the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
