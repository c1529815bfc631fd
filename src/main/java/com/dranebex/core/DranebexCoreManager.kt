package com.dranebex.core

import android.util.Base64
import com.dranebex.core.utils.log.KusLog
import org.json.JSONObject

/**
 * Org resolution and setup behind DranebexCore.init.
 */
internal object DranebexCoreManager {

    internal data class OrgInfo(val orgId: String, val orgName: String, val podName: String?)

    /**
     * The API key is a JWT whose payload names the org ("org", "orgName") and its pod ("pod").
     * A key that is not such a token fails init.
     */
    @Throws(AssertionError::class)
    fun verifyApiKeyAndGetOrgInfo(apiKey: String): OrgInfo {
        try {
            // A key with no dot fails here with IndexOutOfBoundsException, which the catch below
            // turns into the same AssertionError.
            val payload = apiKey.split(".")[1]
            val claims = JSONObject(String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
            // getString throws when "org" or "orgName" is missing; a missing "pod" gives a null
            // podName instead.
            return OrgInfo(claims.getString("org"), claims.getString("orgName"), claims.optString("pod", null))
        } catch (e: Exception) {
            KusLog.kusLogError("Invalid API key", e)
            // Every failure, whether split, Base64 or JSON, leaves as AssertionError, as @Throws
            // declares.
            throw AssertionError("Invalid API key")
        }
    }

    /**
     * Starts the chat: tracking token, settings, business hours, assistant and realtime channels.
     */
    suspend fun setup() {
        DranebexCore.instance.kusChatProvider().init()
    }

    /**
     * The knowledge base host: the API host's name without its "app" suffix ("brandapp.com" gives
     * "brand").
     */
    fun kbHostDomain(): String = DranebexCore.hostDomain().substringBefore('.').removeSuffix("app")
}
