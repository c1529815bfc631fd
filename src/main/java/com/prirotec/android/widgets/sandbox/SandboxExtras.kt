/*
 * Provides the widget's two non-content states: a full-size, centred error message that doubles as
 * a tap target, and a full-size, centred progress spinner. Both default their colour to the
 * theme's surface colour, so a caller drawing on a surface background passes a contrasting colour,
 * as the widget does with onSurface for the error text.
 */
package com.prirotec.android.widgets.sandbox

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.action.clickable
import androidx.glance.appwidget.CircularProgressIndicator
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.FixedColorProvider

import com.prirotec.android.R

@Composable
fun SandboxError(
    modifier: GlanceModifier = GlanceModifier,
    color: Color = MaterialTheme.colorScheme.surface
) {
    // The whole box is clickable, so a tap anywhere on the failed widget runs the
    // SandboxActionRefresh callback.
    Box(
        modifier = modifier
            .clickable(actionRunCallback<SandboxActionRefresh>())
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The message is resolved from resources at composition through LocalContext, so it
        // follows the current locale.
        Text(
            text = LocalContext.current.getString(R.string.failed_to_load),
            style = TextStyle(color = FixedColorProvider(color), textAlign = TextAlign.Center)
        )
    }
}

@Composable
fun SandboxLoading(
    modifier: GlanceModifier = GlanceModifier,
    color: Color = MaterialTheme.colorScheme.surface
) {
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = FixedColorProvider(color))
    }
}
