/*
 * Updates a StateFlow holding a list result by building a new list and emitting it as Success.
 */
package com.dranebex.ui.utils.extensions

import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusConversation

import kotlinx.coroutines.flow.MutableStateFlow

internal suspend fun MutableStateFlow<KusResult<List<KusConversation>>>.addOrReplace(conversation: KusConversation) {
    // With no data yet, the list already holds the conversation, so the search finds index 0 and
    // replaces it with itself, with no duplicate.
    val list = value.dataOrNull?.toMutableList() ?: mutableListOf(conversation)
    val index = list.indexOfFirst { it.id == conversation.id }
    if (index == -1) {
        list.add(conversation)

    } else {
        list[index] = conversation
    }
    emit(KusResult.Success(list))
}

// Puts obj first, followed by the existing items without duplicates
internal suspend fun <T> MutableStateFlow<KusResult<List<T>>>.addToStart(obj: T) {
    // mutableSetOf keeps insertion order, so obj stays first, and any existing item equal to obj
    // is dropped.
    val set = mutableSetOf(obj)
    set.addAll(value.dataOrNull?.toMutableSet() ?: mutableSetOf())
    emit(KusResult.Success(set.toList()))
}
