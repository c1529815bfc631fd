/*
 * Contract pairing a PaymentType with its payment token string value.
 */
package com.prirotec.android.api.services.interfaces

import com.prirotec.android.api.data.PaymentType

interface PaymentMethod {
    val paymentType: PaymentType
    val paymentToken: String
}
