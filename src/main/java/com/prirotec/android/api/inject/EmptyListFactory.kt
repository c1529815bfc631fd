/*
 * Returns a new empty, read-only List<Any> each time this definition is resolved.
 */
package com.prirotec.android.api.inject

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EmptyListFactory : Function2<Scope, ParametersHolder, List<Any>> {
    override fun invoke(p1: Scope, p2: ParametersHolder) = emptyList<Any>()
}
