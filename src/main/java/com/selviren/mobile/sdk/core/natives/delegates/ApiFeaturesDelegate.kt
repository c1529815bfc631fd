package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate

/**
 * Takes the API features a page offers, each as name and version, e.g. "card-scanning" to "1".
 */
internal class ApiFeaturesDelegate : NativeFunctionsDelegate {

    override fun canHandleMessage(message: WebViewMessage) = message.action == "apiFeatures"

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        // Entries whose version isn't an integer are dropped, e.g. "1.5"; the page gets no reply.
        nativeFunctionsController.apiFeaturesManager?.setFeatures(
            message.params.mapNotNull { (name, version) -> version.toIntOrNull()?.let { name to it } }.toMap()
        )
    }
}
