/*
 * Sends the app's analytics to Segment through one Analytics singleton, built when the class is
 * constructed, and adds campaign, guest and session context to every track, screen and identify
 * call. Events come in through onEvent and are routed by type. Views become screen calls. Runs of
 * deal-list impressions with the same list settings are buffered and merged into one track call.
 * Logout tracks a fixed payload and then resets identity. Some event names are dropped. The
 * impression buffer is flushed when a non-impression event arrives, when list settings change, or
 * when the process stops. onLaunch starts a collector that reports enabled feature flags each time
 * they or the session id change.
 */
package com.prirotec.android.core.data.analytics

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.prirotec.android.R
import com.prirotec.android.api.datastore.ConfigDataStore
import com.prirotec.android.api.user.UserAuth
import com.prirotec.android.api.user.UserInfo
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.core.data.analytics.events.AuthEvent
import com.prirotec.android.core.data.analytics.events.BaseEvent
import com.prirotec.android.core.data.analytics.events.DealFavoriteEvent
import com.prirotec.android.core.data.analytics.events.DealListEvent
import com.prirotec.android.core.data.analytics.events.DealListEventType
import com.prirotec.android.core.data.analytics.events.FlagSetEvent
import com.prirotec.android.core.data.analytics.events.LogoutEvent
import com.prirotec.android.core.data.analytics.events.PromotionEvent
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.datastore.AnalyticDataStore
import com.segment.analytics.Analytics
import com.segment.analytics.Options
import com.segment.analytics.Properties
import com.segment.analytics.Traits
import com.segment.analytics.integrations.BasePayload
import com.segment.analytics.integrations.TrackPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.json.JSONObject
import timber.log.Timber

@Suppress("TooManyFunctions")
class SegmentClient(
  private val app: Application,
  private val configDataStore: ConfigDataStore,
  private val analyticDataStore: AnalyticDataStore,
  private val userSession: UserSession,
  private val sessionClient: SessionClient,
  private val appScope: CoroutineScope
) : BaseAnalyticsClient, DefaultLifecycleObserver {

  /**
   * Holds the last traits seen by identify, so repeated calls with equal traits send nothing.
   */
  private var lastTraits: Traits? = null
  /**
   * Holds the last user, whose email and account GUID fill the logout event after identity may
   * already have changed.
   */
  private var lastUser: UserInfo? = null
  /**
   * Holds the flag collector, so onLaunch starts at most one active collector.
   */
  private var flagsJob: Job? = null
  private val groupedImpressions = mutableListOf<DealListEvent>()

  init {
    // Later Analytics.with(app) calls in this class return the instance registered here.
    Analytics.setSingletonInstance(
      Analytics.Builder(app, app.getString(R.string.segmentId))
        .trackApplicationLifecycleEvents()
        .useSourceMiddleware { chain ->
          chain.proceed(getCorrectedPayload(chain.payload()))
        }
        .use(FirebaseAnalyticsClient.SEGMENT_INTEGRATION)
        .build()
    )

    // The process-wide lifecycle means onStop fires only when the whole app goes to the
    // background.
    ProcessLifecycleOwner.get().lifecycle.addObserver(this)
  }

  /**
   * Returns null when all five UTM fields are null or empty. Otherwise it returns only the
   * non-empty ones, so source "a" with medium "" gives {source=a}.
   */
  private fun computeCampaignData(): Map<String, Any?>? {
    val data = analyticDataStore.getValue { utmParameters }
    return if (data.utmSource.isNullOrEmpty() &&
      data.utmMedium.isNullOrEmpty() &&
      data.utmCampaign.isNullOrEmpty() &&
      data.utmTerm.isNullOrEmpty() &&
      data.utmContent.isNullOrEmpty()
    ) {
      null
    } else {
      mutableMapOf<String, Any?>().apply {
        if (!data.utmSource.isNullOrEmpty()) put("source", data.utmSource)
        if (!data.utmMedium.isNullOrEmpty()) put("medium", data.utmMedium)
        if (!data.utmCampaign.isNullOrEmpty()) put("campaign", data.utmCampaign)
        if (!data.utmTerm.isNullOrEmpty()) put("term", data.utmTerm)
        if (!data.utmContent.isNullOrEmpty()) put("content", data.utmContent)
      }
    }
  }

  @Synchronized
  private fun flushGroupedImpressions() {
    // The first impression carries the option map; the rest are appended to it
    val impression = groupedImpressions.removeFirstOrNull() ?: return
    val options = impression.optionMap
    // If either entry is not a mutable list, the cast yields null and later impressions are not
    // appended to that list, but the first impression is still tracked.
    val products = options["products"] as? MutableList<Any?>
    val objectIds = options["objectIDs"] as? MutableList<Any?>
    groupedImpressions.forEach {
      val map = it.deal.toAnalyticsMap()
      // Positions are stored zero-based and sent one-based, so position 0 is sent as 1.
      map["position"] = it.analytics.position + 1
      products?.add(map)

      objectIds?.add(it.deal.dealId.toString())
    }

    // Sends one event for the whole run. The first impression was already removed and the rest are
    // cleared next.
    track(impression.name, options.toSegment())
    groupedImpressions.clear()
  }

  private fun getAnonymousId(): String = Analytics
    .with(app)
    .analyticsContext
    .traits()
    .anonymousId()

  /**
   * Rewrites only Segment's four application lifecycle track events. Their build and
   * previous_build values become strings, and their context is merged with this client's options.
   * Every other payload passes through unchanged.
   */
  private fun getCorrectedPayload(payload: BasePayload): BasePayload {
    return when (payload) {
      is TrackPayload -> {
        when (payload.event()) {
          "Application Updated", "Application Installed", "Application Opened", "Application Backgrounded" -> {
            payload.toBuilder()
              .properties(
                payload.properties().toMutableMap().apply {
                  get("build")?.let {
                    this["build"] = it.toString()
                  }

                  get("previous_build")?.let {
                    this["previous_build"] = it.toString()
                  }
                }
              )
              .context(
                (payload.context() ?: Analytics.with(app).defaultOptions.context())
                  .plus(getOptions().context())
              ).build()
          }

          else -> payload
        }
      }

      else -> {
        payload
      }
    }
  }

  /**
   * Copies the default context and then adds campaign data when present. A logged-out user gets a
   * guest_token, which is an empty string when there is no user. Every call gets the current
   * session id.
   */
  private fun getOptions(): Options {
    val defaultOptions = Analytics.with(app).defaultOptions
    val context: MutableMap<String, Any> = defaultOptions.context().toMutableMap()
    computeCampaignData()?.let {
      context["campaign"] = it
    }
    if (userSession.isLoggedIn().not()) {
      context["guest_token"] = userSession.user?.accountGuid.orEmpty()
    }
    context["session_id"] = sessionId
    return Options(
      defaultOptions.integrations(),
      context
    )
  }

  private val sessionId: String
    get() = sessionClient.sessionId

  /**
   * A null info gives null name and email traits and employee=false. The device id and raw feature
   * flags are always included.
   */
  private fun getTraits(info: UserInfo?): Traits {
    return Traits().apply {
      this.putUsername(info?.email)
      this.putEmail(info?.email)
      this.putLastName(info?.lastName)
      this.putFirstName(info?.firstName)
      this.put("employee", info?.isEmployee ?: false)
      this.put("jane_device_id", analyticDataStore.deviceGuid)
      this.put("feature_flags", configDataStore.featureFlagsRaw.toTypedArray())
    }
  }

  fun getHeaders(): Map<String, String> =
    mapOf(ANALYTICS_ANONYMOUS_ID to getAnonymousId())

  /**
   * Calls Segment identify only when the traits differ from the last ones and the user is logged
   * in. lastUser is replaced on every call, even with null.
   */
  override fun identify(auth: UserAuth) {
    auth.user?.let {
      getTraits(it).let { t ->
        if (t != lastTraits) {
          lastTraits = t
          if (auth.isLoggedIn()) {
            identify(it.accountGuid, t)
          }
        }
      }
    }
    lastUser = auth.user
  }

  private fun identify(userId: String, t: Traits) {
    Analytics.with(app).identify(userId, t, getOptions())
  }

  /**
   * A non-impression event flushes the buffer and then sends. An impression is compared with the
   * first buffered one on eight settings, and a mismatch flushes before buffering. For example, A
   * and B in section s1 are buffered, and C in s2 sends A+B as one event and then starts a new
   * buffer.
   */
  @Synchronized
  private fun groupOrSendImpression(event: DealListEvent) {
    if (event.type != DealListEventType.IMPRESSION) {
      flushGroupedImpressions()
      sendToSegment(event)
    } else {
      val firstImpression = groupedImpressions.getOrNull(0)
      if (firstImpression == null) {
        groupedImpressions.add(event)
      } else {
        val equalSettings = event.analytics.section == firstImpression.analytics.section &&
          event.analytics.subsection == firstImpression.analytics.subsection &&
          event.analytics.sort == firstImpression.analytics.sort &&
          event.analytics.analyticsQueryId == firstImpression.analytics.analyticsQueryId &&
          event.analytics.analyticsIndex == firstImpression.analytics.analyticsIndex &&
          event.analytics.count == firstImpression.analytics.count &&
          event.analytics.term == firstImpression.analytics.term &&
          event.analytics.listId == firstImpression.analytics.listId

        if (!equalSettings) {
          flushGroupedImpressions()
        }
        groupedImpressions.add(event)
      }
    }
  }

  /**
   * Flushing before views, favorites, promotions and list events keeps buffered impressions ahead
   * of later events.
   */
  override fun onEvent(event: BaseEvent) {
    when (event) {
      is ViewEvent -> {
        flushGroupedImpressions()
        screen(event.name, event.optionMap.toSegment())
      }
      is DealFavoriteEvent, is PromotionEvent -> {
        flushGroupedImpressions()
        sendToSegment(event)
      }
      is DealListEvent -> groupOrSendImpression(event)
      is LogoutEvent -> {
        // Tracked before reset so the logout event still carries the outgoing identity.
        track(
          event.name,
          Properties().apply {
            this.put("username", lastUser?.email)
            this.put("account_id", lastUser?.accountGuid)
            this.put("is_success", true)
            this.put("section", "settings")
            this.put("subsection", "settings")
          }
        )
        reset()
        // Clearing these makes the next identify send traits again.
        lastTraits = null
        lastUser = null
      }

      is AuthEvent -> {
        // Failed auth attempts are not sent.
        if (event.isSuccess) {
          sendToSegment(event)
        }
      }
      else -> when (event.name) {
        "click_instant_app_install", "image_fail", "force_touch", "", "local_push" -> {
        }
        "checkout_error", "zoom_feed" -> {}
        else -> sendToSegment(event)
      }
    }
  }

  override fun onCreate(owner: LifecycleOwner) {
    // do nothing
  }

  override fun onStart(owner: LifecycleOwner) {
    // do nothing
  }

  override fun onResume(owner: LifecycleOwner) {
    // do nothing
  }

  override fun onPause(owner: LifecycleOwner) {
    // do nothing
  }

  override fun onStop(owner: LifecycleOwner) {
    // Sends any pending impressions when the app goes to the background, so they are not held
    // until the next event.
    flushGroupedImpressions()
  }

  override fun onDestroy(owner: LifecycleOwner) {
    // do nothing
  }

  override fun onLaunch() {
    // A second call while the collector is running does nothing.
    if (flagsJob?.isActive == true) return
    // Maps the flags to the names whose boolVal is true, pairs them with the latest session id,
    // drops repeated pairs, and passes each new pair to onEvent as a FlagSetEvent.
    flagsJob = configDataStore.featuresFlow
      .map { it.filterValues { inner -> inner.boolVal }.keys.toList() }
      .combine(sessionClient.sessionIdFlow) { flags, sessionId -> flags to sessionId }
      .distinctUntilChanged()
      .onEach {
        onEvent(FlagSetEvent(it.first, userSession.isLoggedIn()))
      }
      .launchIn(appScope)
  }

  private fun reset() {
    Timber.d("reset")
    Analytics.with(app).reset()
  }

  private fun screen(name: String, proprieties: Properties) {
    // Sends a screen call with a null category.
    Analytics.with(app).screen(null, name, proprieties, getOptions())
  }

  private fun sendToSegment(event: BaseEvent) {
    // Converts the event's option map to Segment Properties under the event's own name.
    track(event.name, event.optionMap.toSegment())
  }

  @Suppress("unused")
  private fun Map<*, *>.toPrettyJson() = JSONObject(this).toString(2)

  private fun track(event: String, proprieties: Properties) {
    Analytics.with(app)
      .track(event, proprieties, getOptions())
  }

  companion object {
    /**
     * Header name that getHeaders pairs with Segment's anonymous id.
     */
    private const val ANALYTICS_ANONYMOUS_ID = "x-jane-segment-anonymous-id"
    private const val BUILD_KEY = "build"
    private const val PREV_BUILD_KEY = "previous_build"
  }
}
