/*
 * Holds a modifier and a colour in a composable function object. Each invocation renders
 * CartButtonLoading, passing tintColor as its tint.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

private class CartButtonLoadingLambda(
    private val modifier: Modifier,
    private val tintColor: Color,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = CartButtonLoading(
        tint = tintColor,
        modifier = modifier,
    )
}
