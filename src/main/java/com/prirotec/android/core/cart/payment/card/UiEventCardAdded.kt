/*
 * Wraps one token string as a UiEvent, with data-class equality based on that token.
 */
package com.prirotec.android.core.cart.payment.card

import com.prirotec.android.core.ui.events.UiEvent

data class UiEventCardAdded(
    val token: String
) : UiEvent()
