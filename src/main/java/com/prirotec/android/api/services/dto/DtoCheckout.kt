package com.prirotec.android.api.services.dto

import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.api.services.enums.CheckoutType
import com.squareup.moshi.JsonClass

/**
 * The two change flags are transient and only steer the derived defaults below; they are never
 * sent.
 */
@JsonClass(generateAdapter = true)
data class DtoCheckout(
    val deviceData : String?,
    val shippingAddressId: Int?,
    val payments: List<DtoPaymentAmount>,
    val cartItemQuantities: List<DtoCartItemQuantity> = emptyList(),
    val checkoutType: Int = CheckoutType.REGULAR.value,
    @Transient val changeAddress: Boolean = false,
    @Transient val changePayment: Boolean = false
) {
    /**
     * Transient, so it is not serialized; only reflects shippingAddressId when changeAddress is
     * set.
     */
    @Transient
    val newDefaultAddress = if (changeAddress) shippingAddressId else null

    /**
     * Only computed when changePayment is set; takes the first payment that is not Jane credit
     * and uses whichever token it carries, or null if none.
     */
    @Transient
    val newDefaultPayment = if (changePayment) payments.find {
     it.paymentMethodType != PaymentType.JANE_CREDIT
 }?.let{
     it.creditCard?.token  ?: it.payPalAccount?.token ?: it.venmoAccount?.token
    } else null
}
