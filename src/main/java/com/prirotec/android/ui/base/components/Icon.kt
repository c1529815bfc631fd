package com.prirotec.android.ui.base.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter

/**
 * The app's icon composable: draws the painter through the material icon with its default tint.
 */
@Composable
fun Icon(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
) {
    // The tint is left at the material Icon default, which follows the current content colour.
    androidx.compose.material.Icon(painter = painter, contentDescription = contentDescription, modifier = modifier)
}
