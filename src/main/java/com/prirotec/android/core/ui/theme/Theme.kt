/*
 * Builds the app's Material theme by picking a light or dark palette from JaneColors and color
 * resources, then wrapping content in MaterialTheme with typo and shapes. The ripple getters read
 * MaterialTheme.colors when they are called, so they follow this palette only when read inside
 * JaneTheme's content.
 */
package com.prirotec.android.core.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.material.RippleConfiguration
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.res.colorResource

import com.prirotec.android.core.R

/**
 * [MaterialTheme] for app to display content/children composable
 */
@Composable
fun JaneTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // darkTheme defaults to the system setting, and passing a value overrides the device mode.
    val colors = if (!darkTheme) {
        // The light palette uses black11 as primary and a color resource as background. Secondary,
        // secondaryVariant, error and onError match the dark palette.
        lightColors(
            primary = JaneColors.black11,
            primaryVariant = JaneColors.Black,
            secondary = JaneColors.red,
            secondaryVariant = colorResource(id = R.color.secondary_red_dark),
            background = colorResource(id = R.color.jane_gray_f5),
            surface = JaneColors.white,
            error = JaneColors.redText,
            onPrimary = JaneColors.white,
            onSecondary = JaneColors.white,
            onBackground = JaneColors.black11,
            onSurface = JaneColors.black11,
            onError = JaneColors.white
        )
    } else {
        // The dark palette swaps primary and its on-color: primary is white with black11 content,
        // and background and surface are both black11.
        darkColors(
            primary = JaneColors.white,
            primaryVariant = JaneColors.white,
            secondary = JaneColors.red,
            secondaryVariant = colorResource(id = R.color.secondary_red_dark),
            background = JaneColors.black11,
            surface = JaneColors.black11,
            error = JaneColors.redText,
            onPrimary = JaneColors.black11,
            onSecondary = JaneColors.white,
            onBackground = JaneColors.white,
            onSurface = JaneColors.white,
            onError = JaneColors.white
        )
    }
    MaterialTheme(
        colors = colors,
        typography = typo,
        shapes = shapes,
        content = content
    )
}

/**
 * Ripple based on the content color for the primary color
 */
val rippleTheme: RippleConfiguration
    /**
     * contentColorFor returns onPrimary for primary, so the ripple is white in light mode and
     * black11 in dark mode.
     */
    @Composable get() = RippleConfiguration(color = contentColorFor(MaterialTheme.colors.primary))

/**
 * Ripple based on the content color for the onPrimary color
 */
val rippleThemeInverse: RippleConfiguration
    /**
     * The result depends on which palette color onPrimary equals, and falls back to the current
     * content color if none match.
     */
    @Composable get() = RippleConfiguration(color = contentColorFor(MaterialTheme.colors.onPrimary))

/**
 * Ripple using the secondary color
 */
val rippleThemeHeart: RippleConfiguration
    @Composable get() = RippleConfiguration(color = MaterialTheme.colors.secondary)
