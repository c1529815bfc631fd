/*
 * Wraps the Material checkbox with app colour defaults, passing every argument through unchanged.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxColors
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.prirotec.android.core.ui.theme.JaneColors

/**
 * A null onCheckedChange leaves the box showing its state without reacting to taps. Passing colors
 * replaces the whole default set, so the theme colours apply only when colors is omitted. The
 * defaults are built during composition because MaterialTheme.colors can only be read there. The
 * default interaction source is remembered, so press and focus state survive recomposition.
 */
@Composable
fun JaneCheckbox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: CheckboxColors = CheckboxDefaults.colors(
        checkedColor = JaneColors.tertiary,
        uncheckedColor = JaneColors.btnStroke,
        checkmarkColor = MaterialTheme.colors.surface,
        disabledColor = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.disabled),
        disabledIndeterminateColor = JaneColors.tertiary.copy(alpha = ContentAlpha.disabled)
    )
) {
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        interactionSource = interactionSource,
        colors = colors
    )
}
