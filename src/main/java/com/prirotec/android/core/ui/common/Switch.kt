/*
 * Wraps the Material Switch in the app's palette and forwards every other argument unchanged. The
 * checked thumb and track both use the tertiary color, with the track shown at 0.54 alpha, while
 * the unchecked parts use gray3 and btnStroke at full alpha. Each disabled color is its enabled
 * counterpart at ContentAlpha.disabled, composited over the surface color, so the dimmed shade is
 * blended with the surface ahead of time.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Switch
import androidx.compose.material.SwitchColors
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.compositeOver

import com.prirotec.android.core.ui.theme.JaneColors

/**
 * 开关
 * @param checked Boolean
 * @param onCheckedChange Function1<Boolean, Unit>
 * @param modifier Modifier
 * @param enabled Boolean
 * @param interactionSource MutableInteractionSource
 * @param colors SwitchColors
 */
@Composable
fun JaneSwitch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: SwitchColors = SwitchDefaults.colors(
        checkedThumbColor = JaneColors.tertiary,
        checkedTrackColor = JaneColors.tertiary,
        checkedTrackAlpha = 0.54f,
        uncheckedThumbColor = JaneColors.gray3,
        uncheckedTrackColor = JaneColors.btnStroke,
        uncheckedTrackAlpha = 1f,
        disabledCheckedThumbColor = JaneColors.tertiary.copy(alpha = ContentAlpha.disabled).compositeOver(
            JaneColors.surface
        ),
        disabledCheckedTrackColor = JaneColors.tertiary.copy(alpha = ContentAlpha.disabled).compositeOver(
            JaneColors.surface
        ),
        disabledUncheckedThumbColor = JaneColors.gray3.copy(alpha = ContentAlpha.disabled).compositeOver(
            JaneColors.surface
        ),
        disabledUncheckedTrackColor = JaneColors.btnStroke.copy(alpha = ContentAlpha.disabled).compositeOver(
            JaneColors.surface
        )
    )
) {
    // A null onCheckedChange is passed on as null, which leaves the Material switch display-only,
    // and the default interaction source is remembered per call site so it survives recomposition.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        interactionSource = interactionSource,
        colors = colors
    )
}
