/*
 * Contract for loading, caching and changing a user's addresses. Changes are published through
 * addressFlow so observers see the current set.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.services.dto.DtoAddressValidation
import com.prirotec.android.api.services.dto.DtoAddresses
import com.prirotec.android.api.services.dto.DtoLegacyAddress
import com.prirotec.android.api.services.dto.DtoValidateAddress
import kotlinx.coroutines.flow.MutableStateFlow

interface AddressRepository {
    /**
     * Holds the latest address set. It is mutable, so implementations can push values into it
     * directly.
     */
    val addressFlow: MutableStateFlow<DtoAddresses>

    suspend fun getAddresses(forceRefresh: Boolean): DtoAddresses
    suspend fun saveAddress(address: DtoLegacyAddress): Int
    suspend fun deleteAddress(addressId: Int)
    suspend fun setDefaultAddress(addressId: Int): Boolean
    suspend fun validateAddress(address: DtoValidateAddress): DtoAddressValidation
    /**
     * Replaces the cached addresses without any network call.
     */
    fun setAddresses(data: DtoAddresses)
}
