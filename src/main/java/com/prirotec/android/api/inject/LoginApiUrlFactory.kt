/*
 * Reads loginApiUrl from ApiUtils and parses it into an HttpUrl. It returns null instead of
 * throwing when the string is not a valid http or https URL.
 */
package com.prirotec.android.api.inject

import com.prirotec.android.api.utils.ApiUtils
import kotlin.jvm.functions.Function2
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LoginApiUrlFactory : Function2<Scope, ParametersHolder, HttpUrl?> {
    override fun invoke(p1: Scope, p2: ParametersHolder): HttpUrl? {
        val loginApiUrl = p1.get<ApiUtils>().loginApiUrl
        return try {
            loginApiUrl.toHttpUrl()
        } catch (e: IllegalArgumentException) {
            // Anything that injects this definition must handle null, because a malformed setting
            // arrives here as null.
            null
        }
    }
}
