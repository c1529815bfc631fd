/*
 * Handles "putValue" and "getValue" against one private shared-preferences file, replying with the
 * key and, for a get, the stored value.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import android.content.Context
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.params.key
import com.selviren.mobile.sdk.core.communication.params.value
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate

/**
 * Keeps values a page stores between sessions in the app's preferences.
 */
internal class PersistenceDelegate : NativeFunctionsDelegate {

    override fun canHandleMessage(message: WebViewMessage) = message.action == "putValue" || message.action == "getValue"

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        // No key, or no application, drops the message without any reply.
        val key = message.params.key ?: return
        val preferences = KlarnaMobileSDKCommon.application
            ?.getSharedPreferences("selviren_sdk_persistence", Context.MODE_PRIVATE) ?: return
        if (message.action == "putValue") {
            // apply writes to disk later, but the in-memory preferences hold the value at once, so
            // an immediate getValue sees it. A null value removes the key.
            preferences.edit().putString(key, message.params.value).apply()
            nativeFunctionsController.reply(message, mapOf("key" to key))
        } else {
            val value = preferences.getString(key, null)
            // A missing value is signalled by leaving out the "value" entry, not by sending an
            // empty string.
            nativeFunctionsController.reply(message, if (value == null) mapOf("key" to key) else mapOf("key" to key, "value" to value))
        }
    }
}
