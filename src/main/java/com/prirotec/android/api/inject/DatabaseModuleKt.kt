/*
 * Registers a Koin module that builds one Room database and exposes its DAOs, a query helper and a
 * cleanup function as singletons. Every DAO singleton is obtained from that same database
 * instance. The cleanup deletes old rows inside one transaction and ignores a full-disk error.
 */
@file:JvmName("DatabaseModuleKt")

package com.prirotec.android.api.inject

import android.database.sqlite.SQLiteFullException
import androidx.room.Room
import com.prirotec.android.api.database.DealDao
import com.prirotec.android.api.database.DealQueryHelper
import com.prirotec.android.api.database.MobileApiDatabase
import com.prirotec.android.api.database.NavigationVisitsDao
import java.time.Instant
import java.time.temporal.ChronoUnit
import org.koin.dsl.module

/**
 * Dependency Injection module definition for the database
 */
val databaseModule = module {
    // Migrations are chained from version 7 to 12, and any version change with no registered path
    // falls back to recreating the database, which drops its stored data.
    single { Room.databaseBuilder(get(), MobileApiDatabase::class.java, "janeMobileApiDb")
        .addMigrations(
            MobileApiDatabase.Companion.MIGRATION_7_8,
            MobileApiDatabase.Companion.MIGRATION_8_9,
            MobileApiDatabase.Companion.MIGRATION_9_10,
            MobileApiDatabase.Companion.MIGRATION_10_11,
            MobileApiDatabase.Companion.MIGRATION_11_12)
        .fallbackToDestructiveMigration().build()
    }

    single { get<MobileApiDatabase>().dealDao() }

    single { get<MobileApiDatabase>().dealViewHistoryDao() }

    single { get<MobileApiDatabase>().dealFavoritesDao() }

    single { get<MobileApiDatabase>().navVisitsDao() }

    single { DealQueryHelper(get(), get()) }

    // Cleanup task; a full disk is ignored
    single { {
            // The inner braces make this singleton a lambda, so cleanup runs only when a caller
            // invokes it, not when Koin creates it.
            try {
                // Running the deletes in one transaction makes them commit or roll back together.
                get<MobileApiDatabase>().runInTransaction(Runnable {
                    // Delete expired deals, old metrics and old navigation visits
                    get<DealDao>().apply {
                        deleteExpiredDeals(Instant.now())
                        deleteOldMetrics()
                    }
                    get<NavigationVisitsDao>().deleteOldVisits(ChronoUnit.DAYS)
                })
            } catch (e: SQLiteFullException) {}
        }
    }
}
