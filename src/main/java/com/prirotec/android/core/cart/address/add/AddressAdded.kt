package com.prirotec.android.core.cart.address.add

import com.prirotec.android.core.ui.events.UiEvent

/**
 * Carries the Int id of an added address as a UiEvent.
 */
data class AddressAdded(val addressId: Int) : UiEvent()
