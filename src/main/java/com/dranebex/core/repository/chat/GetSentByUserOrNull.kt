/*
 * Finds the user who sent an agent message. It returns null for non-agent messages, for messages
 * with no sender id, and whenever the user lookup does not succeed.
 */
package com.dranebex.core.repository.chat

import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusChatMessageDirection
import com.dranebex.core.models.chat.KusUser

internal suspend fun KusChatMessageRepositoryImpl.getSentByUserOrNull(chatMessage: KusChatMessage): KusUser? {
    val sentById = chatMessage.sentById
    if (chatMessage.direction != KusChatMessageDirection.AGENT || sentById == null) {
        return null
    }
    val user = when (val res = userRepository.getUser(sentById)) {
        is KusResult.Success -> res.data
        else -> return null
    }
    return user
}
