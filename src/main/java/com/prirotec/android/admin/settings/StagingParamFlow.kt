/*
 * Cold Boolean flow over AppData: each collect subscribes to the source afresh and passes on every
 * adminStagingParam, repeats included.
 */
package com.prirotec.android.admin.settings

import com.prirotec.android.core.datastore.AppData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StagingParamFlow(
    private val source: Flow<AppData>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(StagingParamCollector(collector))
    }
}
