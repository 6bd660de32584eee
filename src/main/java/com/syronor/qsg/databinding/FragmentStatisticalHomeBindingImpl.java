/*
 * Maps the views of the statistical-home fragment layout into the typed references that the parent
 * binding class receives, and runs a binding cycle that only tracks a dirty flag. A static table
 * gives each view ID a slot index. The public constructor has mapBindings fill a 130-slot array
 * from the inflated view tree using that table. The private constructor then casts each slot to
 * its widget type and passes it to the parent constructor. The layout binds no variables or
 * expressions, so invalidateAll, hasPendingBindings and executeBindings only set, read and clear
 * mDirtyFlags.
 */
package com.syronor.qsg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * Keeps only the root view and the dirty flag itself; every other view is handed to the parent
 * constructor, and the binding state is the single mDirtyFlags word.
 */
public class FragmentStatisticalHomeBindingImpl extends FragmentStatisticalHomeBinding  {

    /**
     * Stays null because the layout pulls in no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each layout view ID to its index in the bindings array, and is built once per class
     * load. Slot 0 is not in this table; the private constructor reads slot 0 as the root
     * ConstraintLayout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no included layouts, mapBindings resolves every view through sViewsWithIds alone.
        sIncludes = null;
        // Each index must be unique and below the 130 passed to mapBindings. A duplicate index
        // would leave two views competing for one slot, and an index of 130 or more falls outside
        // the array.
        sViewsWithIds = new SparseIntArray();
        // For example, the pie chart ID is stored under 48, so mapBindings places that view in
        // bindings[48], and the constructor casts it to PieChart.
        sViewsWithIds.put(R.id.statistical_Bg, 1);
        sViewsWithIds.put(R.id.statistical_modelBg, 2);
        sViewsWithIds.put(R.id.statistical_tvModel1, 3);
        sViewsWithIds.put(R.id.statistical_tvModel2, 4);
        sViewsWithIds.put(R.id.statistical_iv_back, 5);
        sViewsWithIds.put(R.id.statistical_ivShare, 6);
        sViewsWithIds.put(R.id.statistical_Model1, 7);
        sViewsWithIds.put(R.id.statisticalModel1_todayFinish, 8);
        sViewsWithIds.put(R.id.statisticalModel1_allFinish, 9);
        sViewsWithIds.put(R.id.statisticalModel1_todayFinish_tvTitle, 10);
        sViewsWithIds.put(R.id.statisticalModel1_todayFinish_tvCount, 11);
        sViewsWithIds.put(R.id.statisticalModel1_allFinish_tvTitle, 12);
        sViewsWithIds.put(R.id.statisticalModel1_allFinish_tvCount, 13);
        sViewsWithIds.put(R.id.statisticalModel1_trend, 14);
        sViewsWithIds.put(R.id.statisticalModel1_trend_tvTitle, 15);
        sViewsWithIds.put(R.id.statisticalModel1_trend_tvYear, 16);
        sViewsWithIds.put(R.id.statisticalModel1_trend_ivYear, 17);
        sViewsWithIds.put(R.id.statisticalModel1_trend_tvMonth, 18);
        sViewsWithIds.put(R.id.statisticalModel1_trend_ivMonth, 19);
        sViewsWithIds.put(R.id.statisticalModel1_trend_tvWeek, 20);
        sViewsWithIds.put(R.id.statisticalModel1_trend_ivWeek, 21);
        sViewsWithIds.put(R.id.statisticalModel1_trend_tvDay, 22);
        sViewsWithIds.put(R.id.statisticalModel1_trend_ivDay, 23);
        sViewsWithIds.put(R.id.statisticalModel1_trend_tvRange, 24);
        sViewsWithIds.put(R.id.statisticalModel1_trend_ivRangeLeft, 25);
        sViewsWithIds.put(R.id.statisticalModel1_trend_ivRangeRight, 26);
        sViewsWithIds.put(R.id.statisticalModel1_trend_lineChar, 27);
        sViewsWithIds.put(R.id.statisticalModel1_trend_lineChar_upgradevip, 28);
        sViewsWithIds.put(R.id.statisticalModel1_trend_ivMarkFinish, 29);
        sViewsWithIds.put(R.id.statisticalModel1_trend_tvMarkFinish, 30);
        sViewsWithIds.put(R.id.statisticalModel1_trend_ivMarkAll1, 31);
        sViewsWithIds.put(R.id.statisticalModel1_trend_ivMarkAll2, 32);
        sViewsWithIds.put(R.id.statisticalModel1_trend_ivMarkAll3, 33);
        sViewsWithIds.put(R.id.statisticalModel1_trend_tvMarkAll, 34);
        sViewsWithIds.put(R.id.statisticalModel1_finishCat, 35);
        sViewsWithIds.put(R.id.statisticalModel1_finishCat_tvTitle, 36);
        sViewsWithIds.put(R.id.statisticalModel1_finishCat_tvYear, 37);
        sViewsWithIds.put(R.id.statisticalModel1_finishCat_ivYear, 38);
        sViewsWithIds.put(R.id.statisticalModel1_finishCat_tvMonth, 39);
        sViewsWithIds.put(R.id.statisticalModel1_finishCat_ivMonth, 40);
        sViewsWithIds.put(R.id.statisticalModel1_finishCat_tvWeek, 41);
        sViewsWithIds.put(R.id.statisticalModel1_finishCat_ivWeek, 42);
        sViewsWithIds.put(R.id.statisticalModel1_finishCat_tvDay, 43);
        sViewsWithIds.put(R.id.statisticalModel1_finishCat_ivDay, 44);
        sViewsWithIds.put(R.id.statisticalModel1_finishCat_tvRange, 45);
        sViewsWithIds.put(R.id.statisticalModel1_finishCat_ivRangeLeft, 46);
        sViewsWithIds.put(R.id.statisticalModel1_finishCat_ivRangeRight, 47);
        sViewsWithIds.put(R.id.statisticalModel1_finishCat_pieChart, 48);
        sViewsWithIds.put(R.id.statisticalModel1_finishCat_rv, 49);
        sViewsWithIds.put(R.id.statisticalModel1_finishCat_pieChart_upgradevip, 50);
        sViewsWithIds.put(R.id.statisticalModel1_finishEvent, 51);
        sViewsWithIds.put(R.id.statisticalModel1_finishEvent_tvTitle, 52);
        sViewsWithIds.put(R.id.statisticalModel1_finishEvent_tvYear, 53);
        sViewsWithIds.put(R.id.statisticalModel1_finishEvent_ivYear, 54);
        sViewsWithIds.put(R.id.statisticalModel1_finishEvent_tvMonth, 55);
        sViewsWithIds.put(R.id.statisticalModel1_finishEvent_ivMonth, 56);
        sViewsWithIds.put(R.id.statisticalModel1_finishEvent_tvWeek, 57);
        sViewsWithIds.put(R.id.statisticalModel1_finishEvent_ivWeek, 58);
        sViewsWithIds.put(R.id.statisticalModel1_finishEvent_tvDay, 59);
        sViewsWithIds.put(R.id.statisticalModel1_finishEvent_ivDay, 60);
        sViewsWithIds.put(R.id.statisticalModel1_finishEvent_tvRange, 61);
        sViewsWithIds.put(R.id.statisticalModel1_finishEvent_ivRangeLeft, 62);
        sViewsWithIds.put(R.id.statisticalModel1_finishEvent_ivRangeRight, 63);
        sViewsWithIds.put(R.id.statisticalModel1_finishEvent_barChart, 64);
        sViewsWithIds.put(R.id.statisticalModel1_finishEvent_barChart_upgradevip, 65);
        // Indexes 66 to 121 cover the second scroll container and its sections, which mirror the
        // structure held at 7 to 65.
        sViewsWithIds.put(R.id.statistical_Model2, 66);
        sViewsWithIds.put(R.id.statisticalModel2_todayFinish, 67);
        sViewsWithIds.put(R.id.statisticalModel2_todayFinish_tvTitle, 68);
        sViewsWithIds.put(R.id.statisticalModel2_todayFinish_tvCount, 69);
        sViewsWithIds.put(R.id.statisticalModel2_todayFinish_line, 70);
        sViewsWithIds.put(R.id.statisticalModel2_todayFinish_tvTitle2, 71);
        sViewsWithIds.put(R.id.statisticalModel2_todayFinish_tvCount2, 72);
        sViewsWithIds.put(R.id.statisticalModel2_allFinish, 73);
        sViewsWithIds.put(R.id.statisticalModel2_allFinish_tvTitle, 74);
        sViewsWithIds.put(R.id.statisticalModel2_allFinish_tvCount, 75);
        sViewsWithIds.put(R.id.statisticalModel2_allFinish_line, 76);
        sViewsWithIds.put(R.id.statisticalModel2_allFinish_tvTitle2, 77);
        sViewsWithIds.put(R.id.statisticalModel2_allFinish_tvCount2, 78);
        sViewsWithIds.put(R.id.statisticalModel2_trend, 79);
        sViewsWithIds.put(R.id.statisticalModel2_trend_tvTitle, 80);
        sViewsWithIds.put(R.id.statisticalModel2_trend_tvYear, 81);
        sViewsWithIds.put(R.id.statisticalModel2_trend_ivYear, 82);
        sViewsWithIds.put(R.id.statisticalModel2_trend_tvMonth, 83);
        sViewsWithIds.put(R.id.statisticalModel2_trend_ivMonth, 84);
        sViewsWithIds.put(R.id.statisticalModel2_trend_tvWeek, 85);
        sViewsWithIds.put(R.id.statisticalModel2_trend_ivWeek, 86);
        sViewsWithIds.put(R.id.statisticalModel2_trend_tvDay, 87);
        sViewsWithIds.put(R.id.statisticalModel2_trend_ivDay, 88);
        sViewsWithIds.put(R.id.statisticalModel2_trend_tvRange, 89);
        sViewsWithIds.put(R.id.statisticalModel2_trend_ivRangeLeft, 90);
        sViewsWithIds.put(R.id.statisticalModel2_trend_ivRangeRight, 91);
        sViewsWithIds.put(R.id.statisticalModel2_trend_lineChar, 92);
        sViewsWithIds.put(R.id.statisticalModel2_finishCat, 93);
        sViewsWithIds.put(R.id.statisticalModel2_finishCat_tvTitle, 94);
        sViewsWithIds.put(R.id.statisticalModel2_finishCat_tvYear, 95);
        sViewsWithIds.put(R.id.statisticalModel2_finishCat_ivYear, 96);
        sViewsWithIds.put(R.id.statisticalModel2_finishCat_tvMonth, 97);
        sViewsWithIds.put(R.id.statisticalModel2_finishCat_ivMonth, 98);
        sViewsWithIds.put(R.id.statisticalModel2_finishCat_tvWeek, 99);
        sViewsWithIds.put(R.id.statisticalModel2_finishCat_ivWeek, 100);
        sViewsWithIds.put(R.id.statisticalModel2_finishCat_tvDay, 101);
        sViewsWithIds.put(R.id.statisticalModel2_finishCat_ivDay, 102);
        sViewsWithIds.put(R.id.statisticalModel2_finishCat_tvRange, 103);
        sViewsWithIds.put(R.id.statisticalModel2_finishCat_ivRangeLeft, 104);
        sViewsWithIds.put(R.id.statisticalModel2_finishCat_ivRangeRight, 105);
        sViewsWithIds.put(R.id.statisticalModel2_finishCat_pieChart, 106);
        sViewsWithIds.put(R.id.statisticalModel2_finishCat_rv, 107);
        sViewsWithIds.put(R.id.statisticalModel2_finishEvent, 108);
        sViewsWithIds.put(R.id.statisticalModel2_finishEvent_tvTitle, 109);
        sViewsWithIds.put(R.id.statisticalModel2_finishEvent_tvYear, 110);
        sViewsWithIds.put(R.id.statisticalModel2_finishEvent_ivYear, 111);
        sViewsWithIds.put(R.id.statisticalModel2_finishEvent_tvMonth, 112);
        sViewsWithIds.put(R.id.statisticalModel2_finishEvent_ivMonth, 113);
        sViewsWithIds.put(R.id.statisticalModel2_finishEvent_tvWeek, 114);
        sViewsWithIds.put(R.id.statisticalModel2_finishEvent_ivWeek, 115);
        sViewsWithIds.put(R.id.statisticalModel2_finishEvent_tvDay, 116);
        sViewsWithIds.put(R.id.statisticalModel2_finishEvent_ivDay, 117);
        sViewsWithIds.put(R.id.statisticalModel2_finishEvent_tvRange, 118);
        sViewsWithIds.put(R.id.statisticalModel2_finishEvent_ivRangeLeft, 119);
        sViewsWithIds.put(R.id.statisticalModel2_finishEvent_ivRangeRight, 120);
        sViewsWithIds.put(R.id.statisticalModel2_finishEvent_barChart, 121);
        // The last block, 122 to 129, holds the lock overlay and the unlock progress views, which
        // sit outside both scroll containers.
        sViewsWithIds.put(R.id.statistical_lockBg, 122);
        sViewsWithIds.put(R.id.statistical_ivLock, 123);
        sViewsWithIds.put(R.id.statistical_tvLock, 124);
        sViewsWithIds.put(R.id.statistical_unLock, 125);
        sViewsWithIds.put(R.id.statistical_unLockProgressAll, 126);
        sViewsWithIds.put(R.id.statistical_unLockProgress1, 127);
        sViewsWithIds.put(R.id.statistical_unLockProgress2, 128);
        sViewsWithIds.put(R.id.statistical_unLockProgressTv, 129);
    }
    /**
     * The root ConstraintLayout taken from slot 0, kept so its tag can be cleared after mapping.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Entry point for inflation and bind paths: mapBindings walks the root's view tree and returns
     * an array in which each view sits at its mapped index.
     */
    public FragmentStatisticalHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 130 is the array length, one slot for the root plus indexes 1 to 129 from
        // sViewsWithIds, so a new mapped view needs this count raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 130, sIncludes, sViewsWithIds));
    }
    /**
     * Split from the public constructor so the mapped array can be computed first and then read
     * slot by slot here.
     */
    private FragmentStatisticalHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, since the layout observes no fields. Each argument's
        // position must match the parent constructor's parameter order, and each cast must match
        // the widget type in the layout, or construction fails with a ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[123]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[122]
            , (android.widget.ScrollView) bindings[7]
            , (android.view.View) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[44]
            , (android.view.View) bindings[40]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[46]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[47]
            , (android.view.View) bindings[42]
            , (android.view.View) bindings[38]
            , (com.github.mikephil.charting.charts.PieChart) bindings[48]
            , (com.syronor.qsg.widget.StatisticsVipUpgradeView) bindings[50]
            , (androidx.recyclerview.widget.RecyclerView) bindings[49]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[43]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[39]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[45]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[36]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[41]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[37]
            , (android.view.View) bindings[51]
            , (com.github.mikephil.charting.charts.BarChart) bindings[64]
            , (com.syronor.qsg.widget.StatisticsVipUpgradeView) bindings[65]
            , (android.view.View) bindings[60]
            , (android.view.View) bindings[56]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[62]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[63]
            , (android.view.View) bindings[58]
            , (android.view.View) bindings[54]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[59]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[55]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[61]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[52]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[57]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[53]
            , (android.view.View) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[31]
            , (android.view.View) bindings[32]
            , (android.view.View) bindings[33]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[17]
            , (com.github.mikephil.charting.charts.LineChart) bindings[27]
            , (com.syronor.qsg.widget.StatisticsVipUpgradeView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (android.widget.ScrollView) bindings[66]
            , (android.view.View) bindings[73]
            , (android.view.View) bindings[76]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[75]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[78]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[74]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[77]
            , (android.view.View) bindings[93]
            , (android.view.View) bindings[102]
            , (android.view.View) bindings[98]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[104]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[105]
            , (android.view.View) bindings[100]
            , (android.view.View) bindings[96]
            , (com.github.mikephil.charting.charts.PieChart) bindings[106]
            , (androidx.recyclerview.widget.RecyclerView) bindings[107]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[101]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[97]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[103]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[94]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[99]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[95]
            , (android.view.View) bindings[108]
            , (com.github.mikephil.charting.charts.BarChart) bindings[121]
            , (android.view.View) bindings[117]
            , (android.view.View) bindings[113]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[119]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[120]
            , (android.view.View) bindings[115]
            , (android.view.View) bindings[111]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[116]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[112]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[118]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[109]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[114]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[110]
            , (android.view.View) bindings[67]
            , (android.view.View) bindings[70]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[69]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[72]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[68]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[71]
            , (android.view.View) bindings[79]
            , (android.view.View) bindings[88]
            , (android.view.View) bindings[84]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[90]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[91]
            , (android.view.View) bindings[86]
            , (android.view.View) bindings[82]
            , (com.github.mikephil.charting.charts.LineChart) bindings[92]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[87]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[83]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[89]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[80]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[85]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[81]
            , (android.view.View) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[124]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[125]
            , (android.view.View) bindings[127]
            , (android.view.View) bindings[128]
            , (android.view.View) bindings[126]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[129]
            );
        // Slot 0 holds the root view, which is why sViewsWithIds starts at 1.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root, so the view no longer carries
        // that binding marker.
        this.mboundView0.setTag(null);
        // Records this binding on the root view, so a later lookup from the same view returns this
        // instance instead of mapping again.
        setRootTag(root);
        // Sets a dirty bit and schedules a first binding pass, so hasPendingBindings reports true
        // until executeBindings runs.
        invalidateAll();
    }

    /**
     * Marks the whole binding as stale and asks the library to run executeBindings later.
     */
    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags holds the instance lock, so a flag set here is not
        // lost against executeBindings clearing it.
        synchronized(this) {
                // Bit 0x1 is the only bit this layout uses; it stands for the whole binding, as no
                // variables add bits of their own.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock, so scheduling the pass does not hold this instance's monitor.
        requestRebind();
    }

    /**
     * Reports whether a rebind is still outstanding, judged only by whether any dirty bit is set.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when mDirtyFlags is 0, which holds after executeBindings has cleared it.
        return false;
    }

    /**
     * Ignores both the variable ID and the value, stores nothing, and returns true for any input.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Always returns false, so a change notification never marks this binding dirty; the local
     * field count of 0 means no observable fields are registered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Applies no expressions to the views, so a binding pass here only consumes the pending flag.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 is what makes hasPendingBindings return false after a pass.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set. Java runs this initializer after the parent constructor returns
     * and before the constructor body, where invalidateAll then narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
