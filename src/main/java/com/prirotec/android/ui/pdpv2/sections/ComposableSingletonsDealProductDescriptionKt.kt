/*
 * Keeps reusable composable lambdas for the product description section. A read-more label fills a
 * row-shaped slot. The description is drawn from fixed HTML product text, a plain-text disclaimer
 * and the TEST_FEATURE fixture as fitDetails, once bare and once inside a Surface.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prirotec.android.R

internal object ComposableSingletonsDealProductDescriptionKt {
    /**
     * The label text comes from the read_more string resource. The RowScope receiver means it can
     * only be placed where a row content slot is expected.
     */
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.read_more))
    }

    /**
     * The description is HTML markup with paragraphs, bold text, a list and &nbsp; entities, so
     * the preview exercises how DealProductDescription renders rich text. The disclaimer is a long
     * plain-text paragraph containing a double space, previewing long text beside it.
     */
    val `lambda-2`: @Composable () -> Unit = {
        DealProductDescription(
            productInfo = "<p>A lighter-weight jersey makes them so comfy with just the right stretch! Perfect for working at home, running errands, or lounging.</p><p><strong>Details:</strong></p><ul><li>Jersey fabric</li><li>Lightweight jersey lined contrast hood&nbsp;</li><li>Corded drawstring with knotted ends</li><li>Rib cuffs</li><li>Curved sweep</li><li>Traditional silhouette</li></ul><p><strong>Please see the product measurements in the photos for the best fit.&nbsp;&nbsp;</strong></p>",
            finePrint = "Please be sure your address is correct on northwind.example. We do not forward packages. We are not responsible for lost or undelivered packages due to an incorrect or old address. Colors vary by monitor.  Thank you for your business! Please refer to Northwind's refund/exchange policy.",
            fitDetails = TEST_FEATURE,
        )
    }

    /**
     * The Surface wrapper applies the theme's surface background and content color, so text that
     * takes its color from its surroundings shows as it would on a themed screen. The HTML and
     * disclaimer strings are copied verbatim from lambda-2 rather than shared, so a change to the
     * sample text must be made in both places or the two variants will drift apart.
     */
    val `lambda-3`: @Composable () -> Unit = {
        Surface {
            DealProductDescription(
                productInfo = "<p>A lighter-weight jersey makes them so comfy with just the right stretch! Perfect for working at home, running errands, or lounging.</p><p><strong>Details:</strong></p><ul><li>Jersey fabric</li><li>Lightweight jersey lined contrast hood&nbsp;</li><li>Corded drawstring with knotted ends</li><li>Rib cuffs</li><li>Curved sweep</li><li>Traditional silhouette</li></ul><p><strong>Please see the product measurements in the photos for the best fit.&nbsp;&nbsp;</strong></p>",
                finePrint = "Please be sure your address is correct on northwind.example. We do not forward packages. We are not responsible for lost or undelivered packages due to an incorrect or old address. Colors vary by monitor.  Thank you for your business! Please refer to Northwind's refund/exchange policy.",
                fitDetails = TEST_FEATURE,
            )
        }
    }
}
