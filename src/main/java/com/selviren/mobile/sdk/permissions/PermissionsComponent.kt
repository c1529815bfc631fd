/*
 * Permissions handler whose parent starts as null and is assigned later; every other service is
 * inherited through that parent.
 */
package com.selviren.mobile.sdk.permissions

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.core.natives.permissions.PermissionsHandler

internal class PermissionsComponent : SdkComponent, PermissionsHandler {
    override var parentComponent: SdkComponent? = null
}
