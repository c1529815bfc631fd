/*
 * Inside an Insetter type block, applies the selected insets as bottom padding.
 */
package com.prirotec.android.core.deals.detail

import dev.chrisbanes.insetter.InsetterApplyTypeDsl

object PaddingInsetsType : (InsetterApplyTypeDsl) -> Unit {
    override fun invoke(dsl: InsetterApplyTypeDsl) {
        dsl.padding(bottom = true)
    }
}
