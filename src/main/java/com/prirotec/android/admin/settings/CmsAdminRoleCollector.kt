/*
 * Maps each UserAuth it receives to whether it has the cmsadmin role and forwards that Boolean
 * downstream.
 */
package com.prirotec.android.admin.settings

import com.prirotec.android.api.user.UserAuth
import kotlinx.coroutines.flow.FlowCollector

class CmsAdminRoleCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<UserAuth> {

    override suspend fun emit(value: UserAuth) {
        collector.emit(
            value.hasRole("cmsadmin")
        )
    }
}
