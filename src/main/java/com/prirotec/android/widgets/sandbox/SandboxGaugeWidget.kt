/*
 * Defines the Glance app widget that shows today's sandbox gauge from stored preferences. State
 * comes through SandboxGlanceStateDefinition, and on each composition Content reads the stored
 * data and a fetched flag from it. Before any fetch, a loading view is shown. After a fetch, the
 * gauge is shown if data exists and an error view otherwise, all inside a full-size background box
 * under JaneGlanceTheme.
 */
package com.prirotec.android.widgets.sandbox

import androidx.compose.material3.MaterialTheme
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.GlanceId
import androidx.glance.appwidget.provideContent
import androidx.datastore.preferences.core.Preferences
import androidx.glance.background
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.appWidgetBackground
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize
import com.prirotec.android.widgets.sandbox.store.SandboxGlanceStateDefinition
import com.prirotec.android.widgets.sandbox.store.SandboxPreferences

class SandboxGaugeWidget : GlanceAppWidget() {
    override val stateDefinition = SandboxGlanceStateDefinition

    /**
     * Exact mode gives LocalSize the widget's actual size, which SandboxTodayGauge uses to size
     * its bitmap.
     */
    override val sizeMode: SizeMode = SizeMode.Exact

    override suspend fun provideGlance(context: Context, id: GlanceId) = provideContent { Content() }

    @Composable
    fun Content() {
        val prefs = currentState<Preferences>()
        val data = SandboxPreferences.getData(prefs)
        val hasFetched = SandboxPreferences.hasFetched(prefs)
        JaneGlanceTheme {
            Box(
                modifier = GlanceModifier
                    .fillMaxSize()
                    .appWidgetBackground(),
                contentAlignment = Alignment.Center
            ) {
                if (hasFetched) {
                    // A fetch that produced no data falls through to the error view, drawn on the
                    // surface color.
                    data?.run { SandboxTodayGauge(data) } ?: SandboxError(
                        modifier = GlanceModifier.background(MaterialTheme.colorScheme.surface),
                        color = MaterialTheme.colorScheme.onSurface
                    )
                } else {
                    SandboxLoading(
                        modifier = GlanceModifier.background(MaterialTheme.colorScheme.surface),
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }

            }
        }
    }
}
