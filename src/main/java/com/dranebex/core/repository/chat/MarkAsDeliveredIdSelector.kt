/*
 * Function object that maps a chat message to its id, fitting joinToString's transform.
 */
package com.dranebex.core.repository.chat

import com.dranebex.core.models.chat.KusChatMessage

internal object MarkAsDeliveredIdSelector : (KusChatMessage) -> CharSequence {
    override fun invoke(it: KusChatMessage): CharSequence {
        return it.id
    }
}
