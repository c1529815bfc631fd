/*
 * Converts DtoUserConfig to and from JSON for Moshi, handing each of its nine properties to a
 * nested adapter taken from the Moshi instance at construction. fromJson walks the object once,
 * matching keys against a fixed option list and clearing one bit of a mask for each key it sees.
 * The mask then decides between two paths: calling the plain constructor, or calling the Kotlin
 * defaults constructor to fill in missing properties. That constructor is looked up once by
 * reflection and cached. toJson writes all nine keys in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoUserConfigJsonAdapter(moshi: Moshi) : JsonAdapter<DtoUserConfig>() {
    /**
     * Key order here fixes the index that selectName returns, and both the when branches and the
     * mask bit positions rely on it. Inserting or reordering a key means shifting both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("featureFlags", "serverFeatureFlags",
            "janeContext", "settings", "messages", "features", "algoliaIndexes",
            "sponsoredDealPositions", "images")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(), "featureFlagStrings")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "janeContext")

    private val nullableDtoUserConfigSettingsAdapter: JsonAdapter<DtoUserConfigSettings?> =
            moshi.adapter(DtoUserConfigSettings::class.java, emptySet(), "settings")

    private val nullableListOfDtoUserMessageAdapter: JsonAdapter<List<DtoUserMessage>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, DtoUserMessage::class.java),
                    emptySet(), "messages")

    private val nullableListOfDtoFeatureAdapter: JsonAdapter<List<DtoFeature>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, DtoFeature::class.java),
                    emptySet(), "features")

    private val nullableDtoAlgoliaIndexesAdapter: JsonAdapter<DtoAlgoliaIndexes?> =
            moshi.adapter(DtoAlgoliaIndexes::class.java, emptySet(), "algoliaIndexes")

    private val nullableDtoConfigSponsoredPositionsAdapter:
            JsonAdapter<DtoConfigSponsoredPositions?> =
            moshi.adapter(DtoConfigSponsoredPositions::class.java, emptySet(),
                    "sponsoredDealPositions")

    /**
     * Reflection types carry no Kotlin nullability, so String::class.java stands in the type for
     * the String? values declared on the images map.
     */
    private val nullableMapOfStringNullableStringAdapter: JsonAdapter<Map<String, String?>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    String::class.java), emptySet(), "images")

    @Volatile
    private var constructorRef: Constructor<DtoUserConfig>? = null

    /**
     * Reads one JSON object whose keys may come in any order. Unknown keys are skipped, and a
     * later duplicate key overwrites the value read for the earlier one.
     */
    override fun fromJson(reader: JsonReader): DtoUserConfig? {
        var featureFlagStrings: List<String>? = null
        var serverFeatureFlags: List<String>? = null
        var janeContext: String? = null
        var settings: DtoUserConfigSettings? = null
        var messages: List<DtoUserMessage>? = null
        var features: List<DtoFeature>? = null
        var algoliaIndexes: DtoAlgoliaIndexes? = null
        var sponsoredDealPositions: DtoConfigSponsoredPositions? = null
        var images: Map<String, String?>? = null
        // Starts with all 32 bits set. Bit i stands for option i and stays set while that key is
        // absent, which the defaults constructor reads as use the default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is stored as null here and still clears bit 0, so the
                    // property becomes null rather than its empty-list default.
                    featureFlagStrings = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    serverFeatureFlags = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    janeContext = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    settings = nullableDtoUserConfigSettingsAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    messages = nullableListOfDtoUserMessageAdapter.fromJson(reader)
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    features = nullableListOfDtoFeatureAdapter.fromJson(reader)
                    mask = mask and (1 shl 5).inv()
                }
                6 -> {
                    algoliaIndexes = nullableDtoAlgoliaIndexesAdapter.fromJson(reader)
                    mask = mask and (1 shl 6).inv()
                }
                7 -> {
                    sponsoredDealPositions =
                            nullableDtoConfigSponsoredPositionsAdapter.fromJson(reader)
                    mask = mask and (1 shl 7).inv()
                }
                8 -> {
                    images = nullableMapOfStringNullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 8).inv()
                }
            }
        }
        reader.endObject()

        // 0xfffffe00 is -1 with bits 0 through 8 cleared, meaning all nine keys were present. For
        // example, a body with only "featureFlags" leaves the mask at 0xfffffffe, so the else
        // branch runs: serverFeatureFlags gets an empty list and the rest are null.
        return if (mask == 0xfffffe00.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            DtoUserConfig(
                    featureFlagStrings,
                    serverFeatureFlags,
                    janeContext,
                    settings,
                    messages,
                    features,
                    algoliaIndexes,
                    sponsoredDealPositions,
                    images
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val local = constructorRef ?: DtoUserConfig::class.java.getDeclaredConstructor(
                    List::class.java,
                    List::class.java,
                    String::class.java,
                    DtoUserConfigSettings::class.java,
                    List::class.java,
                    List::class.java,
                    DtoAlgoliaIndexes::class.java,
                    DtoConfigSponsoredPositions::class.java,
                    Map::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The trailing arguments are the mask, whose set bits tell the constructor which
            // parameters to replace with their defaults, and null for the DefaultConstructorMarker
            // slot. The values passed for set bits are not used.
            local.newInstance(
                    featureFlagStrings,
                    serverFeatureFlags,
                    janeContext,
                    settings,
                    messages,
                    features,
                    algoliaIndexes,
                    sponsoredDealPositions,
                    images,
                    mask,
                    null
            )
        }
    }

    /**
     * Writes all nine keys in the options order. A null property goes through the nested adapter's
     * null handling, so whether its key shows up depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: DtoUserConfig?) {
        // Only non-null values are accepted here. A nullable config must go through nullSafe(),
        // which writes JSON null instead of reaching this check.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("featureFlags")
        nullableListOfStringAdapter.toJson(writer, value.featureFlagStrings)
        writer.name("serverFeatureFlags")
        nullableListOfStringAdapter.toJson(writer, value.serverFeatureFlags)
        writer.name("janeContext")
        nullableStringAdapter.toJson(writer, value.janeContext)
        writer.name("settings")
        nullableDtoUserConfigSettingsAdapter.toJson(writer, value.settings)
        writer.name("messages")
        nullableListOfDtoUserMessageAdapter.toJson(writer, value.messages)
        writer.name("features")
        nullableListOfDtoFeatureAdapter.toJson(writer, value.features)
        writer.name("algoliaIndexes")
        nullableDtoAlgoliaIndexesAdapter.toJson(writer, value.algoliaIndexes)
        writer.name("sponsoredDealPositions")
        nullableDtoConfigSponsoredPositionsAdapter.toJson(writer, value.sponsoredDealPositions)
        writer.name("images")
        nullableMapOfStringNullableStringAdapter.toJson(writer, value.images)
        writer.endObject()
    }

    /**
     * Capacity 35 fits the result exactly: 21 characters for "GeneratedJsonAdapter(", 13 for
     * "DtoUserConfig" and one for the closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("DtoUserConfig").append(')')
    }
}
