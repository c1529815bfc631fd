/*
 * Declares the two pager readings the tab indicator needs: page and offset fraction.
 */
package com.prirotec.android.core.ui.common

internal interface PagerStateBridge {

    fun getCurrentPage(): Int

    fun getCurrentPageOffset(): Float
}
