/*
 * Keeps a cached feed list from the catalog API, read as Feed objects through a flow over the
 * cache store. updateAsync starts a background fetch when no fetch job is active and at least an
 * hour has passed since the last stored one; fetchAndStore replaces the whole cached list and
 * records the time. findFeedCache reads the latest cached list by blocking the caller.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.datastore.CacheData
import com.prirotec.android.api.datastore.CacheDataStore
import com.prirotec.android.api.ext.currentInstant
import com.prirotec.android.api.services.CatalogAPI
import com.prirotec.android.api.services.enums.FeedType
import com.prirotec.android.api.services.model.Feed
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import timber.log.Timber

class FeedsRepositoryImpl(
    private val catalogAPI: CatalogAPI,
    private val cacheStore: CacheDataStore,
    private val appScope: CoroutineScope,
) : FeedsRepository {
    private var job: Job? = null
    private val handler = CoroutineExceptionHandler { _, e ->
        Timber.e(e, "FeedsRepositoryImpl")
    }
    /**
     * Starts at Instant.MIN so the first updateAsync call always fetches.
     */
    private var lastUpdated: Instant = Instant.MIN
    private val feedsFlow: Flow<List<Feed>> = cacheStore.valuesFlow
        .mapLatest { cache ->
            cache.feedsList.map { cached ->
                val type = FeedType.values().firstOrNull { it.name == cached.type } ?: FeedType.Other
                // Unset positions become null rather than the field's default.
                val position = if (cached.hasPosition()) {
                    cached.position
                } else {
                    null
                }
                Feed(cached.ordinal, type, position, cached.code, cached.displayName)
            }
        }
        .distinctUntilChanged()

    private suspend fun fetchAndStore() {
        val feeds = catalogAPI.getFeeds()
        cacheStore.updateValueAsync {
            // Clears first so the stored list is replaced, not appended to.
            clearFeeds()
            addAllFeeds(
                feeds.mapIndexed { index, feed ->
                    CacheData.FeedData.newBuilder()
                        .setCode(feed.code)
                        .setDisplayName(feed.displayName)
                        .setType((feed.type ?: FeedType.Other).name)
                        .setOrdinal(index)
                        .also { builder ->
                            feed.row?.let { builder.setPosition(it) }
                        }
                        .build()
                }
            )
        }
        // Reached only after a successful store, so a failed fetch leaves the time unchanged and
        // the next call retries.
        synchronized(this) {
            lastUpdated = Instant.now()
        }
    }

    /**
     * A failing cache read is treated as an empty list, giving null.
     */
    private suspend fun findFeedCacheSuspend(code: String): Feed? =
        (runCatching { feedsFlow.first() }.getOrDefault(emptyList()))
            .firstOrNull { it.code == code }

    override fun findFeedCache(code: String): Feed? {
        return runBlocking {
            findFeedCacheSuspend(code)
        }
    }

    override fun updateAsync(): Job? {
        // True when no job exists or the last one finished.
        if (job?.isActive != true) {
            val duration = synchronized(this) {
                Duration.between(lastUpdated, currentInstant)
            }
            // Refresh from the API at most once an hour
            if (duration.toMinutes() >= 60) {
                job = appScope.launch(handler) {
                    fetchAndStore()
                }
            }
        }
        // Returns the previous job, possibly finished or null, when nothing new was launched.
        return job
    }
}
