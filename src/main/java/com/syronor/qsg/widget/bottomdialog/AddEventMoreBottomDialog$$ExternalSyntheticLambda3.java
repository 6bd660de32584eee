/*
 * Keeps the same fifteen captured values as its sibling listener: the dialog, two drawables, three
 * image views, a tag colour-pick adapter, four frame layouts, three relative layouts and two
 * linear layouts. On each click it forwards them, in order, plus the clicked view, to the dialog's
 * _lambda$openAddTagDialog$12$com_syronor_qsg_widget_bottomdialog_AddEventMoreBottomDialog method.
 * Nothing is computed or changed here, and every reference is final, so the same objects reach the
 * dialog on every click.
 */
package com.syronor.qsg.widget.bottomdialog;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.syronor.qsg.adapter.TagColorPickAdapter;

public final class AddEventMoreBottomDialog$$ExternalSyntheticLambda3 implements View.OnClickListener {
    /**
     * Target of every click; fields f$1 to f$15 are passed through without being read here.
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
     * The argument order here fixes which field holds which view, and onClick depends on that
     * order; because many parameters share a type, a mix-up would not be caught when compiling.
     */
    public AddEventMoreBottomDialog$$ExternalSyntheticLambda3(AddEventMoreBottomDialog addEventMoreBottomDialog, Drawable drawable, AppCompatImageView imageView, Drawable drawable2, AppCompatImageView imageView2, AppCompatImageView imageView3, TagColorPickAdapter tagColorPickAdapter, FrameLayout frameLayout, FrameLayout frameLayout2, FrameLayout frameLayout3, FrameLayout frameLayout4, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, LinearLayout linearLayout, LinearLayout linearLayout2, RelativeLayout relativeLayout3) {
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
        // Forwards the captured values in field order, then the clicked view as the final
        // argument.
        this.f$0._lambda$openAddTagDialog$12$com_syronor_qsg_widget_bottomdialog_AddEventMoreBottomDialog(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12, this.f$13, this.f$14, this.f$15, view);
    }
}
