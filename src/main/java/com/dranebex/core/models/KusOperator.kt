package com.dranebex.core.models

/**
 * Criterion operators; the settings name them in lower case ("not_equals"), read with valueOf.
 */
enum class KusOperator {
    /**
     * Renaming a constant breaks matching of its lower-case settings name.
     */
    EQUALS, NOT_EQUALS, CONTAINS, NOT_CONTAINS, LT, LTE, GT, GTE,
    IN, NOT_IN, CONTAINS_ANY_OF, NOT_CONTAINS_ANY_OF, IS_SET, NOT_SET
}
