/*
 * Wraps three Compose State holders as plain delegated properties, so each read of loading, items
 * or event returns the current value and is tracked by recomposition.
 */
package com.prirotec.android.ui.account.notifications

import com.prirotec.android.core.ui.events.UiEvent
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue

class NotificationState(
	loadingState: State<Boolean>,
	itemsState: State<List<NotificationListItem>>,
	eventState: State<UiEvent?>,
) {
	val isLoading          by loadingState
	val items              by itemsState
	val event              by eventState
}
