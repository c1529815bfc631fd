// Uses constraintlayout-compose's Measurer, which is internal there.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.prirotec.android.ui.auth.choose

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

/**
 * Placement block for a custom layout that hands the measurables to the measurer's performLayout,
 * which places each one where measurement solved it, so it must run after measuring.
 */
internal class AuthChooseScreenLayoutBlock(private val measurer: Measurer, private val measurables: List<Measurable>) : Function1<Placeable.PlacementScope, Unit> {
	override fun invoke(scope: Placeable.PlacementScope) = with(measurer) { scope.performLayout(measurables) }
}
