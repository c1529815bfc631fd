/*
 * Declares one suspending lookup of a named page, returning Serializable.
 */
package com.prirotec.android.api.repository

import java.io.Serializable

interface AdminPageRepository {
    suspend fun getPage(name: String, store: Boolean): Serializable
}
