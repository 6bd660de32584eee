/*
 * Holds typed references to the views of the fragment_schedule layout so a screen can use them as
 * fields instead of looking each one up by id. The class is abstract: its constructor only stores
 * the views it is handed, and a concrete subclass finds them in the inflated hierarchy. The static
 * inflate and bind methods are the entry points, and each ends in the data binding library's
 * inflateInternal or bind with R.layout.fragment_schedule. Overloads without a component argument
 * supply one from DataBindingUtil.getDefaultComponent().
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;

public abstract class FragmentScheduleBinding extends ViewDataBinding {

    /**
     * Every field here is final and assigned once in the constructor, so a binding's view
     * references never change during its lifetime. The add-event images, container layouts,
     * empty-state texts, images and recyclers numbered 1 to 4 form four parallel sets.
     */
    public final ImageView addEvent1;

    public final ImageView addEvent2;

    public final ImageView addEvent3;

    public final ImageView addEvent4;

    public final ImageView addEventBtn;

    public final TextView cancelSelectTx;

    public final ImageView classificationIcon;

    public final LinearLayout classificationLayout;

    public final TextView classificationTx;

    public final ConstraintLayout constraintLayout;

    public final ConstraintLayout constraintLayout1;

    public final ConstraintLayout constraintLayout2;

    public final ConstraintLayout constraintLayout3;

    public final ConstraintLayout constraintLayout4;

    public final LinearLayout eventList;

    public final TextView eventSumTx;

    public final LinearLayout fourQuadrants;

    public final TextView haveNothing1;

    public final TextView haveNothing2;

    public final TextView haveNothing3;

    public final TextView haveNothing4;

    public final ImageView imageView3;

    public final ImageView imageView4;

    public final ImageView imageView5;

    public final ImageView imageView6;

    /**
     * The four numbered recyclers are distinct from recyclerView2, which belongs to the list part
     * of the layout under eventList.
     */
    public final RecyclerView import1Recycler;

    public final RecyclerView import2Recycler;

    public final RecyclerView import3Recycler;

    public final RecyclerView import4Recycler;

    public final ImageView listStateIc;

    public final ImageView menuBtn;

    public final ImageView moreSettingIc;

    public final LinearLayout noEventLinear;

    public final ImageView rangeIc;

    public final TextView rangeTx;

    public final RecyclerView recyclerView2;

    public final AppCompatImageView scheduleIvPutOff;

    public final LinearLayout scheduleSelectBtnLl;

    public final AppCompatTextView scheduleTvPutOff;

    public final ImageView selectAllBtn;

    public final TextView selectAllTx;

    public final TextView textView2;

    public final ConstraintLayout titleContainer;

    public final TextView titleTx;

    /**
     * Parameters come in the same alphabetical order as the fields, and a subclass must pass views
     * in exactly this order. Many neighbouring parameters share a type, such as five ImageViews in
     * a row, so a swap would still compile but store the wrong view. _root and _localFieldCount go
     * unchanged to ViewDataBinding.
     */
    protected FragmentScheduleBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView addEvent1, ImageView addEvent2, ImageView addEvent3, ImageView addEvent4, ImageView addEventBtn, TextView cancelSelectTx, ImageView classificationIcon, LinearLayout classificationLayout, TextView classificationTx, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout1, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4, LinearLayout eventList, TextView eventSumTx, LinearLayout fourQuadrants, TextView haveNothing1, TextView haveNothing2, TextView haveNothing3, TextView haveNothing4, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6, RecyclerView import1Recycler, RecyclerView import2Recycler, RecyclerView import3Recycler, RecyclerView import4Recycler, ImageView listStateIc, ImageView menuBtn, ImageView moreSettingIc, LinearLayout noEventLinear, ImageView rangeIc, TextView rangeTx, RecyclerView recyclerView2, AppCompatImageView scheduleIvPutOff, LinearLayout scheduleSelectBtnLl, AppCompatTextView scheduleTvPutOff, ImageView selectAllBtn, TextView selectAllTx, TextView textView2, ConstraintLayout titleContainer, TextView titleTx) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addEvent1 = addEvent1;
        this.addEvent2 = addEvent2;
        this.addEvent3 = addEvent3;
        this.addEvent4 = addEvent4;
        this.addEventBtn = addEventBtn;
        this.cancelSelectTx = cancelSelectTx;
        this.classificationIcon = classificationIcon;
        this.classificationLayout = classificationLayout;
        this.classificationTx = classificationTx;
        this.constraintLayout = constraintLayout;
        this.constraintLayout1 = constraintLayout1;
        this.constraintLayout2 = constraintLayout2;
        this.constraintLayout3 = constraintLayout3;
        this.constraintLayout4 = constraintLayout4;
        this.eventList = eventList;
        this.eventSumTx = eventSumTx;
        this.fourQuadrants = fourQuadrants;
        this.haveNothing1 = haveNothing1;
        this.haveNothing2 = haveNothing2;
        this.haveNothing3 = haveNothing3;
        this.haveNothing4 = haveNothing4;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.import1Recycler = import1Recycler;
        this.import2Recycler = import2Recycler;
        this.import3Recycler = import3Recycler;
        this.import4Recycler = import4Recycler;
        this.listStateIc = listStateIc;
        this.menuBtn = menuBtn;
        this.moreSettingIc = moreSettingIc;
        this.noEventLinear = noEventLinear;
        this.rangeIc = rangeIc;
        this.rangeTx = rangeTx;
        this.recyclerView2 = recyclerView2;
        this.scheduleIvPutOff = scheduleIvPutOff;
        this.scheduleSelectBtnLl = scheduleSelectBtnLl;
        this.scheduleTvPutOff = scheduleTvPutOff;
        this.selectAllBtn = selectAllBtn;
        this.selectAllTx = selectAllTx;
        this.textView2 = textView2;
        this.titleContainer = titleContainer;
        this.titleTx = titleTx;
    }

    /**
     * Uses the default component. The attachToRoot flag decides whether the inflated view is added
     * to root; root may still be given without attaching, to provide layout params.
     */
    public static FragmentScheduleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Explicit-component variant that the other overload delegates to; inflateInternal builds the
     * binding for R.layout.fragment_schedule and casts it to this type.
     */
    @Deprecated
    public static FragmentScheduleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<FragmentScheduleBinding>inflateInternal(inflater, R.layout.fragment_schedule, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent: it delegates with the default component, and the overload below
     * passes null and false, so the caller must add the binding's root view to a hierarchy itself.
     */
    public static FragmentScheduleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passing null as the root means the inflated views get no layout params from a parent.
     */
    @Deprecated
    public static FragmentScheduleBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<FragmentScheduleBinding>inflateInternal(inflater, R.layout.fragment_schedule, null, false, component);
    }

    /**
     * Wraps a view already inflated from fragment_schedule instead of inflating a new one, using
     * the default component.
     */
    public static FragmentScheduleBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentScheduleBinding bind(View view, Object component) {
        // The layout id tells the library which binding to build for the view; the result is cast
        // down from the general ViewDataBinding type.
        return (FragmentScheduleBinding)bind(component, view, R.layout.fragment_schedule);
    }
}
