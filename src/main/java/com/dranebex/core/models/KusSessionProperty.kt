/*
 * Holds one session property, identified only by its type.
 */
package com.dranebex.core.models

data class KusSessionProperty(
    val propertyType: KusSessionPropertyType
)
