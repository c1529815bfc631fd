/*
 * Describes a button outline as either solid, turned directly into a Compose BorderStroke, or
 * dashed, whose borderStroke is null so that no border is drawn by the button itself.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp

sealed class BtnStroke {
    abstract val borderStroke: BorderStroke?
    data class Solid(val width: Dp, val color: Color) : BtnStroke() {
        override val borderStroke: BorderStroke = BorderStroke(width, SolidColor(color))
    }
    data class Dashed(val width: Dp, val color: Color, val dashOn: Dp, val dashOff: Dp, val diagonalStrikethrough: Boolean = true) : BtnStroke() {
        /**
         * Null keeps the button from drawing a solid outline under the dashes.
         */
        override val borderStroke: BorderStroke? = null
    }
}
