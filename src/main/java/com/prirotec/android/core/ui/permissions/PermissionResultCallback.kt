/*
 * Handles a permission result by refreshing the state, then calling back.
 */
package com.prirotec.android.core.ui.permissions

internal class PermissionResultCallback(
  private val permissionState: MutablePermissionState,
  private val onPermissionResult: (Boolean) -> Unit
) : (Boolean) -> Unit {
  override fun invoke(granted: Boolean) {
    // The status is updated before the caller's callback runs, so the callback sees the new
    // status.
    permissionState.status = permissionState.permissionStatus
    onPermissionResult(granted)
  }
}
