package com.talsano.surveys.presentation.theming;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import com.prirotec.android.R;
import com.talsano.surveys.entities.ThemeColorScheme;

/**
 * Underline that turns accent on focus and textSecondary otherwise; the focused state is added
 * first because the empty set matches all states.
 */
public final class TalsanoInputBackgroundDrawable extends StateListDrawable {
    public TalsanoInputBackgroundDrawable(Context context, ThemeColorScheme colorScheme) {
        addState(new int[]{android.R.attr.state_focused}, createUnderline(context, colorScheme.accent));
        addState(new int[]{}, createUnderline(context, colorScheme.textSecondary));
    }

    public static LayerDrawable createUnderline(Context context, int color) {
        GradientDrawable underline = new GradientDrawable();
        int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.talsano_input_underline_width);
        underline.setShape(GradientDrawable.RECTANGLE);
        underline.setStroke(strokeWidth, color);

        // Negative insets on all sides but the bottom push those strokes outside the bounds,
        // leaving only the bottom stroke visible
        LayerDrawable wrapper = new LayerDrawable(new Drawable[]{underline});
        // The inset reuses the counter width dimension, negated; its magnitude must be at least the
        // stroke width, or side and top strokes show.
        int left = -context.getResources().getDimensionPixelSize(R.dimen.talsano_input_counter_width);
        int top = left;
        int right = left;
        // Zero bottom inset keeps the bottom stroke inside the bounds, drawn as the underline.
        int bottom = 0;
        wrapper.setLayerInset(0, left, top, right, bottom);
        return wrapper;
    }
}
