/*
 * Orders chat messages by createdAt, ascending, using compareValues.
 */
package com.dranebex.core.repository.chat

import com.dranebex.core.models.chat.KusChatMessage

internal class MessageCreatedAtComparator<T> : Comparator<KusChatMessage> {
    override fun compare(o1: KusChatMessage, o2: KusChatMessage): Int = compareValues(o1.createdAt, o2.createdAt)
}
