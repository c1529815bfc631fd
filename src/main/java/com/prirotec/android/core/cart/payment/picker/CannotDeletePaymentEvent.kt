/*
 * Declares a UI event as a singleton object with no fields, so every use refers to one shared
 * instance.
 */
package com.prirotec.android.core.cart.payment.picker

import com.prirotec.android.core.ui.events.UiEvent

object CannotDeletePaymentEvent : UiEvent()
