/*
 * A permission is either Granted, or Denied with a rationale flag.
 */
package com.prirotec.android.core.ui.permissions

interface PermissionStatus {
  data class Denied(val shouldShowRationale: Boolean) : PermissionStatus
  object Granted : PermissionStatus
}
