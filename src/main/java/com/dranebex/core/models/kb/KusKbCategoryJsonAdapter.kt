/*
 * Converts KusKbCategory objects to and from JSON objects with Moshi, handing each field to a
 * per-type adapter fetched from the Moshi instance once at construction. Reading collects the
 * fields into locals and fails on required fields that are missing or null. It also keeps a bit
 * mask of which defaultable constructor parameters were seen. When all of those arrived it calls
 * the constructor directly; otherwise it goes through Kotlin's synthetic defaults constructor by
 * reflection, cached in a shared field. Writing emits all twelve known keys in a fixed order.
 */
package com.dranebex.core.models.kb

import com.dranebex.core.adapters.moshi.KusDate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class KusKbCategoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusKbCategory>() {

    /**
     * Key order here fixes the indices that selectName returns and that the when branches in
     * fromJson match on, so inserting or reordering a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title",
        "description", "disabled", "positions", "categoryPositions", "parent", "createdAt", "updatedAt",
        "published", "deleted", "rawJson")

    /**
     * Used for id alone; the last argument is only the property name Moshi puts in error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * Shared by title, description and parent.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "title")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "disabled")

    /**
     * Shared by positions and categoryPositions, both of which are rejected when null.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(
        List::class.java, String::class.java), emptySet(), "positions")

    /**
     * Resolved with the KusDate qualifier, so Moshi picks the adapter registered for Long with
     * that annotation; used for both createdAt and updatedAt.
     */
    private val longAtKusDateAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        kotlin.collections.setOf(KusDate()), "createdAt")

    /**
     * Reads any JSON value into Moshi's generic form of maps, lists, strings, numbers, booleans or
     * null.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java,
        emptySet(), "rawJson")

    @Volatile
    private var constructorRef: Constructor<KusKbCategory>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("KusKbCategory").append(')') }

    override fun fromJson(reader: JsonReader): KusKbCategory {
        reader.beginObject()

        var createdAt: Long? = null
        // Starts with every bit set, and a bit is cleared when the parameter at that constructor
        // index was read: 0 id, 3 disabled, 10 deleted, 13 rawJson; a bit still set tells the
        // synthetic constructor to use that parameter's default.
        var mask0 = -1
        var id: String? = null
        var description: String? = null
        var title: String? = null
        var disabled: Boolean? = null
        var positions: List<String>? = null
        var categoryPositions: List<String>? = null
        var parent: String? = null
        var updatedAt: Long? = null
        var published: Boolean? = null
        var deleted: Boolean? = null
        var rawJson : Any? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped together with their value, so extra fields in the
                    // payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = this.stringAdapter.fromJson(reader)
                    // A JSON null id is an error, while an absent id leaves bit 0 set so the
                    // constructor default applies.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    } else {
                        mask0 = mask0 and -2
                    }
                }
                1 -> title = this.nullableStringAdapter.fromJson(reader)
                2 -> description = this.nullableStringAdapter.fromJson(reader)
                3 -> {
                    disabled = this.nullableBooleanAdapter.fromJson(reader)
                    // -9 is ~8, clearing bit 3; the bit is cleared even when the value was JSON
                    // null, so an explicit null replaces the default.
                    mask0 = mask0 and -9
                }
                4 -> {
                    positions = this.listOfStringAdapter.fromJson(reader)
                    if (positions == null) {
                        throw Util.unexpectedNull("positions", "positions", reader)
                    }
                }

                5 -> {
                    categoryPositions = this.listOfStringAdapter.fromJson(reader)
                    if (categoryPositions == null) {
                        throw Util.unexpectedNull("categoryPositions", "categoryPositions", reader);
                    }
                }
                // Absence and JSON null both leave parent null, and no mask bit is touched; the
                // same holds for title, description and published.
                6 -> parent = this.nullableStringAdapter.fromJson(reader)
                7 -> {
                    createdAt = this.longAtKusDateAdapter.fromJson(reader)
                    if (createdAt == null) {
                        throw Util.unexpectedNull("createdAt", "createdAt", reader)
                    }
                }
                8 -> {
                    updatedAt = this.longAtKusDateAdapter.fromJson(reader)
                    if (updatedAt == null) {
                        throw Util.unexpectedNull("updatedAt", "updatedAt", reader)
                    }
                }
                9 -> published = this.nullableBooleanAdapter.fromJson(reader)
                10 -> {
                    deleted = this.nullableBooleanAdapter.fromJson(reader)
                    // -1025 is ~1024, clearing bit 10; as with disabled, an explicit null counts
                    // as supplied.
                    mask0 = mask0 and -1025
                }
                11 -> {
                    rawJson = this.nullableAnyAdapter.fromJson(reader)
                    // -8193 is ~8192, clearing bit 13.
                    mask0 = mask0 and -8193
                }
            }
        }
        reader.endObject()
        // Every parameter with a default value was read, so the primary constructor can be used directly
        if (mask0 == -9226) {
            if (id == null) {
                throw NullPointerException("null cannot be cast to non-null type kotlin.String")
            } else if (positions == null) {
                // missingProperty reports a key absent from the object, whereas unexpectedNull
                // above reports a key present with null.
                throw Util.missingProperty("positions", "positions", reader)
            } else if (categoryPositions == null) {
                throw Util.missingProperty("categoryPositions", "categoryPositions", reader)
            } else if (createdAt == null) {
                throw Util.missingProperty("createdAt", "createdAt", reader)
            } else {
                val createdAtValue = createdAt
                if (updatedAt == null) {
                    throw Util.missingProperty("updatedAt", "updatedAt", reader)
                } else {
                    val updatedAtValue = updatedAt
                    // The two list parameters between deleted and rawJson are not passed, so they
                    // take their declared defaults, which is why rawJson is given by name.
                    return KusKbCategory(id, title, description, disabled, positions, categoryPositions, parent, createdAtValue, updatedAtValue, published, deleted, rawJson = rawJson)
                }
            }
        } else {
            // The types list the primary constructor's parameters followed by the Int mask and the
            // DefaultConstructorMarker that Kotlin appends to its defaults constructor; any
            // mismatch makes getDeclaredConstructor throw NoSuchMethodException.
            val localConstructor: Constructor<KusKbCategory> = this.constructorRef
                ?: KusKbCategory::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType, MutableList::class.java, List::class.java, String::class.java, Long::class.java, Long::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType, MutableList::class.java, List::class.java, Any::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Sixteen slots: fourteen constructor parameters, then the mask, then the marker.
            var args: Array<Any?> = arrayOfNulls(16)
            args[0] = id
            args[1] = title
            args[2] = description
            args[3] = disabled
            if (positions == null) {
                throw Util.missingProperty("positions", "positions", reader)
            } else {
                args[4] = positions
                if (categoryPositions == null) {
                    throw Util.missingProperty("categoryPositions", "categoryPositions", reader)
                } else {
                    args[5] = categoryPositions
                    args[6] = parent
                    if (createdAt == null) {
                        throw Util.missingProperty("createdAt", "createdAt", reader)
                    } else {
                        args[7] = createdAt
                        if (updatedAt == null) {
                            throw Util.missingProperty("updatedAt", "updatedAt", reader)
                        } else {
                            args[8] = updatedAt
                            args[9] = published
                            args[10] = deleted
                            // Slots 11 and 12 are never filled from JSON; their mask bits stay
                            // set, so the defaults apply.
                            args[11] = null
                            args[12] = null
                            args[13] = rawJson
                            args[14] = mask0
                            // The marker slot is always null and only serves to select the
                            // synthetic signature.
                            args[15] = null
                            // Exceptions thrown inside the constructor reach the caller wrapped in
                            // InvocationTargetException.
                            val instance: Any = localConstructor.newInstance(*args)
                            return instance as KusKbCategory
                        }
                    }
                }
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: KusKbCategory?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Keys follow the same order as the options list, and null values are handed to the
            // delegate adapters, so whether a null pair appears depends on the writer's
            // serializeNulls setting.
            writer.beginObject()
            writer.name("id")
            this.stringAdapter.toJson(writer, value_.id)
            writer.name("title")
            this.nullableStringAdapter.toJson(writer, value_.title)
            writer.name("description")
            this.nullableStringAdapter.toJson(writer, value_.description)
            writer.name("disabled")
            this.nullableBooleanAdapter.toJson(writer, value_.disabled)
            writer.name("positions")
            this.listOfStringAdapter.toJson(writer, value_.positions)
            writer.name("categoryPositions")
            this.listOfStringAdapter.toJson(writer, value_.categoryPositions)
            writer.name("parent")
            this.nullableStringAdapter.toJson(writer, value_.parent)
            writer.name("createdAt")
            this.longAtKusDateAdapter.toJson(writer, value_.createdAt)
            writer.name("updatedAt")
            this.longAtKusDateAdapter.toJson(writer, value_.updatedAt)
            writer.name("published")
            this.nullableBooleanAdapter.toJson(writer, value_.published)
            writer.name("deleted")
            this.nullableBooleanAdapter.toJson(writer, value_.deleted)
            writer.name("rawJson")
            // The two list properties are never written, and reading never sets them, so a round
            // trip leaves them at their defaults.
            this.nullableAnyAdapter.toJson(writer, value_.rawJson)
            writer.endObject()
        }
    }
}
