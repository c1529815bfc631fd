/*
 * Immutable snapshot of cart associations: a loading flag, the fetched DtoAssociations, and
 * bigVariant.
 */
package com.prirotec.android.core.cart.associations

import com.prirotec.android.api.services.dto.DtoAssociations

data class CartAssociationsState(
  val isLoading: Boolean = false,
  val data: DtoAssociations = DtoAssociations(),
  val bigVariant: Boolean = false
)
