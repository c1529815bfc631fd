/*
 * Shared do-nothing handler for ProfileNav events, for callers needing none.
 */
package com.prirotec.android.core.account.profile

val ProfileContentNavNoOp = { _: ProfileNav -> }
