/*
 * Declares a file-private lifecycle observer whose callback takes no action for any lifecycle
 * event.
 */
package com.prirotec.android.core.ui.permissions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

private class PermissionsCheckerObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    }
}
