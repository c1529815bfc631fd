/*
 * Registers the app's analytics dependencies with Koin: a Room database for stored tracker events
 * and its DAO, two DataStore-backed stores, per-screen trackers, JaneTracker, the crash reporter
 * and the analytics clients. Session and Segment clients register their header providers with the
 * shared BasicHeaderInterceptor when they are created. The last binding builds the list of every
 * analytics client.
 */
package com.prirotec.android.core.modules

import android.app.Application
import androidx.datastore.dataStore
import androidx.room.Room
import com.prirotec.android.api.interceptor.BasicHeaderInterceptor
import com.prirotec.android.core.data.analytics.BaseAnalyticsClient
import com.prirotec.android.core.data.analytics.FirebaseAnalyticsClient
import com.prirotec.android.core.data.analytics.FirebaseCrashlyticsClient
import com.prirotec.android.core.data.analytics.JaneMobileLogClient
import com.prirotec.android.core.data.analytics.KochavaClient
import com.prirotec.android.core.data.analytics.SegmentClient
import com.prirotec.android.core.data.analytics.SessionClient
import com.prirotec.android.core.data.analytics.trackers.DealDetailTracker
import com.prirotec.android.core.data.analytics.trackers.DealListTracker
import com.prirotec.android.core.data.analytics.trackers.ImagePagerTracker
import com.prirotec.android.core.data.analytics.trackers.ThumbnailTracker
import com.prirotec.android.core.data.tracker.JaneTracker
import com.prirotec.android.core.data.tracker.TrackerDbStorageImpl
import com.prirotec.android.core.data.tracker.TrackerStorage
import com.prirotec.android.core.data.tracker.database.TrackerDatabase
import com.prirotec.android.core.datastore.AnalyticDataStore
import com.prirotec.android.core.datastore.AnalyticDataStore.Companion.generateMigration
import com.prirotec.android.core.datastore.SeenImpressionsCache
import com.prirotec.android.core.datastore.SeenImpressionsDataStore
import com.prirotec.android.core.modules.crash.CrashReporter
import com.prirotec.android.core.modules.crash.Crashlytics
import com.prirotec.android.core.services.ScreenTrackingSdk
import com.prirotec.android.core.services.SurveySdk
import org.koin.dsl.module

val analyticsModule = module {
    single {
        Room.databaseBuilder(get<Application>(), TrackerDatabase::class.java, "janeTrackerDb")
            .apply {
                // No migrations are provided: the database is recreated on schema changes
                fallbackToDestructiveMigration()
            }
            .build()
    }
    // The event DAO gets its own binding, taken from the single database instance, so any
    // dependency asking for the DAO shares that one database.
    single {
        val trackerDatabase: TrackerDatabase = get()
        return@single trackerDatabase.eventDao()
    }

    // DataStore runs the migrations from produceMigrations before the first read of analytics.pb,
    // and generateMigration builds them from the context.
    single {
        AnalyticDataStore(
            context = get<Application>(),
            singleDatastoreDelegate = dataStore(
                fileName = "analytics.pb",
                serializer = AnalyticDataStore.AnalyticDataStoreSerializer,
                produceMigrations = { generateMigration(it) },
            ),
            scope = get(),
        )
    }
    // Bound under the SeenImpressionsCache type, so lookups by that interface get this instance.
    // The last binding also resolves this same single and adds it to the client list.
    single<SeenImpressionsCache> {
        SeenImpressionsDataStore(
            context = get<Application>(),
            delegate = dataStore(
                fileName = "impressionCache.pb",
                serializer = SeenImpressionsDataStore.HomeImpressionsDataStoreSerializer,
            ),
            appScope = get(),
            client = get(),
        )
    }

    // Factories give each caller a fresh tracker, unlike the single bindings around them.
    factory { DealListTracker(get()) }
    factory { ImagePagerTracker(get()) }
    factory { ThumbnailTracker(get()) }
    factory { DealDetailTracker(get()) }

    single<TrackerStorage> { TrackerDbStorageImpl(get(), get()) }
    single {
        JaneTracker(
            application = get(),
            storage = get(),
            userSession = get(),
            analyticDataStore = get(),
            configDataStore = get(),
            moshi = get(),
            workManager = get(),
            applicationScope = get()
        )
    }

    single {
        AnalyticsClient(
            trackerList = get(),
            userSession = get(),
            appScope = get(),
            analyticStore = get()
        )
    }

    // createdAtStart makes Koin build the crash reporter when the container starts rather than on
    // its first lookup.
    single<CrashReporter>(createdAtStart = true) { Crashlytics(get(), get()) }

    // The headers function is added to the interceptor only if not already present. This happens
    // once, when this single is first resolved.
    single { SessionClient().apply { get<BasicHeaderInterceptor>().addIfNotFound(::headers) } }

    single {
        val segment = SegmentClient(
            get<Application>(),
            get(),
            get(),
            get(),
            get(),
            get()
        ).apply { get<BasicHeaderInterceptor>().addIfNotFound(::getHeaders) }
        val screenTrackingSdk = get<ScreenTrackingSdk>()
        val surveySdk = get<SurveySdk>()
        val seenImpressionsCache = get<SeenImpressionsCache>()
        val clients = arrayListOf<BaseAnalyticsClient>(
            get<JaneTracker>(),
            screenTrackingSdk,
            segment,
            surveySdk,
            seenImpressionsCache
        )
        // The resulting List holds nine clients. Kochava, Firebase Analytics, Crashlytics and the
        // mobile log client come first, followed by JaneTracker, screen tracking, Segment, survey
        // and the impressions cache. `plus` returns a new List, and that List is what this single
        // provides.
        arrayListOf<BaseAnalyticsClient>(
            KochavaClient(get()),
            FirebaseAnalyticsClient(get()),
            FirebaseCrashlyticsClient(),
            JaneMobileLogClient(
                connectivityManager = get(),
                apiUtils = get(),
                nativeAPI = get()
            )
        ).plus(clients)
    }

}
