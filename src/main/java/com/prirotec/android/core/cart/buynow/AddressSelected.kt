/*
 * Callback that passes a chosen address to the fragment's navigation handler for the add-or-edit
 * address screen.
 */
package com.prirotec.android.core.cart.buynow

import com.prirotec.android.api.services.dto.DtoAddress

class AddressSelected(
    private val fragment: BuyNowDialogFragment
) : (DtoAddress) -> Unit {
    
    override fun invoke(address: DtoAddress) =
        fragment.navigationHandler.goToAddOrEditAddress(address)
}
