/*
 * Keeps composable lambdas as values: an empty-state slot for a lazy list, and previews that show
 * one available-credit item on its own or inside a Surface.
 */
package com.prirotec.android.ui.orders.credit

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

object JaneCreditAvailableListComposables {

    /**
     * The LazyItemScope receiver lets this lambda be passed straight in as lazy-list item content.
     */
    val emptyState: @Composable LazyItemScope.() -> Unit = {
        CreditEmpty()
    }

    val itemPreview: @Composable () -> Unit = {
        CreditAvailableListItem(TEST_ITEM)
    }

    val surfacePreview: @Composable () -> Unit = {
        Surface {
            itemPreview()
        }
    }

    val secondItemPreview: @Composable () -> Unit = {
        CreditAvailableListItem(TEST_ITEM)
    }

    val secondSurfacePreview: @Composable () -> Unit = {
        Surface {
            secondItemPreview()
        }
    }
}
