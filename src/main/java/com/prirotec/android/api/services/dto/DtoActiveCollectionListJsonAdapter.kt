/*
 * Maps DtoActiveCollectionList to and from JSON objects with Moshi. fromJson dispatches each key
 * by its index in options and passes the value to a shared field adapter. It tracks in mask0
 * whether countToDisplay was present, then picks either the plain constructor or one found by
 * reflection that applies the Kotlin default. The collections list is decoded through an adapter
 * for List<DtoActiveCollection>, which Moshi resolves using the element type.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoActiveCollectionListJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DtoActiveCollectionList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title",
        "description",
        "viewAllText",
        "countToDisplay",
        "subsectionCode",
        "collections")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "countToDisplay")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "subsectionCode")
    /**
     * Types.newParameterizedType keeps the element type, so Moshi builds a list adapter that
     * decodes each entry as a DtoActiveCollection.
     */
    private val nullableListOfDtoActiveCollectionAdapter: JsonAdapter<List<DtoActiveCollection>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, DtoActiveCollection::class.java), emptySet(), "collections")

    @Volatile
    private var constructorRef: Constructor<DtoActiveCollectionList>? = null

    public override fun fromJson(reader: JsonReader): DtoActiveCollectionList {
        var title: String? = null
        var description: String? = null
        var viewAllText: String? = null
        // Starts at 0 rather than null, so the reflective call below never passes null for the
        // primitive int parameter. When the key is absent its bit stays set, and the constructor
        // replaces this 0 with the default of 1.
        var countToDisplay: Int? = 0
        var subsectionCode: String? = null
        var collections: List<DtoActiveCollection>? = null
        // A cleared bit marks a defaulted parameter that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> title = nullableStringAdapter.fromJson(reader)
                1 -> description = nullableStringAdapter.fromJson(reader)
                2 -> viewAllText = nullableStringAdapter.fromJson(reader)
                3 -> {
                    countToDisplay = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countToDisplay",
                            "countToDisplay", reader)
                    // Clears bit 3, the index of countToDisplay: -1 and 0xfffffff7 gives -9.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                // subsectionCode cannot be null: a JSON null fails here, and a missing key fails
                // at construction with missingProperty.
                4 -> subsectionCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subsectionCode",
                        "subsectionCode", reader)
                5 -> collections = nullableListOfDtoActiveCollectionAdapter.fromJson(reader)
                else -> Unit
            }
        }
        reader.endObject()
        // mask0 is -9 only after countToDisplay was read, which makes the !! below hold. For
        // example, JSON without that key leaves mask0 at -1 and yields countToDisplay 1 through
        // the other branch.
        if (mask0 == -9) {
            return DtoActiveCollectionList(
                title = title,
                description = description,
                viewAllText = viewAllText,
                countToDisplay = countToDisplay!!,
                subsectionCode = subsectionCode ?: throw Util.missingProperty("subsectionCode", "subsectionCode",
                        reader),
                collections = collections
            )
        } else {
            // The parameters are the six properties, the int mask and a DefaultConstructorMarker.
            // The constructor found is cached in constructorRef, so the lookup usually runs once
            // per adapter.
            val localConstructor: Constructor<DtoActiveCollectionList> = this.constructorRef ?:
                    DtoActiveCollectionList::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, String::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            return localConstructor.newInstance(
                title,
                description,
                viewAllText,
                countToDisplay,
                subsectionCode ?: throw Util.missingProperty("subsectionCode", "subsectionCode", reader),
                collections,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value: DtoActiveCollectionList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("viewAllText")
        nullableStringAdapter.toJson(writer, value.viewAllText)
        writer.name("countToDisplay")
        intAdapter.toJson(writer, value.countToDisplay)
        writer.name("subsectionCode")
        stringAdapter.toJson(writer, value.subsectionCode)
        writer.name("collections")
        // A null collections value goes to the nullable adapter, and the serializeNulls setting of
        // the writer decides whether the key appears.
        nullableListOfDtoActiveCollectionAdapter.toJson(writer, value.collections)
        writer.endObject()
    }

    /**
     * 45 is 21 characters for the prefix, 23 for the class name and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(45) { append("GeneratedJsonAdapter(").append("DtoActiveCollectionList").append(')') }
}
