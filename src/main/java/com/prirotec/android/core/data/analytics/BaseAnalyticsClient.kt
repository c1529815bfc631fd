/*
 * Client hooks for user identification, app launch and events, each defaulting to doing nothing.
 */
package com.prirotec.android.core.data.analytics

import com.prirotec.android.api.user.UserAuth
import com.prirotec.android.core.data.analytics.events.BaseEvent

interface BaseAnalyticsClient {
  fun identify(auth: UserAuth) {}

  fun onLaunch() {}

  fun onEvent(event: BaseEvent) {}
}
