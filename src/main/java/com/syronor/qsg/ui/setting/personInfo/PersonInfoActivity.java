/*
 * Lets the signed-in user change their display name and avatar, sign out, or open the account
 * deletion screen. On creation it records the visible window height, fills the name field and
 * avatar from saved preferences when a user id is stored, then applies the theme colours and panel
 * opacity. Tapping the avatar row shows a confirmation, then a single-image gallery picker with
 * crop and compression; the chosen local path is kept in headImg and sent with the name by save.
 * While the name field has focus, a global layout listener watches the window height so that
 * closing the keyboard also clears focus. Sign-out sends the logout request on an IO thread and
 * applies the result on the UI thread.
 */
package com.syronor.qsg.ui.setting.personInfo;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;
import com.syronor.qsg.UserManager;
import com.syronor.qsg.adaptertargetsdk.AdapterTargetSdkVersion;
import com.syronor.qsg.http.HttpRepository;
import com.syronor.qsg.http.HttpResponse;
import com.syronor.qsg.http.HttpUtil;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.base.BaseActivity;
import com.syronor.qsg.ui.setting.SettingFragment;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.util.PictureSelector.GlideEngine;
import com.syronor.qsg.util.PictureSelector.ImageAvatarCropEngine;
import com.syronor.qsg.util.PictureSelector.ImageCompressEngine;
import com.syronor.qsg.util.PictureSelector.ImageSandboxFileEngine;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.ViewUtilsKt;
import com.syronor.qsg.util.umeng.UMEvents;
import com.syronor.qsg.widget.RoundCornerImageView;
import com.syronor.qsg.widget.dialog.DecideDialog;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import retrofit2.Response;

public class PersonInfoActivity extends BaseActivity {

    private EditText nameEd;
    /**
     * Local path of the avatar picked on this screen; it stays null until the picker returns a
     * result, and save sends whatever it holds.
     */
    private String headImg;

    /**
     * Visible window height measured once in init, before the keyboard has been shown; lastHeight
     * holds the height seen in the previous layout pass.
     */
    private int mWindowHeight = 0;
    private int lastHeight = 0;

    private View headImageItem;

    private RoundCornerImageView headPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        init();
        initTheme();
    }

    /**
     * 初始化主题
     */
    private void initTheme() {
        int color = (int) ThemeManager.INSTANCE.getCurrentThemeColor();

        View rootLayout = findViewById(R.id.activityPersonInfo_bg);
        rootLayout.setBackground(ThemeManager.INSTANCE.getCurrentPageBg());


        // 保存
        TextView tvSave = findViewById(R.id.activityPersonInfo_save);
        tvSave.setTextColor(color);

        int alpha = ThemeManager.INSTANCE.getCurrentAlpha();
        findViewById(R.id.ll_first_container).getBackground().setAlpha(alpha);

    }

    private void init() {

        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Both heights start at the same value, so the first layout pass after focus is compared
        // against the height without the keyboard.
        lastHeight = mWindowHeight = r.height();


        nameEd = findViewById(R.id.nameEdit);
        headPhoto = findViewById(R.id.headImageView);

        headImageItem = findViewById(R.id.headImageItem);

        // Prefills only when a user id is stored; with an empty id the field and image keep their
        // layout defaults.
        if (SharedUtil.getInstance(this).getString("USERUID").length() > 0) {
            nameEd.setText(SharedUtil.getInstance(this).getString("USERNAME"));
            Glide.with(this).load(SharedUtil.getInstance(this).getString("USERIMGURL")).into(headPhoto);
        }

        headImageItem.setOnClickListener(v -> {
            // selectPic runs only from the confirmation callback, but the two analytics events
            // below fire on every tap, whether or not the user confirms.
            AdapterTargetSdkVersion.INSTANCE.showConfirmDialog(PersonInfoActivity.this, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    selectPic();
                    return null;
                }
            });

            UMEvents.INSTANCE.addSettingOptionModify(11);
            UMEvents.INSTANCE.settings(1, 32);
        });

        // Focus controls both the cursor and the keyboard listener. Gaining focus moves the cursor
        // to the end and registers mGlobalLayoutListener; losing focus hides the cursor and
        // removes it, so the listener is attached only while editing.
        nameEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    nameEd.setCursorVisible(true);
                    nameEd.setSelection(nameEd.getText().length());
                    UMEvents.INSTANCE.addSettingOptionModify(12);
                    UMEvents.INSTANCE.settings(1, 33);
                } else {
                    nameEd.setCursorVisible(false);
                }
                addSoftInputListener(hasFocus);
            }
        });
        nameEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // On the Done key the cursor goes back to the start and is hidden; returning false
                // leaves the action to the editor's default handling.
                if (i == EditorInfo.IME_ACTION_DONE){
                    nameEd.setSelection(0);
                    nameEd.setCursorVisible(false);
                }
                return false;
            }
        });
    }

    private void selectPic() {
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setSelectionMode(SelectModeConfig.SINGLE).isDirectReturnSingle(
                true
        ).setSandboxFileEngine(new ImageSandboxFileEngine()).setCompressEngine(new ImageCompressEngine()).setCropEngine(new ImageAvatarCropEngine())
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Each item overwrites headImg and the preview, so if more than one were
                        // returned the last one would win.
                        for (LocalMedia localMedia : result) {
                            headImg = localMedia.getAvailablePath();
                            ViewUtilsKt.loadImage(headPhoto, headImg);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    public void back(View view) {
        finish();
    }

    public void save(View view) {
        String name = nameEd.getText().toString();
        String uid = (SharedUtil.getInstance(this).getString("USERUID"));
        // An empty name stops before any request. headImg may still be null here if no new avatar
        // was picked.
        if (name.isEmpty()) {
            ToastUtils.showShort(getString(R.string.name_empty));
            return;
        }
        HttpUtil.modifyUser(this, uid, name, headImg, new HttpUtil.OnHttpListener() {
            @Override
            public void onFail() {
                ToastUtils.showShort(getString(R.string.save_fail));
            }

            @Override
            public void onSuccess() {
                ToastUtils.showShort(getString(R.string.save_success));
                // The screen closes only on success; on failure it stays open so the user can
                // retry.
                finish();
            }
        });
    }

    public void loginOut(View view) {
        // The confirm button starts the logout request; the cancel button only closes the dialog.
        DecideDialog dialog = new DecideDialog(this, false);
        dialog.text.setText(R.string.msg_confirm_loginout);
        dialog.cancel_btn.setText(MyApp.myApplication.getString(R.string.cancel));
        dialog.sure_btn.setText(MyApp.myApplication.getString(R.string.sure));
        dialog.cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出登录
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
                    @Override
                    public Void doInBackground() throws Throwable {
                        try {
                            String uid = SharedUtil.getInstance().getString("USERUID");
                            // The blocking execute call runs on the IO thread. An exception, an
                            // unsuccessful HTTP status, a null body or a nonzero code leaves the
                            // dialog open and the user data unchanged, with no message shown.
                            Response<HttpResponse<Object>> response = HttpRepository.getInstance().loginOut(uid).execute();
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body().code == 0) {
                                    // On the UI thread the stored user data is cleared first, then
                                    // the tab at index 3 of the main screen, cast to
                                    // SettingFragment, is told about the logout, and finally this
                                    // screen and the dialog close.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 清除旧的用户信息
                                            UserManager.clearUserData(false);
                                            if (MainActivity.mainActivity != null) {
                                                Fragment fragment = MainActivity.mainActivity.mainFragmentManager.getFragment(3);
                                                if (fragment != null) {
                                                    ((SettingFragment) fragment).loginOut();
                                                }
                                            }
                                            finish();
                                            dialog.cancel();
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {

                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(Void result) {

                    }
                });
            }
        });
        dialog.show();
    }


    public void userDestroy(View view) {
        // This screen is finished after opening account deletion, so Back from there does not
        // return here.
        startActivity(new Intent(PersonInfoActivity.this, UserDestroyActivity.class));
        finish();
    }

    public void addSoftInputListener(Boolean b) {
        if (b) {
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        } else {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    /**
     * Detects the keyboard closing. When the visible height is within 200 px of the initial height
     * and larger than in the last pass, the name field loses focus, and its focus listener then
     * removes this listener. Example: initial 2000, keyboard open 1200, then back to 2000: the
     * difference 0 is below 200 and 2000 exceeds 1200, so focus clears. A pass at 1200 has a
     * difference of 800 and does nothing.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = r.height();
            if (Math.abs(mWindowHeight - screenHeight) < 200) {
                if (screenHeight > lastHeight) {
                    nameEd.clearFocus();
                }
            }
            // lastHeight is updated on every pass, so the grow check always compares against the
            // previous layout.
            lastHeight = screenHeight;
        }
    };

}
