/*
 * Settings screen with the Sunday-first, holiday, Chinese-calendar and hide-completed switches,
 * plus the event background source, the month font size and a clear-all-data entry. init reads
 * saved values into the widgets before any listener is attached. After that, each change is
 * written to SharedUtil or MmkvUtils at once and logged through UMEvents. Any switch toggle sets a
 * flag that makes onDestroy send an explicit EVENT_CHANGE broadcast to the app's receiver, and the
 * bold or normal labels beside each switch are refreshed after every toggle.
 */
package com.syronor.qsg.ui.setting.other;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import com.syronor.qsg.R;
import com.syronor.qsg.databinding.ActivityOtherBinding;
import com.syronor.qsg.ui.base.BaseActivity;
import com.syronor.qsg.ui.dialog.ClearAllDataDialog;
import com.syronor.qsg.ui.dialog.DialogHelper;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.ui.view.MSelectView;
import com.syronor.qsg.util.LanguageUtils;
import com.syronor.qsg.util.MmkvUtils;
import com.syronor.qsg.util.MultyLanguageUtil;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.umeng.UMEvents;

import java.util.ArrayList;
import java.util.List;

public class OtherActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private ActivityOtherBinding viewBinding;
    /**
     * Set by any switch toggle and read only in onDestroy; changes to the background source or
     * font size do not set it.
     */
    private boolean change = false;
    /**
     * Read once when the activity object is built, so it holds the theme colour from construction
     * time.
     */
    private final int themeColor;

    public OtherActivity() {
        themeColor = (int) ThemeManager.INSTANCE.getCurrentThemeColor();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before init and the findViewById calls below, which reach into
        // the inflated layout.
        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_other);

        init();

        // The same theme alpha is applied to each container's background, so each of these views
        // needs a background drawable in the layout.
        int alpha = ThemeManager.INSTANCE.getCurrentAlpha();

        findViewById(R.id.ll_chinese_container).getBackground().setAlpha(alpha);
        findViewById(R.id.ll_holiday_container).getBackground().setAlpha(alpha);
        findViewById(R.id.ll_view_show_complete_container).getBackground().setAlpha(alpha);
        findViewById(R.id.ll_three_container).getBackground().setAlpha(alpha);
        findViewById(R.id.ll_four_container).getBackground().setAlpha(alpha);
        findViewById(R.id.ll_five_container).getBackground().setAlpha(alpha);
        findViewById(R.id.ll_six_container).getBackground().setAlpha(alpha);

        viewBinding.activityOtherBg.setBackground(ThemeManager.INSTANCE.getCurrentPageBg());

        viewBinding.otherTvClear.setTextColor(themeColor);

        // Outside Chinese locales the holiday and Chinese calendar rows are hidden and the font
        // size label drops from 14 to 13.
        if (!LanguageUtils.isZh()) {
            viewBinding.llChineseContainer.setVisibility(View.GONE);
            viewBinding.llHolidayContainer.setVisibility(View.GONE);
            viewBinding.tvLabelFontSizeSetting.setTextSize(13);
        } else {
            viewBinding.llHolidayContainer.setVisibility(View.VISIBLE);
            viewBinding.llChineseContainer.setVisibility(View.VISIBLE);
            viewBinding.tvLabelFontSizeSetting.setTextSize(14);
        }
    }

    private void init() {
        // Stored source index: 0, 1 and 2 map to the three labels, a missing value defaults to 0,
        // and any other value leaves the text empty.
        int bg = SharedUtil.getInstance(this).getInt("EVENT_BG_FROM", 0);
        String bgFrom = "";
        switch (bg) {
            case 0:
                bgFrom = getString(R.string.msg_follow_list_color);
                break;
            case 1:
                bgFrom = getString(R.string.msg_follow_four_quadrant_color);
                break;
            case 2:
                bgFrom = getString(R.string.msg_follow_tag_color);
                break;
        }
        viewBinding.otherTvSelectBg.setText(bgFrom);


        // Switches get their saved state before listeners are attached, so these setChecked calls
        // do not reach onCheckedChanged, write preferences, log events or set change.
        viewBinding.firstDaySw.setChecked(SharedUtil.getInstance(this).getBoolean("SUNDAYFIRST"));
        viewBinding.holidaySw.setChecked(MultyLanguageUtil.isHiddenHoliday());
        viewBinding.chineseCalendarSw.setChecked(MultyLanguageUtil.isHiddenChineseCalendar());
        viewBinding.viewShowCompleteSw.setChecked(SharedUtil.getInstance(this).getBoolean("HIDECOMPLETEDEVENTATVIEW"));

        viewBinding.firstDaySw.setOnCheckedChangeListener(this);
        viewBinding.holidaySw.setOnCheckedChangeListener(this);
        viewBinding.chineseCalendarSw.setOnCheckedChangeListener(this);
        viewBinding.viewShowCompleteSw.setOnCheckedChangeListener(this);

        viewBinding.otherSelectBg.setOnClickListener(view -> {
            // The dialog callback shows the chosen label and saves its id under the same key init
            // reads; the analytics calls below run when the row is tapped, before any choice is
            // made.
            DialogHelper.INSTANCE.eventBgFromDialog(OtherActivity.this, (id, text) -> {
                viewBinding.otherTvSelectBg.setText(text);

                SharedUtil.getInstance(OtherActivity.this).put("EVENT_BG_FROM", id);
            });
            UMEvents.INSTANCE.addSettingOptionModify(64);
            UMEvents.INSTANCE.settings(1, 30);
        });

        // Label order here is the order MSelectView shows, and it receives the stored font size as
        // its starting value; its callback stores whatever value it reports.
        List<String> data = new ArrayList<>();
        data.add(getString(R.string.msg_font_size_small));
        data.add(getString(R.string.msg_font_size_midden));
        data.add(getString(R.string.msg_font_size_big));

        // Existing children are removed so the new selector is the only view in the container.
        viewBinding.activityOtherActivityOtherMonthFontSizeSwLy.removeAllViews();
        viewBinding.activityOtherActivityOtherMonthFontSizeSwLy.addView(new MSelectView(OtherActivity.this, null, data, (t) -> {
            MmkvUtils.INSTANCE.setCalendarFontSize(t);
            UMEvents.INSTANCE.settings(1, 29);
            // The callback's type expects a return value, so null is returned.
            return null;
        }, MmkvUtils.INSTANCE.getCalendarFontSize()));

        viewBinding.otherTvClear.setOnClickListener(view -> {
            ClearAllDataDialog.Companion.showDialog(OtherActivity.this);

        });

        // Sets the label weights to match the restored switch states, since no listener ran for
        // them.
        uploadSwitchItem();
    }

    /**
     * Takes a View so it fits Android's layout onClick handler signature; it only closes the
     * screen.
     */
    public void back(View view) {
        finish();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case writes the new state under its own preference key and sets change; the
        // hide-completed switch logs analytics only when it is turned on.
        switch (buttonView.getId()) {
            case R.id.first_day_sw:
                SharedUtil.getInstance(this).put("SUNDAYFIRST", isChecked);
                change = true;
                UMEvents.INSTANCE.addSettingOptionModify(63);
                UMEvents.INSTANCE.settings(1, 28);
                break;
            case R.id.holiday_sw:
                SharedUtil.getInstance(this).put("SHOWHOLIDAY", isChecked);
                change = true;
                UMEvents.INSTANCE.addSettingOptionModify(62);
                UMEvents.INSTANCE.settings(1, 27);
                break;
            case R.id.chinese_calendar_sw:
                SharedUtil.getInstance(this).put("SHOWCHINESECALENDAR", isChecked);
                change = true;
                UMEvents.INSTANCE.addSettingOptionModify(61);
                UMEvents.INSTANCE.settings(1, 26);
                break;
            case R.id.view_show_complete_sw:
                SharedUtil.getInstance(this).put("HIDECOMPLETEDEVENTATVIEW", isChecked);
                change = true;
                if (isChecked) {
                    UMEvents.INSTANCE.addSettingOptionModify(82);
                    UMEvents.INSTANCE.settings(1, 35);
                }
                break;
        }
        // Runs for every toggle so the label weights follow the new state.
        uploadSwitchItem();
    }

    // bold the label that matches each switch's current state
    private void uploadSwitchItem() {
        // defaultFromStyle(0) is normal and (1) is bold, and on^1 flips the bit: checked gives
        // on=1, so the first label is normal and the second bold, and unchecked gives the reverse.
        int on = viewBinding.firstDaySw.isChecked() ? 1 : 0;
        viewBinding.firstDaySwOne.setTypeface(Typeface.defaultFromStyle(on ^ 1));
        viewBinding.firstDaySwTwo.setTypeface(Typeface.defaultFromStyle(on));

        on = viewBinding.holidaySw.isChecked() ? 1 : 0;
        viewBinding.holidaySwOne.setTypeface(Typeface.defaultFromStyle(on ^ 1));
        viewBinding.holidaySwTwo.setTypeface(Typeface.defaultFromStyle(on));

        on = viewBinding.chineseCalendarSw.isChecked() ? 1 : 0;
        viewBinding.chineseCalendarSwOne.setTypeface(Typeface.defaultFromStyle(on ^ 1));
        viewBinding.chineseCalendarSwTwo.setTypeface(Typeface.defaultFromStyle(on));

        on = viewBinding.viewShowCompleteSw.isChecked() ? 1 : 0;
        viewBinding.viewShowCompleteSwOne.setTypeface(Typeface.defaultFromStyle(on ^ 1));
        viewBinding.viewShowCompleteSwTwo.setTypeface(Typeface.defaultFromStyle(on));
    }

    @Override
    protected void onDestroy() {
        // The broadcast goes out once on exit and only if a switch was toggled; setting the
        // component makes it explicit, delivered to the named receiver class inside this package.
        if (change) {
            Intent intent = new Intent("com.syronor.qsg.EVENT_CHANGE");
            intent.setComponent(new ComponentName(getPackageName(), "com.syronor.qsg.broadcast.EventChangeBroadcastReceiver"));
            this.sendBroadcast(intent);
        }
        super.onDestroy();

    }

}
