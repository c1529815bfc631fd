/*
 * Moshi adapter that builds a KusChatSetting from a chat settings JSON document. fromJson decodes
 * the JSON first as a generic base model to check its type and required properties. It then
 * decodes that model's attributes with the delegate adapter and copies the id, knowledge base id,
 * brand id and raw JSON from the envelope. Finally, each assistant rule's raw "and" and "or"
 * criterion maps go through constructCriterion, which uses the two top-level key parsers, and the
 * typed criteria it returns are appended to the rule's lists.
 */
package com.dranebex.core.adapters.moshi

import com.google.gson.internal.bind.util.ISO8601Utils
import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.models.KusCriterion
import com.dranebex.core.models.KusCustomerProperty
import com.dranebex.core.models.KusCustomerPropertyType
import com.dranebex.core.models.KusModelType
import com.dranebex.core.models.KusObjectBaseModel
import com.dranebex.core.models.KusOperator
import com.dranebex.core.models.KusSessionPropertyType
import com.dranebex.core.models.KusSessionProperty
import com.dranebex.core.models.checkRequiredValuePresence
import com.dranebex.core.utils.log.KusLog
import com.dranebex.core.utils.log.KusRemoteLog
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import java.text.ParsePosition
import java.util.Locale

internal class KusChatSettingJsonAdapter {
    @FromJson
    fun fromJson(
        jsonReader: JsonReader,
        kusChatSettingAdapter: JsonAdapter<KusChatSetting>,
        kusObjectBaseModelAdapter: JsonAdapter<KusObjectBaseModel>,
    ): KusChatSetting? {
        // Reading into a plain value lets the same JSON be decoded twice, as base model and as
        // chat setting, and also be kept whole as rawJson.
        val jsonValue = jsonReader.readJsonValue()
        val model = kusObjectBaseModelAdapter.fromJsonValue(jsonValue)?.data
        // A missing model or any type other than CHAT_SETTINGS is logged remotely and locally, and
        // null is returned, so the criteria loop below does nothing.
        val chatSetting =
            if (model != null && model.type == KusModelType.CHAT_SETTINGS) {
                model.checkRequiredValuePresence(KusChatSetting.requiredProperties)
                kusChatSettingAdapter.fromJsonValue(model.attributes)?.apply {
                    id = model.id
                    kbId = model.relationships?.kb?.data?.id
                    brandId = model.relationships?.brand?.data?.id
                    rawJson = jsonValue
                }
            } else {
                val errorMessage =
                    "Error in conversion of Model object. " +
                        "Expected Document type is: chat_settings. " +
                        "Returned Document type is: ${model?.type}"
                KusRemoteLog.logError(KusChatSettingJsonAdapter::class.toString(), errorMessage)
                KusLog.kusLogError(errorMessage)
                null
            }

        // A criterion that comes back null is dropped, and a null andCriteria or orCriteria list
        // also skips the add, so only the typed lists change and the raw maps stay as they are.
        chatSetting?.assistantRules?.forEach { assistantRule ->
            assistantRule.criteria?.andCriteriaRawMap?.forEach { it ->
                constructCriterion(it)?.let { criterion -> assistantRule.criteria?.andCriteria?.add(criterion) }
            }
            assistantRule.criteria?.orCriteriaRawMap?.forEach { it ->
                constructCriterion(it)?.let { criterion -> assistantRule.criteria?.orCriteria?.add(criterion) }
            }
        }

        return chatSetting
    }

    /**
     * Each raw entry is read as a map with one key, where only the first key and value are used.
     * The key names the property, and the value is a map holding "operator" and "value". The text
     * before the first underscore picks the kind: "session", "customer", or anything else, which
     * gives null.
     */
    private fun constructCriterion(it: Map<String, Any?>): KusCriterion? {
        val value: Map<String, Any?> = it.values.first() as Map<String, Any?>
        val severity = it.keys.first().split("_").first()

        return if (severity == "session") {
            // The operator string is upper-cased with Locale.US and matched by enum valueOf, which
            // throws IllegalArgumentException when no constant has that name; a missing operator
            // fails the String cast.
            val sessionCriterion =
                KusCriterion(
                    sessionProperty = getSessionPropertyFromJson(it.keys.first()),
                    operator = KusOperator.valueOf((value["operator"] as String).uppercase(Locale.US)),
                    value = value["value"],
                )
            sessionCriterion
        } else if (severity == "customer") {
            val customerProperty = getCustomerPropertyFromJson(it.keys.first())

            // For date-type customer properties, the ISO 8601 string becomes epoch milliseconds;
            // for example, "1970-01-01T00:00:01Z" becomes 1000. Any other property keeps its raw
            // value unchanged.
            val formattedValue =
                when (customerProperty?.propertyType) {
                    KusCustomerPropertyType.ACTIVITY_AT,
                    KusCustomerPropertyType.CREATED_AT,
                    KusCustomerPropertyType.LAST_MESSAGE_AT,
                    KusCustomerPropertyType.LAST_MESSAGE_SENT_AT,
                    KusCustomerPropertyType.LAST_OUTBOUND_MSG_SENT_AT,
                    KusCustomerPropertyType.LAST_SEEN_AT,
                    KusCustomerPropertyType.SIGNED_UP_AT,
                    KusCustomerPropertyType.LAST_MESSAGE_UNRESPONDED_TO,
                    ->
                        try {
                            ISO8601Utils.parse(value["value"] as String?, ParsePosition(0)).time
                        } catch (e: Exception) {
                            // A value that fails to parse is logged remotely with the exception
                            // and locally, rather than being thrown to the caller.
                            val errorMessage = "Error parsing assistant rules, expected date for " + "${value["value"]}"
                            KusRemoteLog.logError(KusChatSettingJsonAdapter::class.toString(), errorMessage, e)
                            KusLog.kusLogError(errorMessage)
                        }

                    else -> value["value"]
                }

            val customerCriterion =
                KusCriterion(
                    customerProperty = getCustomerPropertyFromJson(it.keys.first()),
                    operator = KusOperator.valueOf((value["operator"] as String).uppercase(Locale.US)),
                    value = formattedValue,
                )
            customerCriterion
        } else {
            null
        }
    }
}

// Property keys have the form "<prefix>_<type>" or "<prefix>_<type>_<value>".
internal fun getCustomerPropertyFromJson(propertyAsString: String): KusCustomerProperty? {
    // Index 1 is the type segment, so a key without an underscore throws IndexOutOfBoundsException
    // before any matching.
    val customProperty = propertyAsString.split("_")
    val type = customProperty[1]
    // A third segment is kept only when the key has exactly three parts. It holds the custom
    // property name or the sub-kind for conversationCounts and satisfactionLevel. For example,
    // "customer_custom_plan" gives CUSTOM named "plan", and "customer_conversationCounts_open"
    // gives CONVERSATION_COUNTS_OPEN.
    val valueFromSplit = if (customProperty.size == 3) {
        customProperty[2]
    } else {
        null
    }

    // An unknown type, or a missing or unknown sub-kind, returns null, and the caller still builds
    // a criterion with that null property. A "custom" key with no third segment gets a null name.
    return when (type) {
        "id" -> KusCustomerProperty(propertyType = KusCustomerPropertyType.ID)
        "name" -> KusCustomerProperty(propertyType = KusCustomerPropertyType.NAME)
        "email" -> KusCustomerProperty(propertyType = KusCustomerPropertyType.EMAIL)
        "phone" -> KusCustomerProperty(propertyType = KusCustomerPropertyType.PHONE)
        "sentiment" -> KusCustomerProperty(propertyType = KusCustomerPropertyType.SENTIMENT)
        "createdAt" -> KusCustomerProperty(propertyType = KusCustomerPropertyType.CREATED_AT)
        "createdBy" -> KusCustomerProperty(propertyType = KusCustomerPropertyType.CREATED_BY)
        "lastOutboundMsgSentAt" -> KusCustomerProperty(propertyType = KusCustomerPropertyType.LAST_OUTBOUND_MSG_SENT_AT)
        "custom" -> KusCustomerProperty(
            propertyType = KusCustomerPropertyType.CUSTOM,
            name = if (valueFromSplit != null) valueFromSplit else null,
        )
        "company" -> KusCustomerProperty(propertyType = KusCustomerPropertyType.COMPANY)
        "lastMessageAt" -> KusCustomerProperty(propertyType = KusCustomerPropertyType.LAST_MESSAGE_AT)
        "lastMessageUnrespondedTo" -> KusCustomerProperty(propertyType = KusCustomerPropertyType.LAST_MESSAGE_UNRESPONDED_TO)
        "conversationCounts" -> when (valueFromSplit) {
            "open" -> KusCustomerProperty(propertyType = KusCustomerPropertyType.CONVERSATION_COUNTS_OPEN)
            "done" -> KusCustomerProperty(propertyType = KusCustomerPropertyType.CONVERSATION_COUNTS_DONE)
            "snoozed" -> KusCustomerProperty(propertyType = KusCustomerPropertyType.CONVERSATION_COUNTS_SNOOZED)
            "all" -> KusCustomerProperty(propertyType = KusCustomerPropertyType.CONVERSATION_COUNTS_ALL)
            else -> null
        }
        "satisfactionLevel" -> when (valueFromSplit) {
            "avgScore" -> KusCustomerProperty(propertyType = KusCustomerPropertyType.SATISFACTION_LEVEL_AVG_SCORE)
            "avgRating" -> KusCustomerProperty(propertyType = KusCustomerPropertyType.SATISFACTION_LEVEL_AVG_RATING)
            else -> null
        }
        "lastSeenAt" -> KusCustomerProperty(propertyType = KusCustomerPropertyType.LAST_SEEN_AT)
        "activityAt" -> KusCustomerProperty(propertyType = KusCustomerPropertyType.ACTIVITY_AT)
        "signedUpAt" -> KusCustomerProperty(propertyType = KusCustomerPropertyType.SIGNED_UP_AT)
        else -> null
    }
}

internal fun getSessionPropertyFromJson(propertyAsString: String): KusSessionProperty? {
    val customProperty = propertyAsString.split("_")
    // Only the second segment is matched here, and any later segments are ignored. For example,
    // "session_currentPageSeconds" maps to TIME_ON_PAGE, and an unknown name gives null.
    return when (customProperty[1]) {
        "language" -> KusSessionProperty(propertyType = KusSessionPropertyType.LANGUAGE)
        "previousPage" -> KusSessionProperty(propertyType = KusSessionPropertyType.PREVIOUS_PAGE)
        "currentPage" -> KusSessionProperty(propertyType = KusSessionPropertyType.CURRENT_PAGE)
        "currentPageSeconds" -> KusSessionProperty(propertyType = KusSessionPropertyType.TIME_ON_PAGE)
        "userAgent" -> KusSessionProperty(propertyType = KusSessionPropertyType.USER_AGENT)
        else -> null
    }
}
