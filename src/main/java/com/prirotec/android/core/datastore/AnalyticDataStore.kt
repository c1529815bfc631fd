/*
 * Persists the tracker's AnalyticData through a proto DataStore and keeps its newest value in
 * memory for synchronous reads. Construction starts two coroutines in the given scope: one seeds
 * the device GUID and session count from the first stored value, the other copies every emitted
 * value into values, which the getters read.
 */
package com.prirotec.android.core.datastore

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.migrations.SharedPreferencesMigration
import kotlin.properties.ReadOnlyProperty
import com.prirotec.android.api.datastore.BaseDataStoreManager
import com.prirotec.android.api.datastore.ProtoSerializer
import java.io.InputStream
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class AnalyticDataStore(
    context: Context,
    singleDatastoreDelegate: ReadOnlyProperty<Context, DataStore<AnalyticData>>,
    scope: CoroutineScope,
) : BaseDataStoreManager<AnalyticData, AnalyticData.Builder>(context, singleDatastoreDelegate) {

    /**
     * Turns true only when the first read finds no GUID, and stays false until that read
     * completes.
     */
    internal var firstLaunch = false
    /**
     * Holds the proto default until the flow first emits, so getters called that early return
     * default fields.
     */
    internal var values: AnalyticData

    init {
        this.values = AnalyticData.getDefaultInstance()
        scope.launch {
            val analyticData = valuesFlow.first()
            // An empty GUID means nothing was stored yet, so a random UUID and a session count of
            // 1 are written.
            if (analyticData.deviceGuid.isEmpty()) {
                firstLaunch = true
                updateValueAsync {
                    deviceGuid = UUID.randomUUID().toString()
                    sessionCount = 1
                }
            } else if (analyticData.sessionCount == 0) {
                // A stored GUID with zero sessions, such as one copied by sharedPrefsMigration,
                // which sets no count, is treated as the second session.
                updateValueAsync { sessionCount = 2 }
            }
        }
        valuesFlow.onEach {
            values = it
        }.launchIn(scope)
    }

    override val defaultInstance get() = AnalyticData.getDefaultInstance()

    val deviceGuid get() = values.deviceGuid
    val showUiToasts get() = values.showUiToasts

    object AnalyticDataStoreSerializer : ProtoSerializer<AnalyticData, AnalyticData.Builder>() {
        override val defaultValue get() = AnalyticData.getDefaultInstance()
        override fun parseFrom(input: InputStream) = AnalyticData.parseFrom(input)
    }

    companion object {
        private const val OLD_TRACKER_PREFS_NAME = "janeTrackerPrefs"

        /**
         * Keys of the old preferences; sharedPrefsMigration matches these same strings literally.
         */
        private const val PREF_DEVICE_GUID = "trackerDeviceGuid"//String
        private const val PREF_SHOW_TRACKER_TOASTS = "showTrackerToasts"//Boolean

        // The tracker's values kept in the old shared preferences move into the proto data once.
        fun generateMigration(context: Context): List<DataMigration<AnalyticData>> =
            listOf(SharedPreferencesMigration(context, OLD_TRACKER_PREFS_NAME, migrate = ::sharedPrefsMigration))
    }
}
