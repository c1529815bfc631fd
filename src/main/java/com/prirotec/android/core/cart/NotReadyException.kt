/*
 * Exception built from a payment type, carrying no message or cause.
 */
package com.prirotec.android.core.cart

import com.prirotec.android.api.data.PaymentType

class NotReadyException(type: PaymentType) : Exception()
