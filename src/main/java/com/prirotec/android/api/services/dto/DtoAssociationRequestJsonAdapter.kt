/*
 * Converts DtoAssociationRequest to and from JSON with Moshi, and hands each property to a child
 * adapter that is built once per adapter instance. While fromJson walks the object, it clears a
 * bit in mask0 for each of the six defaulted properties it reads. If all six arrived, it calls the
 * constructor directly. Otherwise it calls the Kotlin synthetic defaults constructor by
 * reflection, caching it in constructorRef, so the absent properties take their declared defaults.
 * toJson writes all seven properties in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoAssociationRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DtoAssociationRequest>() {
    /**
     * The index order here must match the when branches in fromJson: selectName returns 0 for
     * dealId through 6 for exclude, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dealId",
            "dealFields", "prehydrate", "groupCodes", "groupTake", "dealTake",
            "exclude")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "dealId")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "dealFields")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "prehydrate")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "groupCodes")

    /**
     * A boxed Int type, so JSON null yields a Kotlin null; groupTake and dealTake share this
     * adapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "groupTake")

    private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            Long::class.javaObjectType), emptySet(), "exclude")

    /**
     * Set on the first reflective construction and volatile so other threads see it; a race only
     * repeats the lookup.
     */
    @Volatile private var constructorRef: Constructor<DtoAssociationRequest>? = null

    override fun fromJson(reader: JsonReader): DtoAssociationRequest {
        // A set bit n means constructor parameter n was not read and should take its default;
        // dealId is bit 0 and has no default, so its bit is never cleared.
        var mask0 = -1
        var dealId: Long? = null
        var dealFields: List<String>? = null
        // False is only a placeholder; when the key is absent, bit 2 stays set and the constructor
        // uses its own default.
        var prehydrate: Boolean? = false
        var groupCodes: List<String>? = null
        var groupTake: Int? = null
        var dealTake: Int? = null
        var exclude: List<Long>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null fails here with unexpectedNull, while a missing key is
                    // caught after the loop by missingProperty.
                    dealId = this.longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("dealId", "dealId", reader)
                }
                1 -> {
                    dealFields = this.listOfStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("dealFields", "dealFields", reader)
                    // Clears bit 1; each branch below likewise clears its own bit, 2 to 6, to mark
                    // the value as supplied, even when a nullable value was null.
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    prehydrate = this.booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("prehydrate", "prehydrate", reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    groupCodes = this.nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    groupTake = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    dealTake = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    exclude = this.nullableListOfLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFF81 is -1 with bits 1 to 6 cleared, so every defaulted property was present. For
        // example, a body with only dealId and dealFields leaves mask0 at 0xFFFFFFFD, so the
        // reflective path runs and prehydrate through exclude take their defaults.
        if (mask0 == 0xFFFFFF81.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return DtoAssociationRequest(
                    dealId?.toLong() ?: throw Util.missingProperty("dealId", "dealId", reader),
                    dealFields!!,
                    prehydrate!!,
                    groupCodes,
                    groupTake,
                    dealTake,
                    exclude)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST") var constructorRef = this.constructorRef
                    // Find constructor using the non-null types as it'll be the closest match
            if (constructorRef == null) {
                // The parameter types are the seven properties, then the Int mask and the
                // DefaultConstructorMarker that Kotlin appends to constructors with default
                // arguments.
                constructorRef =
                        DtoAssociationRequest::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, List::class.java,
                                Boolean::class.javaPrimitiveType, List::class.java, Int::class.javaObjectType,
                                Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructorRef
            }
            // Null placeholders for unread properties are passed as-is, because their set mask
            // bits make the constructor substitute defaults.
            return constructorRef.newInstance(
                    dealId?.toLong() ?: throw Util.missingProperty("dealId", "dealId", reader),
                            dealFields,
                            prehydrate,
                            groupCodes,
                            groupTake,
                            dealTake,
                            exclude,
                            mask0,
                    /* DefaultConstructorMarker */ null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: DtoAssociationRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("dealId")
        this.longAdapter.toJson(writer, value_.dealId)
        writer.name("dealFields")
        this.listOfStringAdapter.toJson(writer, value_.dealFields)
        writer.name("prehydrate")
        this.booleanAdapter.toJson(writer, value_.prehydrate)
        writer.name("groupCodes")
        this.nullableListOfStringAdapter.toJson(writer, value_.groupCodes)
        writer.name("groupTake")
        this.nullableIntAdapter.toJson(writer, value_.groupTake)
        writer.name("dealTake")
        this.nullableIntAdapter.toJson(writer, value_.dealTake)
        writer.name("exclude")
        this.nullableListOfLongAdapter.toJson(writer, value_.exclude)
        writer.endObject()
    }

    /**
     * The capacity 43 is the exact output length: 21 prefix characters, 21 for the class name and
     * 1 for the parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("DtoAssociationRequest").append(')') }
}
