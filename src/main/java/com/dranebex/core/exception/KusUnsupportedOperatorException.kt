package com.dranebex.core.exception

import com.dranebex.core.models.KusOperator

/**
 * Thrown when an operator cannot compare the given property and criterion values.
 */
internal class KusUnsupportedOperatorException(operator: KusOperator, property: String, criterion: String) :
    Exception(
        "[Chat Assistant Rules] Error evaluating criteria. Operator $operator is not supported for $property and $criterion"
    )
