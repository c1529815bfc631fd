/*
 * Keeps an in-memory copy of the user's addresses in step with AccountsAPI. Every change first
 * calls the API and throws HttpException on an unsuccessful response. It then edits the cached
 * DtoAddresses under a Mutex and publishes the result through setAddresses, which updates both the
 * cache and addressFlow.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.services.AccountsAPI
import com.prirotec.android.api.services.dto.DtoAddress
import com.prirotec.android.api.services.dto.DtoAddressValidation
import com.prirotec.android.api.services.dto.DtoAddresses
import com.prirotec.android.api.services.dto.DtoLegacyAddress
import com.prirotec.android.api.services.dto.DtoValidateAddress
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException

class AddressRepositoryImpl(private val accountsAPI: AccountsAPI) : AddressRepository {
    /**
     * Starts with an empty set (both fields null), so collectors get a value before any load.
     */
    override val addressFlow = MutableStateFlow(DtoAddresses(null, null))
    /**
     * Null until the first load or save. Callers use that to know whether anything is cached.
     */
    private var addresses: DtoAddresses? = null
    private val mutex = Mutex()

    /**
     * The server delete runs first. The local list is only edited if that call succeeded.
     */
    override suspend fun deleteAddress(addressId: Int) {
        val response = accountsAPI.deleteAddress(addressId)
        if (!response.isSuccessful) throw HttpException(response)

        mutex.withLock {
            addresses?.let { addresses ->
                addresses.shippingAddresses?.firstOrNull { it.id == addressId } ?: return
                val newAddresses =
                    addresses.shippingAddresses?.filter { it.id != addressId }
                setAddresses(addresses.copy(shippingAddresses = newAddresses))
            }
        }
    }

    suspend fun doSetDefault(addressId: Int) {
        // Sends an empty string as the second argument to the API.
        val response = accountsAPI.setDefaultAddress(addressId, "")
        if (!response.isSuccessful) throw HttpException(response)
    }

    override suspend fun getAddresses(forceRefresh: Boolean): DtoAddresses {
        // The cached value is reused unless forceRefresh is true or nothing has been cached yet.
        // The network fetch happens before the mutex is taken.
        return addresses?.takeUnless { forceRefresh } ?: run {
            val legacyAddresses = accountsAPI.getAddresses()

            mutex.withLock {
                // The default is the first entry flagged isDefault, otherwise the first entry. For
                // example, flags [false, true] pick the second id, all false picks the first, and
                // an empty list gives null.
                val defaultAddressId = (legacyAddresses.firstOrNull { it.isDefault == true }
                    ?: legacyAddresses.getOrNull(0))?.id

                DtoAddresses(defaultAddressId,
                    legacyAddresses.map { DtoAddress(it) }).also { addresses ->
                    setAddresses(addresses)
                }
            }
        }
    }

    override suspend fun saveAddress(address: DtoLegacyAddress): Int {
        // With an id, the address is updated and the input itself is kept. Without an id, the
        // server's returned address is used, which supplies the new id.
        val savedAddress = address.id?.let {
            val response = accountsAPI.updateAddress(it, address)
            if (!response.isSuccessful) throw HttpException(response)
            address
        } ?: run {
            accountsAPI.saveAddress(address)
        }

        val addrDto = DtoAddress(savedAddress)

        if (address.isDefault == true) {
            doSetDefault(addrDto.id)
        }

        mutex.withLock {
            // Keeps the previous default unless this address was flagged as default.
            val newDefaultId =
                if (address.isDefault == true) addrDto.id else addresses?.defaultAddressId

            val newAddresses = (addresses?.shippingAddresses ?: listOf()).toMutableList()

            // The result is -1 for a new address or an id not in the cache, so the address is
            // appended. Otherwise it replaces the matching entry in place.
            val updateIndex =
                address.id?.let { targetId -> newAddresses.indexOfFirst { oldAddr -> oldAddr.id == targetId } }
                    ?: -1

            if (updateIndex == -1) {
                newAddresses.add(addrDto)
            } else {
                newAddresses[updateIndex] = addrDto
            }

            setAddresses(DtoAddresses(newDefaultId, newAddresses))
        }

        return addrDto.id
    }

    /**
     * Emits only when the data differs, so repeated equal sets do not notify collectors.
     */
    override fun setAddresses(data: DtoAddresses) {
        if (addresses != data) {
            addresses = data
            addressFlow.value = data
        }
    }

    override suspend fun setDefaultAddress(addressId: Int): Boolean {
        doSetDefault(addressId)

        // Returns false when nothing is cached. The server call has already been made by then.
        mutex.withLock {
            addresses?.let { addresses ->
                setAddresses(addresses.copy(defaultAddressId = addressId))
                return true
            }
            return false
        }
    }

    override suspend fun validateAddress(address: DtoValidateAddress): DtoAddressValidation {
        return accountsAPI.validateAddress(
            address
        )
    }
}
