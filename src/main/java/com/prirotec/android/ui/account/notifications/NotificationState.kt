package com.prirotec.android.ui.account.notifications

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue

/**
 * Read-only view over the screen's states; each property is delegated, so reading it in
 * composition tracks changes to the source state.
 */
class NotificationState(
	loadingState: MutableState<Boolean>,
	itemsState: MutableState<List<NotificationListItem>>,
	eventState: State<NotificationsEvent?>,
) {
	val isLoading          by loadingState
	val items              by itemsState
	val event              by eventState
}
