/*
 * Cold Boolean flow: each collect subscribes to the UserAuth source afresh and emits the cmsadmin
 * role check for every auth value.
 */
package com.prirotec.android.admin.settings

import com.prirotec.android.api.user.UserAuth
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CmsAdminRoleFlow(
    private val source: Flow<UserAuth>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(CmsAdminRoleCollector(collector))
    }
}
