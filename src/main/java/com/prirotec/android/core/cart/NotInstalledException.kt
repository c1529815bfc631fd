/*
 * Exception that carries the payment type it was raised for.
 */
package com.prirotec.android.core.cart

import com.prirotec.android.api.data.PaymentType

class NotInstalledException(val type: PaymentType) : Exception()
