/*
 * Counts navigation visits and ranks items by those counts. logNavigationVisit launches on the
 * injected scope and bumps each code's count inside one database transaction, and any failure is
 * dropped. sortedList reads the stored counts through the DAO and sorts by them. Logging does not
 * wait for the write, so a sort that runs right after a log call may not yet see the new counts.
 */
package com.prirotec.android.api.repository

import androidx.room.withTransaction
import com.prirotec.android.api.database.MobileApiDatabase
import com.prirotec.android.api.database.NavigationVisitsDao
import com.prirotec.android.api.database.navigation.NavigationVisit
import com.prirotec.android.api.services.interfaces.NavItem
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NavigationVisitRepository(
    private val navVisitsDao: NavigationVisitsDao,
    private val mobileApiDatabase: MobileApiDatabase,
    private val scope: CoroutineScope,
) {

    fun logNavigationVisit(vararg navCodes: String) {

        // Empty input returns before any coroutine or transaction is started.
        if (navCodes.isEmpty()) return

        scope.launch {

            try {
                mobileApiDatabase.withTransaction {

                    // One instant is taken for the whole batch, so every code in a single call
                    // gets the same timestamp.
                    val instant = Instant.now()

                    navCodes.forEach {
                        navVisitsDao.updateVisitCount(
                            feedCode = it,
                            timestamp = instant,
                        )
                    }
                }
            } catch (e: Exception) {
                // A failed visit update is dropped.
            }
        }
    }

    suspend fun <T : NavItem>sortedList(
        list: List<T>?,
        preferFirstItem: Boolean,
    ): List<T>? {

        if (list.isNullOrEmpty()) return null

        val navVisits: List<NavigationVisit> = navVisitsDao.findFromList(ArrayList(list.mapNotNull { it.navCode }))

        val visits = navVisits.associateBy { it.navCode }

        val firstNav: NavItem? = if (preferFirstItem) list.getOrNull(0) else null

        val sorted = list.sortedWith { one, two ->

            val visitsOne = visits[one.navCode]
            val visitsTwo = visits[two.navCode]

            val countOne = visitsOne?.numVisits ?: 0
            val countTwo = visitsTwo?.numVisits ?: 0

            when {
                // With preferFirstItem set, the original first element always sorts to the front.
                // The rest go by descending count, so counts 2 and 5 put the 5 first, and a code
                // with no stored visit counts as 0.
                firstNav == one -> -1
                firstNav == two -> 1
                countOne > countTwo -> -1
                countOne < countTwo -> 1
                else -> 0
            }

        }

        return sorted
    }

}
