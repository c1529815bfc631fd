/*
 * Insetter setup that applies navigation-bar and status-bar insets as view margins, handing the
 * margin call to DealListMarginInsetType.
 */
package com.prirotec.android.core.deals.homescreen

import dev.chrisbanes.insetter.InsetterDsl

object DealListInsetsApplier : (InsetterDsl) -> Unit {
    override fun invoke(insetter: InsetterDsl) {
        insetter.type(navigationBars = true, statusBars = true) { DealListMarginInsetType(this) }
    }
}
