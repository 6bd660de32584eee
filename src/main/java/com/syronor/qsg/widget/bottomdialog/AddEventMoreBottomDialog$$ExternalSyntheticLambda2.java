/*
 * Holds a dialog reference together with two drawables, three image views, a tag colour-pick
 * adapter, four frame layouts, three relative layouts and two linear layouts, all fixed at
 * construction. On each click it passes them unchanged, in the same order, plus the clicked view,
 * to the dialog's
 * _lambda$openAddTagDialog$11$com_syronor_qsg_widget_bottomdialog_AddEventMoreBottomDialog method.
 * The listener keeps no state beyond these final references, so that method alone decides what the
 * click does.
 */
package com.syronor.qsg.widget.bottomdialog;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.syronor.qsg.adapter.TagColorPickAdapter;

public final class AddEventMoreBottomDialog$$ExternalSyntheticLambda2 implements View.OnClickListener {
    /**
     * The dialog that receives every click; the other fields are only stored here and handed on.
     */
    public final AddEventMoreBottomDialog f$0;
    public final Drawable f$1;
    public final AppCompatImageView f$2;
    public final Drawable f$3;
    public final AppCompatImageView f$4;
    public final AppCompatImageView f$5;
    public final TagColorPickAdapter f$6;
    public final FrameLayout f$7;
    public final FrameLayout f$8;
    public final FrameLayout f$9;
    public final FrameLayout f$10;
    public final RelativeLayout f$11;
    public final RelativeLayout f$12;
    public final LinearLayout f$13;
    public final LinearLayout f$14;
    public final RelativeLayout f$15;

    /**
     * Each parameter is stored in declaration order into f$0 through f$15, and onClick must read
     * them back in that same order; several fields share a type, so a swapped pair would still
     * compile.
     */
    public AddEventMoreBottomDialog$$ExternalSyntheticLambda2(AddEventMoreBottomDialog addEventMoreBottomDialog, Drawable drawable, AppCompatImageView imageView, Drawable drawable2, AppCompatImageView imageView2, AppCompatImageView imageView3, TagColorPickAdapter tagColorPickAdapter, FrameLayout frameLayout, FrameLayout frameLayout2, FrameLayout frameLayout3, FrameLayout frameLayout4, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, LinearLayout linearLayout, LinearLayout linearLayout2, RelativeLayout relativeLayout3) {
        this.f$0 = addEventMoreBottomDialog;
        this.f$1 = drawable;
        this.f$2 = imageView;
        this.f$3 = drawable2;
        this.f$4 = imageView2;
        this.f$5 = imageView3;
        this.f$6 = tagColorPickAdapter;
        this.f$7 = frameLayout;
        this.f$8 = frameLayout2;
        this.f$9 = frameLayout3;
        this.f$10 = frameLayout4;
        this.f$11 = relativeLayout;
        this.f$12 = relativeLayout2;
        this.f$13 = linearLayout;
        this.f$14 = linearLayout2;
        this.f$15 = relativeLayout3;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is appended last, after the fifteen captured values f$1 to f$15.
        this.f$0._lambda$openAddTagDialog$11$com_syronor_qsg_widget_bottomdialog_AddEventMoreBottomDialog(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12, this.f$13, this.f$14, this.f$15, view);
    }
}
