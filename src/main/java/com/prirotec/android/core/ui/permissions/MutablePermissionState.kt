/*
 * Holds one runtime permission as Compose state and sends its request. rememberPermissionState
 * builds the state once per permission string and passes it to PermissionLifecycleCheckerEffect
 * and PermissionResultCallback. It also passes the state, with the result launcher, to
 * PermissionLauncherEffect. permissionStatus asks the system for the grant and the rationale flag,
 * and launchPermissionRequest throws until launcher is set.
 */
package com.prirotec.android.core.ui.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.prirotec.android.kotlinx.findActivity

/** A runtime permission's state, read again when the request returns and when the screen resumes. */
@Stable
class MutablePermissionState(
    val permission: String,
    private val context: Context,
    private val activity: Activity?,
) : PermissionState {

    /**
     * Starts from the system's answer when the state is built. permissionStatus can be read here
     * although it is declared below, because it is only a getter over the constructor properties.
     * Each change recomposes the readers.
     */
    var status: PermissionStatus by mutableStateOf(permissionStatus)
        internal set

    /**
     * Null until module code sets it; while it is null, launchPermissionRequest throws.
     */
    internal var launcher: ManagedActivityResultLauncher<String, Boolean>? = null

    /** The permission's status as the system has it now. */
    val permissionStatus: PermissionStatus
        get() = if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            PermissionStatus.Granted
        } else {
            // Denied(true) when the activity says a rationale should be shown; with no activity
            // the flag is false.
            PermissionStatus.Denied(activity?.let { ActivityCompat.shouldShowRequestPermissionRationale(it, permission) } ?: false)
        }

    override fun launchPermissionRequest() {
        launcher?.launch(permission)
            ?: throw IllegalStateException("The permission launcher is not ready; call from the composition that remembers this state")
    }
}

/**
 * Any Denied, with or without the rationale flag, counts as not granted.
 */
val PermissionStatus.isGranted: Boolean
    get() = this == PermissionStatus.Granted

/** Remembers the state of permission; onPermissionResult gets whether a request was granted. */
@Composable
fun rememberPermissionState(
    permission: String,
    onPermissionResult: (Boolean) -> Unit = {},
): MutablePermissionState {
    val context = LocalContext.current
    // Keyed on permission only: a new permission string builds a new state, while a new context
    // with the same permission keeps the old one.
    val permissionState = remember(permission) { MutablePermissionState(permission, context, context.findActivity()) }
    PermissionLifecycleCheckerEffect(permissionState)
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        PermissionResultCallback(permissionState, onPermissionResult),
    )
    // Keyed on state and launcher, so the effect runs again when either one is replaced.
    DisposableEffect(permissionState, launcher, effect = PermissionLauncherEffect(permissionState, launcher))
    return permissionState
}
