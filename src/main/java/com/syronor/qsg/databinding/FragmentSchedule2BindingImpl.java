/*
 * Binds the inflated schedule screen layout to typed view references and evaluates no data
 * expressions. A static table gives each view that has an id a fixed slot. The public constructor
 * has mapBindings walk the root view into a 56-entry array. The private constructor then casts
 * each slot to the view type the FragmentSchedule2Binding superclass expects and passes them all
 * in one positional call. The only state is mDirtyFlags, guarded by the instance monitor:
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it without
 * touching any view.
 */
package com.syronor.qsg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

public class FragmentSchedule2BindingImpl extends FragmentSchedule2Binding  {

    /**
     * Null because the constructor hands it to mapBindings as the included-layout table, and no
     * included layouts are mapped here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its index in the bindings array. Slot 0 belongs to the root, so the ids
     * take 1 through 55. For example, schedule_addEvent3 maps to 26, and the private constructor
     * casts bindings[26] to LottieAnimationView.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Every slot number here must stay below the 56 passed to mapBindings, because that count
        // is the array length.
        sViewsWithIds.put(R.id.fragmentSchedule2_ivBg, 1);
        sViewsWithIds.put(R.id.schedule_tvTitle, 2);
        sViewsWithIds.put(R.id.schedule_ivMenu, 3);
        sViewsWithIds.put(R.id.schedule_tvSelectAll, 4);
        sViewsWithIds.put(R.id.ll_right_container, 5);
        sViewsWithIds.put(R.id.iv_schedule_switch_timeline, 6);
        sViewsWithIds.put(R.id.schedule_ivMore, 7);
        sViewsWithIds.put(R.id.schedule_tvCancel, 8);
        sViewsWithIds.put(R.id.schedule_tvMiniEdit, 9);
        sViewsWithIds.put(R.id.schedule_tip_layout, 10);
        sViewsWithIds.put(R.id.daily_review_layout, 11);
        sViewsWithIds.put(R.id.schedule_vTip, 12);
        sViewsWithIds.put(R.id.notification_tip_view, 13);
        sViewsWithIds.put(R.id.mIconRedTipView, 14);
        sViewsWithIds.put(R.id.rl_banner, 15);
        sViewsWithIds.put(R.id.iv_banner, 16);
        sViewsWithIds.put(R.id.iv_banner_close, 17);
        sViewsWithIds.put(R.id.vip_newcomers_layout, 18);
        sViewsWithIds.put(R.id.fragmentSchedule2_refreshLayout, 19);
        sViewsWithIds.put(R.id.schedule_rvEvent, 20);
        sViewsWithIds.put(R.id.schedule_rvFour, 21);
        sViewsWithIds.put(R.id.schedule_rvFourVip, 22);
        sViewsWithIds.put(R.id.scheduleComposeFinishGiveUp, 23);
        sViewsWithIds.put(R.id.scheduleComposeMiniEvent, 24);
        sViewsWithIds.put(R.id.schedule_ivAddEventGuide, 25);
        sViewsWithIds.put(R.id.schedule_addEvent3, 26);
        sViewsWithIds.put(R.id.schedule_addEvent, 27);
        sViewsWithIds.put(R.id.schedule_addEvent4, 28);
        sViewsWithIds.put(R.id.schedule_addEvent2, 29);
        sViewsWithIds.put(R.id.schedule_markAddEventGuide, 30);
        sViewsWithIds.put(R.id.schedule_markGuideScroll, 31);
        sViewsWithIds.put(R.id.schedule_markGuideOverdue, 32);
        sViewsWithIds.put(R.id.schedule_resetEvent, 33);
        sViewsWithIds.put(R.id.rl_vip_upgrade, 34);
        sViewsWithIds.put(R.id.iv_hide_vip_upgrade, 35);
        sViewsWithIds.put(R.id.tv_vip_title1, 36);
        sViewsWithIds.put(R.id.ll_timeline_container, 37);
        sViewsWithIds.put(R.id.rl_timeline_header, 38);
        sViewsWithIds.put(R.id.iv_timeline_scroll_to_today, 39);
        sViewsWithIds.put(R.id.tv_timeline_scroll_to_today, 40);
        sViewsWithIds.put(R.id.iv_timeline_schedule_ivMore, 41);
        sViewsWithIds.put(R.id.iv_timeline_switch_default_mode, 42);
        sViewsWithIds.put(R.id.tv_timeline_title, 43);
        sViewsWithIds.put(R.id.smart_refresh_layout, 44);
        sViewsWithIds.put(R.id.rv_timeline_content, 45);
        sViewsWithIds.put(R.id.view_upgrade_vip, 46);
        sViewsWithIds.put(R.id.timeline_schedule_addEvent, 47);
        sViewsWithIds.put(R.id.fl_timeline_guide_container, 48);
        sViewsWithIds.put(R.id.timeline_guide_schedule_tvTitle, 49);
        sViewsWithIds.put(R.id.ll_guide_icon_container, 50);
        sViewsWithIds.put(R.id.fl_guide_icon_bg, 51);
        sViewsWithIds.put(R.id.timeline_guide_schedule_switch_timeline, 52);
        sViewsWithIds.put(R.id.view_guide_more, 53);
        sViewsWithIds.put(R.id.fl_addevent_container, 54);
        sViewsWithIds.put(R.id.addevent_view, 55);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * Used with a freshly inflated root. mapBindings fills a 56-entry array (the root plus slots 1
     * to 55), and the private constructor consumes it. A new slot above 55 also means raising this
     * count.
     */
    public FragmentSchedule2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 56, sIncludes, sViewsWithIds));
    }
    /**
     * The arguments are positional and must match FragmentSchedule2Binding's constructor parameter
     * by parameter. Many neighbouring arguments share a type, so swapping two still compiles but
     * puts the wrong view into a field. The 0 is the local field count: no observable fields are
     * tracked, which is why onFieldChange never reports a change. A slot that mapBindings left
     * unfilled stays null, and the cast passes that null through to the field.
     */
    private FragmentSchedule2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.syronor.qsg.widget.AddEventView) bindings[55]
            , (com.syronor.qsg.ui.dailyReview.DailyReviewTipView) bindings[11]
            , (android.widget.FrameLayout) bindings[54]
            , (android.widget.FrameLayout) bindings[51]
            , (android.widget.FrameLayout) bindings[48]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[19]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[35]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[41]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[37]
            , (com.syronor.qsg.ui.view.IconRedTipView) bindings[14]
            , (com.syronor.qsg.ui.view.NotificationTipView) bindings[13]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[38]
            , (android.widget.RelativeLayout) bindings[34]
            , (androidx.recyclerview.widget.RecyclerView) bindings[45]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
            , (com.airbnb.lottie.LottieAnimationView) bindings[26]
            , (com.airbnb.lottie.LottieAnimationView) bindings[28]
            , (androidx.compose.ui.platform.ComposeView) bindings[23]
            , (androidx.compose.ui.platform.ComposeView) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[33]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (android.widget.FrameLayout) bindings[22]
            , (android.widget.FrameLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (com.syronor.qsg.ui.view.WarmHeartTipView) bindings[12]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[44]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[52]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[49]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[47]
            , (android.widget.TextView) bindings[40]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[43]
            , (android.widget.TextView) bindings[36]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[53]
            , (com.syronor.qsg.widget.ScheduleTimelineVipUpgradeView) bindings[46]
            , (com.syronor.qsg.ui.view.ScheduleVipNewComersView) bindings[18]
            );
        // Slot 0 is the root FrameLayout; it is kept here as a typed reference as well as being
        // passed to super as root.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root view, so a later
        // lookup of the binding for that view finds this object.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has already run by this point because it runs right after super
        // returns. This call therefore replaces the all-ones start value with 0x1 and requests the
        // first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets the single dirty bit under the same monitor that executeBindings clears it under,
        // then asks the base class to schedule a rebind pass.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still due, for example 0x1 from construction until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This binding has no variable fields, so the value is dropped and true is returned for
        // every id, known or not.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so this never reports a change and
        // never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags is the whole rebind: there are no expressions, so no view is
            // written and the views keep whatever other code sets on them.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
