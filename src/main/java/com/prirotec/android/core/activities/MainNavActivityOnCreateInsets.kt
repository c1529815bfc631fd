package com.prirotec.android.core.activities

import dev.chrisbanes.insetter.InsetterDsl

object MainNavActivityOnCreateInsets : Function1<InsetterDsl, Unit> {

    /**
     * Applies bottom padding from the navigation-bar inset type only.
     */
    override fun invoke(dsl: InsetterDsl) = dsl.type(navigationBars = true, f = MainNavActivityOnCreateInsetsType)
}
