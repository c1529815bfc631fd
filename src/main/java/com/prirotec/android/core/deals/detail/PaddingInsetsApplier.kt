/*
 * Configures an Insetter DSL to apply its insets as bottom padding.
 */
package com.prirotec.android.core.deals.detail

import dev.chrisbanes.insetter.InsetterDsl

object PaddingInsetsApplier : (InsetterDsl) -> Unit {
    override fun invoke(dsl: InsetterDsl) {
        dsl.type { PaddingInsetsType(this) }
    }
}
