package com.prirotec.android.core.deals.detail

import android.os.Parcelable
import com.prirotec.android.api.database.deals.Deal
import kotlinx.parcelize.Parcelize

/** What the deal detail screen opens with. */
@Parcelize
data class DetailsExtra(
    val dealId: Long,
    val imagePosition: Int = 0,
    val fromExternalIntent: Boolean = false,
    val isAppExclusive: Boolean = false,
    val showRebookFullView: Boolean = false,
    val loadRebooked: Boolean = false,
    val deal: Deal? = null,
    val analyticsIndex: String? = null,
    val analyticsQueryId: String? = null,
    val isSponsored: Boolean = false
) : Parcelable
