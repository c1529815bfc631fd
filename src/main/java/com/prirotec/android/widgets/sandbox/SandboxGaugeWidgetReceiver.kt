/*
 * Serves the Glance gauge widget, creating a new SandboxGaugeWidget on each access, and enqueues
 * periodic SandboxWorker work when the first widget instance is enabled.
 */
package com.prirotec.android.widgets.sandbox

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

class SandboxGaugeWidgetReceiver : GlanceAppWidgetReceiver() {

    override val glanceAppWidget: GlanceAppWidget
        get() = SandboxGaugeWidget()

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        SandboxWorker.enqueuePeriodic(context)
    }
}
