package com.prirotec.android.core.utils

/** An adapter whose items count towards list positions in analytics. */
interface AnalyticsAdapter {
    fun getAnalyticsCount(): Int
}
