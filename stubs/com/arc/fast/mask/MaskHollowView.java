// Stand-in for com.arc.fast:mask (not on Maven Central): a view that dims what lies under it except a hollow
// over a target view. Layout attributes, read by name: mask_color (color, default #99000000), hollow_target
// (@id of the view to leave clear), hollow_radius and hollow_padding (dimensions).
package com.arc.fast.mask;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MaskHollowView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF hollow = new RectF();
    private final int targetId;
    private final float radius, padding;

    public MaskHollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String color = attribute(attrs, "mask_color");
        paint.setColor(color != null && color.startsWith("#") ? Color.parseColor(color) : 0x99000000);
        String target = attribute(attrs, "hollow_target");
        targetId = target != null && target.startsWith("@") ? Integer.parseInt(target.substring(1)) : View.NO_ID;
        radius = dimension(attrs, "hollow_radius");
        padding = dimension(attrs, "hollow_padding");
    }

    private static String attribute(AttributeSet attrs, String name) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeValue(i);
            }
        }
        return null;
    }

    /** A dimension given as "@resId" or as a number with a dp/dip/sp/px unit; 0 when absent. */
    private float dimension(AttributeSet attrs, String name) {
        String value = attribute(attrs, name);
        if (value != null && value.startsWith("@")) {
            return getResources().getDimension(Integer.parseInt(value.substring(1)));
        }
        Matcher m = value == null ? null : Pattern.compile("([-0-9.]+)\\s*([a-z]*)").matcher(value.trim());
        if (m == null || !m.matches()) {
            return 0;
        }
        return TypedValue.applyDimension(m.group(2).equals("px") ? TypedValue.COMPLEX_UNIT_PX
                        : m.group(2).equals("sp") ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP,
                Float.parseFloat(m.group(1)), getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        View target = targetId == View.NO_ID ? null : getRootView().findViewById(targetId);
        if (target != null && target.getVisibility() == VISIBLE) {
            int[] self = new int[2];
            int[] other = new int[2];
            getLocationInWindow(self);
            target.getLocationInWindow(other);
            hollow.set(other[0] - self[0] - padding, other[1] - self[1] - padding,
                    other[0] - self[0] + target.getWidth() + padding, other[1] - self[1] + target.getHeight() + padding);
            path.addRoundRect(hollow, radius, radius, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }
}
