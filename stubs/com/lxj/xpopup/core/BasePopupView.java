// Stand-in for XPopup (com.lxj.xpopup, not on Maven Central): a popup laid over the activity's
// decor view. show() adds a full-screen FrameLayout (dim background) holding the popup's own
// content, dismiss() removes it; onCreate runs once before the first show, onDismiss after each
// dismiss, onDestroy when the host activity is destroyed.
package com.lxj.xpopup.core;

import android.os.Handler;
import android.os.Looper;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * The content is built and wrapped once, on the first show, and is then reused. Each show adds the
 * layer again, fades in the dim background and, after layout, places the content and animates it
 * in. dismiss runs the reverse animation and removes the layer only when that animation ends.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    protected Handler handler = new Handler(Looper.getMainLooper());
    private View popupContent;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    public void onDestroy() {
    }

    /** true: the back key is consumed and the popup stays. */
    protected boolean onBackPressed() {
        return false;
    }

    /** The popup's own content; the built-in popups build theirs in code. */
    protected View createImplView() {
        return LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
    }

    /** Where the content sits: the subclasses set size and gravity. */
    protected View wrapImpl(View impl) {
        return impl;
    }

    /** Called once laid out; the attached popup moves next to its view here. */
    protected void placeContent(View content) {
    }

    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public boolean isShow() {
        return showing;
    }

    public BasePopupView show() {
        Activity activity = getActivity();
        if (showing || activity == null || activity.isFinishing()) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        if (!created) {
            created = true;
            popupContent = wrapImpl(createImplView());
            popupContent.setClickable(true);
            addView(popupContent);
            setOnClickListener(v -> {
                if (popupInfo.dismissOnTouchOutside) dismiss();
            });
            setFocusableInTouchMode(true);
            setOnKeyListener((v, keyCode, event) -> {
                if (keyCode != KeyEvent.KEYCODE_BACK) return false;
                if (event.getAction() == KeyEvent.ACTION_UP && !onBackPressed() && popupInfo.dismissOnBackPressed) {
                    dismiss();
                }
                return true;
            });
            if (activity instanceof LifecycleOwner) {
                ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        showing = false;
                        removeSelf();
                        onDestroy();
                    }
                });
            }
            onCreate();
        }
        showing = true;
        popupContent.animate().cancel();
        removeSelf();
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestFocus();
        ColorDrawable shadow = new ColorDrawable(popupInfo.hasShadowBg ? popupInfo.shadowBgColor : 0);
        setBackground(shadow);
        fade(shadow, true);
        popupContent.setVisibility(INVISIBLE);
        post(() -> {
            placeContent(popupContent);
            popupContent.setVisibility(VISIBLE);
            animateContent(popupContent, true).start();
        });
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        fade((ColorDrawable) getBackground(), false);
        animateContent(popupContent, false).withEndAction(() -> {
            removeSelf();
            onDismiss();
        }).start();
    }

    private void removeSelf() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }

    private void fade(ColorDrawable shadow, boolean in) {
        ValueAnimator animator = ValueAnimator.ofInt(in ? 0 : 255, in ? 255 : 0);
        animator.addUpdateListener(a -> shadow.setAlpha((int) a.getAnimatedValue()));
        animator.setDuration(popupInfo.animationDuration).start();
    }

    /** Default: scale and fade from the centre; bottom popups slide. */
    protected android.view.ViewPropertyAnimator animateContent(View content, boolean in) {
        boolean fromTop = popupInfo.popupAnimation == PopupAnimation.ScrollAlphaFromTop;
        content.setPivotX(content.getWidth() / 2f);
        content.setPivotY(fromTop ? 0 : content.getHeight() / 2f);
        if (in) {
            content.setAlpha(0f);
            content.setScaleY(fromTop ? 0f : 0.85f);
            content.setScaleX(fromTop ? 1f : 0.85f);
        }
        return content.animate().alpha(in ? 1f : 0f).scaleX(in || fromTop ? 1f : 0.85f)
                .scaleY(in ? 1f : fromTop ? 0f : 0.85f).setDuration(popupInfo.animationDuration);
    }
}
