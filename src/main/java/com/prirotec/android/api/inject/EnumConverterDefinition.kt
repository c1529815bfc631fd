/*
 * Builds an EnumConverter, with Koin resolving its constructor argument by the parameter's type.
 */
package com.prirotec.android.api.inject

import com.prirotec.android.api.services.converter.EnumConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val enumConverterDefinition: Scope.(ParametersHolder) -> EnumConverter = {
    EnumConverter(get())
}
