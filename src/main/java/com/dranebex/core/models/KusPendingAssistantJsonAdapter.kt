/*
 * Reads and writes KusPendingAssistant as a JSON object with assistant, startDialog and
 * isProactive keys. Every field is nullable, so reading never throws for a missing or null key. An
 * absent key and an explicit null both end up as null.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class KusPendingAssistantJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<KusPendingAssistant>() {
	private val options: JsonReader.Options = JsonReader.Options.of(
		"assistant",
		"startDialog",
		"isProactive"
		)

	/**
	 * Shared by assistant and startDialog, since both are nullable strings.
	 */
	private val nullableStringAdapter: JsonAdapter<String?> =
			moshi.adapter(String::class.java, emptySet(),
					"assistant")

	/**
	 * javaObjectType selects the boxed Boolean, so the adapter can return null.
	 */
	private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
			moshi.adapter(Boolean::class.javaObjectType, emptySet(),
					"isProactive")

	override fun toString(): String = buildString(41){
		append("GeneratedJsonAdapter(").append("KusPendingAssistant").append(')') }

	override fun fromJson(reader: JsonReader): KusPendingAssistant {
		var assistant: String? = null
		var startDialog: String? = null
		var isProactive: Boolean? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					assistant = nullableStringAdapter.fromJson(reader)
				}
				1 -> {
					startDialog = nullableStringAdapter.fromJson(reader)
				}
				2 -> {
					isProactive = nullableBooleanAdapter.fromJson(reader)
				}
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// There is no presence tracking, so each parameter gets whatever the loop left, which is
		// null when its key never appeared.
		return KusPendingAssistant(
				assistant = assistant,
				startDialog = startDialog,
				isProactive = isProactive
				)
	}

	/**
	 * Writes all three names in a fixed order, whatever the values.
	 */
	override fun toJson(writer: JsonWriter, value_: KusPendingAssistant?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("assistant")
		nullableStringAdapter.toJson(writer, value_.assistant)
		writer.name("startDialog")
		nullableStringAdapter.toJson(writer, value_.startDialog)
		writer.name("isProactive")
		nullableBooleanAdapter.toJson(writer, value_.isProactive)
		writer.endObject()
	}
}
