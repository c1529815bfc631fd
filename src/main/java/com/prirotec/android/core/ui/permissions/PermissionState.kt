package com.prirotec.android.core.ui.permissions

interface PermissionState {
  fun launchPermissionRequest() // launch permission for request and access result by callback
}
