/*
 * Gift card details as received in JSON, keeping the raw delivery date string alongside a parsed
 * LocalDate.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.utils.DateFormatters
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.time.LocalDate
import timber.log.Timber

@JsonClass(generateAdapter = true)
data class DtoGiftCardInfo(
    val amountValueId: Long?,
    @Json(name = "deliveryDate")
    val deliveryDateString: String?,
    val designValueId: Long?,
    val message: String?,
    val recipientEmail: String?,
    val recipientName: String?,
    val senderName: String?,
) : Serializable {

    /**
     * Parsed once at construction, where a null or unparseable string is logged and yields null.
     * Because it sits outside the constructor, it takes no part in equals or copy.
     */
    val deliveryDate: LocalDate? = try {
        LocalDate.parse(deliveryDateString!!, DateFormatters.DATE_FORMATTER)
    } catch (exception: Exception) {
        Timber.e(exception, "parse exception")
        null
    }

}
