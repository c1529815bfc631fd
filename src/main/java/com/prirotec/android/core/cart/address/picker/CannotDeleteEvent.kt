/*
 * Signals that the default address cannot be removed while others remain.
 */
package com.prirotec.android.core.cart.address.picker

import com.prirotec.android.core.ui.events.UiEvent

internal object CannotDeleteEvent : UiEvent()
