/*
 * Bundles a conversation list and an offline-banner flag for display, both null by default.
 */
package com.dranebex.ui.ui.chathistory

import com.dranebex.ui.model.KusUIConversation

internal data class HistoryUIData(
	val conversations: List<KusUIConversation>? = null,
	val showOfflineBanner: Boolean? = null,
)
