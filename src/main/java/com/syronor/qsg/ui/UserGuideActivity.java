/*
 * Runs a tap-through guide made of overlay layers in activity_user_guide; each tap hides the
 * current layer and shows the next, all inside one onClick switch. The order is
 * constraintLayout_1, then constraintLayout_2, which opens an AddEventDialog and clears the dark
 * background, then constraintLayout_3, which dismisses that dialog, then linearLayout_1, then
 * constraintLayout_4. From there again_btn restarts at layer 1 and restores the background, while
 * skip_btn and understand_btn finish the activity.
 */
package com.syronor.qsg.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.syronor.qsg.R;
import com.syronor.qsg.ui.base.BaseActivity;
import com.syronor.qsg.widget.bottomdialog.AddEventDialog;

public class UserGuideActivity extends BaseActivity implements View.OnClickListener {

    private TextView skip_btn;// 跳过
    private TextView start_btn;// 开始使用
    private ConstraintLayout constraintLayout_1;// 引导背景蒙层1
    private ConstraintLayout constraintLayout_2;// 引导背景蒙层2
    private ConstraintLayout parent_layout;// 父布局
    private ImageView add_event_ic;
    private TextView understand_btn;// 我懂了
    private TextView again_btn;// 继续演示
    private ConstraintLayout constraintLayout_3;// 引导背景蒙层3
    private LinearLayout linearLayout_1;
    private ConstraintLayout constraintLayout_4;
    /**
     * Created in the constraintLayout_2 step. constraintLayout_3 becomes visible only in that same
     * step, so the dismiss in the layer-3 step has a dialog to close.
     */
    private AddEventDialog addEventDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        init();
    }

    /**
     * Every listener is attached with no null check, so an id missing from activity_user_guide
     * makes startup throw.
     */
    private void init() {
        skip_btn = findViewById(R.id.skip_btn);
        start_btn = findViewById(R.id.start_btn);
        constraintLayout_1 = findViewById(R.id.constraintLayout_1);
        constraintLayout_2 = findViewById(R.id.constraintLayout_2);
        parent_layout = findViewById(R.id.parent_layout);
        add_event_ic = findViewById(R.id.add_event_ic);
        understand_btn = findViewById(R.id.understand_btn);
        again_btn = findViewById(R.id.again_btn);
        constraintLayout_3 = findViewById(R.id.constraintLayout_3);
        linearLayout_1 = findViewById(R.id.linearLayout_1);
        constraintLayout_4 = findViewById(R.id.constraintLayout_4);
        understand_btn.setOnClickListener(this);
        skip_btn.setOnClickListener(this);
        start_btn.setOnClickListener(this);
        add_event_ic.setOnClickListener(this);
        linearLayout_1.setOnClickListener(this);
        constraintLayout_2.setOnClickListener(this);
        constraintLayout_3.setOnClickListener(this);
        constraintLayout_4.setOnClickListener(this);
        again_btn.setOnClickListener(this);
        understand_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Every overlay transition lives in this switch; a click from any other view id does
        // nothing.
        switch (v.getId()) {
            case R.id.skip_btn:// 直接跳过
            case R.id.understand_btn:// 我懂了
                finish();
                break;
            case R.id.start_btn:// 第一步
                constraintLayout_1.setVisibility(View.GONE);
                constraintLayout_2.setVisibility(View.VISIBLE);
                break;
            case R.id.add_event_ic:// 打开添加事件弹框
            case R.id.constraintLayout_2:// 第二步，提示点击添加事件，点击会打开添加事件
                // Tapping the icon or anywhere on the layer-2 overlay has the same effect.
                constraintLayout_2.setVisibility(View.GONE);
                constraintLayout_3.setVisibility(View.VISIBLE);
                // A new dialog is built on each pass, so restarting with again_btn and reaching
                // this step again creates a fresh one.
                addEventDialog=new AddEventDialog(MainActivity.mainActivity, R.style.ResizeBottomSheetDialog,null,-1,-1,false,null);
                addEventDialog.show();
                // #00000000 has zero alpha, so the backdrop stops darkening the screen while the
                // dialog shows.
                parent_layout.setBackgroundColor(Color.parseColor("#00000000"));
                // softinput_ic is a public field of the dialog, made visible here after show().
                addEventDialog.softinput_ic.setVisibility(View.VISIBLE);

                break;
            case R.id.constraintLayout_3:// 事件名称提示，关闭事件弹框
                constraintLayout_3.setVisibility(View.GONE);
                linearLayout_1.setVisibility(View.VISIBLE);
                addEventDialog.dismiss();
                break;
            case R.id.linearLayout_1:// 点击继续添加提示，打开下个蒙版
                linearLayout_1.setVisibility(View.GONE);
                constraintLayout_4.setVisibility(View.VISIBLE);
                // Skip is hidden on the final layer, and again_btn brings it back.
                skip_btn.setVisibility(View.GONE);
                break;
            case R.id.again_btn:// 重新执行引导命令
                constraintLayout_4.setVisibility(View.GONE);
                constraintLayout_1.setVisibility(View.VISIBLE);
                skip_btn.setVisibility(View.VISIBLE);
                // Restores the darkened backdrop that the layer-2 step cleared: alpha 0xAE is 174
                // of 255, about 68% opaque black.
                parent_layout.setBackgroundColor(Color.parseColor("#AE000000"));
                break;
        }
    }
}
