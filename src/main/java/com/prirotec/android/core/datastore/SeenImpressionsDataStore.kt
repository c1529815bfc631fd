/*
 * Keeps a persisted list of deal IDs seen as home-list impressions, each with the epoch second it
 * was first recorded. Every emission of the session ID flow triggers a rewrite of the store that
 * drops entries at least 30 days old, and then copies the survivors into two in-memory lists. One
 * is a read-only snapshot that getSeenIds serves. The other is a mutable list, guarded by
 * impressionsLock, that onEvent appends to before it schedules a debounced rewrite of the whole
 * store.
 */
package com.prirotec.android.core.datastore

import android.annotation.SuppressLint
import android.content.Context

import androidx.datastore.core.DataStore
import kotlin.properties.ReadOnlyProperty

import com.prirotec.android.api.datastore.BaseDataStoreManager
import com.prirotec.android.api.datastore.ProtoSerializer
import com.prirotec.android.core.data.analytics.SessionClient
import com.prirotec.android.core.data.analytics.events.BaseEvent
import com.prirotec.android.core.data.analytics.events.DealListEvent
import com.prirotec.android.core.data.analytics.events.DealListEventType
import com.prirotec.android.core.datastore.ImpressionCache.Impression
import com.prirotec.android.core.deals.homescreen.DealsExtra

import java.time.Duration
import java.time.Instant

import java.io.InputStream

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import timber.log.Timber

class SeenImpressionsDataStore
constructor(
    context: Context,
    delegate: ReadOnlyProperty<Context, DataStore<ImpressionCache>>,
    private val appScope: CoroutineScope,
    client: SessionClient
) : BaseDataStoreManager<ImpressionCache, ImpressionCache.Builder>(context, delegate), SeenImpressionsCache {
    override val defaultInstance: ImpressionCache get() = ImpressionCache.getDefaultInstance()

    // Logs failures of the delayed write coroutine so that they do not propagate into appScope.
    private val errorHandler = CoroutineExceptionHandler { _, e ->
        Timber.e(e, "SeenImpressionsDataStore")
    }

    // Holds the pending delayed write, so a newer impression can cancel it.
    private var writerJob: Job? = null

    @SuppressLint("NewApi")
    private suspend fun loadImpressions() {
        // remove expired impressions
        updateValueAsync {
            val impressionsList = impressionsList
            clearImpressions()
            val now = Instant.now()
            addAllImpressions(
                impressionsList.filter {
                    val lastSeen = Instant.ofEpochSecond(it.timestamp)
                    // Whole days are truncated, so an entry 29 days and 23 hours old gives 29 and
                    // is kept, while one 30 days old gives 30 and is removed.
                    Duration.between(lastSeen, now).toDays() < EXP_IMPRESSIONS_DAYS
                }
            )
        }

        // Read after the expiry update, so the snapshot holds only unexpired entries; onEvent
        // never changes it.
        currentImpressions = valuesFlow.first().impressionsList

        // Expiration done.  Pass a copy to lightweight in-memory cache for current app lifespan
        synchronized(impressionsLock) {
            allImpressions = currentImpressions.toMutableList()
        }
    }

    private var currentImpressions = listOf<Impression>()

    // ImpressionsCache
    override fun getSeenIds(extra: DealsExtra?): ArrayList<Long>? {
        // A null extra or isHome true returns the IDs; only isHome false yields null.
        if (extra?.isHome != false) {
            return ArrayList(currentImpressions.map { it.id })
        }
        return null
    }

    // EventEmitter

    private val impressionsLock = Any()
    private var allImpressions: MutableList<Impression> = mutableListOf()

    // Expiry reruns on every session ID emission for as long as appScope lives.
    init {
        client.sessionIdFlow
            .onEach { loadImpressions() }
            .launchIn(appScope)
    }

    override fun onEvent(event: BaseEvent) {
        if (event is DealListEvent &&
            event.type == DealListEventType.IMPRESSION &&
            event.analytics.isHome()
        ) {
            val dealId = event.deal.dealId
            val timestamp = event.timestamp

            synchronized(impressionsLock) {
                // Duplicates are ignored, so the first recorded timestamp for a deal is kept.
                val exists = allImpressions.any { it.id == dealId }
                if (!exists) {
                    val impression =
                        Impression.newBuilder()
                            .setId(dealId)
                            .setTimestamp(timestamp.epochSecond)
                            .build()
                    allImpressions.add(impression)

                    // Debounce persistence: only the latest scheduled write runs after the delay
                    writerJob?.cancel()
                    writerJob = appScope.launch(errorHandler) {
                        delay(WRITE_DELAY)
                        // The copy is taken after the delay, so the write includes every
                        // impression added in the meantime.
                        val pendingList = synchronized(impressionsLock) { allImpressions.toList() }
                        updateValueAsync {
                            clearImpressions()
                            addAllImpressions(pendingList)
                        }
                    }
                }
            }
        }
    }

    object HomeImpressionsDataStoreSerializer : ProtoSerializer<ImpressionCache, ImpressionCache.Builder>() {
        override val defaultValue get() = ImpressionCache.getDefaultInstance()
        /**
         * The non-null assertion throws if parsing returns null.
         */
        override fun parseFrom(input: InputStream) = ImpressionCache.parseFrom(input)!!
    }

    companion object {
        const val EXP_IMPRESSIONS_DAYS = 30L
        /**
         * Milliseconds, as passed to delay.
         */
        private const val WRITE_DELAY: Long = 3000
    }
}
