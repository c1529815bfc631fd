/*
 * Shared do-nothing handler for boolean toggle callbacks; it returns Unit.
 */
package com.prirotec.android.core.account.profile

val ProfileContentToggleNoOp = { _: Boolean -> Unit }
