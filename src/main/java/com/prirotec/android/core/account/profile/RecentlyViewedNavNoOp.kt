package com.prirotec.android.core.account.profile

/**
 * Recently viewed navigation handler that ignores every ProfileNav.
 */
val RecentlyViewedNavNoOp = { _: ProfileNav -> }
