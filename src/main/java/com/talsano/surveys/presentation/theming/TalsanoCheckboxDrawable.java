/*
 * Base for checkbox images: an accent-tinted checked icon when the view is checked, and an empty
 * box tinted backgroundPrimary otherwise. Subclasses pick the checked icon.
 */
package com.talsano.surveys.presentation.theming;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

import com.prirotec.android.R;
import com.talsano.surveys.entities.ThemeColorScheme;

public abstract class TalsanoCheckboxDrawable extends StateListDrawable {
    public TalsanoCheckboxDrawable(Context context, ThemeColorScheme colorScheme, int checkedResId) {
        Drawable checked = ContextCompat.getDrawable(context, checkedResId);
        // SRC_ATOP tints only the icon's opaque pixels, so its shape stays the same.
        checked.setColorFilter(colorScheme.accent, PorterDuff.Mode.SRC_ATOP);
        Drawable unchecked = ContextCompat.getDrawable(context, R.drawable.ic_checkbox_empty);
        unchecked.setColorFilter(colorScheme.backgroundPrimary, PorterDuff.Mode.SRC_ATOP);
        // Order matters here, because StateListDrawable uses the first state that matches; the
        // empty set matches everything, so it must be added last.
        addState(new int[]{android.R.attr.state_checked}, checked);
        addState(new int[]{}, unchecked);
    }
}
