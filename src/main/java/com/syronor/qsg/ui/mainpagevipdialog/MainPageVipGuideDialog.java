/*
 * Shows a bottom-anchored membership offer dialog that cycles through four preview pages, loads
 * the price of the product whose id is 3003, and starts a purchase when the buy button is tapped.
 * onViewCreated binds the views, then builds the tab strip, the pager and the policy links, and
 * starts a 2-second auto-advance loop. mCurrentIndex is the one shared page position: the pager
 * listener, the tab click listener, the runnable and updateIndicators all read and write it. The
 * price comes from the billing client on the Google channel and from the HTTP product list
 * otherwise, and createOrder uses the entity kept from that load. Purchase results and dismissals
 * go to the OnDialogClickListener passed to the constructor.
 */
package com.syronor.qsg.ui.mainpagevipdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.syronor.common.IPayForeignHandle;
import com.syronor.common.ReflexBuildUtils;
import com.syronor.common.ThirdPayEntity;
import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;
import com.syronor.qsg.UserManager;
import com.syronor.qsg.bean.http.HttpPayEntity;
import com.syronor.qsg.http.HttpRepository;
import com.syronor.qsg.http.HttpResponse;
import com.syronor.qsg.pay.PayHelper;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.ui.dialog.BaseDialogFragment;
import com.syronor.qsg.ui.feedback.FeedbackActivity;
import com.syronor.qsg.ui.setting.theme.CenterLayoutManager;
import com.syronor.qsg.util.DensityUtil;
import com.syronor.qsg.util.LanguageUtils;
import com.syronor.qsg.util.TimeUtil;
import com.syronor.qsg.util.umeng.UMEvents;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import retrofit2.Response;

public class MainPageVipGuideDialog extends BaseDialogFragment {

    private ImageView ivClose;
    private RecyclerView rvTabTitle;
    private ViewPager viewPager;
    private LinearLayout llBuyNow;
    /**
     * Tab strip adapter; every path that changes the page must keep its selected index equal to
     * mCurrentIndex.
     */
    private MainPageVipDialogTabAdapter mTabAdapter;
    private MainPageVipDialogPreviewAdapter mPreviewAdapter;
    private TextView tvOriginPrice, tvPrivacyPolicy, tvCurrentPrice;

    private View viewIndicatorFirst, viewIndicatorSecond, viewIndicatorThird, viewIndicatorFourth;

    /**
     * Billing product found on the Google channel. It stays null until the billing client reports
     * products, and createOrder does nothing while it is null.
     */
    private ThirdPayEntity.GooglePlayProductEntity mGooglePayEntity;
    /**
     * Server product used off the Google channel. It is assigned on the IO thread before its fee
     * is parsed, so it is kept even if parsing then fails.
     */
    private HttpPayEntity.ProductEntity mProductEntity;

    private TextView tvVipPriceTag;

    private CenterLayoutManager centerLayoutManager;

    /**
     * Shared page position 0 to 3 for the pager, tabs, indicators and runnable. Setting it before
     * calling setCurrentItem makes onPageSelected see no change, so that listener skips its own
     * update.
     */
    private int mCurrentIndex;

    /**
     * 主界面vip弹窗是否正在显示
     */
    public static boolean mShowing = false;

    /**
     * Bound to the looper of the thread that constructs the dialog. It carries only the
     * auto-advance runnable, so removing all its callbacks stops the carousel.
     */
    private Handler mHandler = new Handler();

    /**
     * True when the framework rebuilt this fragment through the no-argument constructor, which
     * leaves listener null. Such an instance dismisses itself and skips the dismiss reporting.
     */
    private boolean mFromLowMemory;

    private OnDialogClickListener listener;

    /**
     * Set in onViewCreated; onDismiss reports the time elapsed since then.
     */
    private long mStartTime;

    /**
     * Android re-creates fragments through the public no-argument constructor, for example after
     * process death, so this path marks the instance as rebuilt.
     */
    public MainPageVipGuideDialog() {
        mFromLowMemory = true;
    }

    public MainPageVipGuideDialog(OnDialogClickListener listener) {
        this.listener = listener;
        mFromLowMemory = false;
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A rebuilt instance has no listener to report to, so it dismisses at once. The dialog is
        // still created and returned below, because this method must return one.
        if (mFromLowMemory) {
            dismiss();
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The bottom slide animation is set on the window before the dialog is shown.
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogBottomAnimation;
        }
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        mShowing = false;
        // Only a dialog built with a listener reports. The shown duration is formatted by TimeUtil
        // and appended to the event label, and then the owner is told.
        if (listener != null && !mFromLowMemory) {
            long l = System.currentTimeMillis() - mStartTime;
            String umentTimeStr = TimeUtil.INSTANCE.getUmentTimeStr(l);

            UMEvents.INSTANCE.vip(3, "新人专属特惠弹窗" + umentTimeStr);
            listener.onDismiss();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_mainpage_vip_guide, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Window settings are applied here because the dialog window exists by onStart. The
            // transparent background lets the layout's own shape show. Full screen width,
            // WRAP_CONTENT height and bottom gravity make the dialog a bottom sheet.
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            wlp.width = DensityUtil.getScreenWidth();
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(wlp);

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The start time and the static flag are set first so that onDismiss can measure display
        // time. Views must be bound before any step below touches them.
        mStartTime = System.currentTimeMillis();
        mShowing = true;
        initView(view);
        initOnClick();

        // The strike-through marks the original price as replaced by the current price.
        tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // On a landscape tablet the pager height is half the shorter screen side, so a 2560x1600
        // screen gives 800 px. Elsewhere the pager is square. In both cases its width is the
        // screen width minus 16dp on each side.
        if (DensityUtil.isTablet(MyApp.myApplication) && DensityUtil.isLandscapeOrientation(MyApp.myApplication)) {
            int height = Math.min(DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight(MyApp.myApplication)) / 2;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams.width = DensityUtil.getScreenWidth() - DensityUtil.dip2px(16 * 2);
            layoutParams.height = height;
            viewPager.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams.width = DensityUtil.getScreenWidth() - DensityUtil.dip2px(16 * 2);
            layoutParams.height = layoutParams.width;
            viewPager.setLayoutParams(layoutParams);
        }

        // Tabs are built before the pager because the pager's page listener and the runnable both
        // use mTabAdapter and centerLayoutManager.
        initTabAdapter();
        initViewPageAdapter();
        initPrivacyAndPolicy();

        updateIndicators();
        // The first auto-advance comes 2 seconds after the view is created. The price request runs
        // last, so every text view is bound before its result can arrive.
        mHandler.postDelayed(runnable, 2000L);
        requestPayData();
    }

    private void requestPayData() {
        // The Google channel asks a billing client started on MainActivity. If no MainActivity
        // exists, no price is loaded and tapping buy has no effect.
        if (LanguageUtils.isGoogleChannel()) {
            if (MainActivity.mainActivity != null) {
                ReflexBuildUtils.payForeignHandleReflexBuild()
                                .initBillingClient(MainActivity.mainActivity, new IPayForeignHandle.OnInitListener() {
                                    @Override
                                    public void onGetProducts(List<ThirdPayEntity.GooglePlayProductEntity> products) {
                                        // Every product with tid 3003 is stored, so if several
                                        // match, the last one listed is kept. post runs the text
                                        // update on the view's UI thread, whichever thread
                                        // delivers this callback.
                                        for (ThirdPayEntity.GooglePlayProductEntity productEntity : products) {
                                            if (productEntity.getTid() == 3003) {
                                                mGooglePayEntity = productEntity;
                                                tvCurrentPrice.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        tvCurrentPrice.setText(mGooglePayEntity.getFormattedPrice());
                                                    }
                                                });
                                            }
                                        }

                                    }

                                    @Override
                                    public void onDisconnected() {

                                    }
                                });
            }

        } else {
            // Other channels fetch the product list synchronously on an IO thread. ThreadUtils
            // then delivers the returned string to onSuccess on the main thread.
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
                @Override
                public String doInBackground() throws Throwable {
                    try {
                        Response<HttpResponse<List<HttpPayEntity.ProductEntity>>> productList = HttpRepository.getInstance().getProductList().execute();
                        // Only an HTTP success whose body has code 0 and non-null data is read;
                        // any other response falls through and returns null.
                        if (productList.isSuccessful() && productList.body() != null && productList.body().code == 0 && productList.body().data != null) {
                            List<HttpPayEntity.ProductEntity> productEntities = productList.body().data;
                            for (int i = 0; i < productEntities.size(); i++) {
                                HttpPayEntity.ProductEntity productEntity = productEntities.get(i);
                                // The first product with type id 3003 wins. Its fee string is
                                // parsed and formatted to two decimals, so "19.9" gives "19.90"
                                // and "12" gives "12.00".
                                if (productEntity.getType_id() == 3003) {
                                    mProductEntity = productEntity;
                                    float productPrice = Float.parseFloat(mProductEntity.getFee());
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    String currentPrice = df.format(productPrice);
                                    return currentPrice;
                                }
                            }

                        }
                    } catch (Exception e) {

                    }
                    // A network or parse exception, or a list with no match, yields null.
                    // onSuccess ignores null, so the layout's default price text stays.
                    return null;
                }

                @Override
                public void onSuccess(String result) {
                    // A null or empty result leaves the price text unchanged.
                    if (!StringUtils.isEmpty(result)) {
                        tvCurrentPrice.setText(result);
                    }

                }
            });
        }
    }

    private void initOnClick() {
        llBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping does nothing without a live MainActivity, because both the login call
                // and the payment calls run on it.
                if (MainActivity.mainActivity != null) {
                    PayHelper payHelper = new PayHelper();

                    // A logged-in user orders at once; otherwise login runs first and its callback
                    // decides what happens next.
                    if (UserManager.isLogin()) {
                        createOrder(payHelper);
                    } else {
                        if (MainActivity.mainActivity != null) {
                            MainActivity.mainActivity.login(new Function0<Void>() {
                                @Override
                                public Void invoke() {
                                    // After login, a user for whom UserManager.isVipNew() is true
                                    // is treated as already paid. The dialog closes and the
                                    // success callback fires without creating an order.
                                    if (UserManager.isVipNew()) {
                                        dismiss();
                                        if (listener != null) {
                                            listener.onPaySuccessListener();
                                        }
                                    } else {
                                        createOrder(payHelper);
                                    }

                                    return null;
                                }
                            });
                        }
                    }

                }

            }
        });


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the normal dismiss path, so onDismiss reports the display
                // time to the owner.
                dismiss();
            }
        });
    }

    /**
     * Starts payment for whichever product the current channel loaded. If requestPayData has not
     * stored one yet, the tap does nothing and no event is logged.
     */
    private void createOrder(PayHelper payHelper) {
        if (LanguageUtils.isGoogleChannel()) {
           if(mGooglePayEntity!=null) {
               // The Google channel passes the billing product and its position, with the same
               // event label used elsewhere in this dialog.
               payHelper.createOrderByGooglePlay(MainActivity.mainActivity, mGooglePayEntity.getPosition(), mGooglePayEntity, "新人专属特惠弹窗", new PayHelper.OnPayListener() {
                   @Override
                   public void onFail(String msg) {
                       // A failure is only logged; the dialog stays open, so the user can tap buy
                       // again.
                       UMEvents.INSTANCE.vip(4, "新人专属特惠弹窗");
                   }

                   @Override
                   public void onSuccess() {
                       // Dismissing here also runs onDismiss, so the owner gets both the dismiss
                       // callback and onPaySuccessListener.
                       dismiss();
                       UMEvents.INSTANCE.vip(2, 37);
                       if (listener != null) {
                           listener.onPaySuccessListener();
                       }

                   }

                   @Override
                   public void showLoading() {

                   }
               });
           }
        } else {
            if(mProductEntity!=null) {
                // Other channels pass the server product. The success path logs before dismissing,
                // but as on the Google path both owner callbacks fire.
                payHelper.createOrder(MainActivity.mainActivity, mProductEntity, "新人专属特惠弹窗", new PayHelper.OnPayListener() {
                    @Override
                    public void onFail(String msg) {
                        UMEvents.INSTANCE.vip(4, "新人专属特惠弹窗");
                    }

                    @Override
                    public void onSuccess() {
                        UMEvents.INSTANCE.vip(2, 37);
                        dismiss();
                        if (listener != null) {
                            listener.onPaySuccessListener();
                        }
                    }

                    @Override
                    public void showLoading() {
                    }
                });
            }
        }
    }

    private void initView(View view) {
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        rvTabTitle = (RecyclerView) view.findViewById(R.id.rv_tab_title);
        viewPager = view.findViewById(R.id.view_pager);
        viewIndicatorFirst = view.findViewById(R.id.view_indicator_first);
        viewIndicatorSecond = view.findViewById(R.id.view_indicator_second);
        viewIndicatorThird = view.findViewById(R.id.view_indicator_third);
        viewIndicatorFourth = view.findViewById(R.id.view_indicator_four);

        llBuyNow = (LinearLayout) view.findViewById(R.id.ll_buy_now);

        tvOriginPrice = (TextView) view.findViewById(R.id.tv_origin_price);
        tvPrivacyPolicy = (TextView) view.findViewById(R.id.tv_privacy_policy);
        tvCurrentPrice = (TextView) view.findViewById(R.id.tv_current_price);

        tvVipPriceTag = (TextView) view.findViewById(R.id.tv_vip_price_tag);
        // The extra price tag is shown only off the Google channel.
        if (LanguageUtils.isGoogleChannel()) {
            tvVipPriceTag.setVisibility(View.GONE);
        } else {
            tvVipPriceTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the text as description, bracketed privacy title, joining text and bracketed
     * agreement title. It makes the two bracketed titles, brackets included, clickable, underlined
     * and colored. Span bounds come from the piece lengths: with lengths 10, 6, 1 and 6, the first
     * span is [10,16) and the second is [17,23), ending at content.length().
     */
    private void initPrivacyAndPolicy() {
        String vipDescriptionText = MyApp.myApplication.getString(R.string.vip_subscribe_des);
        String privacyPolicy = "《" + MyApp.myApplication.getString(R.string.privacy_policy) + "》";
        String andText = MyApp.myApplication.getString(R.string.privacy_protection_2);
        String protectionText = "《" + MyApp.myApplication.getString(R.string.user_agreement) + "》";
        String content = vipDescriptionText + privacyPolicy + andText + protectionText;
        SpannableString spannableString = new SpannableString(content);

        // The privacy link opens FeedbackActivity with type 2; the agreement link below passes
        // type 3.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent();
                intent.putExtra("type", 2);
                intent.setClass(requireContext(), FeedbackActivity.class);
                requireContext().startActivity(intent);
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent();
                intent.putExtra("type", 3);
                intent.setClass(requireContext(), FeedbackActivity.class);
                requireContext().startActivity(intent);
            }
        };

        spannableString.setSpan(clickableSpan1, vipDescriptionText.length(), vipDescriptionText.length() + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, vipDescriptionText.length() + privacyPolicy.length() + andText.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, vipDescriptionText.length(), vipDescriptionText.length() + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), vipDescriptionText.length() + privacyPolicy.length() + andText.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(-14473685), vipDescriptionText.length(), vipDescriptionText.length() + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(-14473685), vipDescriptionText.length() + privacyPolicy.length() + andText.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps to the ClickableSpans; without it the links would not
        // respond.
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyPolicy.setText(spannableString);

    }

    /**
     * Resources are taken from the application rather than from the fragment's context.
     */
    private Resources getResource() {
        return MyApp.myApplication.getResources();
    }

    /**
     * Highlights one indicator for mCurrentIndex 0, 1 or 2. Any other value, including 3,
     * highlights the fourth indicator.
     */
    private void updateIndicators() {
        if (mCurrentIndex == 0) {
            viewIndicatorFirst.setBackground(getResource().getDrawable(R.drawable.bg_dialog_mainpage_vip_indicator_selected));
            viewIndicatorSecond.setBackground(getResource().getDrawable(R.drawable.bg_dialog_mainpage_vip_indicator_unselected));
            viewIndicatorThird.setBackground(getResource().getDrawable(R.drawable.bg_dialog_mainpage_vip_indicator_unselected));
            viewIndicatorFourth.setBackground(getResource().getDrawable(R.drawable.bg_dialog_mainpage_vip_indicator_unselected));
        } else if (mCurrentIndex == 1) {
            viewIndicatorFirst.setBackground(getResource().getDrawable(R.drawable.bg_dialog_mainpage_vip_indicator_unselected));
            viewIndicatorSecond.setBackground(getResource().getDrawable(R.drawable.bg_dialog_mainpage_vip_indicator_selected));
            viewIndicatorThird.setBackground(getResource().getDrawable(R.drawable.bg_dialog_mainpage_vip_indicator_unselected));
            viewIndicatorFourth.setBackground(getResource().getDrawable(R.drawable.bg_dialog_mainpage_vip_indicator_unselected));
        } else if (mCurrentIndex == 2) {
            viewIndicatorFirst.setBackground(getResource().getDrawable(R.drawable.bg_dialog_mainpage_vip_indicator_unselected));
            viewIndicatorSecond.setBackground(getResource().getDrawable(R.drawable.bg_dialog_mainpage_vip_indicator_unselected));
            viewIndicatorThird.setBackground(getResource().getDrawable(R.drawable.bg_dialog_mainpage_vip_indicator_selected));
            viewIndicatorFourth.setBackground(getResource().getDrawable(R.drawable.bg_dialog_mainpage_vip_indicator_unselected));

        } else {
            viewIndicatorFirst.setBackground(getResource().getDrawable(R.drawable.bg_dialog_mainpage_vip_indicator_unselected));
            viewIndicatorSecond.setBackground(getResource().getDrawable(R.drawable.bg_dialog_mainpage_vip_indicator_unselected));
            viewIndicatorThird.setBackground(getResource().getDrawable(R.drawable.bg_dialog_mainpage_vip_indicator_unselected));
            viewIndicatorFourth.setBackground(getResource().getDrawable(R.drawable.bg_dialog_mainpage_vip_indicator_selected));
        }
    }

    private void initViewPageAdapter() {
        // Four empty ImageViews are passed as the pages, one for each tab; what they display is
        // left to the adapter.
        List<ImageView> imageList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ImageView imageView = new ImageView(getContext());
            imageList.add(imageView);
        }
        mPreviewAdapter = new MainPageVipDialogPreviewAdapter(imageList);
        viewPager.setAdapter(mPreviewAdapter);
        viewPager.setCurrentItem(mCurrentIndex, true);
        // A limit of 4 keeps every page alive, so auto-advancing never rebuilds a page.
        viewPager.setOffscreenPageLimit(4);
        mPreviewAdapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Runs for user swipes, because programmatic moves set mCurrentIndex first and
                // skip this block. A swipe updates the tabs and indicators and restarts the
                // 2-second timer, so the next auto-advance waits a full period.
                if (mCurrentIndex != position) {
                    mCurrentIndex = position;
                    mTabAdapter.updateSelectIndex(mCurrentIndex);
                    centerLayoutManager.smoothScrollToPosition(rvTabTitle, new RecyclerView.State(), position);
                    mTabAdapter.notifyDataSetChanged();
                    updateIndicators();
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(runnable, 2000L);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    private void initTabAdapter() {
        // The tab titles must keep the same order and count (four) as the pager pages and the
        // indicators.
        List<String> tabList = new ArrayList<>();
        tabList.add(MyApp.myApplication.getString(R.string.msg_mainpage_vipdialog_exclusive_color_theme));
        tabList.add(MyApp.myApplication.getString(R.string.msg_mainpage_vipdialog_all_views));
        tabList.add(MyApp.myApplication.getString(R.string.msg_mainpage_vipdialog_rich_widgets));
        tabList.add(MyApp.myApplication.getString(R.string.msg_mainpage_vipdialog_tomatoskin));

        mTabAdapter = new MainPageVipDialogTabAdapter();
        centerLayoutManager = new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mTabAdapter.setListener(new MainPageVipDialogTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Setting the index before setCurrentItem keeps onPageSelected from repeating this
                // work. The timer is restarted, as after a swipe.
                mCurrentIndex = position;
                centerLayoutManager.smoothScrollToPosition(rvTabTitle, new RecyclerView.State(), position);
                mTabAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(mCurrentIndex, true);
                updateIndicators();
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(runnable, 2000L);
            }
        });
        rvTabTitle.setAdapter(mTabAdapter);
        rvTabTitle.setLayoutManager(centerLayoutManager);
        mTabAdapter.setData(tabList);

        // Marks the starting tab as selected, which is index 0 on a fresh dialog.
        mTabAdapter.updateSelectIndex(mCurrentIndex);
        mTabAdapter.notifyDataSetChanged();
    }

    // Advances to the next preview page every 2 seconds, wrapping after the fourth
    private Runnable runnable = new Runnable() {
        // Steps 0, 1, 2, 3 and back to 0, updating mCurrentIndex before moving the pager so
        // onPageSelected sees no change. It then reschedules itself, and the loop stops only when
        // the handler's callbacks are removed.
        public void run() {
            if (mCurrentIndex == 3) {
                mCurrentIndex = 0;
            } else {
                mCurrentIndex++;
            }
            viewPager.setCurrentItem(mCurrentIndex, true);
            mTabAdapter.updateSelectIndex(mCurrentIndex);
            centerLayoutManager.smoothScrollToPosition(rvTabTitle, new RecyclerView.State(), mCurrentIndex);
            mTabAdapter.notifyDataSetChanged();
            updateIndicators();
            mHandler.postDelayed(this, 2000L);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the carousel so the runnable no longer touches the destroyed views.
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Implemented by the owner. onPaySuccessListener fires after a successful order, or after
     * login when UserManager.isVipNew() is true. onDismiss fires on each dismissal of a dialog
     * built with a listener.
     */
    public interface OnDialogClickListener {
        void onPaySuccessListener();

        void onDismiss();
    }

}
