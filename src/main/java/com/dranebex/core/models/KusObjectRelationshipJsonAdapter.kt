/*
 * Reads and writes KusObjectRelationship as a JSON object with optional links and required data,
 * using one nested Moshi adapter per field. Neither field has a default, so the model is built
 * directly, with no bit mask and no cached constructor.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class KusObjectRelationshipJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<KusObjectRelationship>() {
	private val options: JsonReader.Options = JsonReader.Options.of(
		"links",
		"data"
		)

	private val nullableKusLinksAdapter: JsonAdapter<KusLinks?> =
			moshi.adapter(KusLinks::class.java, emptySet(),
					"links")

	private val kusRelationshipDataAdapter: JsonAdapter<KusRelationshipData> =
			moshi.adapter(KusRelationshipData::class.java, emptySet(), "data")

	override fun toString(): String = buildString(43){
		append("GeneratedJsonAdapter(").append("KusObjectRelationship").append(')') }

	override fun fromJson(reader: JsonReader): KusObjectRelationship {
		var links: KusLinks? = null
		var data_: KusRelationshipData? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					links = nullableKusLinksAdapter.fromJson(reader)
				}
				1 -> {
					// An explicit null for data fails at once, and the error names the local data_
					// alongside the JSON key data.
					data_ = kusRelationshipDataAdapter.fromJson(reader) ?: throw
							Util.unexpectedNull("data_",
							"data", reader)
				}
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Checked only after endObject, so a missing data key fails once the whole object has been
		// consumed. A repeated key keeps its last value.
		return KusObjectRelationship(
				links = links, data = data_ ?:
				throw Util.missingProperty("data_", "data", reader)
				)
	}

	/**
	 * Always writes both names, links first, even when links is null.
	 */
	override fun toJson(writer: JsonWriter, value_: KusObjectRelationship?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("links")
		nullableKusLinksAdapter.toJson(writer, value_.links)
		writer.name("data")
		kusRelationshipDataAdapter.toJson(writer, value_.data)
		writer.endObject()
	}
}
