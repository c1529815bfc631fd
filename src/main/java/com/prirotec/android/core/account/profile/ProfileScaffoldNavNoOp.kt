package com.prirotec.android.core.account.profile

/**
 * Scaffold navigation handler that ignores every ProfileNav.
 */
val ProfileScaffoldNavNoOp = { _: ProfileNav -> }
