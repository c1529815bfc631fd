package com.prirotec.android.api.services.dto

import java.io.Serializable

/**
 * An error meant for the user: its kind, and the title and text to show.
 */
data class DtoUserException(
    val type: Int = 0,
    val title: String? = null,
    val message: String? = null
) : Serializable
