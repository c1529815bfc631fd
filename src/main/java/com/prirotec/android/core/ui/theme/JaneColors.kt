package com.prirotec.android.core.ui.theme

import androidx.compose.material.LocalColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import com.prirotec.android.R
import com.prirotec.android.kotlinx.getThemeColor

object JaneColors {
    val Black = Color.Black

    // Resolves a color from the current theme attribute; a zero result means unset, so the default is used.
    @Composable
    fun colorThemeAttr(attr: Int, defaultColor: Color): Color {
        val color = LocalContext.current.getThemeColor(attr, 0)
        // A theme color that is fully transparent black is also 0, so it cannot be told apart from
        // an unset attribute and falls back to the default.
        return if (color != 0) Color(color) else defaultColor
    }

    /** Цвета **/

    @Composable
    fun isLight() = LocalColors.current.isLight

    /**
     * Derived from getGray3 rather than a fixed resource, so it follows the colorGray3 theme
     * override at 80% opacity.
     */
    @Composable
    fun getSelectableColor() = getGray3().copy(alpha = 0.8f)

    // Core

    @Composable
    fun getTextPrimary() = colorThemeAttr(android.R.attr.textColorPrimary, getBlack11())

    /**
     * These values come from the Material palette, not from theme attributes, so a theme attribute
     * has no effect on them.
     */
    @Composable
    fun getSurface() = LocalColors.current.surface

    @Composable
    fun getOnSurface() = LocalColors.current.onSurface

    @Composable
    fun getWhite() = colorResource(R.color.jane_white)

    @Composable
    fun getBlack11() = colorResource(R.color.primary_black)

    @Composable
    fun getGray1() = colorThemeAttr(R.attr.colorGray1, colorResource(R.color.jane_gray_fa))

    @Composable
    fun getGray2() = colorThemeAttr(R.attr.colorGray2, colorResource(R.color.jane_gray_f5))

    @Composable
    fun getGray3() = colorThemeAttr(R.attr.colorGray3, colorResource(R.color.jane_gray_ed))

    @Composable
    fun getGrayCC() = colorResource(R.color.jane_gray_ccc)

    /**
     * The fallback goes through getGrayCC, so changing that resource also changes getGray4 and
     * getBtnStroke wherever their attributes are unset.
     */
    @Composable
    fun getGray4() = colorThemeAttr(R.attr.colorGray4, getGrayCC())

    @Composable
    fun getRed() = colorResource(R.color.secondary_red)

    @Composable
    fun getOrange() = colorResource(R.color.select_orange)

    @Composable
    fun getPink() = colorResource(R.color.legacyPink)

    @Composable
    fun getGreenText() = colorResource(R.color.colorGreenText)

    @Composable
    fun getWarning() = colorThemeAttr(R.attr.colorWarning, colorResource(R.color.secondary_yellow))

    @Composable
    fun getSuccess() = colorThemeAttr(R.attr.colorSuccess, colorResource(R.color.secondary_green))

    @Composable
    fun getError() = LocalColors.current.error

    @Composable
    fun getTertiary() = colorThemeAttr(R.attr.colorTertiary, colorResource(R.color.secondary_blue))

    // Dependent

    @Composable
    fun getPlaceholder() = colorThemeAttr(R.attr.colorPlaceholder, getWhite())

    @Composable
    fun getPrimary() = LocalColors.current.primary

    @Composable
    fun getRedText() = colorThemeAttr(R.attr.colorRedText, getRed())

    @Composable
    fun getMainBar() = colorThemeAttr(R.attr.colorMainBar, getWhite())

    /**
     * Its fallback is the same resource as getGray3's fallback, but it does not follow colorGray3,
     * so theming one leaves the other unchanged.
     */
    @Composable
    fun getPlaceholderBackground() =
        colorThemeAttr(R.attr.colorPlaceholderBack, colorResource(R.color.jane_gray_ed))

    @Composable
    fun getBtnStroke() = colorThemeAttr(R.attr.colorBtnStroke, getGrayCC())

    /**
     * This reads the same attribute as getRedText, but falls back to the Material error color
     * instead of getRed, so the two differ only when the attribute is unset.
     */
    @Composable
    fun getErrorText() = colorThemeAttr(R.attr.colorRedText, getError())

    @Composable
    fun getTextSecondary() =
        colorThemeAttr(android.R.attr.textColorSecondary, colorResource(R.color.secondary_text))

    @Composable
    fun getTextTertiary() =
        colorThemeAttr(android.R.attr.textColorTertiary, colorResource(R.color.tertiary_text))

    @Composable
    fun getColorControlSecondary() =
        colorThemeAttr(R.attr.colorControlSecondary, colorResource(R.color.tertiary_text))

    @Composable
    fun getColorControlNormal() =
        colorThemeAttr(R.attr.colorControlNormal, getBlack11())

    @Composable
    fun getOnError() = colorThemeAttr(R.attr.colorOnError, getWhite())

    @Composable
    fun getOnPrimary() = LocalColors.current.onPrimary

    @Composable
    fun getOnWarning() = colorThemeAttr(R.attr.colorOnWarning, getBlack11())
}
