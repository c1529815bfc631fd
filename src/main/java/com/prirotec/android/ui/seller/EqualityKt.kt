/*
 * Null-tolerant equality that short-circuits on identical references before calling equals.
 */
package com.prirotec.android.ui.seller

fun equal(a: Any?, b: Any?): Boolean = a === b || (a != null && a == b)
