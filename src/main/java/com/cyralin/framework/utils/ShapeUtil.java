/*
 * Makes solid rounded-rectangle drawables and sets drawables as view backgrounds.
 */
package com.cyralin.framework.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Drawables made in code.
 */
public class ShapeUtil {

    public static Drawable createRoundRectDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The corner radius is in pixels.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        // setBackground exists only from API 16, while this older call works on every API level.
        view.setBackgroundDrawable(drawable);
    }
}
