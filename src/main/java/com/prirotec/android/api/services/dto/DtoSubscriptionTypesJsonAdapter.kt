/*
 * Converts DtoSubscriptionTypes to and from JSON with Moshi under the single key
 * "subscriptionTypes", handing list elements to the adapter Moshi resolves for
 * DtoSubscriptionType. Reading records in a one-bit mask whether the key appeared. It calls the
 * constructor directly if so and Kotlin's defaults constructor if not, caching that constructor
 * after its first lookup. Writing always emits the key, null included.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoSubscriptionTypesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoSubscriptionTypes>() {
    /**
     * selectName returns 0 for subscriptionTypes and -1 for any other key, which is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("subscriptionTypes")

    private val nullableListOfDtoSubscriptionTypeAdapter: JsonAdapter<List<DtoSubscriptionType>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, DtoSubscriptionType::class.java),
            emptySet(), "subscriptionTypes")

    @Volatile
    private var constructorRef: Constructor<DtoSubscriptionTypes>? = null

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("DtoSubscriptionTypes").append(')') }

    override fun fromJson(reader: JsonReader): DtoSubscriptionTypes {
        reader.beginObject()
        var subscriptionTypes: List<DtoSubscriptionType>? = null
        // All bits start set; reading the key clears bit 0, even when its JSON value is null.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    subscriptionTypes = nullableListOfDtoSubscriptionTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With the key present the mask is -1 with bit 0 cleared, 0xfffffffe. For an empty object
        // {} it stays -1, so the defaults constructor receives the mask with bit 0 set and applies
        // the null default.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            DtoSubscriptionTypes(
                subscriptionTypes
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<DtoSubscriptionTypes> = this.constructorRef ?:
                DtoSubscriptionTypes::class.java.getDeclaredConstructor(List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            // The trailing null fills the marker parameter required by the defaults constructor's
            // signature.
            localConstructor.newInstance(
                subscriptionTypes,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DtoSubscriptionTypes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subscriptionTypes")
        nullableListOfDtoSubscriptionTypeAdapter.toJson(writer, value.subscriptionTypes)
        writer.endObject()
    }
}
