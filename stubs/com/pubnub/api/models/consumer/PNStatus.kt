// Stand-in for the PubNub Kotlin SDK 7.x (com.pubnub:pubnub-kotlin, not served): request status,
// paging bounds and publish result.
package com.pubnub.api.models.consumer

import com.pubnub.api.PubNubException

/**
 * The SDK's status also carries a category, an operation and an HTTP status code.
 */
data class PNStatus(val error: Boolean, val exception: PubNubException? = null)

data class PNBoundedPage(val start: Long? = null, val end: Long? = null, val limit: Int? = null)

data class PNPublishResult(val timetoken: Long)
