/*
 * Keeps the analytics session (visit) id and exposes it as a value, as a StateFlow and as a
 * request header map. It observes the process lifecycle. On each foreground start it schedules a
 * daily rotation at midnight, and it rotates the id at once if the last stop was at least 30
 * minutes earlier or on an earlier date. On stop it cancels the timer and records the stop time.
 * Each rotation also clears the config-fetched flag, so callers must call markConfigFetched again
 * for every new session.
 */
package com.prirotec.android.core.data.analytics

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Also known as a visit, on each app start:
 *   - Start a session if
 *     1. The session does not yet exist
 *     2. INACTIVE_THRESHOLD has elapsed
 *
 */
class SessionClient : DefaultLifecycleObserver {

    /**
     * Holds the time of the last onStop and starts at construction time, so a first start right
     * after creation is expired only if the date has changed.
     */
    private var sessionTimeStamp: LocalDateTime = LocalDateTime.now()
    private var midnightTimer: Timer? = null

    private val sessionIdStateFlow: MutableStateFlow<String> =
        MutableStateFlow(UUID.randomUUID().toString())

    init {
        // Registering in init makes construction subject to the lifecycle library's main-thread
        // requirement for adding observers.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    val sessionId: String
        get() = sessionIdStateFlow.value

    val headers: Map<String, String>
        get() = mapOf(
            ANALYTICS_SESSION_ID_HEADER to sessionId,
        )

    val sessionIdFlow: StateFlow<String>
        get() = sessionIdStateFlow

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {
        val timerStart = LocalDateTime.now()
        midnightTimer = Timer().apply {
            // At 23:30 the first rotation fires after about 30 minutes and then repeats every 24
            // hours while the app stays in the foreground.
            val midnight = LocalDateTime.now()
                .plusDays(1)
                .withHour(0)
                .withMinute(0)
                .withSecond(0)
            val msUntilMidnight = ChronoUnit.MILLIS.between(timerStart, midnight)
            val dayInMilliseconds = ChronoUnit.DAYS.getDuration().toMillis()
            scheduleAtFixedRate(
                object : TimerTask() {
                    override fun run() {
                        // Runs on the Timer's own thread, which is why updateSessionId is
                        // synchronized.
                        updateSessionId()
                    }
                },
                msUntilMidnight,
                dayInMilliseconds,
            )
        }
        // Reuses timerStart, so the expiry check and the timer schedule start from the same
        // instant.
        if (isSessionExpired(timerStart)) {
            updateSessionId()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // Cancelling stops rotations while in the background, and after a long absence the expiry
        // check in onStart rotates instead.
        midnightTimer?.cancel()
        sessionTimeStamp = LocalDateTime.now()
    }

    private var _configFetched = false

    @get:Synchronized
    val sessionConfigFetched: Boolean
        get() = _configFetched

    @Synchronized
    fun markConfigFetched() {
        _configFetched = true
    }

    @Synchronized
    private fun updateSessionId() {
        sessionIdStateFlow.value = UUID.randomUUID().toString()
        _configFetched = false
    }

    /**
     * A stop at 10:00 followed by a start at 10:29 keeps the session, while a stop at 23:50
     * followed by a start at 00:05 expires it because the date moved on, even though only 15
     * minutes passed.
     */
    private fun isSessionExpired(newTimeStamp: LocalDateTime = LocalDateTime.now()): Boolean =
        ChronoUnit.MINUTES.between(
            sessionTimeStamp,
            newTimeStamp,
        ) >= INACTIVE_THRESHOLD_MINUTES ||
                newTimeStamp.toLocalDate().isAfter(sessionTimeStamp.toLocalDate())

    companion object {
        private const val INACTIVE_THRESHOLD_MINUTES = 30
        private const val ANALYTICS_SESSION_ID_HEADER = "X-Jane-Analytics-Session-Id"
    }
}
