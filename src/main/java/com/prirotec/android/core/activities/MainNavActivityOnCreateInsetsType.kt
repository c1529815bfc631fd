/*
 * Inset rule that applies the chosen inset type only as bottom padding on the view.
 */
package com.prirotec.android.core.activities

import dev.chrisbanes.insetter.InsetterApplyTypeDsl

object MainNavActivityOnCreateInsetsType : Function1<InsetterApplyTypeDsl, Unit> {

    override fun invoke(dsl: InsetterApplyTypeDsl) {
        dsl.padding(bottom = true)
    }
}
