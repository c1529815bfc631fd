/*
 * Resolves page permission requests. A request is granted at once when no permission is missing;
 * otherwise the last registered handler that can ask is used, and with none the request is denied.
 * Handlers sit in a copy-on-write list, so a request iterates a stable snapshot while others
 * register or unregister.
 */
package com.selviren.mobile.sdk.core.natives.permissions

import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.util.ComponentDelegate
import com.selviren.mobile.sdk.web.browser.PermissionRequestRegistry
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Answers permission requests of pages: granted at once when the app already has them, else
 * asked through the last registered handler that can ask, else denied.
 */
internal class PermissionsController(parentComponent: SdkComponent?) : SdkComponent {

    override var parentComponent: SdkComponent? by ComponentDelegate(parentComponent)

    private val handlers = CopyOnWriteArrayList<PermissionsHandler>()

    fun registerHandler(handler: PermissionsHandler) {
        // addIfAbsent keeps each handler listed once, so registering again keeps its first
        // position.
        handlers.addIfAbsent(handler)
    }

    fun unregisterHandler(handler: PermissionsHandler) {
        handlers.remove(handler)
    }

    fun requestPermissions(permissions: Collection<String>, callback: PermissionsResultCallback) {
        val requested = permissions.toTypedArray()
        val context = KlarnaMobileSDKCommon.application
        // With no application the grant check is skipped and the handlers are asked.
        if (context != null && PermissionRequestRegistry.getMissingPermissions(context, requested).isEmpty()) {
            callback.onResult(true)
            return
        }
        // The search runs from the end, so the most recently registered capable handler wins, and
        // it then owns calling the callback.
        handlers.lastOrNull { it.canHandlePermissions() }?.onPermissionsRequired(requested, callback)
            ?: callback.onResult(false)
    }
}
