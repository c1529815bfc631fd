package com.prirotec.android.core.deals.homescreen

import com.prirotec.android.api.services.enums.DealStatus

/**
 * count is nullable, so a header can carry a status without a known count.
 */
data class SectionHeader(val count: Int?, val status: DealStatus)
