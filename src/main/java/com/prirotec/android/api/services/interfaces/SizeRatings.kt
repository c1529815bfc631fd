/*
 * Contract for nullable per-size rating counts plus a nullable total count.
 */
package com.prirotec.android.api.services.interfaces

interface SizeRatings {
    val verySmallCount: Int?
    val smallCount: Int?
    val normalCount: Int?
    val largeCount: Int?
    val veryLargeCount: Int?
    val totalCount: Int?
}
