/*
 * Holds checkout totals, flags, addresses and payment options, and regroups them at construction
 * into cart, payments and addresses views plus the resolved shipping address. Every collection has
 * an empty or null default, so a sparse payload still builds.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoCalculateCheckoutResult(
        val subtotal: Double = 0.0,
        val taxTotal: Double = 0.0,
        val shippingTotal: Double = 0.0,
        val grandTotal: Double = 0.0,
        val requireShippingAddress: Boolean = true,
        val allowJaneCredit: Boolean = false,
        val hasPriceSensitivityExperiment: Boolean = false,
        val shippingAddressId: Int? = null,
        val shippingAddresses: List<DtoAddress>? = emptyList(),
        @Transient var defaultAddressId: Int? = null,
        val defaultPaymentMethodToken: String? = null,
        val creditCards: List<DtoCcModel>? = emptyList(),
        val payPalAccounts: List<DtoPayPalAccount>? = emptyList(),
        val venmoAccounts: List<DtoVenmoAccount>? = emptyList(),
        val janeCreditBalance: Double = 0.0,
        val clientToken: String = "",
        val appliedAddOns: List<CartAddOn>? = null
) : Serializable {
    val cart: DtoCart
    val payments: DtoPayments
    val addresses: DtoAddresses
    /**
     * The address whose id equals shippingAddressId, or null when that id is null, not listed, or
     * the list is null; evaluated before init because it is declared above it.
     */
    val shippingAddress = shippingAddresses?.firstOrNull { shippingAddressId != null && it.id == shippingAddressId }

    /**
     * Any value passed for the transient defaultAddressId is replaced here. Example: addresses
     * with ids 5 and 7 where only 7 is default give 7; with no default, 5; an empty or null list
     * gives null.
     */
    init {
        // Always derived from the addresses: the one marked default, else the first one
        defaultAddressId = shippingAddresses?.firstOrNull {
            it.isDefault == true
        }?.id ?: shippingAddresses?.getOrNull(0)?.id

        cart = DtoCart(
                subTotal = subtotal,
                taxAmount = taxTotal,
                shippingTotal = shippingTotal,
                grandTotal = grandTotal,
                requireShippingAddress = requireShippingAddress,
                allowJaneCredit = allowJaneCredit,
                emptyList(),
                0,
                appliedAddOns = appliedAddOns
        )

        payments = DtoPayments(
                clientToken = clientToken,
                creditCards =  creditCards,
                janeCreditBalance = janeCreditBalance,
                payPalAccounts = payPalAccounts,
                venmoAccounts = venmoAccounts
        )

        // Built after defaultAddressId is recomputed so it receives the derived id; later
        // assignments to that var are not reflected here.
        addresses = DtoAddresses(
                defaultAddressId = defaultAddressId,
                shippingAddresses = shippingAddresses
        )
    }
}
