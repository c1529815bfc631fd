/*
 * Status notes about an item, covering stock level, an expired deal, category or option
 * mismatches, and manual removal from the bag. Each is read from its PascalCase JSON string.
 */
package com.prirotec.android.api.services.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class InformationFlags {
    @Json(name = "None") NONE,
    @Json(name = "OutOfStock") OUT_OF_STOCK,
    @Json(name = "LowOnStock") LOW_ON_STOCK,
    @Json(name = "DealExpired") DEAL_EXPIRED,
    @Json(name = "DealNotInCategory") DEAL_NOT_IN_CATEGORY,
    @Json(name = "DealOptionValueNotAvailable") DEAL_OPTION_VALUE_NOT_AVAILABLE,
    @Json(name = "ManuallyRemovedFromBag") MANUALLY_REMOVED_FROM_BAG
}
