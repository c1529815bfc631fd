/*
 * Card authorization payload of nonce, billing address and cardholder name, all required.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoAuthorizeCard(
        val nonce: String,
        val billingAddress: DtoValidateAddress,
        val cardholderName: String
) {
}
