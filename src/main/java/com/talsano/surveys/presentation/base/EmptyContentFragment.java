/*
 * Content fragment with no content of its own, so applying a colour scheme does nothing.
 */
package com.talsano.surveys.presentation.base;

import com.talsano.surveys.entities.ThemeColorScheme;

public class EmptyContentFragment extends ContentFragment {
    @Override
    public void applyColorScheme(ThemeColorScheme themeColorScheme) {

    }

}
