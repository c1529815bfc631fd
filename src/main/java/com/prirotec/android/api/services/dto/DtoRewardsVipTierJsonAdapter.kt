/*
 * Converts DtoRewardsVipTier to and from JSON with Moshi, delegating the three nested threshold
 * objects to the DtoRewardsThreshold adapter obtained from the same Moshi instance. fromJson fills
 * nullable locals as keys arrive in any order, skips unknown keys, and builds the tier only after
 * endObject, throwing if any of the seven properties is absent. toJson writes every property in
 * declaration order, so output keys always appear in the same sequence.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DtoRewardsVipTierJsonAdapter(moshi: Moshi) : JsonAdapter<DtoRewardsVipTier>() {

    /**
     * Indices 0 to 6 follow this list and must match the when branches in fromJson; reordering one
     * without the other assigns values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description",
            "pointsMultiplier", "entryThreshold", "retainThreshold", "regainThreshold")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * Serves name, description and pointsMultiplier alike.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    /**
     * Looked up once at construction and shared by all three threshold fields; its fromJson
     * consumes a whole nested object, leaving the reader at the next key.
     */
    private val dtoRewardsThresholdAdapter: JsonAdapter<DtoRewardsThreshold> =
            moshi.adapter(DtoRewardsThreshold::class.java, emptySet(), "entryThreshold")

    public override fun fromJson(reader: JsonReader): DtoRewardsVipTier {
        var id: Long? = null
        var name: String? = null
        var description: String? = null
        var pointsMultiplier: String? = null
        var entryThreshold: DtoRewardsThreshold? = null
        var retainThreshold: DtoRewardsThreshold? = null
        var regainThreshold: DtoRewardsThreshold? = null
        reader.beginObject()
        // Example: a body with only id and name still loops to the end, then throws
        // missingProperty for description, the first absent field checked.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                2 -> description = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("description", "description", reader)
                3 -> pointsMultiplier = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pointsMultiplier", "pointsMultiplier",
                                reader)
                // A null result throws unexpectedNull immediately, while an absent key is only
                // reported after the loop.
                4 -> entryThreshold = dtoRewardsThresholdAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("entryThreshold", "entryThreshold", reader)
                5 -> retainThreshold = dtoRewardsThresholdAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("retainThreshold", "retainThreshold", reader)
                6 -> regainThreshold = dtoRewardsThresholdAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("regainThreshold", "regainThreshold", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DtoRewardsVipTier(id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                description = description ?:
                        throw Util.missingProperty("description", "description", reader),
                pointsMultiplier = pointsMultiplier ?:
                        throw Util.missingProperty("pointsMultiplier", "pointsMultiplier", reader),
                entryThreshold = entryThreshold ?:
                        throw Util.missingProperty("entryThreshold", "entryThreshold", reader),
                retainThreshold = retainThreshold ?:
                        throw Util.missingProperty("retainThreshold", "retainThreshold", reader),
                regainThreshold = regainThreshold ?: throw Util.missingProperty("regainThreshold",
                        "regainThreshold", reader))
    }

    /**
     * Writes a non-null tier; a null value throws, and callers needing null support must use
     * nullSafe(), as the message says.
     */
    public override fun toJson(writer: JsonWriter, value: DtoRewardsVipTier?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.longAdapter.toJson(writer, value.id)
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.name("description")
        this.stringAdapter.toJson(writer, value.description)
        writer.name("pointsMultiplier")
        this.stringAdapter.toJson(writer, value.pointsMultiplier)
        writer.name("entryThreshold")
        this.dtoRewardsThresholdAdapter.toJson(writer, value.entryThreshold)
        writer.name("retainThreshold")
        this.dtoRewardsThresholdAdapter.toJson(writer, value.retainThreshold)
        writer.name("regainThreshold")
        this.dtoRewardsThresholdAdapter.toJson(writer, value.regainThreshold)
        writer.endObject()
    }

    /**
     * Capacity 39 equals 21 prefix characters, 17 for the class name and 1 closing parenthesis.
     */
    public override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("DtoRewardsVipTier").append(')') }
}
