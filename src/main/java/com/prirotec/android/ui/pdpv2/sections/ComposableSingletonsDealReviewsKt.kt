/*
 * Holds reusable composable lambdas for the reviews section: a read-more label for a row-shaped
 * slot, and the reviews list at full width, drawn bare and inside a Surface.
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

internal object ComposableSingletonsDealReviewsKt {
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.read_more))
    }

    /**
     * List(3) runs its lambda three times, each returning TEST_REVIEW, so the section receives a
     * three-item list of identical reviews.
     */
    val `lambda-2`: @Composable () -> Unit = {
        DealDetailsReviews(
            reviews = List(3) { TEST_REVIEW },
            modifier = Modifier.fillMaxWidth(),
        )
    }

    val `lambda-3`: @Composable () -> Unit = {
        Surface {
            DealDetailsReviews(
                reviews = List(3) { TEST_REVIEW },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
