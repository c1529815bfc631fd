/*
 * Turns app analytics events into flat JSON tracker records, buffers them in memory, writes them
 * to storage in batches, and schedules a WorkManager job to upload them. Data flows from onEvent,
 * which maps each BaseEvent subtype to a TrackerObject, through onTrackerEvent, which serializes
 * it with Moshi and adds a timestamp, version and id, into addAndSchedule. addAndSchedule queues
 * the record in pendingEvents and starts at most one flush coroutine, which moves the queue into
 * storage and calls scheduleTrackerIfNeeded. The process going to the background, or a logout,
 * forces an immediate upload request.
 */
package com.prirotec.android.core.data.tracker

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.prirotec.android.api.datastore.ConfigDataStore
import com.prirotec.android.api.ext.currentInstant
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.api.utils.DateFormatters
import com.prirotec.android.core.data.analytics.BaseAnalyticsClient
import com.prirotec.android.core.data.analytics.ListItemAnalytics
import com.prirotec.android.core.data.analytics.TrackerConstants
import com.prirotec.android.core.data.analytics.events.AuthEvent
import com.prirotec.android.core.data.analytics.events.BaseEvent
import com.prirotec.android.core.data.analytics.events.ClickEvent
import com.prirotec.android.core.data.analytics.events.DealFavoriteEvent
import com.prirotec.android.core.data.analytics.events.DealListEvent
import com.prirotec.android.core.data.analytics.events.DealListEventType
import com.prirotec.android.core.data.analytics.events.DealListImageEvent
import com.prirotec.android.core.data.analytics.events.DealOptionClickEvent
import com.prirotec.android.core.data.analytics.events.DialogShownEvent
import com.prirotec.android.core.data.analytics.events.ExceptionEvent
import com.prirotec.android.core.data.analytics.events.LogoutEvent
import com.prirotec.android.core.data.analytics.events.PromotionEvent
import com.prirotec.android.core.data.analytics.events.PushTappedEvent
import com.prirotec.android.core.data.analytics.events.ReviewDistributionImpressionEvent
import com.prirotec.android.core.data.analytics.events.ReviewEvent
import com.prirotec.android.core.data.analytics.events.ShareEvent
import com.prirotec.android.core.data.analytics.events.ShortcutDealEvent
import com.prirotec.android.core.data.analytics.events.ShortcutLaunchEvent
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.data.tracker.TrackerType.*
import com.prirotec.android.core.data.tracker.database.event.Event
import com.prirotec.android.core.data.tracker.events.AdEvent
import com.prirotec.android.core.data.tracker.events.DialogEvent
import com.prirotec.android.core.data.tracker.events.ErrorEvent
import com.prirotec.android.core.data.tracker.events.ImageImpression
import com.prirotec.android.core.data.tracker.events.PushEvent
import com.prirotec.android.core.data.tracker.events.RegisterEvent
import com.prirotec.android.core.data.tracker.events.ReviewAggregateImpressionEvent
import com.prirotec.android.core.data.tracker.events.ReviewImpressionEvent
import com.prirotec.android.core.data.tracker.events.TrackerEvent
import com.prirotec.android.core.data.tracker.events.TrackerObject
import com.prirotec.android.core.data.tracker.events.enums.DialogType
import com.prirotec.android.core.data.tracker.events.enums.ReviewSectionType
import com.prirotec.android.core.data.tracker.events.enums.ReviewSubSectionType
import com.prirotec.android.core.datastore.AnalyticDataStore
import com.prirotec.android.core.utils.DebugUtils
import com.prirotec.android.core.utils.ext.isInstantApp
import com.prirotec.android.kotlinx.lazyFast
import com.prirotec.android.kotlinx.showToast
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import okio.Buffer
import retrofit2.HttpException
import timber.log.Timber

/**
 * Acts both as an analytics client and as a process lifecycle observer; pendingEvents is guarded
 * by this instance's monitor, and storage access is guarded by the storage object's monitor.
 */
class JaneTracker(
    internal val application: Application,
    private val storage: TrackerStorage,
    private val userSession: UserSession,
    private val analyticDataStore: AnalyticDataStore,
    private val configDataStore: ConfigDataStore,
    private val moshi: Moshi,
    private val workManager: WorkManager,
    private val applicationScope: CoroutineScope,
) : BaseAnalyticsClient, DefaultLifecycleObserver {

  companion object {
    fun log(log: String) {
      Timber.d(log)
    }
  }

  /**
   * Each instance registers itself with the process-wide lifecycle, so onStop runs whenever the
   * whole app goes to the background, not when a single screen stops.
   */
  init {
    ProcessLifecycleOwner.get().lifecycle.addObserver(this)
  }

  /**
   * Computed once on first use; the testing check comes before the emulator check, so a UI test on
   * an emulator reports "uitest", and an installed app on a device reports "prod_installed".
   */
  private val environment by lazyFast {
    when {
      DebugUtils.isTesting -> "uitest"
      DebugUtils.isEmulator -> "debug"
      // Build flavor compared against the Amazon flavor
      "installed" == "amazon" -> "amz-prod"
      else -> "prod_${if (application.isInstantApp()) "instant" else "installed"}"
    }
  }

  /**
   * Records waiting to be written to storage; every read-and-clear happens under
   * synchronized(this).
   */
  private val pendingEvents = ArrayList<Event>()
  /**
   * Sticky request for an immediate upload: compareAndSet(false, immediate) can only raise it to
   * true, and the flush coroutine resets it with getAndSet(false).
   */
  private val scheduleNow = AtomicBoolean(false)
  /**
   * The single in-flight flush coroutine; a new one is launched only when this is null or no
   * longer active.
   */
  private var flushJob: Job? = null
  /**
   * Only read in this file; while it is true, scheduleTrackerIfNeeded enqueues nothing.
   */
  internal val isJobRunning = AtomicBoolean(false)

  /**
   * Event subtypes not matched by this statement-form when are dropped silently, as are the
   * matched ones that hit an early return or a null mapping.
   */
  override fun onEvent(event: BaseEvent) {
    when (event) {
      is ViewEvent -> {
        // Order decides the type: a feed view wins even if a seller id is set, and an event with
        // both a search term and a deal id becomes TYPE_SEARCH_VIEW.
        val type = when {
          event.isFeedView -> TYPE_FEED_VIEW
          event.sellerId != null -> TYPE_SELLER_VIEW
          event.searchTerm != null -> TYPE_SEARCH_VIEW
          event.dealId != null -> TYPE_DEAL_VIEW
          else -> TYPE_VIEW
        }
        onTrackerEvent(TrackerEvent.newScreenView(
          type = type,
          section = event.section,
          subSection = event.subsection,
          searchTerm = event.searchTerm,
          sellerId = event.sellerId,
          dealId = event.dealId,
          url = event.url,
        ))
      }
      is ShortcutLaunchEvent -> {
        // Only these two shortcut actions are tracked; any other action yields null and no event.
        val subSection = when (event.shortcutAction) {
          "3d_touch_favorites" -> "3d-favorites"
          "3d_touch_search" -> "3d-search"
          else -> null
        }
        if (subSection != null) {
          onTrackerEvent(TrackerEvent.newScreenClick(
            type = TYPE_CLICK,
            section = "3d-touch",
            subsection = subSection
          ))
        }
      }
      is ClickEvent -> {
        onTrackerEvent(TrackerEvent.newScreenClick(
          type = TYPE_CLICK,
          section = event.section,
          subsection = event.subSection,
          url = event.url
        ))
      }
      is DealOptionClickEvent -> {
        onTrackerEvent(TrackerEvent.newScreenClick(
          type = TYPE_DEAL_OPTION_CLICK,
          section = "deal-detail",
          subsection = "option-select",
          dealId = event.dealId,
          options = event.optionId
        ))
      }
      is DialogShownEvent -> {
        // The event's type is used as an index into DialogType's values; an index outside that
        // range gives null and the dialog is not tracked.
        val dialog = DialogType.values().getOrNull(event.type)
        if (dialog != null) {
          onTrackerEvent(DialogEvent(
            subsection = dialog,
            title = event.title,
            message = event.message,
            errorDescription = event.errorDescription
          ))
        }
      }
      is ShortcutDealEvent -> {
        val deal = event.deal
        val subSection = when {
          // Every non-random shortcut deal is reported as a hidden gem.
          event.isRandom -> "3d-random"
          else -> "3d-hidden-gem"
        }
        onTrackerEvent(TrackerEvent.newDealClick(deal, ListItemAnalytics(
          section = "3d-touch",
          subsection = subSection
        )))
      }
      is PushTappedEvent -> {
        // Campaign ids arrive as strings; a missing or non-numeric one becomes null, and a missing
        // push type becomes 0.
        val push = PushEvent(
          campaignId = event.campaign?.toLongOrNull(),
          subcampaignId = event.subCampaign?.toLongOrNull(),
          seenInApp = event.isAppVisible,
          pushType = event.type?.value?.toLong() ?: 0L
        )
        onTrackerEvent(push)
      }
      is PromotionEvent -> {
        // A list count of zero or less drops the ad event. Positions are zero-based, so position 0
        // with count 5 is sent as dealPositionIndex 1 and dealCount 5.
        if (event.analytics.count <= 0) return
        val ad = AdEvent(
          type = when {
            event.isImpression -> TYPE_AD_IMPRESSION
            else -> TYPE_AD_CLICK
          },
          section = event.analytics.section,
          subsection = event.analytics.subsection,
          adAction = event.adAction,
          dealPositionIndex = event.analytics.position + 1,
          dealCount = event.analytics.count,
          url = event.url
        )
        onTrackerEvent(ad)
      }
      is DealListEvent -> {
        // Impressions and clicks from lists without clickstream support are not tracked.
        if (!event.supportsClickStream) return
        val trackerEvent = when (event.type) {
          DealListEventType.IMPRESSION -> {
            val deal = event.deal
            val analytics = event.analytics
            // A search term takes precedence over a sort, so a sorted search result is still a
            // search impression.
            val type = when {
              !analytics.term.isNullOrEmpty() -> TYPE_SEARCH_IMPRESSION
              !analytics.clickstreamSort.isNullOrEmpty() -> TYPE_SORTED_IMPRESSION
              else -> TYPE_UNSORTED_IMPRESSION
            }
            TrackerEvent(
              type = type,
              section = analytics.section,
              subsection = analytics.subsection,
              dealSort = analytics.clickstreamSort,
              searchTerm = analytics.term,
              dealId = deal.dealId,
              dealPositionIndex = analytics.position + 1,
              dealCount = analytics.count,
              soldOut = deal.isSoldOut
            )
          }
          else -> TrackerEvent.newDealClick(event.deal, event.analytics)
        }
        onTrackerEvent(trackerEvent)
      }
      is DealListImageEvent -> {
        val image = ImageImpression(
          subsection = event.subsection,
          dealId = event.dealId,
          positionIndex = event.position + 1,
          section = event.subsection,
        )
        onTrackerEvent(image)
      }
      is DealFavoriteEvent -> {
        if (!event.supportsClickStream) return
        val deal = event.deal
        // Favorites toggled on the deal detail screen use fixed sections and carry no list
        // position; favorites from lists are classified by search term, then sort, like
        // impressions.
        val trackerEvent = if (event.analytics.section == "deal-detail") {
          TrackerEvent(
            type = when {
              event.isFavorite -> TYPE_DETAIL_LIKE
              else -> TYPE_DETAIL_UNLIKE
            },
            section = "deal-detail",
            subsection = "deal-detail",
            dealId = deal.dealId,
            soldOut = deal.isSoldOut,
            expired = deal.isExpired(),
            sneakPeek = deal.isSneakPeek()
          )
        } else {
          val analytics = event.analytics
          val favorite = event.isFavorite
          val type = when {
            !analytics.term.isNullOrEmpty() -> if (favorite) TYPE_SEARCH_LIKE else TYPE_SEARCH_UNLIKE
            !analytics.clickstreamSort.isNullOrEmpty() -> if (favorite) TYPE_SORTED_LIKE else TYPE_SORTED_UNLIKE
            else -> if (favorite) TYPE_UNSORTED_LIKE else TYPE_UNSORTED_UNLIKE
          }
          TrackerEvent(
            type = type,
            section = analytics.section,
            subsection = analytics.subsection,
            dealSort = analytics.clickstreamSort,
            searchTerm = analytics.term,
            dealId = deal.dealId,
            dealPositionIndex = analytics.position + 1,
            dealCount = analytics.count,
            soldOut = deal.isSoldOut,
            expired = deal.isExpired(),
            sneakPeek = deal.isSneakPeek()
          )
        }
        onTrackerEvent(trackerEvent)
      }
      is ShareEvent -> {
        // With a sort, a deal share with that sort is built; without one, an order id gives an
        // order share, otherwise only the deal-detail section gives a deal share and any other
        // section gives null.
        val trackerEvent: TrackerEvent? = when {
          event.sort.isNullOrEmpty() -> {
            val orderId = event.orderId
            if (orderId != null) {
              TrackerEvent.newOrderShare(
                section = event.section,
                subsection = event.subSection,
                orderId = orderId
              )
            } else {
              when (event.section) {
                "deal-detail" -> TrackerEvent.newDealShare(
                  section = event.section,
                  subsection = event.subSection,
                  dealId = event.dealId
                )
                else -> null
              }
            }
          }
          else -> TrackerEvent.newDealShare(
            section = event.section,
            subsection = event.subSection,
            dealId = event.dealId,
            dealSort = event.sort
          )
        }
        // The share outcome fields are set after construction, and nothing is sent when no event
        // was chosen.
        trackerEvent?.apply {
          url = event.shareUrl
          success = event.isSuccess
          medium = event.sharedVia
          onTrackerEvent(this)
        }
      }
      is ReviewDistributionImpressionEvent -> {
        val metrics = event.metrics
        // Full rating metrics take precedence over a bare average rating; when neither is present,
        // nothing is tracked.
        val impressionEvent: ReviewAggregateImpressionEvent? = when {
          metrics != null -> ReviewAggregateImpressionEvent(
            when {
              // The same seller check selects the type, section and subsection, so any section
              // other than "seller" is reported as deal detail.
              event.section == "seller" -> TYPE_SELLER_REVIEW_DISTRIBUTION_IMPRESSION
              else -> TYPE_PRODUCT_REVIEW_DISTRIBUTION_IMPRESSION
            },
            when {
              event.section == "seller" -> ReviewSectionType.SELLER
              else -> ReviewSectionType.DEAL_DETAIL
            },
            when {
              event.section == "seller" -> ReviewSubSectionType.REVIEWS_REVIEW_LIST
              else -> ReviewSubSectionType.DEAL_DETAIL_REVIEWS
            },
            event.dealId,
            event.sellerId,
            metrics.reviewsAverageRating,
            metrics.reviewsOneStarCount,
            metrics.reviewsTwoStarCount,
            metrics.reviewsThreeStarCount,
            metrics.reviewsFourStarCount,
            metrics.reviewsFiveStarCount
          )
          event.avgRating != null -> ReviewAggregateImpressionEvent(
            TYPE_SELLER_REVIEW_AVERAGE_IMPRESSION,
            ReviewSectionType.DEAL_DETAIL,
            ReviewSubSectionType.REVIEWS_NEAR_TITLE,
            event.dealId,
            event.sellerId,
            event.avgRating
          )
          else -> null
        }
        if (impressionEvent != null) {
          onTrackerEvent(impressionEvent)
        }
      }
      is ReviewEvent -> {
        // Any section other than "deal-detail" is reported as a seller review.
        val type = when (event.section) {
          "deal-detail" -> ReviewSectionType.DEAL_DETAIL
          else -> ReviewSectionType.SELLER
        }
        onTrackerEvent(ReviewImpressionEvent(
          type = TYPE_REVIEW_IMPRESSION,
          section = type,
          subsection = ReviewSubSectionType.DEAL_REVIEWS,
          reviewId = event.reviewId,
          positionIndex = event.position + 1,
          listCount = event.count,
          dealId = event.dealId,
          productId = event.productId,
          sellerId = event.sellerId,
          reviewRating = event.rating
        ))
      }
      is ExceptionEvent -> {
        // Takes the top stack frame of the cause, falling back to the throwable's own top frame;
        // runCatching turns any failure while reading frames into null.
        val tracker = runCatching {
          event.throwable.cause?.stackTrace?.getOrNull(0)
            ?: event.throwable.stackTrace.getOrNull(0)
        }.getOrNull()
        // The event message, when present, is sent in place of the source file name.
        val source = event.message ?: tracker?.fileName
        when {
          event.isCrash -> {
            val crash = ErrorEvent(
              type = TYPE_CRASH,
              filename = source,
              line = tracker?.lineNumber,
              code = 0,
              name = tracker?.methodName,
              description = event.message,
            )
            onTrackerEvent(crash)
          }
          else -> {
            // Unlike a crash, a missing line is sent as 0; the code comes from the HTTP status,
            // then the user error code, then 0.
            val error = ErrorEvent(
              type = TYPE_ERROR,
              filename = source,
              line = tracker?.lineNumber ?: 0,
              code = (event.throwable as? HttpException)?.code() ?: event.userError?.code ?: 0,
              name = event.userError?.title,
              description = event.throwable.message ?: event.userError?.message,
            )
            onTrackerEvent(error)
          }
        }
      }
      is LogoutEvent -> {
        // This click already requests an immediate upload through onTrackerEvent; the call below
        // with no record only raises the immediate flag, or starts a flush when none is active.
        onTrackerEvent(TrackerEvent.newScreenClick(
          type = TYPE_CLICK,
          section = "logout",
          subsection = "logout"
        ))
        addAndSchedule(null, true)
      }
      is AuthEvent -> {
        // Only sign-ups are tracked; logins produce no event.
        if (event.isSignUp) {
          onTrackerEvent(RegisterEvent(
            type = when {
              event.registerType == "typeSignUpFb" -> TYPE_FACEBOOK_REGISTER
              else -> TYPE_REGISTER
            },
            section = event.registerSection,
            isSuccess = event.isSuccess
          ))
        }
      }
    }
  }

  override fun onCreate(owner: LifecycleOwner) {
  }

  override fun onStart(owner: LifecycleOwner) {
  }

  override fun onResume(owner: LifecycleOwner) {
  }

  override fun onPause(owner: LifecycleOwner) {
  }

  /**
   * When the whole app goes to the background, pending records are flushed and an immediate upload
   * is requested.
   */
  override fun onStop(owner: LifecycleOwner) {
    addAndSchedule(null, true)
  }

  override fun onDestroy(owner: LifecycleOwner) {
  }

  /**
   * Serializes the object and passes the bytes to addAndSchedule; with the UI toast setting on,
   * each event is also shown as a toast.
   */
  fun onTrackerEvent(trackerObject: TrackerObject) {
    if (analyticDataStore.showUiToasts) {
      application.showToast(trackerObject.toString(), false)
    }

    val source = Buffer()
    val json = JsonWriter.of(source).apply {
      beginObject()
      // Moshi's flattening makes the adapter's object and the extras object write their fields
      // straight into this outer object, so the output is one flat JSON object with the event
      // fields plus timestamp, version and id.
      val previousStackSize = beginFlatten()
      val adapter = moshi.adapter(trackerObject.javaClass)
      adapter.toJson(this, trackerObject)
      // Extras
      val name = trackerObject.type.name
      // peek reads the buffer without consuming it; at this point the JSON is still incomplete.
      log("New event $name data ${source.peek().readUtf8()}")
      beginObject()
      name("timestamp").value(DateFormatters.S_UTC_PARSER.format(currentInstant))
      name("version").value(trackerObject.type.version)
      // Each record gets a fresh random id.
      name("id").value(UUID.randomUUID().toString())
      endObject()
      // End
      endFlatten(previousStackSize)
      endObject()
    }.also { json ->
      json.close()
    }
    // Despite its name, this value becomes the immediate flag: a type name containing "impression"
    // or "view" in any case waits for batching, and other types such as clicks or errors request
    // an immediate upload.
    val showSnack = !(trackerObject.type.name.lowercase(Locale.ROOT).contains("impression") ||
        trackerObject.type.name.lowercase(Locale.ROOT).contains("view"))
    addAndSchedule(source, showSnack)
  }

  /**
   * A null buffer adds nothing and only requests scheduling, with immediate deciding whether the
   * upload should run at once.
   */
  fun addAndSchedule(buffer: Buffer?, immediate: Boolean) {
    if (buffer != null) {
      synchronized(this) {
        pendingEvents.add(Event().apply {
          // readUtf8 drains the buffer into the record.
          content = buffer.readUtf8()
          // rawOffset excludes daylight saving, so a zone with rawOffset 3600000 ms is stored as
          // 60 minutes all year.
          timeZoneOffsetMinutes = TimeUnit.MILLISECONDS.toMinutes(TimeZone.getDefault().rawOffset.toLong())
          featureFlags = configDataStore.featureFlagsSplit
          // The account id is only filled in when a user is logged in.
          userSession.user?.let { accountGuid = it.accountGuid }
          appEnvironment = environment
          appVersion = "6.3.3"
        })
      }
    }
    scheduleNow.compareAndSet(false, immediate)
    if (flushJob == null || flushJob?.isActive == false) {
      flushJob = applicationScope.launch {
        // Adding a record, or any call without an immediate request, waits until 10 records are
        // pending or 300 ms pass, so 3 records arriving within 300 ms are flushed together after
        // the timeout. A forced call with no record skips the wait.
        if (buffer != null || !scheduleNow.get()) {
          withTimeoutOrNull(300) {
            while (pendingEvents.size < 10) {
              delay(25)
            }
          }
        }
        // The storage lock is taken before the tracker lock. The queue is copied and cleared under
        // the tracker lock, so callers adding records are blocked only for the copy.
        synchronized(storage) {
          try {
            val events: ArrayList<Event>
            synchronized(this@JaneTracker) {
              events = ArrayList(pendingEvents)
              pendingEvents.clear()
            }
            if (events.isNotEmpty()) {
              storage.addEvents(events)
            }
            // Reading and resetting the flag in one step means the next flush defaults to batched
            // scheduling unless another caller raises it again. Any exception in this block is
            // logged and not rethrown.
            scheduleTrackerIfNeeded(scheduleNow.getAndSet(false))
          } catch (e: Exception) {
            Timber.e(e, "flushToDb")
          }
        }
      }
    }
  }

  /**
   * Decides whether upload work is needed and how soon. While the upload job runs nothing is
   * enqueued, and with no stored events the method returns without enqueuing.
   */
  private fun scheduleTrackerIfNeeded(overwrite: Boolean) {
    if (isJobRunning.get()) {
      log("Job is currently running so skip any job scheduling.")
      return
    }
    val eventCount = storage.eventCount
    log("EventCount size : $eventCount")
    if (eventCount == 0L) {
      log("Cancelling tracker job request...")
      return
    }
    val flushImmediate = when {
      overwrite -> true
      else -> {
        // A configured batch size of zero or less falls back to 30, so 45 stored events with no
        // setting trigger an immediate upload.
        eventCount >= (configDataStore.getValue { batchSize }.takeIf { it > 0 } ?: 30L)
      }
    }
    // The configured batch time is in seconds and is converted to milliseconds, with a constant
    // used when it is unset or non-positive; an immediate upload overrides either value with a 100
    // ms delay.
    val seconds = (configDataStore.getValue { batchTime }.takeIf { it > 0 }?.let {
      TimeUnit.SECONDS.toMillis(it)
    } ?: TrackerConstants.BATCH_TIME_MAJOR_START).let {
      when {
        flushImmediate -> 100L
        else -> it
      }
    }
    // An immediate request replaces any queued delayed work so it runs soon. Otherwise KEEP leaves
    // existing queued work and its delay untouched. A configured batch time is always a whole
    // number of seconds in milliseconds, so only the immediate branch yields exactly 100.
    val policy = when {
      seconds == 100L -> ExistingWorkPolicy.REPLACE
      else -> ExistingWorkPolicy.KEEP
    }
    // The upload waits for a network connection, retries with linear backoff, and starts after the
    // delay chosen above.
    val request = OneTimeWorkRequestBuilder<JaneTrackerJob>()
      .setConstraints(Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()
      )
      .setBackoffCriteria(
        BackoffPolicy.LINEAR,
        TrackerConstants.BACKOFF,
        TimeUnit.MILLISECONDS
      )
      .setInitialDelay(
        seconds,
        TimeUnit.MILLISECONDS
      )
      .build()
    // The fixed unique name keeps at most one upload chain under that name, and the policy above
    // resolves conflicts with it.
    workManager.enqueueUniqueWork(
      "janeTrackerWork",
      policy,
      listOf(request)
    )
  }
}
