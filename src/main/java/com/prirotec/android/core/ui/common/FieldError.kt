/*
 * Serializable set of error states for a form field.
 */
package com.prirotec.android.core.ui.common

import java.io.Serializable

enum class FieldError : Serializable {
    Empty, Invalid, Nothing
}
