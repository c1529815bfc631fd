/*
 * Maps a conversation result to true only when it is a success whose conversation has a non-empty
 * user list.
 */
package com.dranebex.ui.ui.chat

import androidx.arch.core.util.Function
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusConversation

internal class UsersPresentMapper : Function<KusResult<KusConversation>, Boolean> {
    override fun apply(conversation: KusResult<KusConversation>?) =
        (conversation as? KusResult.Success<KusConversation?>)?.data?.users?.isNotEmpty() ?: false
}
