package com.prirotec.android.ui.collections

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

import com.prirotec.android.core.deals.explore.UiCollection
import com.prirotec.android.core.deals.explore.UiCollections
import com.prirotec.android.core.ui.common.NavigationBarPadding

/**
 * The object takes its file's name, since Compose generates ComposableSingletons$CollectionsScreenKt
 * itself; the properties use underscores, so these naming
 * checks are suppressed.
 */
@Suppress("ClassName", "ObjectPropertyName")
internal object ComposableSingletonsCollectionsScreen {

    /**
     * The empty content is kept as one shared instance so it is not recreated on every
     * recomposition.
     */
    val lambda_1: @Composable () -> Unit = {}

    /**
     * A grid item that reserves space for the navigation bar.
     */
    val lambda_2: @Composable LazyGridItemScope.() -> Unit = {
        NavigationBarPadding()
    }

    // Preview content with sample collections
    val lambda_3: @Composable () -> Unit = {
        CollectionsScreen(
            backClick = {},
            collections = UiCollections(
                title = "Test Collections",
                description = "Test description\nTest again\ntest line 3",
                list = (1..10).map { UiCollection("Test $it") },
            ),
        )
    }

    /**
     * Wraps the preview content in a Surface so it gets a background.
     */
    private val lambda_4: @Composable () -> Unit = {
        Surface(content = lambda_3)
    }
}
