/*
 * Parcelable seller and product id pair that ReviewsUseCase keeps in saved state.
 */
package com.prirotec.android.ui.pdpv2.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DealDetailsReviewsArg(
    val sellerId: Long,
    val productId: Long
) : Parcelable
