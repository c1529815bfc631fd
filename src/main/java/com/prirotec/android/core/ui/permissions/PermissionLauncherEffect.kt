/*
 * This is the body of a disposable effect. When it runs, it stores the launcher on the shared
 * MutablePermissionState and returns a PermissionLauncherDisposal, which clears the launcher again
 * on disposal.
 */
package com.prirotec.android.core.ui.permissions

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal class PermissionLauncherEffect(
  private val permissionState: MutablePermissionState,
  private val launcher: ManagedActivityResultLauncher<String, Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {
  override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
    permissionState.launcher = launcher
    return PermissionLauncherDisposal(permissionState)
  }
}
