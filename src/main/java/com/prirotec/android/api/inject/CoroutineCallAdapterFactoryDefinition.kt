/*
 * Koin definition supplying a new CoroutineCallAdapterFactory, which lets Retrofit service methods
 * return Deferred results.
 */
package com.prirotec.android.api.inject

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val coroutineCallAdapterFactoryDefinition: Scope.(ParametersHolder) -> CoroutineCallAdapterFactory = {
    CoroutineCallAdapterFactory()
}
