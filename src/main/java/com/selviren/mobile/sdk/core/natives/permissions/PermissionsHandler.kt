package com.selviren.mobile.sdk.core.natives.permissions

/**
 * Something that can ask the user for permissions, such as a dialog on screen.
 */
internal interface PermissionsHandler {
    /**
     * By default a handler declines, so the controller skips it.
     */
    fun canHandlePermissions(): Boolean = false

    fun onPermissionsRequired(permissions: Array<String>, resultCallback: PermissionsResultCallback) {
        resultCallback.onResult(false)
    }
}
