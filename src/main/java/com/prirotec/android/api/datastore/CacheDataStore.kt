/*
 * Binds the CacheData message to the shared DataStore manager: the base class takes the context
 * and delegate, this class supplies the default instance, and the nested serializer parses stored
 * bytes into CacheData.
 */
package com.prirotec.android.api.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import java.io.InputStream
import kotlin.properties.ReadOnlyProperty

class CacheDataStore(context: Context, dataStore: ReadOnlyProperty<Context, DataStore<CacheData>>) :
    BaseDataStoreManager<CacheData, CacheData.Builder>(context, dataStore) {

    override val defaultInstance: CacheData
        get() = CacheData.getDefaultInstance()

    object CacheDataStoreSerializer : ProtoSerializer<CacheData, CacheData.Builder>() {

        override val defaultValue: CacheData
            get() = CacheData.getDefaultInstance()

        override fun parseFrom(input: InputStream): CacheData = CacheData.parseFrom(input)
    }
}
