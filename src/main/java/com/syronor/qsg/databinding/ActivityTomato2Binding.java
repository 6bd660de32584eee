/*
 * Binding type for the activity_tomato2 layout, with one final field per view that has an id; the
 * fields are set once through the protected constructor. The inflate overloads inflate
 * R.layout.activity_tomato2 through ViewDataBinding.inflateInternal, and bind looks up the binding
 * for an existing view by that layout id. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one.
 * ActivityTomato2BindingImpl is the subclass that maps the layout's views into these fields.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;
import com.syronor.qsg.widget.CircleProgressView;

/**
 * Abstract, so instances come only through a subclass constructor that casts each mapped view.
 */
public abstract class ActivityTomato2Binding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView tomatoBg;

    @NonNull
    public final CircleProgressView tomatoCircleProgress;

    @NonNull
    public final Group tomatoFinishGroup;

    @NonNull
    public final AppCompatImageView tomatoIvClose;

    @NonNull
    public final AppCompatImageView tomatoIvMore;

    @NonNull
    public final AppCompatImageView tomatoIvSmallTomato;

    @NonNull
    public final AppCompatImageView tomatoIvVideoClose;

    @NonNull
    public final AppCompatImageView tomatoIvVoice;

    @NonNull
    public final Group tomatoModel;

    @NonNull
    public final View tomatoModelBg;

    @NonNull
    public final Group tomatoPauseGroup;

    @NonNull
    public final Group tomatoRestGroup;

    @NonNull
    public final Group tomatoStartGroup;

    @NonNull
    public final AppCompatTextView tomatoTvFinish;

    @NonNull
    public final AppCompatTextView tomatoTvFinish1;

    @NonNull
    public final AppCompatTextView tomatoTvFinish2;

    @NonNull
    public final AppCompatTextView tomatoTvModel1;

    @NonNull
    public final AppCompatTextView tomatoTvModel2;

    @NonNull
    public final AppCompatTextView tomatoTvPause;

    @NonNull
    public final AppCompatTextView tomatoTvPauseTime;

    @NonNull
    public final AppCompatTextView tomatoTvPauseTime2;

    @NonNull
    public final AppCompatTextView tomatoTvPauseTime3;

    @NonNull
    public final AppCompatTextView tomatoTvRecord;

    @NonNull
    public final AppCompatTextView tomatoTvRest;

    @NonNull
    public final AppCompatTextView tomatoTvRestSkip;

    @NonNull
    public final AppCompatTextView tomatoTvStart;

    @NonNull
    public final AppCompatTextView tomatoTvStop;

    @NonNull
    public final Chronometer tomatoTvTime;

    @NonNull
    public final AppCompatTextView tomatoTvTitle;

    @NonNull
    public final AppCompatTextView tomatoTvVoice;

    @NonNull
    public final VideoView tomatoVideo;

    @NonNull
    public final View tomatoVideoBg;

    @NonNull
    public final Group tomatoVideoGroup;

    /**
     * The parameter order must match the order in which the subclass passes its casts; swapping
     * two fields of the same type would still compile but bind the wrong views.
     */
    protected ActivityTomato2Binding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView tomatoBg, CircleProgressView tomatoCircleProgress, Group tomatoFinishGroup
        , AppCompatImageView tomatoIvClose, AppCompatImageView tomatoIvMore
        , AppCompatImageView tomatoIvSmallTomato, AppCompatImageView tomatoIvVideoClose
        , AppCompatImageView tomatoIvVoice, Group tomatoModel, View tomatoModelBg, Group tomatoPauseGroup
        , Group tomatoRestGroup, Group tomatoStartGroup, AppCompatTextView tomatoTvFinish
        , AppCompatTextView tomatoTvFinish1, AppCompatTextView tomatoTvFinish2
        , AppCompatTextView tomatoTvModel1, AppCompatTextView tomatoTvModel2
        , AppCompatTextView tomatoTvPause, AppCompatTextView tomatoTvPauseTime
        , AppCompatTextView tomatoTvPauseTime2, AppCompatTextView tomatoTvPauseTime3
        , AppCompatTextView tomatoTvRecord, AppCompatTextView tomatoTvRest
        , AppCompatTextView tomatoTvRestSkip, AppCompatTextView tomatoTvStart
        , AppCompatTextView tomatoTvStop, Chronometer tomatoTvTime, AppCompatTextView tomatoTvTitle
        , AppCompatTextView tomatoTvVoice, VideoView tomatoVideo, View tomatoVideoBg,
        Group tomatoVideoGroup) {
        // _localFieldCount tells ViewDataBinding how many observable fields to track; the subclass
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.tomatoBg = tomatoBg;
        this.tomatoCircleProgress = tomatoCircleProgress;
        this.tomatoFinishGroup = tomatoFinishGroup;
        this.tomatoIvClose = tomatoIvClose;
        this.tomatoIvMore = tomatoIvMore;
        this.tomatoIvSmallTomato = tomatoIvSmallTomato;
        this.tomatoIvVideoClose = tomatoIvVideoClose;
        this.tomatoIvVoice = tomatoIvVoice;
        this.tomatoModel = tomatoModel;
        this.tomatoModelBg = tomatoModelBg;
        this.tomatoPauseGroup = tomatoPauseGroup;
        this.tomatoRestGroup = tomatoRestGroup;
        this.tomatoStartGroup = tomatoStartGroup;
        this.tomatoTvFinish = tomatoTvFinish;
        this.tomatoTvFinish1 = tomatoTvFinish1;
        this.tomatoTvFinish2 = tomatoTvFinish2;
        this.tomatoTvModel1 = tomatoTvModel1;
        this.tomatoTvModel2 = tomatoTvModel2;
        this.tomatoTvPause = tomatoTvPause;
        this.tomatoTvPauseTime = tomatoTvPauseTime;
        this.tomatoTvPauseTime2 = tomatoTvPauseTime2;
        this.tomatoTvPauseTime3 = tomatoTvPauseTime3;
        this.tomatoTvRecord = tomatoTvRecord;
        this.tomatoTvRest = tomatoTvRest;
        this.tomatoTvRestSkip = tomatoTvRestSkip;
        this.tomatoTvStart = tomatoTvStart;
        this.tomatoTvStop = tomatoTvStop;
        this.tomatoTvTime = tomatoTvTime;
        this.tomatoTvTitle = tomatoTvTitle;
        this.tomatoTvVoice = tomatoTvVoice;
        this.tomatoVideo = tomatoVideo;
        this.tomatoVideoBg = tomatoVideoBg;
        this.tomatoVideoGroup = tomatoVideoGroup;
    }

    /**
     * root may be null, in which case LayoutInflater ignores attachToRoot and the inflated tree is
     * not attached.
     */
    @NonNull
    public static ActivityTomato2Binding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root,
                                                 boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes an explicit binding component; the newer overloads pass the default one here.
     */
    @NonNull
    @Deprecated
    public static ActivityTomato2Binding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root,
                                                 boolean attachToRoot,
                                                 @Nullable Object component) {
        return ViewDataBinding.<ActivityTomato2Binding>inflateInternal(inflater, R.layout.activity_tomato2, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and attachToRoot false, so the caller must add the returned root to
     * its hierarchy.
     */
    @NonNull
    public static ActivityTomato2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTomato2Binding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable Object component) {
        return ViewDataBinding.<ActivityTomato2Binding>inflateInternal(inflater, R.layout.activity_tomato2, null, false, component);
    }

    /**
     * For a view already inflated from activity_tomato2; it returns the binding for that view.
     */
    public static ActivityTomato2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityTomato2Binding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding.bind resolves the binding from the layout id, and the result is cast to
        // this type.
        return (ActivityTomato2Binding)bind(component, view, R.layout.activity_tomato2);
    }
}
