/*
 * Shows a themed screen whose vertical list is filled by a RemindVoiceAdapter. The layout is
 * inflated first, then the root gets the current theme's page background and the first container
 * its background alpha. On destroy it clears the static VipConfig.invoke.
 */
package com.syronor.qsg.ui.setting.remindbell;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syronor.qsg.R;
import com.syronor.qsg.adapter.RemindVoiceAdapter;
import com.syronor.qsg.ui.base.BaseActivity;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.vip.VipConfig;
import com.syronor.qsg.widget.MyRecyclerView;

/**
 * 消息铃音 页面
 */
public class RemindBellActivity extends BaseActivity {
    private final int themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();
    private MyRecyclerView voice_recycler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_bell);
        // Must follow setContentView, because init looks up voice_recycler in the inflated layout.
        init();
        ((LinearLayout)findViewById(R.id.activityRemindBell_bg)).setBackground(ThemeManager.INSTANCE.getCurrentPageBg());
        findViewById(R.id.ll_first_container).getBackground().setAlpha(ThemeManager.INSTANCE.getCurrentAlpha());
    }

    /**
     * init：初始化
     */
    private void init() {
        voice_recycler = findViewById(R.id.voice_recycler);
        RemindVoiceAdapter adapter = new RemindVoiceAdapter(this);
        voice_recycler.setAdapter(adapter);
        // Vertical and not reversed, so items run top to bottom in adapter order.
        voice_recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    /**
     * 返回
     *
     * @param view
     */
    public void back(View view) {
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, so the static field is null once this screen is gone.
        VipConfig.invoke=null;
    }
}
