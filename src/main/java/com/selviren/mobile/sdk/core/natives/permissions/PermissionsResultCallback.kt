/*
 * Receives whether the requested permissions were granted in the end.
 */
package com.selviren.mobile.sdk.core.natives.permissions

internal interface PermissionsResultCallback {
    fun onResult(granted: Boolean)
}
