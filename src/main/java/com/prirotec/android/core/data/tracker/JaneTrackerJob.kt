/*
 * Uploads stored tracker events to the events service as one JSON batch from a WorkManager
 * coroutine worker. doWork reads a batch from TrackerStorage under a lock and groups the events by
 * their shared metadata. It streams them into an okio Buffer as a "groups" array, posts the buffer
 * to EventsAPI, and turns the HTTP status into a WorkManager Result. After a non-retry status it
 * deletes the batch that was sent. tracker.isJobRunning is set at the start and cleared before the
 * normal returns and before cancellation is rethrown.
 */
package com.prirotec.android.core.data.tracker

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.widget.Toast
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.prirotec.android.api.services.EventsAPI
import com.prirotec.android.core.data.tracker.database.event.Event
import com.prirotec.android.core.datastore.AnalyticDataStore
import com.prirotec.android.core.utils.DebugUtils
import com.prirotec.android.core.utils.ext.isInstantApp
import com.prirotec.android.kotlinx.lazyFast
import com.prirotec.android.kotlinx.showToast
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

import java.io.IOException
import java.util.AbstractMap

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import okio.Buffer
import okio.ByteString

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

internal class JaneTrackerJob(context: Context, params: WorkerParameters) :
  CoroutineWorker(context, params),
  KoinComponent {

  /**
   * Grouping key: events that match on all five values share one group, so this metadata is
   * written once per group rather than per event.
   */
  data class Selector(
    val accountGuid: String,
    val timeZoneOffsetMinutes: Long,
    val featureFlags: String?,
    val appVersion: String,
    val appEnvironment: String
  )

  private val eventsAPI: EventsAPI by inject()
  private val trackerStorage: TrackerStorage by inject()
  private val analyticDataStore: AnalyticDataStore by inject()
  private val tracker: JaneTracker by inject()

  /**
   * Holds the batch read at the start of doWork, so the events deleted after publishing are
   * exactly the events that were sent.
   */
  private lateinit var eventItems: List<Event>

  override suspend fun doWork(): Result {
    tracker.isJobRunning.set(true)
    /**
     * Locking on the storage instance serialises this read with the clear below, which locks the
     * same object; instant apps read with no size limit.
     */
    eventItems = synchronized(trackerStorage) {
      trackerStorage.getEvents(
        if (tracker.application.isInstantApp()) Int.MAX_VALUE else 50
      )
    }

    Timber.d("onRunJob! Event count to send : " + eventItems.size)

    if (eventItems.isEmpty()) {
      tracker.isJobRunning.set(false)
      return Result.success()
    }

    /**
     * mutableMapOf keeps insertion order, so groups appear in first-seen order; e.g. events
     * A(guid1), B(guid2), C(guid1) become guid1:[A, C], guid2:[B].
     */
    val eventByAccountGuid: MutableMap<Selector, MutableList<Event>> = mutableMapOf<Selector, MutableList<Event>>()
    for (event in eventItems) {
      val selector =
        Selector(
          accountGuid = event.accountGuid,
          timeZoneOffsetMinutes = event.timeZoneOffsetMinutes,
          featureFlags = event.featureFlags,
          appVersion = event.appVersion,
          appEnvironment = event.appEnvironment
        )
      eventByAccountGuid.getOrPut(selector) { mutableListOf() }.add(event)
    }

    val bufferOut = Buffer()
    val jsonWriter = JsonWriter.of(bufferOut)
    jsonWriter.run {
      beginObject()
      name("groups")
      beginArray()

      // A single scratch buffer is reused for every event and cleared after each write so no
      // content leaks into the next value.
      val bufferIn = Buffer()
      for ((group, events) in eventByAccountGuid) {
        jsonWriter.run {
          beginObject()
          name("accountGuid").value(group.accountGuid)
          name("appEnvironment").value(group.appEnvironment)
          name("appVersion").value(group.appVersion)
          name("featureFlags").value(group.featureFlags)
          name("timeZoneOffsetMinutes").value(group.timeZoneOffsetMinutes)
          name("deviceId").value(analyticDataStore.deviceGuid)
          name("appName").value("jane-android")
          name("events")
          beginArray()

          events.onEach {
            // event content is already JSON, so it is written as a raw value
            bufferIn.writeUtf8(it.content)
            // JsonWriter.value(BufferedSource) copies the bytes verbatim, so each event's content
            // must already be one complete JSON value.
            value(bufferIn)
            bufferIn.clear()
          }
          endArray()
          endObject()
        }
      }
      endArray()
      endObject()
    }
    jsonWriter.close()

    /**
     * If stopped after the payload is built, nothing is sent and the events stay in storage for a
     * later run.
     */
    if (isStopped) {
      tracker.isJobRunning.set(false)
      return Result.failure()
    }

    val returnedCode: Int =
      try {
        val deferred =
          if (DebugUtils.isTesting) {
            eventsAPI.validate(bufferOut.getRequestBody())
          } else {
            if (analyticDataStore.showUiToasts) {
              // validate a copy of the payload to show the result on screen
              try {
                // The clone is needed because getRequestBody drains its buffer; validating the
                // original would leave publish with an empty body.
                val response = eventsAPI.validate(bufferOut.clone().getRequestBody()).await()
                if (response.isSuccessful) {
                  Timber.d("Event validation success")
                  mainHandler.post {
                    Toast.makeText(
                      applicationContext,
                      SpannableStringBuilder().apply { append("Event validation success") },
                      Toast.LENGTH_LONG
                    ).show()
                  }
                } else {
                  showValidateError(response.errorBody()?.string())
                }
              } catch (e: Exception) {
                Timber.e(e, "validate debugging ui error")
              }
            }
            eventsAPI.publish(bufferOut.getRequestBody())
          }
        // Whichever call was chosen, only its HTTP status code drives the outcome below.
        deferred.await().raw().code
      } catch (e: Throwable) {
        if (e is CancellationException) {
          tracker.isJobRunning.set(false)
          throw e
        }
        // IOException maps to 0 so it is retried like a 503; any other failure maps to -2, which
        // takes the delete branch below.
        val code = if (e is IOException) 0 else -2
        Timber.d("event flush onErrorReturn code $code error $e")
        code
      }

    /**
     * NonCancellable lets the deletion and the result decision complete even if the worker is
     * cancelled at this point.
     */
    val result = withContext(NonCancellable) {
      if (returnedCode == 0 || returnedCode == 503) {
        Timber.d("Got error code $returnedCode, so reschedule job.")
        Result.retry()
      } else {
        Timber.d("Events flushed successfully")
        var readyForJobFinished = true
        if (::eventItems.isInitialized && eventItems.isNotEmpty()) {
          // delete events after successful flush
          readyForJobFinished = synchronized(trackerStorage) {
            trackerStorage.clear(eventItems)
            val eventCount = trackerStorage.eventCount
            Timber.d("After clear : $eventCount")
            eventCount == 0L
          }
        }
        // When events remain after the clear, the result is success if the process is at least
        // STARTED, and retry otherwise. E.g. 120 stored and 50 sent leaves 70; if the app is in
        // the background the worker returns retry and runs again.
        val isAtLeast =
          if (readyForJobFinished) {
            true
          } else {
            ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
          }
        if (isAtLeast) Result.success() else Result.retry()
      }
    }
    tracker.isJobRunning.set(false)
    /**
     * For instant apps this always reports success, which overrides a retry chosen above.
     */
    return if (tracker.application.isInstantApp()) Result.success() else result
  }

  private fun ByteString.toServerRequest(): RequestBody =
    toRequestBody(contentType = "application/json; charset=UTF-8".toMediaTypeOrNull())

  /**
   * readByteString consumes the buffer, so a given buffer yields a request body only once.
   */
  private fun Buffer.getRequestBody(): RequestBody = readByteString().toServerRequest()

  // region validate
  private val mainHandler by lazyFast { Handler(Looper.getMainLooper()) }

  /**
   * Parses a validation error body that has an "errors" list whose entries hold subject.type,
   * section and optional subsection plus a reason, then shows the result as a red, long Toast. A
   * null or empty body, or one without such errors, shows nothing. A parse failure shows a generic
   * error Toast instead.
   */
  private fun showValidateError(string: String?) {
    if (string.isNullOrEmpty()) {
      return
    }
    try {
      val sb = StringBuilder()
      val moshiAdapter = Buffer().apply { writeUtf8(string) }.let(JsonReader::of)
      // Moshi returns JSON objects as AbstractMap subclasses; the safe casts leave map null for
      // any other shape, so that case falls through to the empty check.
      val map = moshiAdapter.readJsonValue() as? AbstractMap<String, Any>
      (map?.get("errors") as? List<AbstractMap<String, Any>>)?.forEach {
        val errorSubject = it["subject"] as? AbstractMap<String, Any>
        if (sb.isNotEmpty()) sb.append('\n')
        sb
          .append("ERROR: ")
          .append(errorSubject?.get("type") as String?)
          .append(" @ ")
          .append(errorSubject?.get("section") as String?)
        val subsection = errorSubject?.get("subsection") as String?
        if (!subsection.isNullOrEmpty()) {
          sb.append(" / ").append(subsection)
        }
        // One error renders as "ERROR: type @ section / subsection" followed by "\n Reason:
        // reason"; multiple errors are separated by a newline.
        sb.append("\n Reason: ${it["reason"] as? String}")
      }
      if (sb.isEmpty()) return
      val message = sb.toString()
      Timber.e(message)
      // Posting to the main looper is required because the worker runs off the main thread and
      // Toasts must be shown from a looper thread.
      mainHandler.post {
        Toast.makeText(
          applicationContext,
          SpannableStringBuilder().apply {
            append(message)
            setSpan(BackgroundColorSpan(Color.RED), 0, length, Spanned.SPAN_POINT_MARK)
            setSpan(ForegroundColorSpan(Color.WHITE), 0, length, Spanned.SPAN_POINT_MARK)
          },
          Toast.LENGTH_LONG
        ).show()
      }
    } catch (e: Exception) {
      Timber.e(e, "An error has occurred when trying to show validate error")
      mainHandler.post {
        Toast.makeText(
          applicationContext,
          SpannableStringBuilder().apply {
            append("An error has occurred when trying to show validate error")
            setSpan(BackgroundColorSpan(Color.RED), 0, length, Spanned.SPAN_POINT_MARK)
            setSpan(ForegroundColorSpan(Color.WHITE), 0, length, Spanned.SPAN_POINT_MARK)
          },
          Toast.LENGTH_LONG
        ).show()
      }
    }
  }
  // endregion
}
