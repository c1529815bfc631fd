/*
 * Maps a web page's media capture request onto Android runtime permissions, asks the permissions
 * controller for them, and grants or denies the page's request from the callback's answer.
 */
package com.selviren.mobile.sdk.core.webview.n

import android.Manifest
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.util.ComponentDelegate
import com.selviren.mobile.sdk.core.natives.permissions.PermissionsResultCallback

/**
 * A [WebChromeClient] overriding permissions.
 */
internal open class PermissionWebChromeClient(parentComponent: SdkComponent?) : WebChromeClient(), SdkComponent {

    override var parentComponent: SdkComponent? by ComponentDelegate(parentComponent)

    override fun onPermissionRequest(request: PermissionRequest?) {
        // If permissionsController is null, the request is left neither granted nor denied here.
        val requestedPermissions = getRequestedPermissions(request)
        permissionsController?.requestPermissions(requestedPermissions, PermissionRequestCallback(request))
    }

    /**
     * Video capture becomes CAMERA and audio capture becomes RECORD_AUDIO; other resources add
     * nothing, and a null request yields an empty list.
     */
    fun getRequestedPermissions(request: PermissionRequest?): Collection<String> {
        val isRequestingVideoCapability = request?.resources?.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE) == true
        val isRequestingAudioCapability = request?.resources?.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE) == true
        val requestedPermissions = ArrayList<String>()
        if (isRequestingVideoCapability) requestedPermissions.add(Manifest.permission.CAMERA)
        if (isRequestingAudioCapability) requestedPermissions.add(Manifest.permission.RECORD_AUDIO)
        return requestedPermissions
    }

    class PermissionRequestCallback(private val request: PermissionRequest?) : PermissionsResultCallback {
        override fun onResult(granted: Boolean) {
            if (granted) {
                // Grants every resource the page originally asked for, including ones that had no
                // mapped permission.
                request?.grant(request.resources)
            } else {
                request?.deny()
            }
        }
    }
}
