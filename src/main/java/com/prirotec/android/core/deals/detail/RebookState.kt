/*
 * Immutable rebook UI state; defaults mean not loading, no rebook id, no notification.
 */
package com.prirotec.android.core.deals.detail

data class RebookState(
    val isLoading: Boolean = false,
    val rebookId: Long? = null,
    val hasRebookNotification: Boolean = false
)
