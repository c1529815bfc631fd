/*
 * Converts RegisterEvent to and from a JSON object with keys type, section and isSuccess, each
 * handled by an adapter taken from Moshi at construction. Since no parameter has a default,
 * fromJson needs no mask or reflective constructor: it reads into nullable locals and calls the
 * constructor directly. Writing emits the three keys in the same order.
 */
package com.prirotec.android.core.data.tracker.events

import com.prirotec.android.core.data.tracker.TrackerType
import com.prirotec.android.core.data.tracker.events.enums.RegisterSectionType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class RegisterEventJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterEvent>() {
	/**
	 * Indexes 0, 1 and 2 from selectName match the when branches below.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("type", "section", "isSuccess")

	private val trackerTypeAdapter: JsonAdapter<TrackerType> = moshi.adapter(TrackerType::class.java,
		emptySet(), "type")

	private val registerSectionTypeAdapter: JsonAdapter<RegisterSectionType> = moshi.adapter(RegisterSectionType::class.java,
		emptySet(), "section")

	private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
		emptySet(), "isSuccess")

	/**
	 * An explicit JSON null throws unexpectedNull at once, a key that never appears throws
	 * missingProperty after the object closes, and a repeated key keeps its last value.
	 */
	override fun fromJson(reader: JsonReader): RegisterEvent? {
		reader.beginObject()
		var type: TrackerType? = null
		var section: RegisterSectionType? = null
		var isSuccess: Boolean? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					type = trackerTypeAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
				}
				1 -> {
					section = registerSectionTypeAdapter.fromJson(reader)
						?: throw unexpectedNull("section", "section", reader)
				}
				2 -> {
					isSuccess = booleanAdapter.fromJson(reader)
						?: throw unexpectedNull("isSuccess", "isSuccess", reader)
				}
				-1 -> {
					// Unknown keys and their values are skipped.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return RegisterEvent(
			type = type ?: throw missingProperty("type", "type", reader),
			section = section ?: throw missingProperty("section", "section", reader),
			isSuccess = isSuccess ?: throw missingProperty("isSuccess", "isSuccess", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value: RegisterEvent?) {
		// Null input throws; callers that need null support must wrap this adapter with
		// nullSafe().
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("type")
		trackerTypeAdapter.toJson(writer, value.type)
		writer.name("section")
		registerSectionTypeAdapter.toJson(writer, value.section)
		writer.name("isSuccess")
		booleanAdapter.toJson(writer, value.isSuccess)
		writer.endObject()
	}

	override fun toString(): String {
		return buildString ( 35) {
			append("GeneratedJsonAdapter(").append("RegisterEvent").append(')')
		}
	}
}
