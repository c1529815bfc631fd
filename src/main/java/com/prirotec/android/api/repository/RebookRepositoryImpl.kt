/*
 * Keeps a cached list of subscribed deal ids in step with the server. Reads refill the cache from
 * accountsAPI once it has expired. Subscribe and unsubscribe call the server first and then patch
 * the cache locally instead of refetching. Each cache change swaps in a new list under rebookLock
 * and pushes that same list into rebookIdsFlow.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.services.AccountsAPI
import com.prirotec.android.api.services.dto.DtoRebook
import com.prirotec.android.api.user.UserSession
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.MutableStateFlow
import retrofit2.HttpException

class RebookRepositoryImpl(
    private val accountsAPI: AccountsAPI,
    private val userSession: UserSession
) : RebookRepository {
    private val rebookLock = Object()
    private var rebookIds: List<Long> = emptyList()
    /**
     * Starting at Instant.MIN makes the first getRebookIds call after construction always fetch
     * from the server.
     */
    private var rebooksLastUpdate: Instant = Instant.MIN

    override val rebookIdsFlow: MutableStateFlow<List<Long>> = MutableStateFlow(emptyList())

    override suspend fun getRebookIds(): List<Long> {
        // Logged-out users get an empty list without touching the cache or the server.
        return if (!userSession.isLoggedIn()) {
            emptyList()
        } else {
            // Cached ids stay valid for ten minutes after the last fetch
            val expiresAt = rebooksLastUpdate.plus(10, ChronoUnit.MINUTES)
            if (expiresAt >= Instant.now()) rebookIds else {
                accountsAPI.getSubscriptions(2000).let {
                    synchronized(rebookLock) {
                        // Subscriptions without a dealId are dropped, and a null subscriptions
                        // list becomes an empty one.
                        it.subscriptions?.mapNotNull { it.subject.dealId }.orEmpty().also { ids ->
                            rebookIds = ids
                            rebookIdsFlow.value = ids
                        }
                    }
                }
                rebooksLastUpdate = Instant.now()
                rebookIds
            }
        }
    }

    override suspend fun subscribeRebook(rebook: DtoRebook) {
        accountsAPI.subscribe(rebook)
        // This runs only after the server call returns, so a throwing subscribe leaves the cache
        // unchanged; a null dealId skips the local update.
        rebook.subject.dealId?.let { id ->
            synchronized(rebookLock) {
                rebookIds.toMutableList().let {
                    // A copy is changed rather than the list itself, so the flow sees a new value;
                    // an id already present changes nothing.
                    if (!rebookIds.contains(id)) {
                        it.add(id)
                        rebookIds = it
                        rebookIdsFlow.value = it
                    }
                }
            }
        }
    }

    override suspend fun unsubscribeRebook(dealId: Long) {
        accountsAPI.unsubscribe(dealId).let {
            // A non-successful response leaves the cache unchanged and is thrown as HttpException.
            if (it.isSuccessful) synchronized(rebookLock) {
                if (rebookIds.contains(dealId)) {
                    rebookIds.toMutableList().let {
                        it.remove(dealId)
                        rebookIds = it
                        rebookIdsFlow.value = it
                    }
                }
            } else throw HttpException(it)
        }
    }
}
