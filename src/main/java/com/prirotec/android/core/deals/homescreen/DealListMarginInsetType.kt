/*
 * Insetter apply-type block that applies the selected insets as margins rather than padding.
 */
package com.prirotec.android.core.deals.homescreen

import dev.chrisbanes.insetter.InsetterApplyTypeDsl

object DealListMarginInsetType : Function1<InsetterApplyTypeDsl, Unit> {
    override fun invoke(dsl: InsetterApplyTypeDsl) {
        dsl.margin()
    }
}
