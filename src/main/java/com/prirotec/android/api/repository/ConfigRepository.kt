/*
 * Declares access to user configuration: whether it still needs fetching, fetching it with
 * optional credentials, and reading the stored config and user messages.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.datastore.ConfigData
import com.prirotec.android.api.services.dto.DtoUserMessage

interface ConfigRepository {
    val needsToFetchConfig: Boolean

    suspend fun fetchConfig(isLogin: Boolean, isRegistration: Boolean?, email: String?, password: String?)

    suspend fun getConfig(): ConfigData

    suspend fun getMessages(): List<DtoUserMessage>
}
