/*
 * Treats a missing, sold-out or expired deal as inactive.
 */
package com.prirotec.android.ui

import com.prirotec.android.api.database.deals.Deal

fun Deal?.isDealInActive() = this == null || this.isSoldOut || this.isExpired()
