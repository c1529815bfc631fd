/*
 * Configures an Insetter DSL to apply its insets as view margins.
 */
package com.prirotec.android.core.deals.detail

import dev.chrisbanes.insetter.InsetterDsl

object MarginInsetsApplier : (InsetterDsl) -> Unit {
    override fun invoke(dsl: InsetterDsl) {
        dsl.type { MarginInsetsType(this) }
    }
}
