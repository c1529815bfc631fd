/*
 * Resolves the Moshi.Builder definition from Koin and builds a Moshi instance from its adapters.
 */
package com.prirotec.android.api.inject

import com.squareup.moshi.Moshi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val moshiDefinition: Scope.(ParametersHolder) -> Moshi = {
    val builder = get<Moshi.Builder>()
    builder.build()
}
