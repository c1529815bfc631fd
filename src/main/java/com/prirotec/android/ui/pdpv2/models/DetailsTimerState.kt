/*
 * Millisecond bounds whose default end of Long.MAX_VALUE sets no practical limit.
 */
package com.prirotec.android.ui.pdpv2.models

data class DetailsTimerState(
    val startMillis: Long = 0,
    val endMillis: Long = Long.MAX_VALUE,
    val timerArg: DealDetailsArgTimer = DealDetailsArgTimer(),
)
