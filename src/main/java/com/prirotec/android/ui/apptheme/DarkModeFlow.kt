/*
 * Turns a ThemeData flow into night-mode ints: each collect wraps the collector in a
 * ThemeModeMapper and collects upstream through it.
 */
package com.prirotec.android.ui.apptheme

import com.prirotec.android.core.datastore.ThemeData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DarkModeFlow(
    private val upstream: Flow<ThemeData>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(ThemeModeMapper(collector))
    }
}
