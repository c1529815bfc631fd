/*
 * Central dimension values for the UI theme. Spacing values are fixed multiples of a private 4 dp
 * unit, and padding reuses them. The composable getters read dimension resources on each access,
 * so they can only be read inside composition.
 */
package com.prirotec.android.core.ui.theme

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times

import com.prirotec.android.R

object Dimens {

    // Spacing
    private val Spacing: Dp = 4.dp
    val spacing2: Dp = 2 * Spacing
    /**
     * 4 dp plus half of 4 dp gives 6 dp.
     */
    val spacing2Small: Dp = Spacing + Spacing / 2
    val spacing3: Dp = 3 * Spacing
    val spacing4 = 4 * Spacing
    val spacing5 = 5 * Spacing
    val spacing6 = 6 * Spacing
    val spacing8 = 8 * Spacing
    val spacing10 = 10 * Spacing

    // Padding
    val basePadding = spacing4
    /**
     * Start and end get 16 dp, while top and bottom get 8 dp.
     */
    val buttonPadding = PaddingValues(spacing4, spacing2, spacing4, spacing2)

    // Layout
    val textLineHeight = 24.sp

    val bottomNavHeight @Composable get() = dimensionResource(id = R.dimen.design_bottom_navigation_height)

    val cardSpacing @Composable get() = dimensionResource(id = R.dimen.card_shadow_total) * 2

    val mainScrollPadding @Composable get() = bottomNavHeight

    val tabletMaxWidth @Composable get() = dimensionResource(id = R.dimen.screen_detail_max_width)
}
