/*
 * Supplies Material button colors that switch between enabled and disabled background and content
 * colors, each returned as State refreshed on recomposition. Equality by value over all four
 * colors lets two instances with the same colors compare equal.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.material.ButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

class JaneButtonColors(
    private val backgroundColor: Color,
    private val contentColor: Color,
    private val disabledBackgroundColor: Color,
    private val disabledContentColor: Color,
) : ButtonColors {

    @Composable
    override fun backgroundColor(enabled: Boolean): State<Color> =
        rememberUpdatedState(if (enabled) backgroundColor else disabledBackgroundColor)

    @Composable
    override fun contentColor(enabled: Boolean): State<Color> =
        rememberUpdatedState(if (enabled) contentColor else disabledContentColor)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Demands the exact same runtime class, so an instance of a subclass never equals a
        // JaneButtonColors.
        if (other == null || JaneButtonColors::class.java != other::class.java) return false
        other as JaneButtonColors
        if (backgroundColor != other.backgroundColor) return false
        if (contentColor != other.contentColor) return false
        if (disabledBackgroundColor != other.disabledBackgroundColor) return false
        if (disabledContentColor != other.disabledContentColor) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the same four colors that equals compares, using the multiplier 31, so equal
        // instances always hash alike.
        var result = backgroundColor.hashCode()
        result = 31 * result + contentColor.hashCode()
        result = 31 * result + disabledBackgroundColor.hashCode()
        result = 31 * result + disabledContentColor.hashCode()
        return result
    }
}
