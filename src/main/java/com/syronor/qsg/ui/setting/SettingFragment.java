/*
 * Builds and runs the settings screen. onCreateView inflates the data-binding layout, creates
 * SettingViewModel, wires click listeners in init, applies the theme, and applies it again
 * whenever the refresh-theme LiveData from BaseViewModel emits. onResume rebuilds the
 * ViewForSetting sections and shows the VIP section only to non-VIP users. Login, logout and the
 * background user-info fetch all end in referUser, which flips the view model's refreshUser flag.
 * onClick maps each row's views to one activity launch plus analytics; the share row saves a
 * bundled image to MediaStore and opens the system share chooser.
 */
package com.syronor.qsg.ui.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;
import com.syronor.qsg.UserManager;
import com.syronor.qsg.adaptertargetsdk.AdapterTargetSdkVersion;
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver;
import com.syronor.qsg.databinding.FragmentSettingNewBinding;
import com.syronor.qsg.http.HttpRepository;
import com.syronor.qsg.http.HttpResponse;
import com.syronor.qsg.ui.BaseViewModel;
import com.syronor.qsg.ui.dialog.DialogHelper;
import com.syronor.qsg.ui.feedback.FeedbackActivity;
import com.syronor.qsg.ui.setting.aboutus.AboutUsActivity;
import com.syronor.qsg.ui.setting.appwidget.AppWidgetActivity2;
import com.syronor.qsg.ui.setting.compose.ViewForSetting;
import com.syronor.qsg.ui.setting.other.OtherActivity;
import com.syronor.qsg.ui.setting.remind.RemindSettingActivity;
import com.syronor.qsg.ui.setting.remindfail.RemindFailActivity;
import com.syronor.qsg.ui.setting.schedulesetting.ScheduleSettingActivity;
import com.syronor.qsg.ui.setting.tab.SettingTabActivity;
import com.syronor.qsg.ui.setting.theme.ThemeManager;
import com.syronor.qsg.ui.setting.theme.ThemeSettingActivity;
import com.syronor.qsg.ui.setting.tomato.SettingTomatoActivity;
import com.syronor.qsg.util.SharedUtil;
import com.syronor.qsg.util.umeng.UMEvents;
import com.syronor.qsg.vip.VipConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 设置页面
 */
public class SettingFragment extends Fragment implements View.OnClickListener {


    /**
     * Views of the remind-fail row; init binds them and sends all three to onClick, which handles
     * them as one case.
     */
    private TextView remind_fail_tx;
    private ImageView remind_fail_ic;
    private ConstraintLayout remind_fail_layout;
    /**
     * Created with the fragment, so initTheme and every onResume use this same helper instance.
     */
    private ViewForSetting viewForSetting = new ViewForSetting();
    /**
     * Set in onCreateView; init, initTheme and onResume all dereference it, so none of them may
     * run before onCreateView.
     */
    private FragmentSettingNewBinding fragmentSettingNewBinding;
    /**
     * Stays null until onCreateView; referUser checks for null, so login or logout calls made
     * before the view exists do nothing.
     */
    private SettingViewModel settingViewModel = null;


    /**
     * The order matters: the view model must exist before init, because init starts getUserInfo,
     * whose thread ends in referUser. The binding must exist before initTheme. The theme observer
     * is bound to the view lifecycle, so LiveData removes it when the view is destroyed, and a
     * recreated view does not stack observers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentSettingNewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting_new, container, false);
        settingViewModel = new ViewModelProvider(this).get(SettingViewModel.class);
        init();
        initTheme();
        BaseViewModel.Companion.getViewModel(this).getRefreshTheme().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                initTheme();
            }
        });
        return fragmentSettingNewBinding.getRoot();
    }

    /**
     * 主题更新
     */
    public void initTheme() {
        fragmentSettingNewBinding.fragmentSettingNewScroll.setBackground(ThemeManager.INSTANCE.getCurrentPageBg());
        // 0x99 is 153 of 255, about 60% opaque, so the page background shows through the cards; a
        // pure-color theme uses 0xff, fully opaque.
        int transparent = 0x99;
        if (ThemeManager.INSTANCE.isPureColorTheme()) {
            transparent = 0xff;
        }
        // Each container's background drawable gets the same alpha; a container without a
        // background in the layout would make getBackground return null and throw here.
        fragmentSettingNewBinding.llFirstContainer.getBackground().setAlpha(transparent);
        fragmentSettingNewBinding.llSecondContainer.getBackground().setAlpha(transparent);
        fragmentSettingNewBinding.llThreeContainer.getBackground().setAlpha(transparent);
        fragmentSettingNewBinding.llFourContainer.getBackground().setAlpha(transparent);
        fragmentSettingNewBinding.myComposeView.getBackground().setAlpha(transparent);
        // Runs after the card alphas are set, so the compose-style sections pick up the theme
        // last.
        viewForSetting.refreshTheme();
    }

    @Override
    public void onResume() {
        super.onResume();
        referUser();
        viewForSetting.addViewMoreFunctionForSetting(fragmentSettingNewBinding.myComposeView);
        // The VIP section is filled only for non-VIP users; for VIP users it is set to GONE, so it
        // takes no layout space.
        if (!VipConfig.isVip()) {
            fragmentSettingNewBinding.myComposeViewVip.setVisibility(View.VISIBLE);
            viewForSetting.addViewVipFunctionForSetting(fragmentSettingNewBinding.myComposeViewVip);
        } else {
            fragmentSettingNewBinding.myComposeViewVip.setVisibility(View.GONE);
        }


        // The user section gets the same view model whose refreshUser value referUser toggles.
        viewForSetting.addViewUserForSetting(fragmentSettingNewBinding.fragmentSettingNewUser, settingViewModel);
    }

    /**
     * Each classic row (schedule, remind voice, other, feedback, about us) has an image, an icon,
     * a layout and a text view. init registers all four, so a tap anywhere on the row reaches
     * onClick, where their ids share one case.
     */
    private ImageView schedule_image;
    private ImageView remind_voice_image;
    private ImageView other_image;
    private ImageView feedback_image;
    private ImageView aboutUs_image;
    private ImageView schedule_ic;
    private ImageView remind_voice_ic;
    private ImageView other_ic;
    private ImageView feedback_ic;
    private ImageView aboutUs_ic;
    private ConstraintLayout feedback_layout;
    private ConstraintLayout aboutUs_layout;
    private ConstraintLayout schedule_layout;
    private ConstraintLayout remind_voice_layout;
    private ConstraintLayout other_layout;
    private TextView schedule_tx;
    private TextView remind_voice_tx;
    private TextView other_tx;
    private TextView feedback_tx;
    private TextView aboutUs_tx;
    /**
     * Views of the app-widget row; the icon comes from the binding field imageView33, and all four
     * views share one case in onClick.
     */
    private ConstraintLayout appwidget_layout;
    private ImageView appwidget_ic;
    private TextView appwidget_to_tx;
    private TextView appwidget_tx;
    private LinearLayout setting_bg;

    /**
     * Called once per view creation from onCreateView. It copies binding views into fields and
     * registers this fragment as their click listener. It ends by starting the user-info fetch.
     */
    private void init() {
        remind_fail_ic = fragmentSettingNewBinding.remindFailIc;
        remind_fail_tx = fragmentSettingNewBinding.remindFailTx;
        remind_fail_layout = fragmentSettingNewBinding.remindFailLayout;
        remind_fail_tx.setOnClickListener(this);
        remind_fail_ic.setOnClickListener(this);
        remind_fail_layout.setOnClickListener(this);
        schedule_image = fragmentSettingNewBinding.scheduleImage;
        remind_voice_image = fragmentSettingNewBinding.remindVoiceImage;
        other_image = fragmentSettingNewBinding.otherImage;
        feedback_image = fragmentSettingNewBinding.feedbackImage;
        aboutUs_image = fragmentSettingNewBinding.aboutUsImage;
        schedule_ic = fragmentSettingNewBinding.scheduleIc;
        remind_voice_ic = fragmentSettingNewBinding.remindVoiceIc;
        other_ic = fragmentSettingNewBinding.otherIc;
        feedback_ic = fragmentSettingNewBinding.feedbackIc;
        aboutUs_ic = fragmentSettingNewBinding.aboutUsIc;
        feedback_layout = fragmentSettingNewBinding.feedbackLayout;
        aboutUs_layout = fragmentSettingNewBinding.aboutUsLayout;
        schedule_layout = fragmentSettingNewBinding.scheduleLayout;
        remind_voice_layout = fragmentSettingNewBinding.remindVoiceLayout;
        other_layout = fragmentSettingNewBinding.otherLayout;
        schedule_tx = fragmentSettingNewBinding.scheduleTx;
        remind_voice_tx = fragmentSettingNewBinding.remindVoiceTx;
        other_tx = fragmentSettingNewBinding.otherTx;
        feedback_tx = fragmentSettingNewBinding.feedbackTx;
        aboutUs_tx = fragmentSettingNewBinding.aboutUsTx;
        appwidget_layout = fragmentSettingNewBinding.appwidgetLayout;
        appwidget_tx = fragmentSettingNewBinding.appwidgetTx;
        appwidget_ic = fragmentSettingNewBinding.imageView33;
        appwidget_to_tx = fragmentSettingNewBinding.appwidgetToTx;
        setting_bg = fragmentSettingNewBinding.settingBg;
        schedule_image.setOnClickListener(this);
        remind_voice_image.setOnClickListener(this);
        other_image.setOnClickListener(this);
        feedback_image.setOnClickListener(this);
        aboutUs_image.setOnClickListener(this);
        schedule_ic.setOnClickListener(this);
        remind_voice_ic.setOnClickListener(this);
        other_ic.setOnClickListener(this);
        feedback_ic.setOnClickListener(this);
        aboutUs_ic.setOnClickListener(this);
        feedback_layout.setOnClickListener(this);
        aboutUs_layout.setOnClickListener(this);
        schedule_layout.setOnClickListener(this);
        remind_voice_layout.setOnClickListener(this);
        other_layout.setOnClickListener(this);
        schedule_tx.setOnClickListener(this);
        remind_voice_tx.setOnClickListener(this);
        other_tx.setOnClickListener(this);
        feedback_tx.setOnClickListener(this);
        aboutUs_tx.setOnClickListener(this);
        appwidget_layout.setOnClickListener(this);
        appwidget_tx.setOnClickListener(this);
        appwidget_ic.setOnClickListener(this);
        appwidget_to_tx.setOnClickListener(this);
        // These rows expose a single clickable view each, so they are registered directly from the
        // binding without a field.
        fragmentSettingNewBinding.settingTomato.setOnClickListener(this);
        fragmentSettingNewBinding.shareLayout.setOnClickListener(this);
        fragmentSettingNewBinding.settingTabLayout.setOnClickListener(this);
        fragmentSettingNewBinding.settingTheme.setOnClickListener(this);

        //获取用户数据
        getUserInfo();

    }


    /**
     * Clears stored user data, flags the user section for refresh, then sends an explicit
     * broadcast addressed only to EventChangeBroadcastReceiver. The broadcast is skipped when the
     * fragment is not attached to an activity.
     */
    public void loginOut() {
        UserManager.clearUserData(false);
        referUser();
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), EventChangeBroadcastReceiver.class);
            getActivity().sendBroadcast(intent);
        }

    }

    /**
     * Dismisses the loading dialog, shows the success toast at the center of the screen (gravity
     * CENTER, offsets 0,0), then flags the user section for refresh.
     */
    public void login() {
        DialogHelper.INSTANCE.disLoading();
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(MyApp.myApplication.getString(R.string.msg_login_success));
        referUser();
    }

    /**
     * 获取会员信息
     */
    private void getUserInfo() {
        // Retrofit's execute() is synchronous and blocks until the response arrives, so the
        // request runs on a plain background thread; on the main thread Android would reject the
        // network call.
        new Thread(() -> {
            String userUid = SharedUtil.getInstance(getContext()).getString("USERUID");
            // isTrimEmpty treats null, empty and whitespace-only ids alike, so without a stored id
            // no request is made.
            if (StringUtils.isTrimEmpty(userUid)) {
                return;
            }
            Call<HttpResponse<Object>> body = HttpRepository.getInstance(getContext()).getUserInfo(userUid);
            try {
                Response<HttpResponse<Object>> execute = body.execute();
                // Continues only when the HTTP status is successful and both the body and its data
                // are non-null.
                if (execute.isSuccessful() && execute.body() != null && execute.body().data != null) {
                    // data is typed Object. Only a non-empty String is parsed as JSON and saved;
                    // any other shape is ignored. Malformed JSON makes the JSONObject constructor
                    // throw, which is caught below.
                    if (execute.body().data instanceof String && ((String) execute.body().data).length() > 0) {
                        UserManager.saveUserData(new JSONObject((String) execute.body().data));
                        // This call is made from the background thread; referUser uses postValue,
                        // which hands the update to the main thread.
                        referUser();
                    }
                }
            } catch (Exception e) {
                // Network and parse failures are only printed; stored user data is left as it was.
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * The flag's value carries no meaning; flipping it makes every call a change that observers
     * see. Example: null is treated as false, so true is posted; the next call reads true and
     * posts false. postValue applies later on the main thread, so two quick calls may read the
     * same value and post the same value, which still yields one update.
     */
    public void referUser() {
        if (settingViewModel != null) {
            Boolean value = settingViewModel.getRefreshUser().getValue();
            if (value == null) {
                value = false;
            }
            settingViewModel.getRefreshUser().postValue(!value);
        }
    }

    /**
     * Each case launches one screen and reports analytics. The two codes per row are chosen
     * separately and are not always equal: for example, the tab row passes 14 and then 9. Any new
     * row needs both codes picked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appwidget_layout:
            case R.id.imageView33:
            case R.id.appwidget_to_tx:
            case R.id.appwidget_tx:
                Intent appWidgetIntent = new Intent(getContext(), AppWidgetActivity2.class);
                startActivity(appWidgetIntent);
                UMEvents.INSTANCE.addSettingOptionEnter(1);
                UMEvents.INSTANCE.operationalBehavior(5, 1);
                break;
            case R.id.share_layout:
                // The image is saved only after the user confirms the dialog and the storage
                // permission is granted; the callbacks nest in that order.
                AdapterTargetSdkVersion.INSTANCE.showConfirmDialog(getContext(), new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        AdapterTargetSdkVersion.INSTANCE.requestStoragePermission(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                Bitmap bitmap = ConvertUtils.drawable2Bitmap(ResourceUtils.getDrawable(R.drawable.share_image));  // convert
                                //相当于调用系统分享
                                String path = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, "qsg" + System.currentTimeMillis(), null);
                                // A failed save ends the share silently; no chooser is shown.
                                if (path == null) {
                                    return null;
                                }
                                Uri uri = Uri.parse(path);
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setType("image/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                // NEW_TASK lets the chooser start from inside these callbacks.
                                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(Intent.createChooser(shareIntent, MyApp.myApplication.getString(R.string.share)));
                                return null;
                            }
                        });
                        return null;
                    }
                });
                // These analytics run as soon as the dialog is shown, before the user confirms, so
                // they count share taps rather than completed shares.
                UMEvents.INSTANCE.addSettingOptionEnter(13);
                UMEvents.INSTANCE.operationalBehavior(5, 14);
                break;
            case R.id.setting_tab_layout:
                Intent tabIntent = new Intent(getContext(), SettingTabActivity.class);
                startActivity(tabIntent);
                UMEvents.INSTANCE.addSettingOptionEnter(14);
                UMEvents.INSTANCE.operationalBehavior(5, 9);
                break;
            case R.id.setting_theme:
                Intent themeIntent = new Intent(getContext(), ThemeSettingActivity.class);
                startActivity(themeIntent);
                UMEvents.INSTANCE.addSettingOptionEnter(6);
                UMEvents.INSTANCE.operationalBehavior(5, 6);
                break;
            case R.id.setting_tomato:
                Intent tomatoIntent = new Intent(getContext(), SettingTomatoActivity.class);
                startActivity(tomatoIntent);
                UMEvents.INSTANCE.addSettingOptionEnter(5);
                UMEvents.INSTANCE.operationalBehavior(5, 5);
                break;
            case R.id.schedule_image:
            case R.id.schedule_ic:
            case R.id.schedule_tx:
            case R.id.schedule_layout:
                Intent scheduleIntent = new Intent();
                scheduleIntent.setClass(getActivity(), ScheduleSettingActivity.class);
                startActivity(scheduleIntent);
                UMEvents.INSTANCE.addSettingOptionEnter(3);
                UMEvents.INSTANCE.operationalBehavior(5, 3);
                break;
            case R.id.remind_voice_image:
            case R.id.remind_voice_ic:
            case R.id.remind_voice_tx:
            case R.id.remind_voice_layout:
                Intent remindIntent = new Intent();
                remindIntent.setClass(getActivity(), RemindSettingActivity.class);
                startActivity(remindIntent);
                UMEvents.INSTANCE.addSettingOptionEnter(4);
                UMEvents.INSTANCE.operationalBehavior(5, 4);
                break;
            case R.id.other_image:
            case R.id.other_ic:
            case R.id.other_tx:
            case R.id.other_layout:
                Intent otherIntent = new Intent();
                otherIntent.setClass(getActivity(), OtherActivity.class);
                startActivity(otherIntent);
                UMEvents.INSTANCE.addSettingOptionEnter(7);
                UMEvents.INSTANCE.operationalBehavior(5, 7);
                break;
            case R.id.feedback_image:
            case R.id.feedback_ic:
            case R.id.feedback_tx:
            case R.id.feedback_layout:
                Intent feedbackIntent = new Intent();
                // Feedback is the only screen here that receives an extra, type with value 1.
                feedbackIntent.putExtra("type", 1);
                feedbackIntent.setClass(getActivity(), FeedbackActivity.class);
                startActivity(feedbackIntent);
                UMEvents.INSTANCE.addSettingOptionEnter(9);
                UMEvents.INSTANCE.operationalBehavior(5, 12);
                break;
            case R.id.aboutUs_image:
            case R.id.aboutUs_ic:
            case R.id.aboutUs_tx:
            case R.id.aboutUs_layout:
                Intent aboutUsIntent = new Intent();
                aboutUsIntent.setClass(getActivity(), AboutUsActivity.class);
                startActivity(aboutUsIntent);
                UMEvents.INSTANCE.addSettingOptionEnter(10);
                UMEvents.INSTANCE.operationalBehavior(5, 13);
                break;
            // Unlike the other rows, this one reports only addSettingOptionEnter, with no
            // operationalBehavior call.
            case R.id.remind_fail_layout:
            case R.id.remind_fail_ic:
            case R.id.remind_fail_tx:
                Intent remindFailIntent = new Intent(getContext(), RemindFailActivity.class);
                startActivity(remindFailIntent);
                UMEvents.INSTANCE.addSettingOptionEnter(11);
                break;
        }
    }


}
