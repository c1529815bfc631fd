/*
 * Declares feed access: starting an update that returns a nullable coroutine Job, and looking up a
 * possibly absent cached feed by name.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.services.model.Feed
import kotlinx.coroutines.Job

interface FeedsRepository {

  /** Update feeds asynchronously. */
  fun updateAsync(): Job?

  fun findFeedCache(name: String): Feed?
}
