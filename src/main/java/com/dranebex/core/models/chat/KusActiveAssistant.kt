/*
 * Represents the active assistant state: none, a fixed id, or a default whose id stays mutable.
 */
package com.dranebex.core.models.chat

sealed class KusActiveAssistant {
    object None : KusActiveAssistant()

    data class WithId(val id: String?) : KusActiveAssistant()

    data class OrgDefault(
            internal var id: String?
    ) : KusActiveAssistant()
}
