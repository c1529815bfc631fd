/*
 * Connects widget broadcasts to a SandboxDealsWidget and starts the periodic SandboxWorker
 * schedule in onEnabled, which runs when the first widget instance is added.
 */
package com.prirotec.android.widgets.sandbox

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

class SandboxAppWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget
        get() = SandboxDealsWidget()

    override fun onEnabled(context: Context) {
        super.onEnabled(context)

        SandboxWorker.enqueuePeriodic(context)
    }
}
