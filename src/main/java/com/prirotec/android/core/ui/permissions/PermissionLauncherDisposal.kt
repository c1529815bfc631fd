/*
 * Sets the permission state's launcher back to null when the effect is disposed.
 */
package com.prirotec.android.core.ui.permissions

import androidx.compose.runtime.DisposableEffectResult

internal class PermissionLauncherDisposal(
  private val permissionState: MutablePermissionState
) : DisposableEffectResult {
  override fun dispose() {
    permissionState.launcher = null
  }
}
