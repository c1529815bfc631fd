/*
 * Contract pairing a payment type with a string value and optional username.
 */
package com.prirotec.android.core.cart

import com.prirotec.android.api.data.PaymentType

interface PaymentNonce {
    val type: PaymentType
    val string: String
    val username: String?
}
