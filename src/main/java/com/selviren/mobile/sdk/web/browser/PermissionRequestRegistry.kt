/*
 * Matches permission results to callbacks stored by request code, splits the requested permissions
 * into granted and denied lists, and reports whether every result was a grant. It can also filter
 * a permission list down to those the context lacks. The callback map and a counter starting at
 * 1000 are shared fields.
 */
package com.selviren.mobile.sdk.web.browser

import android.content.Context
import android.content.pm.PackageManager
import android.util.SparseArray

import androidx.core.content.ContextCompat

internal object PermissionRequestRegistry {
    @JvmField
    val permissionCallbacks = SparseArray<(
        Boolean,
        Int,
        Collection<String>,
        Collection<String>
    ) -> Unit>()

    @JvmField
    var requestCodeCounter = 1000

    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray?) {
        val callback = permissionCallbacks[requestCode]
        if (callback != null) {
            // The callback is removed before it runs, so each stored request code is answered at
            // most once, and later results for that code find no callback.
            permissionCallbacks.remove(requestCode)
            val grantedPermissions = mutableListOf<String>()
            val deniedPermissions = mutableListOf<String>()
            // Both lists stay empty when results are null or their count differs from the
            // permissions; for example, [A, B] with [GRANTED, DENIED] gives granted [A] and denied
            // [B].
            if (grantResults != null && permissions.size == grantResults.size) {
                for (i in permissions.indices) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(permissions[i])
                    } else {
                        deniedPermissions.add(permissions[i])
                    }
                }
            }

            // Null results count as not granted; otherwise any single non-grant result makes the
            // flag false, even when the counts do not match.
            var everythingGranted = grantResults != null
            if (grantResults != null) {
                for (result in grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        everythingGranted = false
                        break
                    }
                }
            }

            callback(everythingGranted, requestCode, grantedPermissions, deniedPermissions)
        }
    }

    @JvmStatic
    fun getMissingPermissions(context: Context, requiredPermissions: Array<String>): Array<String> {
        val missingPermissions = mutableListOf<String>()
        // The output keeps the input order, and an empty input gives an empty array.
        for (permission in requiredPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission)
            }
        }
        return missingPermissions.toTypedArray()
    }
}
