/*
 * Parcelable carrier of a deal, its add-to-cart request and optional index and query strings;
 * Parcelize generates its parceling.
 */
package com.prirotec.android.core.cart.buynow

import android.os.Parcelable

import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.services.dto.DtoAddToCart

import kotlinx.parcelize.Parcelize

@Parcelize
data class BuyNowExtra(
    val deal: Deal,
    val request: DtoAddToCart,
    val index: String?,
    val query: String?
) : Parcelable
