/*
 * Groups the shipping addresses with the id of the default one.
 */
package com.prirotec.android.api.services.dto

data class DtoAddresses(
    val defaultAddressId: Int? = null,
    val shippingAddresses: List<DtoAddress>? = null
) {
    /**
     * Picks the address whose id equals defaultAddressId. If that id is null or unmatched, it
     * falls back to the first address, and it returns null for a null or empty list.
     */
    val defaultAddress: DtoAddress? get() = shippingAddresses?.find { defaultAddressId != null && it.id == defaultAddressId } ?: shippingAddresses?.getOrNull(0)
}
