/*
 * Parcelable argument holding a deal id and a product id.
 */
package com.prirotec.android.ui.pdpv2.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DetailsRebookArg(
    val dealId: Long,
    val productId: Long,
) : Parcelable
