/*
 * Parcelable record that pairs a deal with its index and list size, plus a group code and group
 * position.
 */
package com.prirotec.android.ui.pdpv2.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DetailsAssociationItem(
    val deal: DealUiData,
    val index: Int,
    val size: Int,
    val groupCode: String,
    val groupPosition: Int,
) : Parcelable
