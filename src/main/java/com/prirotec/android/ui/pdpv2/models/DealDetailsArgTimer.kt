/*
 * Holds a deal's optional start and end instants and a sold-out flag.
 */
package com.prirotec.android.ui.pdpv2.models

import java.time.Instant

data class DealDetailsArgTimer(
    val startDate: Instant? = null,
    val endDate: Instant? = null,
    val isSoldOut: Boolean = false
)
