package com.prirotec.android.api.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import com.google.protobuf.GeneratedMessageLite
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Base of the proto data stores: reads go through [valuesFlow], writes edit a builder of the
 * stored message in one atomic update.
 */
abstract class BaseDataStoreManager<D : GeneratedMessageLite<D, B>, B : GeneratedMessageLite.Builder<D, B>>(
    private val context: Context,
    dataStore: ReadOnlyProperty<Context, DataStore<D>>,
) {
    private val Context.store: DataStore<D> by dataStore

    abstract val defaultInstance: D

    val valuesFlow: Flow<D>
        get() = context.store.data

    /**
     * Blocks the calling thread until the store has been read once. The stored message is both the
     * block's receiver and its argument.
     */
    fun <T> getValue(block: D.(D) -> T): T = runBlocking { valuesFlow.first() }.let { it.block(it) }

    /**
     * updateData reads, transforms and writes as one step. If block throws, the stored message is
     * left unchanged and the exception reaches the caller.
     */
    suspend fun updateValueAsync(block: B.() -> Unit) {
        context.store.updateData { it.toBuilder().apply(block).build() }
    }
}
