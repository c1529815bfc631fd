/*
 * Orders elements by their KusSplitChatMessage createdAt; every element must be a
 * KusSplitChatMessage.
 */
package com.dranebex.ui.repository

import com.dranebex.ui.model.KusSplitChatMessage

class KusSplitMessageCreatedAtComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as KusSplitChatMessage).createdAt, (o2 as KusSplitChatMessage).createdAt)
    }

}
