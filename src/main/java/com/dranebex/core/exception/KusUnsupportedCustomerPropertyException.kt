/*
 * Exception whose message reports a customer property of unexpected type during criteria
 * evaluation.
 */
package com.dranebex.core.exception

internal class KusUnsupportedCustomerPropertyException(property: String?) :
    Exception(
        "[Chat Assistant Rules] Error evaluating criteria. Encountered unexpected type of KusCurrentCustomer property: $property"
    )
