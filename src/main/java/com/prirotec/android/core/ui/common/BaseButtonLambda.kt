/*
 * Holds every argument of a Material button and draws it when invoked, so the button can be set up
 * once and rendered later as a composable call. The scale is read from a State during composition,
 * so each change of that value recomposes the button at the new size. A dashed stroke is never
 * passed as the border, because Dashed yields a null borderStroke and the dash is left to
 * dashModifier.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer

// Material button scaled by the animated value, with the dash modifier applied on top.
internal class BaseButtonLambda(
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val dashModifier: Modifier,
    private val enabled: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val elevation: ButtonElevation?,
    private val shape: Shape,
    private val stroke: BtnStroke?,
    private val colors: ButtonColors,
    private val contentPadding: PaddingValues,
    private val content: @Composable RowScope.() -> Unit,
    private val scaleDelegate: State<Float>
) {
    @Composable
    operator fun invoke() {
        // The minimum height is set first, then graphicsLayer scales the drawn button without
        // changing the space it takes in layout. dashModifier comes after the layer, so the dash
        // is scaled along with the button. The border is null both when stroke is null and when it
        // is Dashed.
        Button(
            onClick = onClick,
            modifier = modifier.defaultMinSize(
                minHeight = ButtonMinSize
            ).graphicsLayer(
                scaleX = scaleDelegate.value,
                scaleY = scaleDelegate.value,
            ).then(dashModifier),
            enabled = enabled,
            interactionSource = interactionSource,
            elevation = elevation,
            shape = shape,
            border = stroke?.borderStroke,
            colors = colors,
            contentPadding = contentPadding,
            content = content
        )
    }
}
