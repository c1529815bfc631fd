/*
 * A two-entry ColorStateList for option text. Android uses the first state spec that matches, so
 * the empty spec placed after state_selected acts as the default.
 */
package com.talsano.surveys.presentation.theming;

import android.content.res.ColorStateList;

import com.talsano.surveys.entities.ThemeColorScheme;

/**
 * Option text: accent when selected, textSecondary otherwise.
 */
public final class SelectableTextColorStates extends ColorStateList {
    public SelectableTextColorStates(ThemeColorScheme colorScheme) {
        super(new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{colorScheme.accent, colorScheme.textSecondary});
    }
}
