/*
 * Sealed family of parcelable dialog requests, so a when over DetailsDialog can cover every
 * variant. Each data variant carries only its own inputs.
 */
package com.prirotec.android.ui.pdpv2.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.prirotec.android.core.pickers.QuantityPickRequest
import com.prirotec.android.ui.options.OptionsPickRequest2

sealed class DetailsDialog : Parcelable {
    @Parcelize
    data class Info(
        val title: String,
        val content: String,
    ) : DetailsDialog()

    @Parcelize
    data class QuantityExceeded(
        val quantity: Int
    ) : DetailsDialog()

    /**
     * Variants with no inputs are objects, so every use shares one instance.
     */
    @Parcelize
    object Klarna : DetailsDialog()

    /**
     * Pairs a trait id with the options pick request for that trait.
     */
    @Parcelize
    data class Option(
        val traitId: Long,
        val request: OptionsPickRequest2,
    ) : DetailsDialog()

    @Parcelize
    data class Quantity(
        val request: QuantityPickRequest,
    ) : DetailsDialog()

    @Parcelize
    object SoldOut : DetailsDialog()
}
