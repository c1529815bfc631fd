/*
 * Holds two Google Pay flags; the empty constructor sets both false.
 */
package com.prirotec.android.core.cart

data class GooglePayState(val isReady: Boolean, val isDefault: Boolean) {

    constructor() : this(false, false)
}
