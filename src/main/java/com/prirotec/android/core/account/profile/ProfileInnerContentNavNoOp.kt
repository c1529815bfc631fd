/*
 * Do-nothing handler for ProfileNav events, for inner profile content callers.
 */
package com.prirotec.android.core.account.profile

val ProfileInnerContentNavNoOp = { _: ProfileNav -> }
