/*
 * Runs as a background job that fetches sandbox data as JSON, checks that it parses, prefetches
 * every deal image into Coil's cache, and then writes the raw JSON and a fetch timestamp into the
 * Glance state of every deals and gauge widget. doWork drives the sequence: updateLoadingIfNeeded
 * first, then the fetch and parse, then image prefetching, then updateWidget. updateWidget is the
 * single path for all state writes and redraws, and it tears down scheduling and stored data once
 * no widgets remain. enqueuePeriodic schedules the job under the unique name "sandboxWorkerTag",
 * which updateWidget also cancels.
 */
package com.prirotec.android.widgets.sandbox

import android.content.Context
import android.os.Build

import androidx.datastore.preferences.core.MutablePreferences
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.updateAll
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import coil.Coil
import coil.request.ImageRequest
import coil.transition.Transition

import com.prirotec.android.kotlinx.dp2Px
import com.prirotec.android.widgets.sandbox.api.SandboxApi
import com.prirotec.android.widgets.sandbox.api.SandboxResp
import com.prirotec.android.widgets.sandbox.store.SandboxGlanceStateDefinition
import com.prirotec.android.widgets.sandbox.store.SandboxPreferences
import com.prirotec.android.widgets.sandbox.store.sandboxLastFetched
import com.prirotec.android.widgets.sandbox.store.sandboxResApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter

import java.io.IOException
import java.time.Instant
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.first

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

@Suppress("TooGenericExceptionCaught")
class SandboxWorker(
    private val context: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams), KoinComponent {

    /**
     * Resolved lazily through Koin on first use, because WorkManager constructs the worker and
     * passes only the context and parameters.
     */
    private val sandboxApi: SandboxApi by inject()

    private val moshi: Moshi by inject()

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun doWork(): Result {
        // Each outcome is turned into a Result here, so the failure handling after the try block
        // sees one value whichever branch produced it.
        val result: Result = try {
            updateLoadingIfNeeded()

            val responseBody = sandboxApi.getMobileData()
            val content = responseBody.string()

            val adapter = moshi.adapter<SandboxResp>()
            // A null parse is turned into an IOException, so an empty JSON body takes the retry
            // path rather than the generic failure path.
            val resp = adapter.fromJson(content) ?: throw IOException()

            // Every image is queued before any is awaited, so the downloads run side by side and
            // are in Coil's memory cache, at the size the deals widget asks for, when the widgets
            // draw (the widget loads them blocking the main thread, where only a cache hit returns).
            resp.deals.map { deal ->
                val request = ImageRequest.Builder(context)
                    .transitionFactory(Transition.Factory.NONE)
                    .data(deal.imageUrl)
                    .size(context.dp2Px(DEAL_ITEM_SIZE.toInt()))
                    .build()

                Coil.imageLoader(context).enqueue(request)
            }.forEach {
                // A failed image download is only logged; it neither stops the other downloads nor
                // fails the job.
                runCatching { it.job.await() }
                    .onFailure { Timber.e(it, "doWork") }
            }

            // The raw response text is stored, not the parsed object, so readers of the widget
            // state must parse it again.
            updateWidget {
                it[sandboxResApi] = content
                it[sandboxLastFetched] = Instant.now().epochSecond
            }

            Result.success()
        } catch (e: IOException) {
            Timber.e(e, "Error while loading image", e)
            // runAttemptCount starts at 0, so runs 0 to 9 retry and the run with count 10 gives up
            // and fails.
            if (runAttemptCount < 10) {
                Result.retry()
            } else {
                Result.failure()
            }
        } catch (e: Throwable) {
            Timber.e(e, "Error while loading catch")
            Result.failure()
        }

        Timber.d("Done work. Result $result")

        // On failure only the timestamp is written and any previously stored JSON is kept; a retry
        // result does not reach this branch.
        if (result is Result.Failure) {
            updateWidget {
                it[sandboxLastFetched] = Instant.now().epochSecond
            }
        }

        return result
    }

    private suspend fun updateLoadingIfNeeded() {
        // Reads a single snapshot of the store rather than observing it.
        val cachedPreferences = with(SandboxGlanceStateDefinition) { context.widgetStore }.data.first()

        if (SandboxPreferences.getData(cachedPreferences) != null) {
            return
        }

        // Runs only when no data is cached: a recorded fetch time is removed before the new fetch
        // starts, and a store that has never fetched is left untouched.
        if (SandboxPreferences.hasFetched(cachedPreferences)) {
            updateWidget {
                it.remove(sandboxLastFetched)
            }
        }
    }

    private suspend fun updateWidget(updater: suspend (MutablePreferences) -> Unit) {
        val glanceAppWidgetManager = GlanceAppWidgetManager(context)
        val dealsIds = glanceAppWidgetManager.getGlanceIds(SandboxDealsWidget::class.java)
        val gaugeIds = glanceAppWidgetManager.getGlanceIds(SandboxGaugeWidget::class.java)
        // The same updater is applied to both widget kinds, so they share the keys it writes.
        val glanceIds = dealsIds + gaugeIds

        glanceIds.forEach { glanceId ->
            updateAppWidgetState(context, glanceId, updater)
        }

        // Redraws every instance after its state is written, so widgets show the new values.
        SandboxDealsWidget().updateAll(context)
        SandboxGaugeWidget().updateAll(context)

        // No widgets left: stop the scheduled work and drop the stored data
        if (dealsIds.isEmpty() && gaugeIds.isEmpty()) {
            WorkManager.getInstance(context).apply {
                // Both unique names are cancelled, including "sandboxRefreshTag", which this class
                // never schedules itself.
                cancelUniqueWork("sandboxWorkerTag")
                cancelUniqueWork("sandboxRefreshTag")
            }

            SandboxPreferences.clear(context)

            Timber.e("SandboxWorker cleanup")
        }
    }

    companion object {
        /**
         * The only real requirement is a connected network; both branches of the SDK check yield
         * an empty trigger set.
         */
        internal val NetworkConstraints = Constraints(
            requiredNetworkType = NetworkType.CONNECTED,
            requiresBatteryNotLow = false,
            requiresCharging = false,
            requiresDeviceIdle = false,
            requiresStorageNotLow = false,
            contentUriTriggers =
            if (Build.VERSION.SDK_INT >= 24) {
                mutableSetOf<Constraints.ContentUriTrigger>().toSet()
            } else {
                emptySet()
            },
        )

        fun enqueuePeriodic(context: Context) {
            // WorkManager raises periodic intervals below its 15-minute minimum to that minimum,
            // so 8 minutes runs at about every 15.
            val workRequest = PeriodicWorkRequestBuilder<SandboxWorker>(8, TimeUnit.MINUTES)
                .setConstraints(NetworkConstraints)
                .build()

            // With KEEP, calling this again while the work is scheduled leaves the existing
            // schedule unchanged.
            WorkManager
                .getInstance(context)
                .enqueueUniquePeriodicWork(
                    "sandboxWorkerTag",
                    ExistingPeriodicWorkPolicy.KEEP,
                    workRequest,
                )
        }
    }
}
