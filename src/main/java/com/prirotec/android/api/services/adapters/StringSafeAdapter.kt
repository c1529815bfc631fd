/*
 * Decodes @StringSafe strings so that a JSON null becomes an empty String, and encodes such values
 * unchanged as plain JSON strings.
 */
package com.prirotec.android.api.services.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class StringSafeAdapter {
	@FromJson
	@StringSafe
	fun fromJson(reader: JsonReader): String {
		return if (reader.peek() == JsonReader.Token.NULL) {
			// The null token must still be consumed, or the reader would stay stuck on it.
			reader.nextNull<Unit>()
			""
		}
		else {
			reader.nextString()
		}
	}

	@ToJson
	fun toJson(writer: JsonWriter, @StringSafe value: String) {
		writer.value(value)
	}
}
