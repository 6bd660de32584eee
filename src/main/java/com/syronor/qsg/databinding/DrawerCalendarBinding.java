/*
 * Declares typed handles for the views of the drawer_calendar layout, plus static factories that
 * create or attach them. Each public final field holds one view of that layout. A subclass such as
 * DrawerCalendarBindingImpl passes these views by position to the protected constructor, which
 * stores them once. The inflate overloads inflate R.layout.drawer_calendar through
 * ViewDataBinding.inflateInternal, while bind attaches to a view tree that already exists. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent() on to the
 * deprecated ones.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * Abstract because it holds no rebind logic; invalidateAll, executeBindings and the other
 * ViewDataBinding hooks are left to a subclass such as DrawerCalendarBindingImpl.
 */
public abstract class DrawerCalendarBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView drawerCalendarAdd;

    /**
     * Typed only as View, so callers get click listeners, visibility and other View methods but
     * must cast for anything more specific; the same holds for drawerCalendarBottom,
     * drawerCalendarBox, drawerCalendarManger and the three viewItem*Select fields.
     */
    @NonNull
    public final View drawerCalendarAll;

    @NonNull
    public final View drawerCalendarBottom;

    @NonNull
    public final View drawerCalendarBox;

    /**
     * A ConstraintLayout Group draws nothing itself; setting its visibility or elevation applies
     * to every view it references, so those views can be shown or hidden in one call.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group drawerCalendarEmpty;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView drawerCalendarIvAll;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView drawerCalendarIvAllRight;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView drawerCalendarIvBox;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView drawerCalendarIvBoxRight;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView drawerCalendarIvEmpty;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView drawerCalendarIvManger;

    @NonNull
    public final View drawerCalendarManger;

    /**
     * A RecyclerView draws nothing until the caller gives it a layout manager and an adapter; no
     * code in this class sets either.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView drawerCalendarRv;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView drawerCalendarTvAllNumber;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView drawerCalendarTvBoxNumber;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView drawerCalendarTvEmpty;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView drawerCalendarTvManger;

    @NonNull
    public final android.widget.FrameLayout flHeader;

    @NonNull
    public final android.widget.ImageView ivCalendardrawerScheduleTaskRemind;

    @NonNull
    public final android.widget.ImageView ivMainBg;

    @NonNull
    public final android.widget.ImageView ivScheduleTaskFilterCondition;

    @NonNull
    public final android.widget.ImageView ivScheduleTaskFilterList;

    @NonNull
    public final android.widget.ImageView ivSwitchScheduleTasks;

    @NonNull
    public final android.widget.ImageView ivSwitchViewList;

    @NonNull
    public final android.widget.ImageView ivViewlistAddCat;

    @NonNull
    public final android.widget.LinearLayout llAddCat;

    @NonNull
    public final android.widget.LinearLayout llScheduleTaskEmpty;

    @NonNull
    public final android.widget.LinearLayout llScheduleTaskFilterList;

    @NonNull
    public final android.widget.LinearLayout llSwitchScheduleTasks;

    @NonNull
    public final android.widget.LinearLayout llSwitchViewList;

    @NonNull
    public final android.widget.RelativeLayout rlCompletedContainer;

    @NonNull
    public final android.widget.RelativeLayout rlCompletedEvent;

    @NonNull
    public final android.widget.RelativeLayout rlScheduleTaskBottomContainer;

    @NonNull
    public final android.widget.RelativeLayout rlScheduleTaskContent;

    @NonNull
    public final android.widget.RelativeLayout rlScheduleTaskContentHeader;

    @NonNull
    public final android.widget.RelativeLayout rlScheduleTaskHeader;

    @NonNull
    public final android.widget.RelativeLayout rlScheduleTaskSelectList;

    @NonNull
    public final android.widget.RelativeLayout rlTopContainer;

    @NonNull
    public final android.widget.RelativeLayout rlViewListHeader;

    /**
     * A second list, independent of drawerCalendarRv, so each needs its own adapter and layout
     * manager.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvScheduleTask;

    @NonNull
    public final android.widget.TextView tvScheduleTaskFilterList;

    @NonNull
    public final android.widget.TextView tvScheduleTaskSelectList;

    @NonNull
    public final android.widget.TextView tvSwitchScheduleTasks;

    @NonNull
    public final android.widget.TextView tvSwitchViewList;

    @NonNull
    public final View viewItemAllSelect;

    @NonNull
    public final View viewItemBoxSelect;

    @NonNull
    public final View viewItemCompletedSelect;

    /**
     * Last constructor parameter; DrawerCalendarBindingImpl fills it from slot 24 of its bindings
     * array.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout viewListContentContainer;

    /**
     * Parameters are matched purely by position, so a subclass must pass views in exactly this
     * order; many neighbours share a type (View, ImageView, LinearLayout, RelativeLayout,
     * TextView), and a swap among them still compiles but points a handle at the wrong view.
     */
    protected DrawerCalendarBinding(Object _bindingComponent, View _root,
        int _localFieldCount, androidx.appcompat.widget.AppCompatTextView drawerCalendarAdd,
        View drawerCalendarAll, View drawerCalendarBottom, View drawerCalendarBox,
        androidx.constraintlayout.widget.Group drawerCalendarEmpty,
        androidx.appcompat.widget.AppCompatImageView drawerCalendarIvAll,
        androidx.appcompat.widget.AppCompatImageView drawerCalendarIvAllRight,
        androidx.appcompat.widget.AppCompatImageView drawerCalendarIvBox,
        androidx.appcompat.widget.AppCompatImageView drawerCalendarIvBoxRight,
        androidx.appcompat.widget.AppCompatImageView drawerCalendarIvEmpty,
        androidx.appcompat.widget.AppCompatImageView drawerCalendarIvManger, View drawerCalendarManger,
        androidx.recyclerview.widget.RecyclerView drawerCalendarRv,
        androidx.appcompat.widget.AppCompatTextView drawerCalendarTvAllNumber,
        androidx.appcompat.widget.AppCompatTextView drawerCalendarTvBoxNumber,
        androidx.appcompat.widget.AppCompatTextView drawerCalendarTvEmpty,
        androidx.appcompat.widget.AppCompatTextView drawerCalendarTvManger, android.widget.FrameLayout flHeader,
        android.widget.ImageView ivCalendardrawerScheduleTaskRemind, android.widget.ImageView ivMainBg,
        android.widget.ImageView ivScheduleTaskFilterCondition, android.widget.ImageView ivScheduleTaskFilterList,
        android.widget.ImageView ivSwitchScheduleTasks, android.widget.ImageView ivSwitchViewList,
        android.widget.ImageView ivViewlistAddCat, android.widget.LinearLayout llAddCat,
        android.widget.LinearLayout llScheduleTaskEmpty, android.widget.LinearLayout llScheduleTaskFilterList,
        android.widget.LinearLayout llSwitchScheduleTasks, android.widget.LinearLayout llSwitchViewList,
        android.widget.RelativeLayout rlCompletedContainer, android.widget.RelativeLayout rlCompletedEvent,
        android.widget.RelativeLayout rlScheduleTaskBottomContainer,
        android.widget.RelativeLayout rlScheduleTaskContent,
        android.widget.RelativeLayout rlScheduleTaskContentHeader,
        android.widget.RelativeLayout rlScheduleTaskHeader, android.widget.RelativeLayout rlScheduleTaskSelectList,
        android.widget.RelativeLayout rlTopContainer, android.widget.RelativeLayout rlViewListHeader,
        androidx.recyclerview.widget.RecyclerView rvScheduleTask, android.widget.TextView tvScheduleTaskFilterList,
        android.widget.TextView tvScheduleTaskSelectList, android.widget.TextView tvSwitchScheduleTasks,
        android.widget.TextView tvSwitchViewList, View viewItemAllSelect, View viewItemBoxSelect,
        View viewItemCompletedSelect,
        androidx.constraintlayout.widget.ConstraintLayout viewListContentContainer) {
        // _localFieldCount sizes the base class's table of observed fields;
        // DrawerCalendarBindingImpl passes 0, so no observable field is watched.
        super(_bindingComponent, _root, _localFieldCount);
        // Plain assignments with no null checks: the @NonNull on each field holds only if the
        // caller supplies a view for every parameter.
        this.drawerCalendarAdd = drawerCalendarAdd;
        this.drawerCalendarAll = drawerCalendarAll;
        this.drawerCalendarBottom = drawerCalendarBottom;
        this.drawerCalendarBox = drawerCalendarBox;
        this.drawerCalendarEmpty = drawerCalendarEmpty;
        this.drawerCalendarIvAll = drawerCalendarIvAll;
        this.drawerCalendarIvAllRight = drawerCalendarIvAllRight;
        this.drawerCalendarIvBox = drawerCalendarIvBox;
        this.drawerCalendarIvBoxRight = drawerCalendarIvBoxRight;
        this.drawerCalendarIvEmpty = drawerCalendarIvEmpty;
        this.drawerCalendarIvManger = drawerCalendarIvManger;
        this.drawerCalendarManger = drawerCalendarManger;
        this.drawerCalendarRv = drawerCalendarRv;
        this.drawerCalendarTvAllNumber = drawerCalendarTvAllNumber;
        this.drawerCalendarTvBoxNumber = drawerCalendarTvBoxNumber;
        this.drawerCalendarTvEmpty = drawerCalendarTvEmpty;
        this.drawerCalendarTvManger = drawerCalendarTvManger;
        this.flHeader = flHeader;
        this.ivCalendardrawerScheduleTaskRemind = ivCalendardrawerScheduleTaskRemind;
        this.ivMainBg = ivMainBg;
        this.ivScheduleTaskFilterCondition = ivScheduleTaskFilterCondition;
        this.ivScheduleTaskFilterList = ivScheduleTaskFilterList;
        this.ivSwitchScheduleTasks = ivSwitchScheduleTasks;
        this.ivSwitchViewList = ivSwitchViewList;
        this.ivViewlistAddCat = ivViewlistAddCat;
        this.llAddCat = llAddCat;
        this.llScheduleTaskEmpty = llScheduleTaskEmpty;
        this.llScheduleTaskFilterList = llScheduleTaskFilterList;
        this.llSwitchScheduleTasks = llSwitchScheduleTasks;
        this.llSwitchViewList = llSwitchViewList;
        this.rlCompletedContainer = rlCompletedContainer;
        this.rlCompletedEvent = rlCompletedEvent;
        this.rlScheduleTaskBottomContainer = rlScheduleTaskBottomContainer;
        this.rlScheduleTaskContent = rlScheduleTaskContent;
        this.rlScheduleTaskContentHeader = rlScheduleTaskContentHeader;
        this.rlScheduleTaskHeader = rlScheduleTaskHeader;
        this.rlScheduleTaskSelectList = rlScheduleTaskSelectList;
        this.rlTopContainer = rlTopContainer;
        this.rlViewListHeader = rlViewListHeader;
        this.rvScheduleTask = rvScheduleTask;
        this.tvScheduleTaskFilterList = tvScheduleTaskFilterList;
        this.tvScheduleTaskSelectList = tvScheduleTaskSelectList;
        this.tvSwitchScheduleTasks = tvSwitchScheduleTasks;
        this.tvSwitchViewList = tvSwitchViewList;
        this.viewItemAllSelect = viewItemAllSelect;
        this.viewItemBoxSelect = viewItemBoxSelect;
        this.viewItemCompletedSelect = viewItemCompletedSelect;
        this.viewListContentContainer = viewListContentContainer;
    }

    /**
     * Preferred entry point; attachToRoot true adds the inflated tree to root, while false with a
     * non-null root still uses root to build the layout parameters of the top view.
     */
    @NonNull
    public static DrawerCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // Forwards with the default component, so both overloads share one inflation path.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
     */
    @NonNull
    @Deprecated
    public static DrawerCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.drawer_calendar and returns the binding for its root
        // view; the explicit type argument fixes the return type, so no cast is needed here.
        return ViewDataBinding.<DrawerCalendarBinding>inflateInternal(inflater, R.layout.drawer_calendar, root, attachToRoot, component);
    }

    /**
     * For inflating with no parent at hand.
     */
    @NonNull
    public static DrawerCalendarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)} instead.
     */
    @NonNull
    @Deprecated
    public static DrawerCalendarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With a null root and attachToRoot false, the top view's layout_ attributes are not
        // turned into LayoutParams, so the caller must supply them when adding the view to a
        // parent.
        return ViewDataBinding.<DrawerCalendarBinding>inflateInternal(inflater, R.layout.drawer_calendar, null, false, component);
    }

    /**
     * For a view tree that already exists, such as one set with setContentView or inflated
     * elsewhere; the view passed must be the root of a drawer_calendar layout.
     */
    public static DrawerCalendarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)} instead.
     */
    @Deprecated
    public static DrawerCalendarBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The layout id tells the lookup which layout to map; the cast to DrawerCalendarBinding
        // assumes the view came from drawer_calendar.
        return (DrawerCalendarBinding)bind(component, view, R.layout.drawer_calendar);
    }
}
