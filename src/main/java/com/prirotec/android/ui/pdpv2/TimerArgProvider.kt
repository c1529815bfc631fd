/*
 * Builds timer arguments from the current deal details on each call; with null data, both dates
 * are null and sold-out is false.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.runtime.State
import com.prirotec.android.ui.pdpv2.models.DealDetails
import com.prirotec.android.ui.pdpv2.models.DealDetailsArgTimer

/**
 * Provides the arguments required to set up the timer.
 */
internal class TimerArgProvider(
    private val detailsState: State<DealDetails>
) : () -> DealDetailsArgTimer {
    override fun invoke(): DealDetailsArgTimer {
        val data = detailsState.value.data
        val startDate = data?.startDate
        val endDate = data?.endDate
        // Comparing with true turns a null flag into false.
        val isSoldOut = data?.isSoldOut == true
        return DealDetailsArgTimer(startDate, endDate, isSoldOut)
    }
}
