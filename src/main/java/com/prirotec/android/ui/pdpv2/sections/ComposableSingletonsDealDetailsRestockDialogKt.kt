/*
 * Holds reusable composable lambdas for the restock dialog: a done label for a row-shaped slot,
 * and the restock container filled from TEST_STATE at full width. The container is drawn bare and
 * then inside a Surface.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.prirotec.android.R

internal object ComposableSingletonsDealDetailsRestockDialogKt {
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.done))
    }

    val `lambda-2`: @Composable () -> Unit = {
        DealDetailsRestockContainer(
            options = TEST_STATE,
            modifier = Modifier.fillMaxWidth(),
        )
    }

    /**
     * This is the same call as lambda-2, and only the Surface wrapper differs, so any argument
     * change must be made in both.
     */
    val `lambda-3`: @Composable () -> Unit = {
        Surface {
            DealDetailsRestockContainer(
                options = TEST_STATE,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
