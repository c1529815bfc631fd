/*
 * Models cart list rows as cases of one sealed type, so a `when` over rows covers every kind.
 */
package com.prirotec.android.core.cart

import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DealAssociationGroup
import com.prirotec.android.api.services.dto.DtoCartItem

sealed class CartListItem
{
	data class Title(val resId: Int = R.string.items_in_bag) : CartListItem()

	data class Item(val item: DtoCartItem) : CartListItem()

	// Built with no arguments, it holds a default-constructed group with bigVariant set to true.
	data class Associations(
		val group: DealAssociationGroup = DealAssociationGroup(),
		val bigVariant: Boolean = true,
	) : CartListItem()

	object AssociationsLoading : CartListItem()
}
