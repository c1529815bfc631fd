/*
 * Turns a chat-message fetch result and the device's network state into a one-shot error event for
 * the UI.
 */
package com.dranebex.ui.ui.chat

import com.dranebex.core.exception.KusAuthorizationException
import com.dranebex.core.models.KusResult
import com.dranebex.core.utils.log.KusLog
import com.dranebex.ui.model.KusEvent
import com.dranebex.ui.model.KusUIChatMessageError

internal object ErrorFetchingMessagesEvent : (KusResult<List<Any>>, Boolean) -> KusEvent<KusUIChatMessageError?> {
    override fun invoke(
        chatMessagesResult: KusResult<List<Any>>,
        isDeviceNetworkAvailable: Boolean
    ) = if (isDeviceNetworkAvailable) {
        KusEvent(
            when (chatMessagesResult) {
                is KusResult.Error -> {
                    KusLog.kusLogDebug("${chatMessagesResult.exception.message}chatMessageResult exception: ")
                    // A failure whose message mentions UnknownHostException gives a null payload,
                    // as does any fetch made while the device is offline.
                    if (chatMessagesResult.exception.message?.contains("UnknownHostException") == true) {
                        null
                    } else if (chatMessagesResult.exception is KusAuthorizationException) {
                        // Authorization failures map to AUTH_ERROR, every other failure maps to
                        // OTHER_ERROR, and non-error results give null.
                        KusUIChatMessageError.AUTH_ERROR
                    } else KusUIChatMessageError.OTHER_ERROR
                }
                else -> null
            }
        )

    } else KusEvent(null)
}
