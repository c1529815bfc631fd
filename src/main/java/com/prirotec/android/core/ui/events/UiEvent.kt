/*
 * Gives every UiEvent a unique, increasing id from one shared atomic counter.
 */
package com.prirotec.android.core.ui.events

import java.util.concurrent.atomic.AtomicInteger

abstract class UiEvent {

  private companion object {
    val currentId = AtomicInteger()
  }
  val id = currentId.incrementAndGet()
}
