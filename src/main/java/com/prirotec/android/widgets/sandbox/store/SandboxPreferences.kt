/*
 * Reads and resets the shared widget preferences: getData turns the JSON string stored under
 * sandboxResApi into SandboxResp using a Moshi instance injected by Koin, hasFetched checks for a
 * nonzero last-fetched value, and clear wipes every key.
 */
package com.prirotec.android.widgets.sandbox.store

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import com.prirotec.android.widgets.sandbox.api.SandboxResp
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object SandboxPreferences : KoinComponent {

    private val moshi by inject<Moshi>()

    @OptIn(ExperimentalStdlibApi::class)
    fun getData(prefs: Preferences): SandboxResp? {
        return prefs[sandboxResApi]
            ?.let {
                // A blank string yields null, the same as a missing key, instead of reaching
                // fromJson.
                if (it.isBlank()) {
                    null
                } else {
                    moshi.adapter<SandboxResp>().fromJson(it)
                }
            }
    }

    fun hasFetched(preferences: Preferences): Boolean {
        // A missing key counts as 0, meaning never fetched; any nonzero value, such as 5, gives
        // true.
        val epochSeconds = preferences[sandboxLastFetched] ?: 0
        val lastFetched =
            if (epochSeconds == 0L) {
                Instant.MIN
            } else {
                Instant.ofEpochSecond(epochSeconds)
            }
        return lastFetched != Instant.MIN
    }

    fun clear(context: Context) {
        // Blocks the calling thread until the DataStore write finishes.
        runBlocking<Unit> {
            with(SandboxGlanceStateDefinition) {
                context.widgetStore.updateData {
                    it
                        .toMutablePreferences()
                        .apply { clear() }
                }
            }
        }
    }
}
