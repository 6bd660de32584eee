/*
 * Declares typed view handles for the landscape tomato layout,
 * R.layout.activity_tomato_land_scape, and the static ways to obtain them. Each inflate overload
 * fills in defaults and ends in ViewDataBinding.inflateInternal, which inflates that layout and
 * builds a concrete subclass. Each bind overload wraps a view that already exists instead. The
 * protected constructor is what that subclass calls to store its views, so after construction
 * every field is a fixed reference.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.android.geolo.lib.flip_timer_view.CountDownClock;
import com.android.geolo.lib.flip_timer_view.CountDownClockOther;
import com.syronor.qsg.R;
import com.syronor.qsg.ui.tomato.view.CircularScaleView;
import com.syronor.qsg.ui.tomato.view.TomatoClassicMimicrySkinView;
import com.syronor.qsg.ui.view.TopToBottomFinishLayout;

/**
 * Abstract, so callers never construct it directly; they go through inflate or bind and get back a
 * concrete subclass typed as this class.
 */
public abstract class ActivityTomatoLandScapeBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView activityTomatoLandScapeSay;
    @NonNull
    public final CircularScaleView circularScale;
    @NonNull
    public final TomatoClassicMimicrySkinView classicMimicryView;
    @NonNull
    public final FrameLayout flCartoonContainer;
    @NonNull
    public final FrameLayout flClassicContainer;
    @NonNull
    public final FrameLayout flLeftContainer;
    @NonNull
    public final ImageView ivCartoonRemind;
    @NonNull
    public final AppCompatImageView ivCloseBtn;
    @NonNull
    public final ImageView ivHideTheme;
    @NonNull
    public final ImageView ivShowTheme;
    @NonNull
    public final ImageView ivTomatoLandscapeClassicSkinTomato;
    @NonNull
    public final ImageView ivTomatoLandscapeClassicSkinTomatoMask;
    @NonNull
    public final TopToBottomFinishLayout myTopToBottomFinishLayout;
    /**
     * Uses CountDownClockOther from the flip timer library, a different type from the
     * CountDownClock held in timerProgramCountdown.
     */
    @NonNull
    public final CountDownClockOther otherTimerProgramCountdown;
    @NonNull
    public final RelativeLayout rlCoverTheme;
    @NonNull
    public final RelativeLayout rlRightContainer;
    @NonNull
    public final RelativeLayout rlSpecialTimer;
    @NonNull
    public final RelativeLayout rlThemeContainer;
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final RecyclerView rvThemeList;
    @NonNull
    public final CountDownClock timerProgramCountdown;
    @NonNull
    public final AppCompatTextView tvEventName;
    @NonNull
    public final TextView tvSpecialSay;
    @NonNull
    public final TextView tvSpecialSkinEventname;
    @NonNull
    public final TextView tvSpecialTime;
    @NonNull
    public final TextView tvSwitchThemeTitle;
    @NonNull
    public final View viewSecondBg;
    @NonNull
    public final View viewThirdBg;

    /**
     * _localFieldCount goes to the superclass as the number of observable fields the subclass will
     * track. The views follow in the same order as the field declarations, so a subclass must pass
     * them in exactly this order or same-typed views, such as the several TextViews or
     * FrameLayouts, end up in the wrong fields.
     */
    protected ActivityTomatoLandScapeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatTextView activityTomatoLandScapeSay, CircularScaleView circularScale,
        TomatoClassicMimicrySkinView classicMimicryView, FrameLayout flCartoonContainer,
        FrameLayout flClassicContainer, FrameLayout flLeftContainer, ImageView ivCartoonRemind,
        AppCompatImageView ivCloseBtn, ImageView ivHideTheme, ImageView ivShowTheme,
        ImageView ivTomatoLandscapeClassicSkinTomato,
        ImageView ivTomatoLandscapeClassicSkinTomatoMask,
        TopToBottomFinishLayout myTopToBottomFinishLayout,
        CountDownClockOther otherTimerProgramCountdown, RelativeLayout rlCoverTheme,
        RelativeLayout rlRightContainer, RelativeLayout rlSpecialTimer,
        RelativeLayout rlThemeContainer, FrameLayout rootLayout, RecyclerView rvThemeList,
        CountDownClock timerProgramCountdown, AppCompatTextView tvEventName, TextView tvSpecialSay,
        TextView tvSpecialSkinEventname, TextView tvSpecialTime, TextView tvSwitchThemeTitle,
        View viewSecondBg, View viewThirdBg) {
        // Java requires the superclass call first, and it sets up the base binding state before
        // any view field is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.activityTomatoLandScapeSay = activityTomatoLandScapeSay;
        this.circularScale = circularScale;
        this.classicMimicryView = classicMimicryView;
        this.flCartoonContainer = flCartoonContainer;
        this.flClassicContainer = flClassicContainer;
        this.flLeftContainer = flLeftContainer;
        this.ivCartoonRemind = ivCartoonRemind;
        this.ivCloseBtn = ivCloseBtn;
        this.ivHideTheme = ivHideTheme;
        this.ivShowTheme = ivShowTheme;
        this.ivTomatoLandscapeClassicSkinTomato = ivTomatoLandscapeClassicSkinTomato;
        this.ivTomatoLandscapeClassicSkinTomatoMask = ivTomatoLandscapeClassicSkinTomatoMask;
        this.myTopToBottomFinishLayout = myTopToBottomFinishLayout;
        this.otherTimerProgramCountdown = otherTimerProgramCountdown;
        this.rlCoverTheme = rlCoverTheme;
        this.rlRightContainer = rlRightContainer;
        this.rlSpecialTimer = rlSpecialTimer;
        this.rlThemeContainer = rlThemeContainer;
        this.rootLayout = rootLayout;
        this.rvThemeList = rvThemeList;
        this.timerProgramCountdown = timerProgramCountdown;
        this.tvEventName = tvEventName;
        this.tvSpecialSay = tvSpecialSay;
        this.tvSpecialSkinEventname = tvSpecialSkinEventname;
        this.tvSpecialTime = tvSpecialTime;
        this.tvSwitchThemeTitle = tvSwitchThemeTitle;
        this.viewSecondBg = viewSecondBg;
        this.viewThirdBg = viewThirdBg;
    }

    /**
     * Inflates with no parent and without attaching, so the returned root gets no layout params
     * from a parent; the default binding component is used.
     */
    @NonNull
    public static ActivityTomatoLandScapeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the inflated views are added to root; with false, root only supplies
     * layout params, and with a null root neither happens.
     */
    @NonNull
    public static ActivityTomatoLandScapeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes this layout's id so inflateInternal builds the matching binding; component is handed
     * on unchanged, including when null.
     */
    @NonNull
    @Deprecated
    public static ActivityTomatoLandScapeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityTomatoLandScapeBinding>inflateInternal(inflater, R.layout.activity_tomato_land_scape, root, attachToRoot, component);
    }

    /**
     * Behaves like the three-argument form called with a null parent and attachToRoot false, but
     * takes an explicit component.
     */
    @NonNull
    @Deprecated
    public static ActivityTomatoLandScapeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityTomatoLandScapeBinding>inflateInternal(inflater, R.layout.activity_tomato_land_scape, null, false, component);
    }

    /**
     * Wraps a view already inflated from activity_tomato_land_scape rather than inflating a new
     * one, using the default component.
     */
    public static ActivityTomatoLandScapeBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityTomatoLandScapeBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the base bind which binding to build for view, and the result is
        // cast to this type.
        return (ActivityTomatoLandScapeBinding)bind(component, view, R.layout.activity_tomato_land_scape);
    }
}
