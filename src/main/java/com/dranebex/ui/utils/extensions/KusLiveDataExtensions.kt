/*
 * Extensions that edit a list held in a MutableLiveData of KusResult, and that merge several
 * LiveData into one. Each list edit copies the current data, changes the copy and sets a new
 * KusResult.Success through onMain, so the held list is never changed in place. When dataOrNull is
 * null, edits start from an empty list or from a list seeded with the argument. The combine
 * overloads register every source on one MediatorLiveData. A change in any source recomputes only
 * once all the other sources hold non-null values, and the result is posted.
 */
package com.dranebex.ui.utils.extensions

import androidx.annotation.MainThread
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusConversation

// Runs a change's read and write together on the main thread (at once when already there, else posted in
// turn with postValue's posts), so a second quick change reads the first.
private fun onMain(change: () -> Unit) = ArchTaskExecutor.getInstance().executeOnMainThread(change)

// Puts the item first and drops any later duplicates of it
internal fun <T> MutableLiveData<KusResult<List<T>>>.addToStart(obj: T) = onMain {
    // A set from mutableSetOf keeps insertion order, so obj stays first and addAll skips any equal
    // item. Repeats already in the list collapse too: current [b, a, c, b] plus a gives [a, b, c].
    val newItems = mutableSetOf(obj)
    val currentItems = this.value?.dataOrNull?.toMutableSet()

    newItems.addAll(currentItems ?: mutableSetOf())
    this.setValue(KusResult.Success(newItems.toList()))
}

/**
 * Appends obj at the end. Equal items already present are kept, so the list can hold duplicates.
 */
internal fun MutableLiveData<KusResult<List<Any>>>.plusAssign(obj: Any) = onMain {
    val currentItems: MutableList<Any> = this.value?.dataOrNull?.toMutableList() ?: mutableListOf()
    currentItems.add(obj)
    this.setValue(KusResult.Success(currentItems))
}

/**
 * Appends every element of list after the current items, in list order. An empty list still sets a
 * new Success holding the same items.
 */
internal fun MutableLiveData<KusResult<List<Any>>>.plusAssign(list: List<Any>) = onMain {
    val currentItems: MutableList<Any> = this.value?.dataOrNull?.toMutableList() ?: mutableListOf()
    currentItems.addAll(list)
    this.setValue(KusResult.Success(currentItems))
}

internal fun MutableLiveData<KusResult<List<KusConversation>>>.addOrReplace(conversation: KusConversation) = onMain {
    // Entries are matched by id, not by equality. With no current data the list is seeded with
    // conversation, so the loop replaces it with itself and the result is that single
    // conversation.
    val currentItems: MutableList<KusConversation> = this.value?.dataOrNull?.toMutableList() ?: mutableListOf(conversation)
    var updated = false
    // Only the first entry with the same id is replaced, and it keeps its position. When none
    // matches, the conversation is appended at the end.
    for (index in currentItems.indices) {
        if (currentItems[index].id == conversation.id) {
            currentItems[index] = conversation
            updated = true
            break
        }
    }
    if (!updated) {
        currentItems.add(conversation)
    }
    this.setValue(KusResult.Success(currentItems))
}

internal fun MutableLiveData<KusResult<List<KusConversation>>>.remove(conversation: KusConversation) = onMain {
    // With no current data, the list is seeded with this conversation so the loop finds and
    // removes it. The result is an empty list.
    val currentItems: MutableList<KusConversation> = this.value?.dataOrNull?.toMutableList() ?: mutableListOf(conversation)
    // -1 marks no match. Only the first entry with the conversation's id is removed; with no match
    // the same items are set again as a new Success.
    var toDelete = -1
    for (index in currentItems.indices) {
        if (currentItems[index].id == conversation.id) {
            toDelete = index
            break
        }
    }
    if (toDelete != -1) {
        currentItems.removeAt(toDelete)
    }
    this.setValue(KusResult.Success(currentItems))
}

/**
 * The result emits only after both sources hold non-null values. postValue delivers on a later
 * main-thread turn, and several posts made before then collapse into the last one. Sources are
 * observed only while the result has active observers.
 */
@MainThread
internal fun <A, B, R> LiveData<A>.combine(other: LiveData<B>, combiner: (A, B) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    // When this changes, other's value is read at that moment. A null there drops the update until
    // either source changes again.
    result.addSource(this) { v1 -> other.value?.let { v2 -> result.postValue(combiner(v1, v2)) } }
    result.addSource(other) { v2 -> this.value?.let { v1 -> result.postValue(combiner(v1, v2)) } }
    return result
}

/**
 * Same rule with three sources: whichever one changes, the other two must both be non-null before
 * combiner runs.
 */
@MainThread
internal fun <A, B, C, R> LiveData<A>.combine(other1: LiveData<B>, other2: LiveData<C>, combiner: (A, B, C) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    result.addSource(this) { v1 -> other1.value?.let { v2 -> other2.value?.let {
        v3 -> result.postValue(combiner(v1, v2, v3))
    }}}
    result.addSource(other1) { v2 -> this.value?.let { v1 -> other2.value?.let {
        v3 -> result.postValue(combiner(v1, v2, v3))
    }}}
    result.addSource(other2) { v3 -> this.value?.let { v1 -> other1.value?.let {
        v2 -> result.postValue(combiner(v1, v2, v3))
    }}}
    return result
}

/**
 * Four sources: each observer reads the other three current values and skips the update if any of
 * them is null.
 */
@MainThread
internal fun <A, B, C, D, R> LiveData<A>.combine(other1: LiveData<B>, other2: LiveData<C>, other3: LiveData<D>, combiner: (A, B, C, D) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    result.addSource(this) { v1 -> other1.value?.let {
        v2 -> other2.value?.let { v3 -> other3.value?.let { v4 ->
        result.postValue(combiner(v1, v2, v3, v4))
    }}}}
    result.addSource(other1) { v2 -> this.value?.let {
        v1 -> other2.value?.let { v3 -> other3.value?.let { v4 ->
        result.postValue(combiner(v1, v2, v3, v4))
    }}}}
    result.addSource(other2) { v3 -> this.value?.let {
        v1 -> other1.value?.let { v2 -> other3.value?.let { v4 ->
        result.postValue(combiner(v1, v2, v3, v4))
    }}}}
    result.addSource(other3) { v4 -> this.value?.let {
        v1 -> other1.value?.let { v2 -> other2.value?.let { v3 ->
        result.postValue(combiner(v1, v2, v3, v4))
    }}}}
    return result
}


/**
 * Five sources in the same pattern. combiner receives values in declaration order, v1 from this
 * through v5 from other4, whichever source triggered it.
 */
@MainThread
internal fun <A, B, C, D, E, R> LiveData<A>.combine(other1: LiveData<B>, other2: LiveData<C>, other3: LiveData<D>, other4: LiveData<E>,combiner: (A, B, C, D, E) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    result.addSource(this) { v1 -> other1.value?.let {
        v2 -> other2.value?.let { v3 -> other3.value?.let { v4 ->
        other4.value?.let { v5 -> result.postValue(combiner(v1, v2, v3, v4, v5))
    }}}}}
    result.addSource(other1) { v2 -> this.value?.let {
        v1 -> other2.value?.let { v3 -> other3.value?.let { v4 ->
        other4.value?.let { v5 -> result.postValue(combiner(v1, v2, v3, v4, v5))
    }}}}}
    result.addSource(other2) { v3 -> this.value?.let {
        v1 -> other1.value?.let { v2 -> other3.value?.let { v4 ->
        other4.value?.let { v5 -> result.postValue(combiner(v1, v2, v3, v4, v5))
    }}}}}
    result.addSource(other3) { v4 -> this.value?.let {
        v1 -> other1.value?.let { v2 -> other2.value?.let { v3 ->
        other4.value?.let { v5 -> result.postValue(combiner(v1, v2, v3, v4, v5))
    }}}}}
    result.addSource(other4) { v5 -> this.value?.let {
        v1 -> other1.value?.let { v2 -> other2.value?.let { v3 ->
        other3.value?.let { v4 -> result.postValue(combiner(v1, v2, v3, v4, v5))
    }}}}}
    return result
}
