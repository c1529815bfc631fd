/*
 * Builds a button background: an accent-colored rounded rectangle with a touch ripple in the
 * backgroundSecondary color. The mask is a second rectangle with the same corner radius, so the
 * ripple stays inside the rounded corners. The mask's black fill only marks the shape; the color
 * of a RippleDrawable mask is not drawn.
 */
package com.talsano.surveys.presentation.theming;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

import com.prirotec.android.R;
import com.talsano.surveys.entities.ThemeColorScheme;

public final class TalsanoButtonRippleDrawable extends RippleDrawable {
    public TalsanoButtonRippleDrawable(Context context, ThemeColorScheme colorScheme) {
        super(
            createColorStateList(colorScheme),
            createCornerDrawable(context, colorScheme.accent),
            createCornerDrawable(context, Color.BLACK));
    }

    private static ColorStateList createColorStateList(ThemeColorScheme colorScheme) {
        // A single empty state set matches every state, so the ripple has one color whatever state
        // the button is in.
        return new ColorStateList(
            new int[][]{new int[]{}},
            new int[]{colorScheme.backgroundSecondary});
    }

    private static GradientDrawable createCornerDrawable(Context context, int color) {
        GradientDrawable corner = new GradientDrawable();
        corner.setShape(GradientDrawable.RECTANGLE);
        corner.setCornerRadius(
                context.getResources().getDimension(R.dimen.talsano_button_radius));
        corner.setColor(color);
        return corner;
    }
}
