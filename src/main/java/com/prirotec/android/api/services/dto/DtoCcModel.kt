/*
 * Models one stored credit card read from JSON, where only token is required, and presents it as a
 * PaymentMethod.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.api.services.interfaces.PaymentMethod
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key uniqueNumberIdentifier feeds guid; every other key matches its property name.
 */
@JsonClass(generateAdapter = true)
data class DtoCcModel(
	@Json(name = "uniqueNumberIdentifier") val guid: String?,
	val token: String,
	val cardType: String? = null,
	val maskedNumber: String? = null,
	val imageUrl: String? = null,
	val lastFour: String? = null,
	val bin: String? = null,
	val cardholderName: String? = null,
	val customerId: String? = null,
	val expirationMonth: String? = null,
	val expirationYear: String? = null,
	val billingAddress: DtoAddress? = null,
	val isDefault: Boolean = false
) : PaymentMethod {
	/**
	 * The payment token is the card token unchanged, and the payment type is always CREDIT_CARD.
	 */
	override val paymentToken: String
		get() = token
	override val paymentType: PaymentType
		get() = PaymentType.CREDIT_CARD
}
