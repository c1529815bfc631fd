/*
 * Maps each pager page to the tab with the same index.
 */
package com.prirotec.android.core.ui.common

internal val IdentityPageIndexMapping: (Int) -> Int = { it }
