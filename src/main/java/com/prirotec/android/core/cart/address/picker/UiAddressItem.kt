/*
 * Pairs an address with its default flag and multiple-address flag.
 */
package com.prirotec.android.core.cart.address.picker

import com.prirotec.android.api.services.dto.DtoAddress

data class UiAddressItem(val address: DtoAddress, val isDefault: Boolean, val hasMultiple: Boolean)
