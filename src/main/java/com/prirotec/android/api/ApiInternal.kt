/*
 * Holds one module-internal mutable debug flag that starts false.
 */
package com.prirotec.android.api

import android.annotation.SuppressLint

@SuppressLint("RestrictedApi")
object ApiInternal {

    internal var isDebug = false
}
