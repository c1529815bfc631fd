/*
 * Signals, with a fixed message, that no Activity is available.
 */
package com.prirotec.android.core.cart.payment.braintree

class ActivityNotAvailableException : IllegalAccessException("Activity not available")
