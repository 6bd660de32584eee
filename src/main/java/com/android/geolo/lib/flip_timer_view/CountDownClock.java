package com.android.geolo.lib.flip_timer_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;

/**
 * Countdown shown as digit cards, "HH:MM:SS" with the hours group only from one hour on (and a days group
 * from one day on). The cards are plain, without the flip animation.
 */
public class CountDownClock extends LinearLayout {
    /** Digit cards of days, hours, minutes and seconds, two per group. */
    private final TextView[] digits = new TextView[8];
    /** Splitters after the days, hours and minutes groups. */
    private final TextView[] splitters = new TextView[3];

    public CountDownClock(Context context) {
        this(context, null);
    }

    public CountDownClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < digits.length; i++) {
            GradientDrawable card = new GradientDrawable();
            card.setColor(0xFF222222);
            card.setCornerRadius(6 * density);
            digits[i] = text(context, Color.WHITE);
            digits[i].setBackground(card);
            LayoutParams params = new LayoutParams((int) (60 * density), (int) (80 * density));
            params.leftMargin = i % 2 == 1 ? (int) (2 * density) : 0;
            addView(digits[i], params);
            if (i % 2 == 1 && i / 2 < splitters.length) {
                splitters[i / 2] = text(context, 0xFF888888);
                splitters[i / 2].setText(":");
                addView(splitters[i / 2], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 48, getResources().getDisplayMetrics()));
        setSplitterPadding((int) (8 * density));
        setCountDownTime(0);
    }

    private static TextView text(Context context, int color) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(color);
        view.setIncludeFontPadding(false);
        return view;
    }

    /** Shows the remaining milliseconds, e.g. 3725000 ms as 01:02:05 and 125000 ms as 02:05. */
    public void setCountDownTime(long timeToStart) {
        long days = TimeUnit.MILLISECONDS.toDays(timeToStart);
        long hours = TimeUnit.MILLISECONDS.toHours(timeToStart) % 24;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeToStart) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(timeToStart) % 60;
        long[] values = {Math.min(days, 99), hours, minutes, seconds};
        for (int i = 0; i < digits.length; i++) {
            digits[i].setText(String.valueOf(i % 2 == 0 ? values[i / 2] / 10 : values[i / 2] % 10));
        }
        int daysShown = days > 0 ? VISIBLE : GONE;
        int hoursShown = days > 0 || hours > 0 ? VISIBLE : GONE;
        digits[0].setVisibility(daysShown);
        digits[1].setVisibility(daysShown);
        splitters[0].setVisibility(daysShown);
        digits[2].setVisibility(hoursShown);
        digits[3].setVisibility(hoursShown);
        splitters[1].setVisibility(hoursShown);
    }

    /** Text size of the digits and splitters, in pixels. */
    public void setTextSize(float textSize) {
        for (TextView view : digits) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        for (TextView view : splitters) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /** Card size in pixels: the height is twice the half-digit height. */
    public void setHalfDigitHeightAndDigitWidth(int halfDigitHeight, int digitWidth) {
        for (TextView view : digits) {
            view.getLayoutParams().width = digitWidth;
            view.getLayoutParams().height = halfDigitHeight * 2;
        }
        requestLayout();
    }

    /** Space in pixels on both sides of each splitter. */
    public void setSplitterPadding(int splitterPadding) {
        for (View view : splitters) {
            view.setPadding(splitterPadding, 0, splitterPadding, 0);
        }
    }

    public void setCustomTypeface(Typeface typeface) {
        for (TextView view : digits) {
            view.setTypeface(typeface);
        }
        for (TextView view : splitters) {
            view.setTypeface(typeface);
        }
    }
}
