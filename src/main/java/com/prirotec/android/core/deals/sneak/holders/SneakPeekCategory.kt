/*
 * Immutable value that pairs a category's feed code with two integer ids.
 */
package com.prirotec.android.core.deals.sneak.holders

data class SneakPeekCategory(val feedCode: String, val nameId: Int, val resId: Int)
