package com.selviren.mobile.sdk.a

import com.selviren.mobile.sdk.a.d.`b$a`
import com.selviren.mobile.sdk.component2.c
import com.selviren.mobile.sdk.component2.d
import com.selviren.mobile.sdk.util.k
import com.selviren.mobile.sdk.util.o
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate
import com.selviren.mobile.sdk.core.natives.version.SDKVersionController
import com.selviren.mobile.sdk.core.webview.l
import java.lang.ref.WeakReference

internal class a(parentComponent: c) : c {

    override var parentComponent: c? by o(parentComponent)

    val f: l

    val e: NativeFunctionsController

    fun a(delegate: NativeFunctionsDelegate) {
        e.registerDelegate(delegate)
    }

    init {
        // Shared by the web view bridge and the native functions controller
        val communicationBridge = com.selviren.mobile.sdk.core.communication.b(this)
        // Created early, but checkVersion only runs after the other fields are initialised.
        val versionCheckController = SDKVersionController(this)

        // Log that SDK Controller is initialized
        val uuid = k.a().toString()
        apiFeaturesManager?.init()
        // The event carries a fresh random id plus the integration, if optionsController is set.
        val event = d.a(`b$a`.CONTROLLER_INITIALIZED)
        event.a(com.selviren.mobile.sdk.a.d.h.c.e(optionsController?.integration, uuid))
        d.a(this, event)

        // f needs the bridge, and e needs both the bridge and f, so this order is required.
        f = l(this, WeakReference(communicationBridge))
        // The bridge and f are passed only as weak references.
        e = NativeFunctionsController(
            WeakReference(communicationBridge),
            WeakReference(f)
        )
        // Set after construction so that e reports through this component.
        e.parentComponent = this

        // Check version of library
        versionCheckController.checkVersion()
    }
}
