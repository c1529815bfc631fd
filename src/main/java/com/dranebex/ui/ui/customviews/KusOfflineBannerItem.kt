package com.dranebex.ui.ui.customviews

/**
 * The "no connection" banner as the first row of a list.
 */
data class KusOfflineBannerItem(val show: Boolean = true)
