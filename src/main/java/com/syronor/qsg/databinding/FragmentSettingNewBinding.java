/*
 * Declares typed view fields for the fragment_setting_new layout and the static ways to obtain
 * them. The inflate overloads create the view tree from R.layout.fragment_setting_new, and the
 * bind overloads wrap a view tree that already exists. Both go through ViewDataBinding, and the
 * returned object is cast to this type. The subclass FragmentSettingNewBindingImpl locates each
 * view and passes it into the protected constructor, which stores it once in a public final field.
 * Callers then reach the views through these fields instead of looking them up by id.
 */
package com.syronor.qsg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syronor.qsg.R;

/**
 * Abstract, so an instance comes only from a subclass that can map the layout, such as
 * FragmentSettingNewBindingImpl in this document. The fields are final and are set only by the
 * protected constructor.
 */
public abstract class FragmentSettingNewBinding extends androidx.databinding.ViewDataBinding {
  /**
   * Most rows come as a ConstraintLayout plus image, text and icon views that share a prefix.
   * aboutUs, feedback, other, remindVoice, schedule, settingTab and share have all four;
   * remindFail has no image field.
   */
  public final android.widget.ImageView aboutUsIc;

  public final android.widget.ImageView aboutUsImage;

  public final androidx.constraintlayout.widget.ConstraintLayout aboutUsLayout;

  public final android.widget.TextView aboutUsTx;

  /**
   * The appwidget prefix differs: one layout and two text views (appwidgetTx and appwidgetToTx),
   * with no image or icon field under that prefix.
   */
  public final androidx.constraintlayout.widget.ConstraintLayout appwidgetLayout;

  public final android.widget.TextView appwidgetToTx;

  public final android.widget.TextView appwidgetTx;

  public final android.widget.ImageView feedbackIc;

  public final android.widget.ImageView feedbackImage;

  public final androidx.constraintlayout.widget.ConstraintLayout feedbackLayout;

  public final android.widget.TextView feedbackTx;

  /**
   * The root of the layout. FragmentSettingNewBindingImpl passes bindings[0] here, so this field
   * and getRoot() refer to the same view.
   */
  public final android.widget.ScrollView fragmentSettingNewScroll;

  /**
   * One of three ComposeView fields, along with myComposeView and myComposeViewVip. This binding
   * sets no content on them; that is left to other code.
   */
  public final androidx.compose.ui.platform.ComposeView fragmentSettingNewUser;

  public final android.widget.ImageView imageView32;

  public final android.widget.ImageView imageView33;

  public final android.widget.LinearLayout llFirstContainer;

  public final android.widget.LinearLayout llFourContainer;

  public final android.widget.LinearLayout llSecondContainer;

  public final android.widget.LinearLayout llThreeContainer;

  public final androidx.compose.ui.platform.ComposeView myComposeView;

  public final androidx.compose.ui.platform.ComposeView myComposeViewVip;

  public final android.widget.ImageView otherIc;

  public final android.widget.ImageView otherImage;

  public final androidx.constraintlayout.widget.ConstraintLayout otherLayout;

  public final android.widget.TextView otherTx;

  public final android.widget.ImageView remindFailIc;

  public final androidx.constraintlayout.widget.ConstraintLayout remindFailLayout;

  public final android.widget.TextView remindFailTx;

  public final android.widget.ImageView remindVoiceIc;

  public final android.widget.ImageView remindVoiceImage;

  public final androidx.constraintlayout.widget.ConstraintLayout remindVoiceLayout;

  public final android.widget.TextView remindVoiceTx;

  public final android.widget.ImageView scheduleIc;

  public final android.widget.ImageView scheduleImage;

  public final androidx.constraintlayout.widget.ConstraintLayout scheduleLayout;

  public final android.widget.TextView scheduleTx;

  public final android.widget.LinearLayout settingBg;

  public final android.widget.ImageView settingIvTheme;

  public final android.widget.ImageView settingIvTomato;

  public final android.widget.ImageView settingTabIc;

  public final android.widget.ImageView settingTabImage;

  public final androidx.constraintlayout.widget.ConstraintLayout settingTabLayout;

  public final android.widget.TextView settingTabTx;

  /**
   * settingTheme and settingTomato follow their own pattern: a ConstraintLayout paired with
   * settingIv and settingTv fields rather than Image, Tx and Ic fields.
   */
  public final androidx.constraintlayout.widget.ConstraintLayout settingTheme;

  public final androidx.constraintlayout.widget.ConstraintLayout settingTomato;

  public final android.widget.TextView settingTvTheme;

  public final android.widget.TextView settingTvTomato;

  public final android.widget.ImageView shareIc;

  public final android.widget.ImageView shareImage;

  public final androidx.constraintlayout.widget.ConstraintLayout shareLayout;

  public final android.widget.TextView shareTx;

  /**
   * Parameters are positional, and their order must match the argument list in
   * FragmentSettingNewBindingImpl. Many neighbours share a type (ImageView, TextView or
   * ConstraintLayout), so a swapped pair still compiles but binds the wrong view. _localFieldCount
   * is the number of observable fields the base class tracks; the subclass passes 0.
   */
  protected FragmentSettingNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView aboutUsIc, android.widget.ImageView aboutUsImage,
      androidx.constraintlayout.widget.ConstraintLayout aboutUsLayout,
      android.widget.TextView aboutUsTx,
      androidx.constraintlayout.widget.ConstraintLayout appwidgetLayout,
      android.widget.TextView appwidgetToTx, android.widget.TextView appwidgetTx,
      android.widget.ImageView feedbackIc, android.widget.ImageView feedbackImage,
      androidx.constraintlayout.widget.ConstraintLayout feedbackLayout,
      android.widget.TextView feedbackTx, android.widget.ScrollView fragmentSettingNewScroll,
      androidx.compose.ui.platform.ComposeView fragmentSettingNewUser,
      android.widget.ImageView imageView32, android.widget.ImageView imageView33,
      android.widget.LinearLayout llFirstContainer, android.widget.LinearLayout llFourContainer,
      android.widget.LinearLayout llSecondContainer, android.widget.LinearLayout llThreeContainer,
      androidx.compose.ui.platform.ComposeView myComposeView,
      androidx.compose.ui.platform.ComposeView myComposeViewVip, android.widget.ImageView otherIc,
      android.widget.ImageView otherImage,
      androidx.constraintlayout.widget.ConstraintLayout otherLayout, android.widget.TextView otherTx,
      android.widget.ImageView remindFailIc,
      androidx.constraintlayout.widget.ConstraintLayout remindFailLayout,
      android.widget.TextView remindFailTx, android.widget.ImageView remindVoiceIc,
      android.widget.ImageView remindVoiceImage,
      androidx.constraintlayout.widget.ConstraintLayout remindVoiceLayout,
      android.widget.TextView remindVoiceTx, android.widget.ImageView scheduleIc,
      android.widget.ImageView scheduleImage,
      androidx.constraintlayout.widget.ConstraintLayout scheduleLayout,
      android.widget.TextView scheduleTx, android.widget.LinearLayout settingBg,
      android.widget.ImageView settingIvTheme, android.widget.ImageView settingIvTomato,
      android.widget.ImageView settingTabIc, android.widget.ImageView settingTabImage,
      androidx.constraintlayout.widget.ConstraintLayout settingTabLayout,
      android.widget.TextView settingTabTx,
      androidx.constraintlayout.widget.ConstraintLayout settingTheme,
      androidx.constraintlayout.widget.ConstraintLayout settingTomato,
      android.widget.TextView settingTvTheme, android.widget.TextView settingTvTomato,
      android.widget.ImageView shareIc, android.widget.ImageView shareImage,
      androidx.constraintlayout.widget.ConstraintLayout shareLayout,
      android.widget.TextView shareTx) {
    // The base constructor records the component and root. The assignments after it are plain
    // copies with no null checks, so a view absent from the mapped tree leaves its field null.
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutUsIc = aboutUsIc;
    this.aboutUsImage = aboutUsImage;
    this.aboutUsLayout = aboutUsLayout;
    this.aboutUsTx = aboutUsTx;
    this.appwidgetLayout = appwidgetLayout;
    this.appwidgetToTx = appwidgetToTx;
    this.appwidgetTx = appwidgetTx;
    this.feedbackIc = feedbackIc;
    this.feedbackImage = feedbackImage;
    this.feedbackLayout = feedbackLayout;
    this.feedbackTx = feedbackTx;
    this.fragmentSettingNewScroll = fragmentSettingNewScroll;
    this.fragmentSettingNewUser = fragmentSettingNewUser;
    this.imageView32 = imageView32;
    this.imageView33 = imageView33;
    this.llFirstContainer = llFirstContainer;
    this.llFourContainer = llFourContainer;
    this.llSecondContainer = llSecondContainer;
    this.llThreeContainer = llThreeContainer;
    this.myComposeView = myComposeView;
    this.myComposeViewVip = myComposeViewVip;
    this.otherIc = otherIc;
    this.otherImage = otherImage;
    this.otherLayout = otherLayout;
    this.otherTx = otherTx;
    this.remindFailIc = remindFailIc;
    this.remindFailLayout = remindFailLayout;
    this.remindFailTx = remindFailTx;
    this.remindVoiceIc = remindVoiceIc;
    this.remindVoiceImage = remindVoiceImage;
    this.remindVoiceLayout = remindVoiceLayout;
    this.remindVoiceTx = remindVoiceTx;
    this.scheduleIc = scheduleIc;
    this.scheduleImage = scheduleImage;
    this.scheduleLayout = scheduleLayout;
    this.scheduleTx = scheduleTx;
    this.settingBg = settingBg;
    this.settingIvTheme = settingIvTheme;
    this.settingIvTomato = settingIvTomato;
    this.settingTabIc = settingTabIc;
    this.settingTabImage = settingTabImage;
    this.settingTabLayout = settingTabLayout;
    this.settingTabTx = settingTabTx;
    this.settingTheme = settingTheme;
    this.settingTomato = settingTomato;
    this.settingTvTheme = settingTvTheme;
    this.settingTvTomato = settingTvTomato;
    this.shareIc = shareIc;
    this.shareImage = shareImage;
    this.shareLayout = shareLayout;
    this.shareTx = shareTx;
  }

  /**
   * Uses DataBindingUtil's default component. If a root is given, it supplies layout params, and
   * with attachToRoot set the new tree is also added to it.
   */
  @NonNull
  public static FragmentSettingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated, yet the three-argument form above still routes through it, ending in
   * inflateInternal with the fixed layout resource.
   */
  @Deprecated
  @NonNull
  public static FragmentSettingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingNewBinding>inflateInternal(inflater, R.layout.fragment_setting_new, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching, so no container layout params are applied to
   * the returned root.
   */
  @NonNull
  public static FragmentSettingNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component-taking form of the parentless inflate; it passes null and false to
   * inflateInternal.
   */
  @Deprecated
  @NonNull
  public static FragmentSettingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingNewBinding>inflateInternal(inflater, R.layout.fragment_setting_new, null, false, component);
  }

  /**
   * For a view already inflated from fragment_setting_new; this wraps it with the default
   * component instead of inflating anew.
   */
  @NonNull
  public static FragmentSettingNewBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSettingNewBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind with the fixed layout id and casts the result to
    // this type.
    return (FragmentSettingNewBinding)bind(component, view, R.layout.fragment_setting_new);
  }
}
