/*
 * Packs four values into a composable function object. Each time it is invoked, it renders
 * CartButtonContent with the same viewInBag, quantity, modifier and navigation.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.prirotec.android.ui.pdpv2.DetailsEvent

private class CartButtonContentLambda(
    private val viewInBag: Boolean,
    private val quantity: Int,
    private val modifier: Modifier,
    private val navigation: (DetailsEvent) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = CartButtonContent(
        viewInBag = viewInBag,
        quantity = quantity,
        modifier = modifier,
        navigation = navigation,
    )
}
