package com.prirotec.android.widgets

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * Placeholder work the widget providers keep queued (see [BaseStackWidgetProvider.onEnabled]);
 * it has nothing to do if it ever runs.
 */
class AppWidgetWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    /**
     * Succeeds at once, so a run never retries or fails the queued work.
     */
    override fun doWork(): Result = Result.success()
}
