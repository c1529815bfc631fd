/*
 * Keeps fixed composable lambdas for the quantity select dialog as shared instances, with the
 * surface block wrapping the list block.
 */
package com.prirotec.android.ui.quantity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prirotec.android.core.ui.common.NavigationBarPadding

/**
 * Composable lambdas shared by the quantity select dialog.
 */
object ComposableSingletonsQuantitySelectDialogKt {
    /**
     * QuantitySelectListContent is read when this lambda runs, not when the object initialises, so
     * its later declaration is not a problem.
     */
    val QuantitySelectSurfaceContent: @Composable () -> Unit = {
        Surface(content = QuantitySelectListContent)
    }
    val QuantitySelectListContent: @Composable () -> Unit = {
        // The selection callback does nothing here.
        QuantitySelectList({ })
    }
    /**
     * The LazyItemScope receiver lets this serve as a lazy list item body.
     */
    val QuantitySelectItemContent: @Composable LazyItemScope.() -> Unit = {
        NavigationBarPadding(Modifier, 0.dp)
    }
}
