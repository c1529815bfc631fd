/*
 * Draws the cancel-order app bar screen with fixed sample data: one suborder, two variants, a
 * reason and the current time. The state is built once and passed to
 * OrderHistoryCancelAppBarScreen.
 */
package com.prirotec.android.ui.orders.cancel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.prirotec.android.ui.orders.history.SUBORDER1
import java.time.Instant

object OrderHistoryCancelAppBarScreenPreview {
    @Composable
    operator fun invoke() {
        // Both variants share id 0L and totalQuantity 1. The first has quantity 0 and the second
        // quantity 1, so the list shows one line at 0 of 1 and one at 1 of 1.
        val variants = listOf(
            OrderVariantItem(totalQuantity = 1, quantity = 0, id = 0L, name = "test 0 / test 1"),
            OrderVariantItem(totalQuantity = 1, quantity = 1, id = 0L, name = "test 2 / test 3"),
        )
        // The state is remembered so recomposition keeps the same state and does not reset the
        // fixed sample variants, reason and creation time.
        val state = remember {
            // Loading is false and both error and successOrder are null, so the screen shows its
            // idle form.
            CancelOrderState(
                SUBORDER1,
                Instant.now(),
                mutableStateOf(variants),
                mutableStateOf("My money, my reason"),
                mutableStateOf(false),
                mutableStateOf(null),
                mutableStateOf(null)
            )
        }
        // Because Instant.now() sits inside remember, the time is taken on the first composition
        // only and stays fixed after that.
        OrderHistoryCancelAppBarScreen(state = state)
    }
}
