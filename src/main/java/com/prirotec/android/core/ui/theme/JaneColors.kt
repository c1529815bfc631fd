/*
 * Supplies the app's Compose colors as getters on one object. Most colors are read from a theme
 * attribute through colorThemeAttr, with a fallback that is a color resource, a MaterialTheme
 * color or another getter of this object. The getters are @Composable because they read
 * LocalContext, MaterialTheme or colorResource, so they can only be called during composition and
 * are resolved again on every read instead of being stored. Fallbacks chain through one another;
 * for example, selectableColor depends on gray3, which in turn depends on the colorGray3 attribute
 * or the jane_gray_ed resource.
 */
package com.prirotec.android.core.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import com.prirotec.android.R
import com.prirotec.android.kotlinx.getThemeColor

object JaneColors {
    /**
     * Unlike the other members, Black is a plain value, so it can be read outside composition.
     */
    val Black = Color.Black

    // Resolves a color from the current theme attribute; a zero result means unset, so the default is used.
    @Composable
    fun colorThemeAttr(attr: Int, defaultColor: Color): Color {
        val color = LocalContext.current.getThemeColor(attr, 0)
        // A theme color whose ARGB value is exactly 0 (fully transparent black) is handled like an
        // unset attribute and replaced by defaultColor.
        return if (color != 0) Color(color) else defaultColor
    }

    /** Цвета **/

    @Composable
    fun isLight() = MaterialTheme.colors.isLight

    /**
     * Derived from gray3 at 80% alpha, so a theme that overrides colorGray3 also changes this
     * color.
     */
    val selectableColor @Composable get() = gray3.copy(alpha = 0.8f)

    // Core

    val textPrimary @Composable get() = colorThemeAttr(android.R.attr.textColorPrimary, black11)

    val surface @Composable get() = MaterialTheme.colors.surface

    val onSurface @Composable get() = MaterialTheme.colors.onSurface

    val white @Composable get() = colorResource(R.color.jane_white)

    val black11 @Composable get() = colorResource(R.color.primary_black)

    val gray1 @Composable get() = colorThemeAttr(R.attr.colorGray1, colorResource(R.color.jane_gray_fa))

    val gray2 @Composable get() = colorThemeAttr(R.attr.colorGray2, colorResource(R.color.jane_gray_f5))

    val gray3 @Composable get() = colorThemeAttr(R.attr.colorGray3, colorResource(R.color.jane_gray_ed))

    val grayCC @Composable get() = colorResource(R.color.jane_gray_ccc)

    /**
     * Falls back to grayCC, the same resource that btnStroke uses as its fallback.
     */
    val gray4 @Composable get() = colorThemeAttr(R.attr.colorGray4, grayCC)

    val red @Composable get() = colorResource(R.color.secondary_red)

    val orange @Composable get() = colorResource(R.color.select_orange)

    val pink @Composable get() = colorResource(R.color.legacyPink)

    val greenText @Composable get() = colorResource(R.color.colorGreenText)

    val warning @Composable get() = colorThemeAttr(R.attr.colorWarning, colorResource(R.color.secondary_yellow))

    val success @Composable get() = colorThemeAttr(R.attr.colorSuccess, colorResource(R.color.secondary_green))

    val error @Composable get() = MaterialTheme.colors.error

    val tertiary @Composable get() = colorThemeAttr(R.attr.colorTertiary, colorResource(R.color.secondary_blue))

    /**
     * When the theme sets no status bar color, this uses the Material surface color, as
     * navigationBarColor does.
     */
    val statusBarColor @Composable get() = colorThemeAttr(android.R.attr.statusBarColor, surface)

    val navigationBarColor @Composable get() = colorThemeAttr(android.R.attr.navigationBarColor, surface)

    // Dependent

    val placeholder @Composable get() = colorThemeAttr(R.attr.colorPlaceholder, white)

    val primary @Composable get() = MaterialTheme.colors.primary

    val redText @Composable get() = colorThemeAttr(R.attr.colorRedText, red)

    val mainBar @Composable get() = colorThemeAttr(R.attr.colorMainBar, white)

    val placeholderBackground @Composable get() =
        colorThemeAttr(R.attr.colorPlaceholderBack, colorResource(R.color.jane_gray_ed))

    val btnStroke @Composable get() = colorThemeAttr(R.attr.colorBtnStroke, grayCC)

    /**
     * Reads the same attribute as redText, so both match when the theme sets it; only the fallback
     * differs (MaterialTheme error here, the red resource there).
     */
    val errorText @Composable get() = colorThemeAttr(R.attr.colorRedText, error)

    val textSecondary @Composable get() =
        colorThemeAttr(android.R.attr.textColorSecondary, colorResource(R.color.secondary_text))

    val textTertiary @Composable get() =
        colorThemeAttr(android.R.attr.textColorTertiary, colorResource(R.color.tertiary_text))

    val colorControlSecondary @Composable get() =
        colorThemeAttr(R.attr.colorControlSecondary, colorResource(R.color.tertiary_text))

    val colorControlNormal @Composable get() =
        colorThemeAttr(R.attr.colorControlNormal, black11)

    val onError @Composable get() = colorThemeAttr(R.attr.colorOnError, white)

    val onPrimary @Composable get() = MaterialTheme.colors.onPrimary

    /**
     * Falls back to black11, the primary_black resource, just as colorControlNormal does.
     */
    val onWarning @Composable get() = colorThemeAttr(R.attr.colorOnWarning, black11)
}
