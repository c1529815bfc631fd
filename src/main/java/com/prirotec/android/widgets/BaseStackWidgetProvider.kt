/*
 * Bases stack widgets on AppWidgetProvider. It builds one RemoteViews that binds the stack list to
 * the subclass's serviceClass, wires a retry button and an item-click template, and pushes it to
 * the updated widget ids. Item clicks come back as SELECT_ACTION broadcasts carrying the fill-in
 * extras from BaseStackWidgetFactory and go to handleItemClick. REFRESH_ACTION only asks the host
 * to reload list data. The views are cached in the provider instance and reused on later updates
 * by that instance.
 */
package com.prirotec.android.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.prirotec.android.R
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseStackWidgetProvider : AppWidgetProvider(), KoinComponent {
    val workManager: WorkManager by inject()

    abstract val serviceClass: Class<*>

    var views: RemoteViews? = null

    override fun onEnabled(context: Context?) {
        context ?: return
        // A unique job delayed by ten years keeps a pending entry in WorkManager while widgets are
        // enabled, and REPLACE restarts that delay on each call.
        workManager.enqueueUniqueWork(
            DUMMY_WORK_MANAGER_JOB,
            ExistingWorkPolicy.REPLACE,
            // placeholder work request with a ten-year delay
            OneTimeWorkRequest.Builder(AppWidgetWorker::class.java)
                .setInitialDelay(3650, TimeUnit.DAYS)
                .build()
        )
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray?
    ) {
        context ?: return

        if (views == null) {
            val intent = Intent(context, serviceClass).apply {
                // The intent's own URI form becomes its data part, which filterEquals compares
                // when intents are matched.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }
            views = RemoteViews(context.packageName, R.layout.widget_launcher_stack).apply {
                setRemoteAdapter(R.id.stackListView, intent)
                // The empty container, with its retry button, shows whenever the factory reports
                // zero rows.
                setEmptyView(R.id.stackListView, R.id.emptyContainer)

                // Retry button
                Intent(context, this@BaseStackWidgetProvider.javaClass).apply {
                    action = REFRESH_ACTION
                }.also { intent ->
                    val refreshPendingIntent: PendingIntent = PendingIntent.getBroadcast(
                        context, 0, intent, PendingIntent.FLAG_MUTABLE
                    )
                    setOnClickPendingIntent(R.id.retryBtn, refreshPendingIntent)
                }

                Intent(context, this@BaseStackWidgetProvider.javaClass).apply {
                    action = SELECT_ACTION
                    data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
                }.also { intent ->
                    val selectPendingIntent: PendingIntent = PendingIntent.getBroadcast(
                        context, 0, intent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    setPendingIntentTemplate(R.id.stackListView, selectPendingIntent)
                }
            }
        }

        appWidgetManager.updateAppWidget(appWidgetIds, views)
        // Marks the list stale so the factory's onDataSetChanged reloads items.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.stackListView)
    }

    abstract fun handleItemClick(context: Context, intent: Intent)

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            SELECT_ACTION -> {
                // The intent holds ITEM_ID and any other fill-in extras from the tapped row.
                handleItemClick(context, intent)
            }
            REFRESH_ACTION -> {
                context.let {
                    // Every widget id of this concrete provider class is refreshed, not only the
                    // tapped one.
                    val thisWidget = ComponentName(context, javaClass)
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    val appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget)
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.stackListView)
                }
            }
        }
        // Still called so the standard widget broadcasts reach onUpdate and onEnabled.
        super.onReceive(context, intent)
    }

    companion object {
        private const val DUMMY_WORK_MANAGER_JOB: String = "com.prirotec.android.core.widget.DUMMY_WORK_MANAGER_JOB"

        /**
         * These action strings and extra keys are shared with BaseStackWidgetFactory's fill-in
         * bundles.
         */
        const val SELECT_ACTION = "com.prirotec.android.core.widget.widget.SELECT_ACTION"
        const val REFRESH_ACTION = "com.prirotec.android.core.widget.widget.REFRESH_ACTION"
        const val ITEM_ID = "com.prirotec.android.core.widget.widget.ITEM_ID"
        const val FEED_EXTRA = "com.prirotec.android.core.widget.widget.FEED_EXTRA"
        const val COUNT_EXTRA = "com.prirotec.android.core.widget.widget.COUNT_EXTRA"
    }
}
