/*
 * Runs when the widget's refresh target is tapped and queues one SandboxWorker run, held back by
 * the worker's network constraints.
 */
package com.prirotec.android.widgets.sandbox

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

class SandboxActionRefresh : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        // KEEP ignores a tap while work named sandboxRefreshTag is still pending or running, so
        // repeated taps do not stack runs.
        WorkManager.getInstance(context).enqueueUniqueWork("sandboxRefreshTag", ExistingWorkPolicy.KEEP, OneTimeWorkRequestBuilder<SandboxWorker>().setConstraints(SandboxWorker.NetworkConstraints).build())
    }
}
