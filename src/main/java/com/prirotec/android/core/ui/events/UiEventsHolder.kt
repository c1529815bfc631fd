/*
 * Keeps a first-in-first-out queue of UI events in Compose state; eventState exposes the head, and
 * removing that event by id reveals the next one. Error queueing wraps HTTP errors first.
 */
package com.prirotec.android.core.ui.events

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import com.prirotec.android.api.data.AppHttpException
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import retrofit2.Response

class UiEventsHolder {

  internal val eventsState: MutableState<List<UiEvent>> = mutableStateOf(listOf())

  val eventState = derivedStateOf {
      eventsState.value.firstOrNull()
  }

  @Synchronized fun onEventSeen(id: Int) {
    eventsState.value = eventsState.value.filter { it.id != id }
  }

  @Synchronized internal fun queue(event: UiEvent) {
    eventsState.value = eventsState.value + event
  }

  fun queueError(
    throwable: Throwable,
    type: UiEventErrorType = UiEventErrorType.DIALOG
  ) {
    queue(
      UiEventError(
        throwable = if (throwable is AppHttpException || throwable !is HttpException) {
          throwable
        } else {
          // A plain HttpException is wrapped in AppHttpException; if it has no response, an error
          // response with its code and an empty body is built.
          AppHttpException(response = throwable.response() ?: Response.error<Any>(throwable.code(), "".toResponseBody()))
        },
        type = type
      )
    )
  }
}
