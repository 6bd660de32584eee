/*
 * Inflates a fixed layout into this RelativeLayout, sizes the remind text by UI language, and
 * makes the rl_upgrade_vip container clickable. A click hands the captured context and two
 * callbacks to VipUtilKt.vipTimelineScene. The first callback always answers true, and the second
 * does nothing and returns null. The view keeps no state of its own after construction.
 */
package com.syronor.qsg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syronor.qsg.R;
import com.syronor.qsg.util.LanguageUtils;
import com.syronor.qsg.vip.VipUtilKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ScheduleTimelineVipUpgradeView extends RelativeLayout {

    public ScheduleTimelineVipUpgradeView(Context context) {
        this(context, null);
    }

    public ScheduleTimelineVipUpgradeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ScheduleTimelineVipUpgradeView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById lookups below search this view's own subtree.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_schedule_timeline_vip_upgrade, this);
        RelativeLayout rlUpgrade = (RelativeLayout) inflate.findViewById(R.id.rl_upgrade_vip);
        TextView remindTv = (TextView) inflate.findViewById(R.id.tv_upgrade_remind);
        // Chinese gets 14 and every other language gets 11; the one-argument setTextSize takes
        // scaled pixels (sp).
        if (LanguageUtils.isZh()) {
            remindTv.setTextSize(14);
        } else {
            remindTv.setTextSize(11);
        }

        rlUpgrade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                VipUtilKt.vipTimelineScene(context, new Function0<Boolean>() {
                    @Override
                    public Boolean invoke() {
                        return true;
                    }
                }, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return null;
                    }
                });
            }
        });
    }

}
