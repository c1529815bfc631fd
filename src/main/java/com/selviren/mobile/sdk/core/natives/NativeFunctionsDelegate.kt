package com.selviren.mobile.sdk.core.natives

import com.selviren.mobile.sdk.core.communication.WebViewMessage

/**
 * Handles the messages pages send for one native function.
 */
internal interface NativeFunctionsDelegate {
    /**
     * Asked in registration order; returning true takes the message from every later delegate.
     */
    fun canHandleMessage(message: WebViewMessage): Boolean

    fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController)
}
