/*
 * Carries an error code, an optional title and a message as a serializable value.
 */
package com.prirotec.android.api.user

import java.io.Serializable

data class UserError(
    val code: Int,
    val title: String?,
    val message: String,
) : Serializable
