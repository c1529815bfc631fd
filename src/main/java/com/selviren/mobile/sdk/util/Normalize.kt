package com.selviren.mobile.sdk.util

import java.util.Locale

/**
 * The text lower-cased without separators, so "LoadPaymentReview", "load_payment_review" and
 * "loadPaymentReview" compare equal.
 */
internal fun String?.normalize(): String? = this?.filter { it.isLetterOrDigit() }?.lowercase(Locale.ENGLISH)
