// Stand-in for XPopup (com.lxj.xpopup, not on Maven Central): the Builder with the options and
// popups the app uses. The built-in popups (loading, confirm, input, bottom list, attached list)
// are built in code; asConfirm with a layout binds its tv_title, tv_content, tv_cancel and
// tv_confirm views.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * Builder collects the options into one PopupInfo, and asCustom hands that PopupInfo to the popup
 * it returns. The built-in confirm, input, loading and list popups are built in code here rather
 * than from the library's own layouts, so they look different from the library's.
 */
public class XPopup {

    public static class Builder {
        private final PopupInfo info = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            info.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            info.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            info.dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder atView(View atView) {
            info.atView = atView;
            return this;
        }

        public Builder animationDuration(int duration) {
            info.animationDuration = duration;
            return this;
        }

        public Builder offsetX(int offsetX) {
            info.offsetX = offsetX;
            return this;
        }

        public Builder offsetY(int offsetY) {
            info.offsetY = offsetY;
            return this;
        }

        public Builder isCenterHorizontal(boolean center) {
            info.isCenterHorizontal = center;
            return this;
        }

        public Builder shadowBgColor(int color) {
            info.shadowBgColor = color;
            return this;
        }

        public Builder popupAnimation(PopupAnimation animation) {
            info.popupAnimation = animation;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = info;
            return popupView;
        }

        public BasePopupView asLoading() {
            return asCustom(new CenterPopupView(context) {
                @Override
                protected View createImplView() {
                    LinearLayout box = box(context);
                    box.setGravity(Gravity.CENTER);
                    box.addView(new ProgressBar(context));
                    box.setLayoutParams(new FrameLayout.LayoutParams(dp(context, 100), dp(context, 100)));
                    return box;
                }
            });
        }

        public BasePopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
            return asConfirm(title, content, null, null, confirmListener, null, false, 0);
        }

        public BasePopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                       CharSequence confirmBtnText, OnConfirmListener confirmListener,
                                       OnCancelListener cancelListener, boolean isHideCancel, int bindLayoutId) {
            return asCustom(new ConfirmPopupView(context, title, content, cancelBtnText, confirmBtnText,
                    confirmListener, cancelListener, isHideCancel, bindLayoutId, null));
        }

        public BasePopupView asInputConfirm(CharSequence title, CharSequence content, OnInputConfirmListener listener) {
            return asCustom(new ConfirmPopupView(context, title, content, null, null, null, null, false, 0, listener));
        }

        public BasePopupView asBottomList(CharSequence title, String[] data, int[] iconIds, int checkedPosition,
                                          OnSelectListener selectListener) {
            return asCustom(new BottomPopupView(context) {
                @Override
                protected View createImplView() {
                    return list(this, title, data, iconIds, checkedPosition, selectListener);
                }
            });
        }

        public BasePopupView asAttachList(String[] data, int[] iconIds, OnSelectListener selectListener) {
            return asCustom(new AttachPopupView(context) {
                @Override
                protected View createImplView() {
                    View list = list(this, null, data, iconIds, -1, selectListener);
                    list.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    return list;
                }
            });
        }
    }

    private static class ConfirmPopupView extends CenterPopupView {
        private final CharSequence title, content, cancelText, confirmText;
        private final OnConfirmListener confirmListener;
        private final OnCancelListener cancelListener;
        private final boolean hideCancel;
        private final int layoutId;
        private final OnInputConfirmListener inputListener;

        ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                         CharSequence confirmText, OnConfirmListener confirmListener, OnCancelListener cancelListener,
                         boolean hideCancel, int layoutId, OnInputConfirmListener inputListener) {
            super(context);
            this.title = title;
            this.content = content;
            this.cancelText = cancelText;
            this.confirmText = confirmText;
            this.confirmListener = confirmListener;
            this.cancelListener = cancelListener;
            this.hideCancel = hideCancel;
            this.layoutId = layoutId;
            this.inputListener = inputListener;
        }

        @Override
        protected View createImplView() {
            Context context = getContext();
            View root;
            TextView titleView, contentView, cancelView, confirmView;
            EditText input = null;
            if (layoutId != 0) {
                root = LayoutInflater.from(context).inflate(layoutId, this, false);
                titleView = find(root, "tv_title");
                contentView = find(root, "tv_content");
                cancelView = find(root, "tv_cancel");
                confirmView = find(root, "tv_confirm");
            } else {
                LinearLayout box = box(context);
                box.addView(titleView = text(context, 18, true));
                box.addView(contentView = text(context, 15, false));
                if (inputListener != null) box.addView(input = new EditText(context));
                LinearLayout buttons = new LinearLayout(context);
                buttons.setGravity(Gravity.END);
                buttons.addView(cancelView = text(context, 15, false));
                buttons.addView(confirmView = text(context, 15, true));
                box.addView(buttons);
                box.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                root = box;
            }
            if (titleView != null) {
                titleView.setText(title);
                titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
            }
            if (contentView != null) {
                contentView.setText(content);
                contentView.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
            }
            if (cancelView != null) {
                // The default button texts here are the platform's cancel and OK strings, not the
                // library's own strings.
                cancelView.setText(cancelText != null ? cancelText : context.getString(android.R.string.cancel));
                cancelView.setVisibility(hideCancel ? GONE : VISIBLE);
                cancelView.setOnClickListener(v -> {
                    if (cancelListener != null) cancelListener.onCancel();
                    dismiss();
                });
            }
            final EditText editText = input;
            if (confirmView != null) {
                confirmView.setText(confirmText != null ? confirmText : context.getString(android.R.string.ok));
                confirmView.setOnClickListener(v -> {
                    if (confirmListener != null) confirmListener.onConfirm();
                    if (inputListener != null) inputListener.onConfirm(editText.getText().toString());
                    dismiss();
                });
            }
            return root;
        }

        private static TextView find(View root, String name) {
            Context context = root.getContext();
            return root.findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
        }
    }

    /** A title and one row per item; picking a row reports it and closes the popup. */
    private static View list(BasePopupView popup, CharSequence title, String[] data, int[] iconIds,
                             int checkedPosition, OnSelectListener listener) {
        Context context = popup.getContext();
        LinearLayout box = box(context);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = text(context, 17, true);
            titleView.setText(title);
            box.addView(titleView);
        }
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < data.length; i++) {
            // The checked row is only shown in bold here, whereas the library marks it with a
            // check icon.
            TextView row = text(context, 15, i == checkedPosition);
            row.setText(data[i]);
            if (iconIds != null && i < iconIds.length) {
                row.setCompoundDrawablesRelativeWithIntrinsicBounds(iconIds[i], 0, 0, 0);
                row.setCompoundDrawablePadding(dp(context, 8));
            }
            final int position = i;
            row.setOnClickListener(v -> {
                if (listener != null) listener.onSelect(position, data[position]);
                popup.dismiss();
            });
            rows.addView(row);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(rows);
        int maxHeight = context.getResources().getDisplayMetrics().heightPixels * 3 / 5;
        box.addView(scroll, new LinearLayout.LayoutParams(-1, data.length > 10 ? maxHeight : -2));
        box.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        return box;
    }

    private static LinearLayout box(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(dp(context, 12));
        box.setBackground(background);
        box.setPadding(dp(context, 16), dp(context, 12), dp(context, 16), dp(context, 12));
        return box;
    }

    private static TextView text(Context context, float sizeSp, boolean bold) {
        TextView view = new TextView(context);
        view.setTextSize(sizeSp);
        view.setTextColor(0xFF333333);
        view.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        view.setPadding(dp(context, 8), dp(context, 10), dp(context, 8), dp(context, 10));
        return view;
    }

    private static int dp(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
