/*
 * Bundles a DealAdditionalData with a list of HomeHeaderItem values so both travel as one value.
 */
package com.prirotec.android.core.deals.homescreen

import com.prirotec.android.api.loaders.DealAdditionalData
import com.prirotec.android.core.deals.homev2.HomeHeaderItem

data class ListAdditionalData(
    val additional: DealAdditionalData,
    val homeHeaderList: List<HomeHeaderItem>,
)
