/*
 * Sends analytics events to every tracker in trackerList and installs two app-wide hooks when
 * constructed: the default uncaught-exception handler and UiToolkit's dialog-created listener.
 * onLaunchCompleted does its work once per instance. It calls each tracker's launch hook,
 * identifies trackers again whenever the session's auth value changes, and adds one to the stored
 * session count. Paging load failures are reported through onLoadStateEvent.
 */
package com.prirotec.android.core.modules

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.core.data.analytics.BaseAnalyticsClient
import com.prirotec.android.core.data.analytics.events.BaseEvent
import com.prirotec.android.core.data.analytics.events.DialogShownEvent
import com.prirotec.android.core.data.analytics.events.ExceptionEvent
import com.prirotec.android.core.datastore.AnalyticDataStore
import com.prirotec.android.ui.UiToolkit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class AnalyticsClient(
    val trackerList: List<BaseAnalyticsClient>,
    val userSession: UserSession,
    val appScope: CoroutineScope,
    val analyticStore: AnalyticDataStore
) {
    val launchCompleted = AtomicBoolean(false)
    var authJob: Job? = null
    var lastPushId: String? = null
    var lastShareMedium: String? = null

    init {
        // Report uncaught exceptions, then pass them on to the previous handler.
        val default = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            onEvent(ExceptionEvent(e, true))
            default?.uncaughtException(t, e)
        }

        val creator = UiToolkit.dialogCreatedListener
        // Each created dialog gets a show listener that reports its type, title and content text
        // when it appears.
        UiToolkit.dialogCreatedListener = {
            it.setOnShowListener { dialog ->
                val binding = it.binding
                val type = it.type
                val title = binding.dialogTitle.text?.toString()
                val message = binding.dialogContent.text?.toString()
                onEvent(DialogShownEvent(type, title, message))
            }
        }
    }

    /**
     * Trackers are called in list order on the caller's thread.
     */
    fun onEvent(event: BaseEvent) = trackerList.forEach { it.onEvent(event) }

    fun onLaunchCompleted() {
        // compareAndSet lets only the first call through, so later calls neither subscribe to auth
        // again nor count another session.
        if (launchCompleted.compareAndSet(false, true)) {
            trackerList.forEach { it.onLaunch() }
            // distinctUntilChanged drops repeated equal auth values, so trackers are identified
            // only when the value changes; the collection runs in appScope and its Job is kept in
            // authJob.
            authJob = userSession.authFlow
                .distinctUntilChanged()
                .onEach { auth -> trackerList.forEach { it.identify(auth) } }
                .launchIn(appScope)

            appScope.launch {
                analyticStore.updateValueAsync {
                    sessionCount += 1
                }
            }
        }
    }

    fun onLoadStateEvent(loadStates: CombinedLoadStates, type: Class<*>) {
        // Only the first error in the order refresh, append, prepend is reported; if refresh and
        // append both fail, one event is sent, for refresh.
        when {
            loadStates.refresh is LoadState.Error ->
                onEvent(ExceptionEvent((loadStates.refresh as LoadState.Error).error, type))
            loadStates.append is LoadState.Error ->
                onEvent(ExceptionEvent((loadStates.append as LoadState.Error).error, type))
            loadStates.prepend is LoadState.Error ->
                onEvent(ExceptionEvent((loadStates.prepend as LoadState.Error).error, type))
        }
    }
}
