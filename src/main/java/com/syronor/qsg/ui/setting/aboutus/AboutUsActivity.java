/*
 * Shows the about page: the page background comes from the current theme, and the version label
 * reads from BuildConfig.
 */
package com.syronor.qsg.ui.setting.aboutus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syronor.qsg.BuildConfig;
import com.syronor.qsg.R;
import com.syronor.qsg.ui.base.BaseActivity;
import com.syronor.qsg.ui.setting.theme.ThemeManager;

/**
 * 关于我们 页面：应用名称与版本号
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // The background is set in code from ThemeManager, so it follows the current theme rather
        // than the layout.
        findViewById(R.id.activityAboutUs_bg).setBackground(ThemeManager.INSTANCE.getCurrentPageBg());
        ((TextView) findViewById(R.id.tv_version)).setText("V" + BuildConfig.VERSION_NAME);
    }

    /**
     * 返回
     *
     * @param view
     */
    public void back(View view) {
        finish();
    }
}
