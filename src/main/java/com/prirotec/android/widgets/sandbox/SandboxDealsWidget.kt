/*
 * Renders a home-screen deals widget whose content is chosen entirely from stored preferences
 * state. The widget reads that state through its own state definition and asks SandboxPreferences
 * whether a fetch has happened and what data it holds. It then shows a spinner, an error or the
 * deals list inside a translucent, themed, full-size column.
 */
package com.prirotec.android.widgets.sandbox

import androidx.compose.material3.MaterialTheme
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.GlanceId
import androidx.glance.appwidget.provideContent
import androidx.datastore.preferences.core.Preferences
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.appWidgetBackground
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.unit.FixedColorProvider

import com.prirotec.android.widgets.sandbox.store.SandboxGlanceStateDefinition
import com.prirotec.android.widgets.sandbox.store.SandboxPreferences

class SandboxDealsWidget : GlanceAppWidget() {
    /**
     * currentState<Preferences>() in Content assumes this definition yields Preferences-typed
     * state, so the two must change together.
     */
    override val stateDefinition = SandboxGlanceStateDefinition
    /**
     * Exact makes Glance compose the content separately for each size the host reports.
     */
    override val sizeMode = SizeMode.Exact

    override suspend fun provideGlance(context: Context, id: GlanceId) = provideContent { Content() }

    @Composable
    fun Content() {
        val preferences = currentState<Preferences>()
        val data = SandboxPreferences.getData(preferences)
        val hasFetched = SandboxPreferences.hasFetched(preferences)

        JaneGlanceTheme {
            // The colour is read inside the theme so it follows that scheme, at 65% alpha for a
            // translucent background.
            val backgroundColor = MaterialTheme.colorScheme.surface.copy(alpha = 0.65f)
            Column(
                modifier = GlanceModifier
                    .fillMaxSize()
                    .appWidgetBackground()
                    .background(FixedColorProvider(backgroundColor))
            ) {
                // hasFetched is checked first, so null data before any fetch shows the spinner;
                // only a fetched-but-null result reaches SandboxError.
                when {
                    !hasFetched -> SandboxLoading()
                    data == null -> SandboxError(color = MaterialTheme.colorScheme.onSurface)
                    else -> {
                        SandboxDealsHeader()
                        SandboxDealsList(data)
                    }
                }
            }
        }
    }
}
