/*
 * Maps KusChatSetting to and from a JSON object of 28 keys, reading each value into a nullable
 * local and building the object after the object closes. Several JSON keys differ from the
 * property they fill, for example offhoursDisplay fills availability and activeForm fills
 * activeFormId. Eight properties are handled as defaulted: fromJson records in a bitmask which of
 * them appeared, and calls the ordinary constructor only when all eight did; otherwise it calls
 * Kotlin's default-argument constructor through reflection so the absent ones take their defaults.
 * toJson writes all 28 keys in the same order.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class KusChatSettingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusChatSetting>() {
    /**
     * Each key's position is the index matched in fromJson, so inserting or reordering a key
     * shifts every later branch. These are JSON names: activeForm, offhoursDisplay, waitMessage
     * and the offhours keys differ from the property names they feed.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "id",
            "widgetType",
            "teamName",
            "teamIconUrl",
            "greeting",
            "activeForm",
            "activeAssistant",
            "enabled",
            "kbId",
            "brandId",
            "offhoursDisplay",
            "offhoursImageUrl",
            "offhoursMessage",
            "volumeControl",
            "waitMessage",
            "closableChat",
            "singleSessionChat",
            "noHistory",
            "showBrandingIdentifier",
            "showTypingIndicatorCustomerWeb",
            "showTypingIndicatorWeb",
            "sharedPubNubKeySet",
            "orgPubNubKeysets",
            "assistantRules",
            "disableAttachments",
            "outboundChatEnabled",
            "sentry",
            "rawJson")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")
    /**
     * A non-null adapter: a JSON null for widgetType fails in fromJson rather than yielding null.
     */
    private val kusPreferredViewAdapter: JsonAdapter<KusPreferredView> =
            moshi.adapter(KusPreferredView::class.java, emptySet(), "widgetType")
    /**
     * Used for the primitive Boolean properties enabled, closableChat, singleSessionChat and
     * noHistory, all of which must be present and non-null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "enabled")
    private val kusChatAvailabilityAdapter: JsonAdapter<KusChatAvailability> =
            moshi.adapter(KusChatAvailability::class.java, emptySet(), "availability")
    private val nullableKusVolumeControlSettingAdapter: JsonAdapter<KusVolumeControlSetting?> =
            moshi.adapter(KusVolumeControlSetting::class.java, emptySet(), "volumeControl")
    /**
     * Built from the boxed Boolean class so a JSON null reads as null for the optional flags
     * instead of failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "showBrandingIdentifier")
    private val pubNubKeySetAdapter: JsonAdapter<KusChatSetting.PubNubKeySet> =
            moshi.adapter(KusChatSetting.PubNubKeySet::class.java, emptySet(),
            "sharedPubNubKeySet")
    private val nullableListOfPubNubKeySetAdapter:
            JsonAdapter<List<KusChatSetting.PubNubKeySet>?> =
                    moshi.adapter(Types.newParameterizedType(List::class.java,
            KusChatSetting.PubNubKeySet::class.java), emptySet(), "orgPubNubKeysets")
    private val nullableListOfKusAssistantRuleAdapter: JsonAdapter<List<KusAssistantRule>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, KusAssistantRule::class.java
            ), emptySet(), "assistantRules")
    private val nullableKusSentryConfigAdapter: JsonAdapter<KusSentryConfig?> =
            moshi.adapter(KusSentryConfig::class.java, emptySet(), "sentry")
    /**
     * Because this is the Any adapter, rawJson holds whatever JSON value appears there, as maps,
     * lists, strings, numbers, booleans or null.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
            "rawJson")

    @Volatile
    private var constructorRef: Constructor<KusChatSetting>? = null

    /**
     * 36 is the exact length: 21 characters of prefix, 14 of type name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("KusChatSetting").append(')') }

    /**
     * Required non-null properties fail in two places: an explicit JSON null throws unexpectedNull
     * inside the loop, and an absent key throws missingProperty after the object ends. Nullable
     * properties without a mask bit, such as id or kbId, simply stay null when absent.
     */
    override fun fromJson(reader: JsonReader): KusChatSetting {
        var id: String? = null
        var widgetType: KusPreferredView? = null
        var teamName: String? = null
        var teamIconUrl: String? = null
        var greeting: String? = null
        var activeFormId: String? = null
        var activeAssistant: String? = null
        var enabled: Boolean? = null
        var kbId: String? = null
        var brandId: String? = null
        var availability: KusChatAvailability? = null
        var offHoursImageUrl: String? = null
        var offHoursMessage: String? = null
        var volumeControl: KusVolumeControlSetting? = null
        var defaultWaitMessage: String? = null
        var closableChat: Boolean? = null
        var singleSessionChat: Boolean? = null
        var noHistory: Boolean? = null
        var showBrandingIdentifier: Boolean? = null
        var showTypingIndicatorCustomerWeb: Boolean? = null
        var showTypingIndicatorWeb: Boolean? = null
        var sharedPubNubKeySet: KusChatSetting.PubNubKeySet? = null
        var orgPubNubKeysets: List<KusChatSetting.PubNubKeySet>? = null
        var assistantRules: List<KusAssistantRule>? = null
        var disableAttachments: Boolean? = null
        var outboundChatEnabled: Boolean? = null
        var sentry: KusSentryConfig? = null
        var rawJson: Any? = null
        // A cleared bit marks a defaulted parameter that was read from the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                // widgetType has no default, so it is checked for null here and for absence when
                // the object is built.
                1 -> widgetType = kusPreferredViewAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("widgetType", "widgetType", reader)
                2 -> {
                    teamName = nullableStringAdapter.fromJson(reader)
                    // 0xfffffffb is every bit except bit 2 (value 4), so only teamName's bit is
                    // cleared.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> teamIconUrl = nullableStringAdapter.fromJson(reader)
                4 -> greeting = nullableStringAdapter.fromJson(reader)
                5 -> activeFormId = nullableStringAdapter.fromJson(reader)
                6 -> activeAssistant = nullableStringAdapter.fromJson(reader)
                7 -> enabled = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("enabled", "enabled", reader)
                8 -> kbId = nullableStringAdapter.fromJson(reader)
                9 -> brandId = nullableStringAdapter.fromJson(reader)
                10 -> {
                    // The error names the property availability and the JSON key offhoursDisplay,
                    // since the two differ.
                    availability = kusChatAvailabilityAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("availability", "offhoursDisplay", reader)
                    // 0xfffffbff clears bit 10 (value 0x400) for availability.
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> offHoursImageUrl = nullableStringAdapter.fromJson(reader)
                12 -> offHoursMessage = nullableStringAdapter.fromJson(reader)
                13 -> volumeControl = nullableKusVolumeControlSettingAdapter.fromJson(reader)
                14 -> defaultWaitMessage = nullableStringAdapter.fromJson(reader)
                15 -> closableChat = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("closableChat", "closableChat", reader)
                16 -> singleSessionChat = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("singleSessionChat", "singleSessionChat",
                                reader)
                17 -> noHistory = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("noHistory", "noHistory", reader)
                18 -> {
                    // For the defaulted optional flags, an explicit JSON null still clears the
                    // bit, so null is passed on instead of the default; only an absent key gets
                    // the default.
                    showBrandingIdentifier = nullableBooleanAdapter.fromJson(reader)
                    // Clears bit 18 (0x40000); the next two branches clear bits 19 and 20 in the
                    // same way.
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    showTypingIndicatorCustomerWeb = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    showTypingIndicatorWeb = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                // sharedPubNubKeySet is required and non-null, like widgetType.
                21 -> sharedPubNubKeySet = pubNubKeySetAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sharedPubNubKeySet", "sharedPubNubKeySet",
                                reader)
                22 -> orgPubNubKeysets = nullableListOfPubNubKeySetAdapter.fromJson(reader)
                23 -> assistantRules = nullableListOfKusAssistantRuleAdapter.fromJson(reader)
                24 -> {
                    disableAttachments = nullableBooleanAdapter.fromJson(reader)
                    // Clears bit 24; outboundChatEnabled and sentry below clear bits 25 and 26.
                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                25 -> {
                    outboundChatEnabled = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                26 -> {
                    sentry = nullableKusSentryConfigAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfbffffff.toInt()
                }
                // rawJson has no mask bit, so an absent key just leaves it null.
                27 -> rawJson = nullableAnyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are consumed whole so the loop resumes at the next name; if a
                    // key repeats, the last value wins and its mask bit stays cleared.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xf8e3fbfb is -1 with bits 2, 10, 18, 19, 20, 24, 25 and 26 cleared, reached only when
        // every defaulted key appeared. Example: JSON without sentry leaves bit 26 (0x04000000)
        // set, giving 0xfce3fbfb, so the reflective branch runs.
        if (mask0 == 0xf8e3fbfb.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return KusChatSetting(
                id = id,
                widgetType = widgetType ?: throw Util.missingProperty("widgetType", "widgetType",
                        reader),
                teamName = teamName,
                teamIconUrl = teamIconUrl,
                greeting = greeting,
                activeFormId = activeFormId,
                activeAssistant = activeAssistant,
                enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
                kbId = kbId,
                brandId = brandId,
                availability = availability ?: throw NullPointerException("null cannot be cast to non-null type com.dranebex.core.models.KusChatAvailability"),
                offHoursImageUrl = offHoursImageUrl,
                offHoursMessage = offHoursMessage,
                volumeControl = volumeControl,
                defaultWaitMessage = defaultWaitMessage,
                closableChat = closableChat ?: throw Util.missingProperty("closableChat",
                        "closableChat", reader),
                singleSessionChat = singleSessionChat ?: throw Util.missingProperty(
                        "singleSessionChat", "singleSessionChat", reader),
                noHistory = noHistory ?: throw Util.missingProperty("noHistory", "noHistory",
                        reader),
                showBrandingIdentifier = showBrandingIdentifier,
                showTypingIndicatorCustomerWeb = showTypingIndicatorCustomerWeb,
                showTypingIndicatorWeb = showTypingIndicatorWeb,
                sharedPubNubKeySet = sharedPubNubKeySet ?: throw Util.missingProperty(
                        "sharedPubNubKeySet", "sharedPubNubKeySet", reader),
                orgPubNubKeysets = orgPubNubKeysets,
                assistantRules = assistantRules,
                disableAttachments = disableAttachments,
                outboundChatEnabled = outboundChatEnabled,
                sentry = sentry,
                rawJson = rawJson
            )
        } else {
            // The default-argument constructor takes the 28 properties, then the int mask, then a
            // marker argument; each set bit tells it to use the default for that position. The
            // lookup happens only when nothing is cached yet.
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            val localConstructor: Constructor<KusChatSetting> = this.constructorRef ?:
                KusChatSetting::class.java.getDeclaredConstructor(String::class.java,
                    KusPreferredView::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, Boolean::class.java,
                    String::class.java, String::class.java, KusChatAvailability::class.java,
                    String::class.java, String::class.java, KusVolumeControlSetting::class.java,
                    String::class.java, Boolean::class.java, Boolean::class.java, Boolean::class.java,
                    Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    KusChatSetting.PubNubKeySet::class.java, List::class.java, List::class.java,
                    Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                    KusSentryConfig::class.java,
                    Any::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // Values at positions whose bit is still set are replaced by their defaults, so a null
            // availability is fine here when its key was absent; required properties are still
            // checked before the call, and the trailing null fills the marker slot.
            val result = localConstructor.newInstance(
                id,
                widgetType ?: throw Util.missingProperty("widgetType", "widgetType", reader),
                teamName,
                teamIconUrl,
                greeting,
                activeFormId,
                activeAssistant,
                enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
                kbId,
                brandId,
                availability,
                offHoursImageUrl,
                offHoursMessage,
                volumeControl,
                defaultWaitMessage,
                closableChat ?: throw Util.missingProperty("closableChat", "closableChat", reader),
                singleSessionChat ?: throw Util.missingProperty("singleSessionChat",
                        "singleSessionChat", reader),
                noHistory ?: throw Util.missingProperty("noHistory", "noHistory", reader),
                showBrandingIdentifier,
                showTypingIndicatorCustomerWeb,
                showTypingIndicatorWeb,
                sharedPubNubKeySet ?: throw Util.missingProperty("sharedPubNubKeySet",
                        "sharedPubNubKeySet", reader),
                orgPubNubKeysets,
                assistantRules,
                disableAttachments,
                outboundChatEnabled,
                sentry,
                rawJson,
                mask0,
                null
            )
            return result
        }
    }

    /**
     * A null value throws instead of writing JSON null. Keys are written under the same JSON names
     * fromJson matches, so each one written is mapped back to its property when the output is read
     * again.
     */
    override fun toJson(writer: JsonWriter, value_: KusChatSetting?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("widgetType")
        kusPreferredViewAdapter.toJson(writer, value_.widgetType)
        writer.name("teamName")
        nullableStringAdapter.toJson(writer, value_.teamName)
        writer.name("teamIconUrl")
        nullableStringAdapter.toJson(writer, value_.teamIconUrl)
        writer.name("greeting")
        nullableStringAdapter.toJson(writer, value_.greeting)
        writer.name("activeForm")
        nullableStringAdapter.toJson(writer, value_.activeFormId)
        writer.name("activeAssistant")
        nullableStringAdapter.toJson(writer, value_.activeAssistant)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("kbId")
        nullableStringAdapter.toJson(writer, value_.kbId)
        writer.name("brandId")
        nullableStringAdapter.toJson(writer, value_.brandId)
        // availability goes out under its JSON name offhoursDisplay.
        writer.name("offhoursDisplay")
        kusChatAvailabilityAdapter.toJson(writer, value_.availability)
        writer.name("offhoursImageUrl")
        nullableStringAdapter.toJson(writer, value_.offHoursImageUrl)
        writer.name("offhoursMessage")
        nullableStringAdapter.toJson(writer, value_.offHoursMessage)
        writer.name("volumeControl")
        nullableKusVolumeControlSettingAdapter.toJson(writer, value_.volumeControl)
        writer.name("waitMessage")
        nullableStringAdapter.toJson(writer, value_.defaultWaitMessage)
        writer.name("closableChat")
        booleanAdapter.toJson(writer, value_.closableChat)
        writer.name("singleSessionChat")
        booleanAdapter.toJson(writer, value_.singleSessionChat)
        writer.name("noHistory")
        booleanAdapter.toJson(writer, value_.noHistory)
        writer.name("showBrandingIdentifier")
        nullableBooleanAdapter.toJson(writer, value_.showBrandingIdentifier)
        writer.name("showTypingIndicatorCustomerWeb")
        nullableBooleanAdapter.toJson(writer, value_.showTypingIndicatorCustomerWeb)
        writer.name("showTypingIndicatorWeb")
        nullableBooleanAdapter.toJson(writer, value_.showTypingIndicatorWeb)
        writer.name("sharedPubNubKeySet")
        pubNubKeySetAdapter.toJson(writer, value_.sharedPubNubKeySet)
        writer.name("orgPubNubKeysets")
        nullableListOfPubNubKeySetAdapter.toJson(writer, value_.orgPubNubKeysets)
        writer.name("assistantRules")
        nullableListOfKusAssistantRuleAdapter.toJson(writer, value_.assistantRules)
        writer.name("disableAttachments")
        nullableBooleanAdapter.toJson(writer, value_.disableAttachments)
        writer.name("outboundChatEnabled")
        nullableBooleanAdapter.toJson(writer, value_.outboundChatEnabled)
        writer.name("sentry")
        nullableKusSentryConfigAdapter.toJson(writer, value_.sentry)
        writer.name("rawJson")
        // rawJson is written back through the Any adapter, so whatever structure was read is
        // reproduced as JSON.
        nullableAnyAdapter.toJson(writer, value_.rawJson)
        writer.endObject()
    }
}
