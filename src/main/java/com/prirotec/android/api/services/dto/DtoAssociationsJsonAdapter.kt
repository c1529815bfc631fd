/*
 * Converts DtoAssociations to and from JSON, reading only the dealGroups key and skipping all
 * others. fromJson records in bit 0 of mask0 whether dealGroups arrived. If it did, fromJson calls
 * the constructor directly. If not, it calls the synthetic defaults constructor, cached in
 * constructorRef, so dealGroups falls back to its emptyList() default.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoAssociationsJsonAdapter(moshi: Moshi) : JsonAdapter<DtoAssociations>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dealGroups")

    private val listOfDtoAssociationGroupAdapter:
            JsonAdapter<List<DtoAssociationGroup>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            DtoAssociationGroup::class.java), emptySet(), "dealGroups")

    @Volatile private var constructorRef: Constructor<DtoAssociations>? = null

    override fun fromJson(reader: JsonReader): DtoAssociations {
        var mask0 = -1
        var dealGroups: List<DtoAssociationGroup>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    dealGroups = this.listOfDtoAssociationGroupAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("dealGroups", "dealGroups", reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFE means bit 0 was cleared, so dealGroups was read; an empty JSON object leaves
        // mask0 at -1 and takes the reflective path.
        if (mask0 == 0xFFFFFFFE.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return DtoAssociations(
                    dealGroups!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST") var constructorRef = this.constructorRef
                    // Find constructor using the non-null types as it'll be the closest match
            if (constructorRef == null) {
                // Looks up the constructor that takes the list, the Int mask and the
                // DefaultConstructorMarker; caching it means reflection runs once per adapter.
                constructorRef =
                        DtoAssociations::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructorRef
            }
            // dealGroups is null here, but the set bit 0 makes the constructor use emptyList().
            return constructorRef.newInstance(dealGroups, mask0, /* DefaultConstructorMarker */ null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: DtoAssociations?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("dealGroups")
        this.listOfDtoAssociationGroupAdapter.toJson(writer, value_.dealGroups)
        writer.endObject()
    }

    /**
     * 37 is the exact output length: 21 + 15 + 1.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("DtoAssociations").append(')') }
}
