/*
 * Parcelable campaign display data for a deal, so it can travel in a Bundle; every field has a
 * default.
 */
package com.prirotec.android.ui.pdpv2.models

import android.os.Parcelable
import com.prirotec.android.api.database.deals.CampaignStyle
import kotlinx.parcelize.Parcelize

/**
 * The default style is the third CampaignStyle constant by position, so reordering that enum
 * changes it.
 */
@Parcelize
data class DealDetailsUiCampaign(
    val contentDescription: String? = null,
    val url: String? = null,
    val bannerUrl: String? = null,
    val backgroundColorInt: Int = 0,
    val textColorInt: Int = 0,
    val iconUrl: String? = null,
    val style: CampaignStyle = CampaignStyle.values()[2],
    val iconText: String = ""
) : Parcelable
