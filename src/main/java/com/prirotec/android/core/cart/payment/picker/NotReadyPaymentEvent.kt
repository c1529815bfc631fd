/*
 * Stateless singleton UiEvent: every emission is the same instance, carrying no data.
 */
package com.prirotec.android.core.cart.payment.picker

import com.prirotec.android.core.ui.events.UiEvent

object NotReadyPaymentEvent : UiEvent()
