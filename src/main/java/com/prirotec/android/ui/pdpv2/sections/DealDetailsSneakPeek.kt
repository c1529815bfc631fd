/*
 * Shows a centered green banner telling when a deal becomes available. The state-based entry
 * passes only the timer's start value to the timer composable. That composable builds the text
 * from the current context and falls back to a fixed string when no remaining-time text is
 * produced.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.utils.ext.getFullTimeRemaining
import com.prirotec.android.ui.pdpv2.models.DetailsTimerState

@Composable
internal fun DealDetailsSneakPeek(
    timer: DetailsTimerState,
    modifier: Modifier = Modifier,
) {
    // Only startMillis from the timer state is used; it reaches the text helper as the remaining
    // time.
    DealDetailsSneakPeekTimer(
        startMillis = timer.startMillis,
        modifier = modifier,
    )
}

@Composable
internal fun DealDetailsSneakPeekTimer(
    startMillis: Long,
    modifier: Modifier = Modifier,
    shape: Shape = MaterialTheme.shapes.medium,
) {
    // When getFullTimeRemaining returns null, the fixed "available tomorrow" string is shown
    // instead.
    val availableText = LocalContext.current.getFullTimeRemaining(
        remainingMillis = startMillis,
        useTimeFormatter = false,
        stringRes = R.string.available_in_x,
    ) ?: stringResource(id = R.string.available_tomorrow)
    // The caller's modifier comes first, then background and border share one shape, and padding
    // comes last, so the text sits inside the colored, bordered box.
    val completeModifier = modifier
        .fillMaxWidth()
        .background(color = colorResource(id = R.color.colorGreenBackground), shape)
        .border(1.dp, JaneColors.success, shape)
        .padding(start = 16.dp, top = Dimens.spacing3, end = 16.dp, bottom = Dimens.spacing3)
    Text(
        text = availableText,
        modifier = completeModifier,
        color = JaneColors.greenText,
        style = MaterialTheme.typography.body1,
        textAlign = TextAlign.Center,
    )
}
