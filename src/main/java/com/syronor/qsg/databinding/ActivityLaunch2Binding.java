/*
 * Holds typed references to the views of the activity_launch_2 layout, plus static factories that
 * either inflate that layout or attach to a view tree already inflated from it. Factories without
 * a component argument fill in DataBindingUtil's default component and forward to the deprecated
 * overloads. Those overloads hand R.layout.activity_launch_2 to ViewDataBinding, which builds the
 * concrete binding and fills every field through the protected constructor. The fields are final,
 * so each keeps pointing at the same view for the life of the binding.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * Abstract: a concrete subclass supplies the views through the protected constructor, and callers
 * work only with the fields and the static factories.
 */
public abstract class ActivityLaunch2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView agreeBtn;

  @NonNull
  public final TextView agreementTx;

  @NonNull
  public final LinearLayout clLoginContainer;

  @NonNull
  public final AppCompatImageView launchIv;

  @NonNull
  public final AppCompatImageView launchIvPhone;

  @NonNull
  public final AppCompatImageView launchIvRight;

  @NonNull
  public final AppCompatTextView launchTvLoginQuick;

  @NonNull
  public final AppCompatTextView launchTvLoginWechat;

  @NonNull
  public final AppCompatTextView launchTvOther;

  @NonNull
  public final AppCompatTextView launchTvPhone;

  @NonNull
  public final AppCompatTextView launchTvRight;

  @NonNull
  public final AppCompatTextView launchTvTitle1;

  @NonNull
  public final AppCompatTextView launchTvTitle2;

  @NonNull
  public final AppCompatTextView launchTvTitle3;

  @NonNull
  public final LinearLayout llAgreement;

  @NonNull
  public final AppCompatTextView tvFacebookLogin;

  @NonNull
  public final AppCompatTextView tvGoogleLogin;

  @NonNull
  public final AppCompatTextView tvTiktokLogin;

  @NonNull
  public final View viewDividerLeft;

  @NonNull
  public final View viewDividerRight;

  /**
   * The view parameters follow the field declaration order. Several share a type, such as the many
   * AppCompatTextViews, so passing them in a different order would put views in the wrong fields
   * without any error.
   */
  protected ActivityLaunch2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView agreeBtn, TextView agreementTx, LinearLayout clLoginContainer,
      AppCompatImageView launchIv, AppCompatImageView launchIvPhone,
      AppCompatImageView launchIvRight, AppCompatTextView launchTvLoginQuick,
      AppCompatTextView launchTvLoginWechat, AppCompatTextView launchTvOther,
      AppCompatTextView launchTvPhone, AppCompatTextView launchTvRight,
      AppCompatTextView launchTvTitle1, AppCompatTextView launchTvTitle2,
      AppCompatTextView launchTvTitle3, LinearLayout llAgreement,
      AppCompatTextView tvFacebookLogin, AppCompatTextView tvGoogleLogin,
      AppCompatTextView tvTiktokLogin, View viewDividerLeft, View viewDividerRight) {
    // Java requires super() first, so the superclass records its component, root and local field
    // count before any view field is written.
    super(_bindingComponent, _root, _localFieldCount);
    this.agreeBtn = agreeBtn;
    this.agreementTx = agreementTx;
    this.clLoginContainer = clLoginContainer;
    this.launchIv = launchIv;
    this.launchIvPhone = launchIvPhone;
    this.launchIvRight = launchIvRight;
    this.launchTvLoginQuick = launchTvLoginQuick;
    this.launchTvLoginWechat = launchTvLoginWechat;
    this.launchTvOther = launchTvOther;
    this.launchTvPhone = launchTvPhone;
    this.launchTvRight = launchTvRight;
    this.launchTvTitle1 = launchTvTitle1;
    this.launchTvTitle2 = launchTvTitle2;
    this.launchTvTitle3 = launchTvTitle3;
    this.llAgreement = llAgreement;
    this.tvFacebookLogin = tvFacebookLogin;
    this.tvGoogleLogin = tvGoogleLogin;
    this.tvTiktokLogin = tvTiktokLogin;
    this.viewDividerLeft = viewDividerLeft;
    this.viewDividerRight = viewDividerRight;
  }

  @NonNull
  public static ActivityLaunch2Binding inflate(@NonNull LayoutInflater inflater) {
    // The two-argument overload it calls passes a null parent, so the returned root view starts
    // out detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLaunch2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means no container supplies layout params, and the
    // caller must add the returned root to a hierarchy itself.
    return ViewDataBinding.<ActivityLaunch2Binding>inflateInternal(inflater, R.layout.activity_launch_2, null, false, component);
  }

  @NonNull
  public static ActivityLaunch2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach flag and only fills in the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLaunch2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If root is non-null and attachToRoot is true, the inflated tree is also added to root. If
    // attachToRoot is false, root only supplies layout params. If root is null, the attach flag
    // has no effect.
    return ViewDataBinding.<ActivityLaunch2Binding>inflateInternal(inflater, R.layout.activity_launch_2, root, attachToRoot, component);
  }

  public static ActivityLaunch2Binding bind(@NonNull View view) {
    // Attaches to a tree that was already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLaunch2Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build, and the cast holds only for a view
    // inflated from activity_launch_2.
    return (ActivityLaunch2Binding)bind(component, view, R.layout.activity_launch_2);
  }
}
