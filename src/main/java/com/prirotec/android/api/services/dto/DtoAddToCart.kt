/*
 * Holds an add-to-cart request (deal id, selected options, quantity defaulting to 1, optional
 * variant) as a parcelable, JSON-mapped value.
 */
package com.prirotec.android.api.services.dto

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class DtoAddToCart(
    var dealId: Long = 0,
    val options: MutableList<DtoSelectedOption> = arrayListOf(),
    var quantity: Int = 1,
    var variant: String? = null
) : Parcelable
