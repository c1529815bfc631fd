package com.dranebex.core.adapters.moshi

import com.dranebex.core.models.KusCustomerProperty
import com.dranebex.core.models.KusCustomerPropertyType
import com.dranebex.core.models.KusSessionProperty
import com.dranebex.core.models.KusSessionPropertyType

// Property keys have the form "<prefix>_<type>" or "<prefix>_<type>_<value>".
internal fun getCustomerPropertyFromJson(propertyAsString: String): KusCustomerProperty? {
    // Splits on every underscore, so a key with no underscore makes index 1 throw, and a custom
    // name containing underscores yields more than three parts and loses its value.
    val customProperty = propertyAsString.split("_")
    val type = customProperty[1]
    // Only a key of exactly three parts carries a value; two parts, or four and more, give null
    // here.
    val valueFromSplit = if (customProperty.size == 3) {
        customProperty[2]
    } else {
        null
    }

    // Any unrecognised type, or a conversationCounts or satisfactionLevel key without a known
    // third part, returns null rather than throwing.
    return when (type) {
        "id" -> KusCustomerProperty(type = KusCustomerPropertyType.ID)
        "name" -> KusCustomerProperty(type = KusCustomerPropertyType.NAME)
        "email" -> KusCustomerProperty(type = KusCustomerPropertyType.EMAIL)
        "phone" -> KusCustomerProperty(type = KusCustomerPropertyType.PHONE)
        "sentiment" -> KusCustomerProperty(type = KusCustomerPropertyType.SENTIMENT)
        "createdAt" -> KusCustomerProperty(type = KusCustomerPropertyType.CREATED_AT)
        "createdBy" -> KusCustomerProperty(type = KusCustomerPropertyType.CREATED_BY)
        "lastOutboundMsgSentAt" -> KusCustomerProperty(type = KusCustomerPropertyType.LAST_OUTBOUND_MSG_SENT_AT)
        "custom" -> KusCustomerProperty(
            type = KusCustomerPropertyType.CUSTOM,
            value = if (valueFromSplit != null) valueFromSplit else null,
        )
        "company" -> KusCustomerProperty(type = KusCustomerPropertyType.COMPANY)
        "lastMessageAt" -> KusCustomerProperty(type = KusCustomerPropertyType.LAST_MESSAGE_AT)
        "lastMessageUnrespondedTo" -> KusCustomerProperty(type = KusCustomerPropertyType.LAST_MESSAGE_UNRESPONDED_TO)
        "conversationCounts" -> when (valueFromSplit) {
            "open" -> KusCustomerProperty(type = KusCustomerPropertyType.CONVERSATION_COUNTS_OPEN)
            "done" -> KusCustomerProperty(type = KusCustomerPropertyType.CONVERSATION_COUNTS_DONE)
            "snoozed" -> KusCustomerProperty(type = KusCustomerPropertyType.CONVERSATION_COUNTS_SNOOZED)
            "all" -> KusCustomerProperty(type = KusCustomerPropertyType.CONVERSATION_COUNTS_ALL)
            else -> null
        }
        "satisfactionLevel" -> when (valueFromSplit) {
            "avgScore" -> KusCustomerProperty(type = KusCustomerPropertyType.SATISFACTION_LEVEL_AVG_SCORE)
            "avgRating" -> KusCustomerProperty(type = KusCustomerPropertyType.SATISFACTION_LEVEL_AVG_RATING)
            else -> null
        }
        "lastSeenAt" -> KusCustomerProperty(type = KusCustomerPropertyType.LAST_SEEN_AT)
        "activityAt" -> KusCustomerProperty(type = KusCustomerPropertyType.ACTIVITY_AT)
        "signedUpAt" -> KusCustomerProperty(type = KusCustomerPropertyType.SIGNED_UP_AT)
        else -> null
    }
}

/**
 * Only the second part of the key matters here; anything after it is ignored, and a key without an
 * underscore throws on index 1.
 */
internal fun getSessionPropertyFromJson(propertyAsString: String): KusSessionProperty? {
    val customProperty = propertyAsString.split("_")
    return when (customProperty[1]) {
        "language" -> KusSessionProperty(type = KusSessionPropertyType.LANGUAGE)
        "previousPage" -> KusSessionProperty(type = KusSessionPropertyType.PREVIOUS_PAGE)
        "currentPage" -> KusSessionProperty(type = KusSessionPropertyType.CURRENT_PAGE)
        "currentPageSeconds" -> KusSessionProperty(type = KusSessionPropertyType.TIME_ON_PAGE)
        "userAgent" -> KusSessionProperty(type = KusSessionPropertyType.USER_AGENT)
        else -> null
    }
}
