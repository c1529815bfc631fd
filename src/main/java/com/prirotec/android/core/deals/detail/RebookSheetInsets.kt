package com.prirotec.android.core.deals.detail

import dev.chrisbanes.insetter.InsetterDsl

/** The rebook sheet keeps its content above the navigation bar. */
fun InsetterDsl.SheetInsets() = type(navigationBars = true) { padding(bottom = true) }

/** The space at the top of the sheet takes the status bar's height when expanded. */
fun InsetterDsl.SpaceInsets() = type(statusBars = true) { margin(top = true) }
