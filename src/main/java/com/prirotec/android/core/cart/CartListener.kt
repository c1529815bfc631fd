/*
 * Declares callbacks that cart rows use to change an item's variant or edit a gift card.
 */
package com.prirotec.android.core.cart

import androidx.savedstate.SavedStateRegistryOwner
import com.prirotec.android.api.services.dto.DtoCartItem
import com.prirotec.android.api.services.dto.DtoGiftCardInfo
import com.prirotec.android.api.services.dto.DtoVariant
import com.prirotec.android.core.views.empty.EmptyListener

/**
 * Implementers must also be a SavedStateRegistryOwner, so they expose a saved-state registry and a
 * lifecycle.
 */
interface CartListener : EmptyListener, SavedStateRegistryOwner
{

	//region MODIFY CART ITEM
	fun onVariantAction(position: Int, variant: DtoVariant, cartItem: DtoCartItem)
	//endregion

	//region GIFT CARD
	fun editGiftCard(id: Long, giftCardInfo: DtoGiftCardInfo)
	//endregion
}
