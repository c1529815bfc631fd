package com.prirotec.android.core.cart.address.add

/**
 * Pairs two flags, isEnabled and showSwitch, which both default to true.
 */
data class DefaultState(@JvmField val isEnabled: Boolean = true, @JvmField val showSwitch: Boolean = true)
