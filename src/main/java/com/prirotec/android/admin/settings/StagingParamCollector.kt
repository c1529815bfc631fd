/*
 * Forwards the adminStagingParam of each AppData value to the wrapped Boolean collector, one
 * emission per input.
 */
package com.prirotec.android.admin.settings

import com.prirotec.android.core.datastore.AppData
import kotlinx.coroutines.flow.FlowCollector

class StagingParamCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<AppData> {
    override suspend fun emit(value: AppData) {
        collector.emit(value.adminStagingParam)
    }
}
