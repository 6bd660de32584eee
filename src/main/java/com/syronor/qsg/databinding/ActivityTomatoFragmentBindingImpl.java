/*
 * Wires the tomato screen's layout to typed view references. A static table gives each view id a
 * slot number. The public constructor has mapBindings fill a 99-slot array by walking the root
 * view, and the private constructor casts each slot to its view type and hands the views to the
 * superclass. It then tags the root with this binding and marks it dirty so a rebind is scheduled.
 * No variables or observable fields are bound, so setVariable stores nothing, onFieldChange never
 * asks for a rebind, and executeBindings only clears mDirtyFlags, the one piece of state these
 * methods share under synchronized(this).
 */
package com.syronor.qsg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * Concrete binding whose only work is locating views; every view reference it passes on is fixed
 * once during construction.
 */
public class ActivityTomatoFragmentBindingImpl extends ActivityTomatoFragmentBinding  {

    /**
     * Stays null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lookup from view resource id to that view's slot in the bindings array; mapBindings reads it
     * to decide where each view it finds is stored.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 1 to 98 with no gaps or repeats, and slot 0 is absent here because the
        // constructor takes the root element from bindings[0]. Changing a slot number here without
        // changing the matching cast in the private constructor would put a different view into
        // that parameter.
        sViewsWithIds = new SparseIntArray();
        // For example, the view with id tomato_bg lands in bindings[1], which the constructor
        // casts to AppCompatImageView; likewise tomato_video at slot 91 is cast to VideoView.
        sViewsWithIds.put(R.id.tomato_bg, 1);
        sViewsWithIds.put(R.id.tomato_ivClose, 2);
        sViewsWithIds.put(R.id.ll_header_right_container, 3);
        sViewsWithIds.put(R.id.iv_statistics_entrance, 4);
        sViewsWithIds.put(R.id.iv_tomato_skin_entrance, 5);
        sViewsWithIds.put(R.id.tomato_ivMore, 6);
        sViewsWithIds.put(R.id.tomato_modelBg, 7);
        sViewsWithIds.put(R.id.tomato_tvModel1, 8);
        sViewsWithIds.put(R.id.tomato_startGroup, 9);
        sViewsWithIds.put(R.id.tomato_tvModel2, 10);
        sViewsWithIds.put(R.id.tomato_model, 11);
        sViewsWithIds.put(R.id.cl_classic_tab, 12);
        sViewsWithIds.put(R.id.tomato_classic_modelBg, 13);
        sViewsWithIds.put(R.id.tomato_classic_tvModel1, 14);
        sViewsWithIds.put(R.id.tomato_classic_tvModel2, 15);
        sViewsWithIds.put(R.id.ll_quasi_object_tab, 16);
        sViewsWithIds.put(R.id.rl_quasiobject_countdown_tab, 17);
        sViewsWithIds.put(R.id.view_countdown_foreground, 18);
        sViewsWithIds.put(R.id.iv_quasi_object_tab_countdown, 19);
        sViewsWithIds.put(R.id.tv_quasi_object_tab_countdown, 20);
        sViewsWithIds.put(R.id.rl_quasiobject_timing_tab, 21);
        sViewsWithIds.put(R.id.view_timing_foreground, 22);
        sViewsWithIds.put(R.id.iv_quasi_object_tab_timing, 23);
        sViewsWithIds.put(R.id.tv_quasi_object_tab_timing, 24);
        sViewsWithIds.put(R.id.ll_event_container, 25);
        sViewsWithIds.put(R.id.tomato_tvTitle, 26);
        sViewsWithIds.put(R.id.tomato_ivTitle, 27);
        sViewsWithIds.put(R.id.tv_quasi_object_pause_remind, 28);
        sViewsWithIds.put(R.id.view_placeholder, 29);
        sViewsWithIds.put(R.id.fl_skin_default, 30);
        sViewsWithIds.put(R.id.view_white_bg, 31);
        sViewsWithIds.put(R.id.tomato_circleProgress, 32);
        sViewsWithIds.put(R.id.ll_default_mature_remind, 33);
        sViewsWithIds.put(R.id.fl_classic_mimicry, 34);
        sViewsWithIds.put(R.id.classic_mimicry_view, 35);
        sViewsWithIds.put(R.id.rl_quasi_object, 36);
        sViewsWithIds.put(R.id.ruler_view, 37);
        sViewsWithIds.put(R.id.iv_tomato_indicator, 38);
        sViewsWithIds.put(R.id.rl_cartoon_skin, 39);
        sViewsWithIds.put(R.id.view_cartoon_center_placeholder, 40);
        sViewsWithIds.put(R.id.circular_scale, 41);
        sViewsWithIds.put(R.id.iv_cartoon_remind, 42);
        sViewsWithIds.put(R.id.tv_cartoon_tomato_time, 43);
        sViewsWithIds.put(R.id.tv_cartoon_mature_remind, 44);
        sViewsWithIds.put(R.id.tv_cartoon_pause_remind, 45);
        sViewsWithIds.put(R.id.ll_cartoon_nostart, 46);
        sViewsWithIds.put(R.id.fl_cartoon_tomato_record, 47);
        sViewsWithIds.put(R.id.iv_cartoon_tomato_record, 48);
        sViewsWithIds.put(R.id.iv_cartoon_start, 49);
        sViewsWithIds.put(R.id.fl_cartoon_voice, 50);
        sViewsWithIds.put(R.id.iv_cartoon_voice, 51);
        sViewsWithIds.put(R.id.ll_cartoon_start, 52);
        sViewsWithIds.put(R.id.iv_cartoon_pause, 53);
        sViewsWithIds.put(R.id.iv_cartoon_stop, 54);
        sViewsWithIds.put(R.id.ll_cartoon_mature, 55);
        sViewsWithIds.put(R.id.fl_cartoon_tomato_record2, 56);
        sViewsWithIds.put(R.id.iv_cartoon_tomato_record2, 57);
        sViewsWithIds.put(R.id.iv_cartoon_start_relax, 58);
        sViewsWithIds.put(R.id.iv_cartoon_exit, 59);
        sViewsWithIds.put(R.id.iv_cartoon_exit_relax, 60);
        sViewsWithIds.put(R.id.tomato_ivSmallTomato, 61);
        sViewsWithIds.put(R.id.tomato_ivSmallTomato_default_rest, 62);
        sViewsWithIds.put(R.id.tv_tomatoTime, 63);
        sViewsWithIds.put(R.id.tomato_ivVoice, 64);
        sViewsWithIds.put(R.id.tomato_tvVoice, 65);
        sViewsWithIds.put(R.id.tomato_tvPauseTime, 66);
        sViewsWithIds.put(R.id.tomato_tvPauseTime2, 67);
        sViewsWithIds.put(R.id.tomato_tvPauseTime3, 68);
        sViewsWithIds.put(R.id.tomato_pauseGroup, 69);
        sViewsWithIds.put(R.id.tomato_tvFinish, 70);
        sViewsWithIds.put(R.id.tomato_tvStart, 71);
        sViewsWithIds.put(R.id.tomato_classic_tvStart, 72);
        sViewsWithIds.put(R.id.view_placeholder_start, 73);
        sViewsWithIds.put(R.id.fl_quasi_object_voice, 74);
        sViewsWithIds.put(R.id.iv_quasi_object_voice, 75);
        sViewsWithIds.put(R.id.tomato_tvPause, 76);
        sViewsWithIds.put(R.id.tomato_classic_tvPause, 77);
        sViewsWithIds.put(R.id.tomato_tvStop, 78);
        sViewsWithIds.put(R.id.tomato_classic_tvStop, 79);
        sViewsWithIds.put(R.id.tomato_tvFinish1, 80);
        sViewsWithIds.put(R.id.tomato_classic_tvFinish1, 81);
        sViewsWithIds.put(R.id.tomato_tvFinish2, 82);
        sViewsWithIds.put(R.id.tomato_classic_tvFinish2, 83);
        sViewsWithIds.put(R.id.tomato_finishGroup, 84);
        sViewsWithIds.put(R.id.tomato_tvRest, 85);
        sViewsWithIds.put(R.id.tomato_tvRestSkip, 86);
        sViewsWithIds.put(R.id.tomato_classic_tvRestSkip, 87);
        sViewsWithIds.put(R.id.tomato_restGroup, 88);
        sViewsWithIds.put(R.id.tomato_tvRecord, 89);
        sViewsWithIds.put(R.id.tomato_videoBg, 90);
        sViewsWithIds.put(R.id.tomato_video, 91);
        sViewsWithIds.put(R.id.tomato_ivVideoClose, 92);
        sViewsWithIds.put(R.id.tomato_videoGroup, 93);
        sViewsWithIds.put(R.id.activityTomato2_ivGuide, 94);
        sViewsWithIds.put(R.id.activityTomato2_tvGuide, 95);
        sViewsWithIds.put(R.id.activityTomato2_lineGuide, 96);
        sViewsWithIds.put(R.id.activityTomato2_guide, 97);
        // 98 is the highest slot used, which is why mapBindings is asked for 99 entries, indices 0
        // through 98.
        sViewsWithIds.put(R.id.fl_tomato_vertical_skin_guide, 98);
    }

    /**
     * mapBindings walks root once and returns an array sized 99, one entry per slot number in
     * sViewsWithIds plus slot 0; that array goes straight to the private constructor.
     */
    public ActivityTomatoFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 99, sIncludes, sViewsWithIds));
    }
    /**
     * Each bindings[i] is cast to the type the superclass expects at that parameter position, so
     * the argument order must match the superclass constructor exactly. The 0 before the views is
     * the count of observable local fields, which is why onFieldChange has nothing to handle.
     */
    private ActivityTomatoFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Group) bindings[97]
            , (com.arc.fast.mask.MaskHollowView) bindings[94]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[96]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[95]
            , (com.syronor.qsg.ui.tomato.view.CircularScaleView) bindings[41]
            , (android.widget.RelativeLayout) bindings[12]
            , (com.syronor.qsg.ui.tomato.view.TomatoClassicMimicrySkinView) bindings[35]
            , (android.widget.FrameLayout) bindings[47]
            , (android.widget.FrameLayout) bindings[56]
            , (android.widget.FrameLayout) bindings[50]
            , (android.widget.FrameLayout) bindings[34]
            , (android.widget.FrameLayout) bindings[74]
            , (android.widget.FrameLayout) bindings[30]
            , (android.widget.FrameLayout) bindings[98]
            , (android.widget.ImageView) bindings[59]
            , (android.widget.ImageView) bindings[60]
            , (android.widget.ImageView) bindings[53]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.ImageView) bindings[58]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[57]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[75]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.ImageView) bindings[38]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[55]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.LinearLayout) bindings[33]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[25]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[39]
            , (android.widget.RelativeLayout) bindings[36]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.syronor.qsg.ui.tomato.view.TomatoSkinRulerView) bindings[37]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.syronor.qsg.widget.CircleProgressView) bindings[32]
            , (android.view.View) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[81]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[83]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[77]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[87]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[72]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[79]
            , (androidx.constraintlayout.widget.Group) bindings[84]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[61]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[62]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[92]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[64]
            , (androidx.constraintlayout.widget.Group) bindings[11]
            , (android.view.View) bindings[7]
            , (androidx.constraintlayout.widget.Group) bindings[69]
            , (androidx.constraintlayout.widget.Group) bindings[88]
            , (androidx.constraintlayout.widget.Group) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[70]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[80]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[82]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[76]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[66]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[67]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[68]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[89]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[85]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[86]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[71]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[78]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[65]
            , (android.widget.VideoView) bindings[91]
            , (android.view.View) bindings[90]
            , (androidx.constraintlayout.widget.Group) bindings[93]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[43]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[63]
            , (android.view.View) bindings[40]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[73]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[31]
            );
        // The layout tag is only needed while views are being mapped; clearing it leaves the
        // view's tag free for other use.
        this.rootLayout.setTag(null);
        // Records this binding on root, so the library's lookup from that view returns this same
        // binding object later.
        setRootTag(root);
        // Runs after the views are assigned because it schedules a rebind. By now the field
        // initialiser has set mDirtyFlags to all ones, and this call narrows it to 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps writes to mDirtyFlags from interleaving with the reads in
        // hasPendingBindings and the reset in executeBindings.
        synchronized(this) {
                // Bit 0 is the only flag this binding uses, and it stands for everything being
                // stale.
                mDirtyFlags = 0x1L;
        }
        // requestRebind queues executeBindings for a later frame rather than running it on this
        // call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until executeBindings zeroes the flags; there are no
            // included or child bindings, so nothing else is checked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared for this layout, so the value is not kept anywhere; every id,
        // whatever its value, yields true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observable fields registered, no change notification reaches here, and
        // returning false requests no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so a rebind only clears the dirty flags, after
        // which hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Holds all bits set when the object is created; the constructor's invalidateAll then narrows
     * it to 0x1 before any rebind runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
