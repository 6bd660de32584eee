/*
 * Inflates its layout into this RelativeLayout, sizes the remind text by UI language, and wires a
 * click on the rl_upgrade_vip container to VipUtilKt.vipStatisticsScene. Two callbacks go with the
 * context: the first always answers true, and the second sets this whole view to GONE. Once
 * VipUtilKt invokes the second one, the banner drops out of layout and takes no space.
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

public class StatisticsVipUpgradeView extends RelativeLayout {

    public StatisticsVipUpgradeView(Context context) {
        this(context, null);
    }

    public StatisticsVipUpgradeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StatisticsVipUpgradeView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_statistics_vip_upgrade, this);
        RelativeLayout rlUpgrade = (RelativeLayout) inflate.findViewById(R.id.rl_upgrade_vip);
        TextView remindTv = (TextView) inflate.findViewById(R.id.tv_upgrade_remind);

        // Chinese text is 14 sp, and any other language gets 13 sp.
        if (LanguageUtils.isZh()) {
            remindTv.setTextSize(14);
        } else {
            remindTv.setTextSize(13);
        }

        rlUpgrade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                VipUtilKt.vipStatisticsScene(context, new Function0<Boolean>() {
                    @Override
                    public Boolean invoke() {
                        return true;
                    }
                }, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // setVisibility resolves to the enclosing view, since neither anonymous
                        // class declares it. GONE, unlike INVISIBLE, also frees the space the
                        // banner occupied.
                        setVisibility(GONE);
                        return null;
                    }
                });
            }
        });
    }

}
