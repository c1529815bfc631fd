/*
 * Exception whose message reports a criterion property of unexpected type during criteria
 * evaluation.
 */
package com.dranebex.core.exception

internal class KusUnsupportedKusCriterionPropertyException(property: String?) :
    Exception(
        "[Chat Assistant Rules] Error evaluating criteria. Encountered unexpected type of KusCriterion property: $property"
    )
