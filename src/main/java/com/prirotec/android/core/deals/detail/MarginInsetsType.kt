/*
 * Inside an Insetter type block, requests that the selected insets be applied as margins.
 */
package com.prirotec.android.core.deals.detail

import dev.chrisbanes.insetter.InsetterApplyTypeDsl

object MarginInsetsType : (InsetterApplyTypeDsl) -> Unit {
    override fun invoke(dsl: InsetterApplyTypeDsl) {
        dsl.margin()
    }
}
