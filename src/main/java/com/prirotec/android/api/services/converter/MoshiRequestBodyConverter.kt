/*
 * Serializes a value with the given Moshi adapter into an in-memory buffer. The bytes are then
 * wrapped as a JSON request body with a UTF-8 charset.
 */
package com.prirotec.android.api.services.converter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import retrofit2.Converter

class MoshiRequestBodyConverter<T>(
  private val adapter: JsonAdapter<T>,
) : Converter<T, RequestBody> {

	override fun convert(value: T): RequestBody {
		val buffer = Buffer()
		val writer = JsonWriter.of(buffer)
		adapter.toJson(writer, value)
		// Reading the buffer drains it, giving all serialized bytes as one immutable ByteString.
		return buffer.readByteString().toRequestBody(MEDIA_TYPE)
	}

	companion object {
		val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaTypeOrNull()
	}
}
