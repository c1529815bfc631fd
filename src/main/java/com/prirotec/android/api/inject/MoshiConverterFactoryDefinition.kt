/*
 * Builds the project's MoshiConverterFactory, with Koin resolving its constructor argument by
 * type; RetrofitDefinition registers it first.
 */
package com.prirotec.android.api.inject

import com.prirotec.android.api.services.converter.MoshiConverterFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val moshiConverterFactoryDefinition: Scope.(ParametersHolder) -> MoshiConverterFactory = {
    MoshiConverterFactory(get())
}
