/*
 * Concrete binding for activity_tomato2: it collects the layout's views into a 34-slot array and
 * passes them, cast to their view types, to ActivityTomato2Binding's constructor. sViewsWithIds
 * assigns slots 1-33 to the view ids, and slot 0 holds the root ConstraintLayout. The layout has
 * no variables or observables, so setVariable stores nothing, onFieldChange reports no change, and
 * executeBindings only clears mDirtyFlags. invalidateAll and hasPendingBindings use that flag
 * under this object's lock to mark and detect a pending rebind.
 */
package com.syronor.qsg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public class ActivityTomato2BindingImpl extends ActivityTomato2Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so null is passed on to mapBindings.
        sIncludes = null;
        // Each view id maps to its index in the bindings array, and these indices must match the
        // ones the private constructor reads; for example, R.id.tomato_video maps to 31, is cast
        // to VideoView and is passed as tomatoVideo.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tomato_bg, 1);
        sViewsWithIds.put(R.id.tomato_ivClose, 2);
        sViewsWithIds.put(R.id.tomato_ivMore, 3);
        sViewsWithIds.put(R.id.tomato_modelBg, 4);
        sViewsWithIds.put(R.id.tomato_tvModel1, 5);
        sViewsWithIds.put(R.id.tomato_tvModel2, 6);
        sViewsWithIds.put(R.id.tomato_model, 7);
        sViewsWithIds.put(R.id.tomato_tvTitle, 8);
        sViewsWithIds.put(R.id.tomato_circleProgress, 9);
        sViewsWithIds.put(R.id.tomato_ivSmallTomato, 10);
        sViewsWithIds.put(R.id.tomato_tvTime, 11);
        sViewsWithIds.put(R.id.tomato_ivVoice, 12);
        sViewsWithIds.put(R.id.tomato_tvVoice, 13);
        sViewsWithIds.put(R.id.tomato_startGroup, 14);
        sViewsWithIds.put(R.id.tomato_tvPauseTime, 15);
        sViewsWithIds.put(R.id.tomato_tvPauseTime2, 16);
        sViewsWithIds.put(R.id.tomato_tvPauseTime3, 17);
        sViewsWithIds.put(R.id.tomato_pauseGroup, 18);
        sViewsWithIds.put(R.id.tomato_tvFinish, 19);
        sViewsWithIds.put(R.id.tomato_tvStart, 20);
        sViewsWithIds.put(R.id.tomato_tvPause, 21);
        sViewsWithIds.put(R.id.tomato_tvStop, 22);
        sViewsWithIds.put(R.id.tomato_tvFinish1, 23);
        sViewsWithIds.put(R.id.tomato_tvFinish2, 24);
        sViewsWithIds.put(R.id.tomato_finishGroup, 25);
        sViewsWithIds.put(R.id.tomato_tvRest, 26);
        sViewsWithIds.put(R.id.tomato_tvRestSkip, 27);
        sViewsWithIds.put(R.id.tomato_restGroup, 28);
        sViewsWithIds.put(R.id.tomato_tvRecord, 29);
        sViewsWithIds.put(R.id.tomato_videoBg, 30);
        sViewsWithIds.put(R.id.tomato_video, 31);
        sViewsWithIds.put(R.id.tomato_ivVideoClose, 32);
        sViewsWithIds.put(R.id.tomato_videoGroup, 33);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityTomato2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 34 slots are the 33 ids above plus slot 0 for the root; mapBindings walks the root
        // and stores each view it finds in its slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private ActivityTomato2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes a local field count of 0 because nothing is observed; the casts follow the
        // superclass parameter order rather than slot order, so the second argument is slot 9,
        // tomatoCircleProgress.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.syronor.qsg.widget.CircleProgressView) bindings[9]
            , (androidx.constraintlayout.widget.Group) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[32]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.constraintlayout.widget.Group) bindings[7]
            , (android.view.View) bindings[4]
            , (androidx.constraintlayout.widget.Group) bindings[18]
            , (androidx.constraintlayout.widget.Group) bindings[28]
            , (androidx.constraintlayout.widget.Group) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (android.widget.Chronometer) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (android.widget.VideoView) bindings[31]
            , (android.view.View) bindings[30]
            , (androidx.constraintlayout.widget.Group) bindings[33]
            );
        // Slot 0 is kept privately, because the root layout has no public field in the base class.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view, so a later bind on that view can find it.
        setRootTag(root);
        // The field starts with all bits set; this call replaces it with 0x1 and schedules a
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only invalidation bit, because there are no variables to track
                // separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings has not run since the last invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and ignores the value, reporting success.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this reports no change and never triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind, since there are no binding expressions to
            // evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
