/*
 * Declares the rebook subscription contract: a shared flow of subscribed deal ids, plus calls to
 * subscribe, unsubscribe and read them.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.services.dto.DtoRebook
import kotlinx.coroutines.flow.MutableStateFlow

interface RebookRepository {
    val rebookIdsFlow: MutableStateFlow<List<Long>>
    suspend fun subscribeRebook(rebook: DtoRebook)
    suspend fun unsubscribeRebook(dealId: Long)
    suspend fun getRebookIds(): List<Long>
}
