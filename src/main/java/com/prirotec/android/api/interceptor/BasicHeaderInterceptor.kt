package com.prirotec.android.api.interceptor

import com.prirotec.android.api.data.ApiValues
import com.prirotec.android.api.datastore.ConfigDataStore
import com.prirotec.android.api.user.UserSessionImpl
import com.prirotec.android.api.utils.ApiUtils
import com.prirotec.android.api.utils.DevModeUtils
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Puts the app's headers on every request: app and device, the session token, the active feature
 * flags, the dev lab, then whatever the registered customizers return.
 */
class BasicHeaderInterceptor(
    private val configDataStore: ConfigDataStore,
    private val userSession: UserSessionImpl,
    private val apiValues: ApiValues,
    apiUtils: ApiUtils,
    private val devModeUtils: DevModeUtils,
) : Interceptor {

    /**
     * Copy-on-write, so customizers can be registered while requests are iterating the list.
     */
    private val customizers = CopyOnWriteArrayList<() -> Map<String, String>>()

    /**
     * Registers a header source once; an equal customizer already registered is kept instead.
     */
    fun addIfNotFound(customizer: () -> Map<String, String>) {
        // Lambdas compare by identity, so only the same instance counts as already registered.
        customizers.addIfAbsent(customizer)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
            .header("X-Jane-App", apiValues.appName)
            .header("X-Jane-App-Version", apiValues.versionName)
            .header("X-Jane-Device-Guid", apiValues.deviceGuid)
        // An empty token means no session yet, so no Authorization header is sent.
        userSession.userAuth.token.takeIf { it.isNotEmpty() }?.let {
            builder.header(APIInterceptor.AUTHORIZATION, "Bearer $it")
        }
        configDataStore.mobileApiHeaderFlags?.let { builder.header("X-Jane-Flags", it) }
        if (devModeUtils.isDevModeOn && devModeUtils.selectedLab.isNotEmpty()) {
            builder.header("X-Jane-Lab", devModeUtils.selectedLab)
        }
        // Customizers run last and header() replaces any earlier value, so they can override the
        // app headers.
        customizers.forEach { customizer ->
            customizer().forEach { (name, value) -> builder.header(name, value) }
        }
        return chain.proceed(builder.build())
    }
}
