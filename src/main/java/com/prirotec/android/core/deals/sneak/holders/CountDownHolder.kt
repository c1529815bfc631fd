/*
 * Contract for countdown rows that are bound with the remaining milliseconds and later recycled.
 */
package com.prirotec.android.core.deals.sneak.holders

interface CountDownHolder {
  fun bind(millis: Long, showDays: Boolean, onClick: () -> Unit)
  fun recycle()
}
