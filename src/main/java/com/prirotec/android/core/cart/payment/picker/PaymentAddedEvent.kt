/*
 * UiEvent carrying one token string; being a data class, equality compares that token.
 */
package com.prirotec.android.core.cart.payment.picker

import com.prirotec.android.core.ui.events.UiEvent

data class PaymentAddedEvent(val token: String) : UiEvent()
