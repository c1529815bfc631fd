/*
 * TalsanoCheckboxDrawable variant whose checked state shows the checkmark icon, tinted with the
 * accent color, and shares the empty box.
 */
package com.talsano.surveys.presentation.theming;

import android.content.Context;

import com.prirotec.android.R;
import com.talsano.surveys.entities.ThemeColorScheme;

public final class TalsanoCheckboxMultiDrawable extends TalsanoCheckboxDrawable {
    public TalsanoCheckboxMultiDrawable(Context context, ThemeColorScheme colorScheme) {
        super(context, colorScheme, R.drawable.ic_checkbox_checkmark);
    }
}
