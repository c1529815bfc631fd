/*
 * Parcelable carrier for the optional billing address and request key that are passed to the
 * add-card dialog.
 */
package com.prirotec.android.core.cart.payment.card

import android.os.Parcelable
import com.prirotec.android.api.services.dto.DtoAddress
import kotlinx.parcelize.Parcelize

@Parcelize
data class AddCreditCardExtra(
        val billingAddress: DtoAddress? = null,
        val requestKey: String? = null,
) : Parcelable
