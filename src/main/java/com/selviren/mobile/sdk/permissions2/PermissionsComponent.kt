package com.selviren.mobile.sdk.permissions2

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.core.natives.permissions.PermissionsHandler

/**
 * SDK component that is also a [PermissionsHandler].
 */
internal class PermissionsComponent : SdkComponent, PermissionsHandler {
    override var parentComponent: SdkComponent? = null
}
