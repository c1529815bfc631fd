package com.selviren.mobile.sdk.a

import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.analytics.payloads.models.CommonSdkControllerPayload
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.component2.EventLog
import com.selviren.mobile.sdk.core.communication.MessageQueueController
import com.selviren.mobile.sdk.util.IdGenerator as k
import com.selviren.mobile.sdk.util.ComponentDelegate
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate
import com.selviren.mobile.sdk.core.natives.version.SDKVersionController
import com.selviren.mobile.sdk.core.webview.WebViewBridge
import java.lang.ref.WeakReference

internal class a(parentComponent: SdkComponent) : SdkComponent {

    override var parentComponent: SdkComponent? by ComponentDelegate(parentComponent)

    // Held here, since the web view bridge and the native functions controller hold it weakly.
    private val communicationBridge: MessageQueueController

    val webViewBridge: WebViewBridge

    val nativeFunctions: NativeFunctionsController

    fun registerDelegate(delegate: NativeFunctionsDelegate) {
        nativeFunctions.registerDelegate(delegate)
    }

    init {
        // Shared by the web view bridge and the native functions controller
        communicationBridge = MessageQueueController(this)

        // Created early, but checkVersion only runs after the other fields are initialised.
        val versionCheckController = SDKVersionController(this)

        // Log that SDK Controller is initialized
        val uuid = k.generateUuid().toString()
        apiFeaturesManager?.init()
        // The event carries a fresh random id plus the integration, if optionsController is set.
        val event = EventLog.toEvent(AnalyticsEventType.CONTROLLER_INITIALIZED)
        event.addExtraPayload(CommonSdkControllerPayload(optionsController?.integration, uuid))
        EventLog.logEvent(this, event)

        // webViewBridge needs the bridge, and nativeFunctions needs both, so this order is required.
        webViewBridge = WebViewBridge(this, WeakReference(communicationBridge))
        // The bridge and webViewBridge are passed only as weak references.
        nativeFunctions = NativeFunctionsController(
            WeakReference(communicationBridge),
            WeakReference(webViewBridge)
        )
        // Set after construction so that nativeFunctions reports through this component.
        nativeFunctions.parentComponent = this


        // Check version of library
        versionCheckController.checkVersion()
    }
}
