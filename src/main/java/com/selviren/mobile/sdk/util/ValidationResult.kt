/*
 * Names three validation outcomes, with UNCERTAIN lying between SUCCESS and FAILURE.
 */
package com.selviren.mobile.sdk.util

internal enum class ValidationResult {
    SUCCESS,

    UNCERTAIN,

    FAILURE
}
