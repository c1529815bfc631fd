/*
 * Holds the error code and message read from a placement configuration response, both of which may
 * be absent.
 */
package com.selviren.mobile.sdk.core.io.osm.configuration

import com.google.gson.annotations.SerializedName

data class PlacementConfigError(

    @SerializedName("error_code")
    val errorCode: String?,

    @SerializedName("error_message")
    val errorMessage: String?
)
