/*
 * Supplies the Algolia base HttpUrl, or null when the fixed literal cannot be parsed.
 */
package com.prirotec.android.api.inject

import kotlin.jvm.functions.Function2
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AlgoliaUrlFactory : Function2<Scope, ParametersHolder, HttpUrl?> {
    override fun invoke(p1: Scope, p2: ParametersHolder) =
        try {
            "https://ALGOLIA_APP_ID-dsn.algolia.net/1/".toHttpUrl()
        } catch (e: IllegalArgumentException) {
            // toHttpUrl throws IllegalArgumentException on a malformed URL, and this catch turns
            // that into a null result.
            null
        }
}
