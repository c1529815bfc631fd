package com.prirotec.android.core.account.profile

/**
 * Settings options navigation handler that ignores every ProfileNav.
 */
val ProfileSettingOptionsNavNoOp = { _: ProfileNav -> }
