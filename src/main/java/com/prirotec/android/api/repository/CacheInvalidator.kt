/*
 * Lets callers ask for cached data to be refreshed when the app next becomes visible.
 */
package com.prirotec.android.api.repository

interface CacheInvalidator {
    fun setInvalidateOnAppVisible()
}
