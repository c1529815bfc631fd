/*
 * Builds the notification settings screen state by merging the repository's settings, the saves
 * still in flight and the push-enabled flag into one ordered list of notes, headers and items.
 * load refreshes the repository while raising loadingStateFlow. save marks the setting's
 * communication type as pending, persists the new frequency, then clears the mark on success or on
 * error and sends errors to eventsHolder. Pending marks are kept in one map that only
 * updateOnGoing changes, under a mutex, so concurrent saves cannot overwrite each other's entries.
 */
package com.prirotec.android.ui.account.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirotec.android.R
import com.prirotec.android.api.repository.NotificationRepository
import com.prirotec.android.api.services.dto.DtoNotificationSetting
import com.prirotec.android.core.ui.events.UiEventsHolder
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

class NotificationViewModel(
    val repo: NotificationRepository
) : ViewModel() {
    /**
     * When false, push items are shown disabled and a warning note is put first in the list.
     */
    val notificationsOnStateFlow = MutableStateFlow(true)
    val jobMap = mutableMapOf<DtoNotificationSetting, Job?>()
    private val mutex = Mutex()
    /**
     * Maps a communication type to the frequency being saved for it; a missing key means no save
     * is in progress.
     */
    private val onGoingFlow = MutableStateFlow<Map<String?, String>>(emptyMap())
    val loadingStateFlow = MutableStateFlow(false)

    val eventsHolder = UiEventsHolder()

    /**
     * Recomputed whenever any of the three sources emits; WhileSubscribed collects only while
     * observed and starts from an empty list.
     */
    val itemsFlow: StateFlow<ImmutableList<NotificationListItem>> = combine(
        repo.settings,
        onGoingFlow,
        notificationsOnStateFlow
    ) { settings, onGoing, showPushOnTop ->
        if (settings.isNullOrEmpty()) {
            // Null or empty settings give an empty list, so no notes or headers are shown either.
            return@combine persistentListOf()
        }

        val listItems = settings.map { setting ->
            val onGoingValue = onGoing[setting.communicationType]

            // Non-push items are always enabled; push items only when the flag is true, e.g. flag
            // false makes every push row disabled.
            NotificationListItem.Item(
                setting = setting,
                pending = onGoingValue,
                isEnabled = !setting.isMobilePush() || showPushOnTop
            )
        }

        // Key true holds push settings; groupBy keeps the repository order inside each group.
        val groups = listItems.groupBy { listItem ->
            listItem.setting.isMobilePush()
        }

        val result = mutableListOf<NotificationListItem>()

        if (!showPushOnTop) {
            result += NotificationListItem.Note(
                stringId = R.string.notifications_disabled_note,
                drawBottomDivider = true
            )
        }

        val pushItems = groups[true].orEmpty()
        if (pushItems.isNotEmpty()) {
            result += NotificationListItem.Header(R.string.notifications_push_label, false)

            result += pushItems
        }

        val emailItems = groups[false].orEmpty()
        if (emailItems.isNotEmpty()) {
            // A divider above the email header is drawn only when a push section sits above it.
            result += NotificationListItem.Header(
                stringId = R.string.notifications_email_label,
                drawTopDivider = pushItems.isNotEmpty()
            )
            result += emailItems
        }

        // This closing note is added whenever settings is non-empty.
        result += NotificationListItem.Note(
            stringId = R.string.notifications_note,
            drawTopDivider = true
        )

        result.toImmutableList()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), persistentListOf())

    fun load(forced: Boolean) {
        viewModelScope.launch {
            loadingStateFlow.value = true

            try {
                repo.refresh(forced = forced)
            } catch (cause: Throwable) {
                // Cancellation is rethrown so a cancelled coroutine stops instead of being shown
                // as an error.
                if (cause is CancellationException) {
                    throw cause
                }
                eventsHolder.queueError(cause)
            } finally {
                // Runs on success, error and cancellation, so the loading flag never stays set.
                loadingStateFlow.value = false
            }
        }
    }

    fun save(
        setting: DtoNotificationSetting,
        frequency: String?
    ) {
        viewModelScope.launch {
            // With a null frequency this call removes the key instead of marking it, so no pending
            // value is shown.
            updateOnGoing(setting.communicationType, frequency)

            try {
                repo.saveSetting(setting, frequency)
                updateOnGoing(setting.communicationType, null)
            } catch (cause: Throwable) {
                if (cause is CancellationException) {
                    throw cause
                }
                eventsHolder.queueError(cause)
                updateOnGoing(setting.communicationType, null)
            }
        }
    }

    // Marks a communication type as having a pending change, or clears it when value is null
    private suspend fun updateOnGoing(
        communicationType: String?,
        value: String?
    ) {
        // The map is copied and replaced rather than mutated, so the StateFlow gets a new value
        // and emits; the lock keeps concurrent read-modify-write steps from losing entries.
        mutex.withLock {
            val currentMap = onGoingFlow.value.toMutableMap()

            if (value == null) {
                currentMap -= communicationType
                onGoingFlow.value = currentMap

            } else {
                currentMap.set(communicationType, value)
                onGoingFlow.value = currentMap
            }
        }
    }
}
