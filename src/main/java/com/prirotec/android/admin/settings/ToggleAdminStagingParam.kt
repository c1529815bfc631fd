/*
 * Builder update that inverts adminStagingParam, so applying it twice restores the original value.
 */
package com.prirotec.android.admin.settings

import com.prirotec.android.core.datastore.AppData

object ToggleAdminStagingParam : (AppData.Builder) -> Unit {
    override fun invoke(builder: AppData.Builder) {
        builder.adminStagingParam = !builder.adminStagingParam
    }
}
