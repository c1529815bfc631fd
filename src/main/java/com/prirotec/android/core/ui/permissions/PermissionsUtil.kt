/*
 * Re-reads a permission state's status whenever the current lifecycle reaches a chosen event,
 * which is ON_RESUME by default. The observer copies permissionStatus into status. The disposable
 * effect attaches the observer, then removes it on dispose or when the lifecycle or observer
 * changes.
 */
package com.prirotec.android.core.ui.permissions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

@Composable
fun PermissionLifecycleCheckerEffect(
    permissionState: MutablePermissionState,
    lifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_RESUME,
) {
    // Recheck the permission status when the given lifecycle event occurs
    val permissionCheckerObserver = remember(permissionState) {
        // Keyed only on permissionState, so passing a different lifecycleEvent keeps the earlier
        // observer and the event it captured.
        LifecycleEventObserver { _, event ->
            if (event == lifecycleEvent) {
                permissionState.status = permissionState.permissionStatus
            }
        }
    }

    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(lifecycle, permissionCheckerObserver) {
        lifecycle.run {
            addObserver(permissionCheckerObserver)
            onDispose {
                removeObserver(permissionCheckerObserver)
            }
        }
    }
}
