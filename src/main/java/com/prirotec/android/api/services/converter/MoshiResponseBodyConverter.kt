/*
 * Parses a response body with the given Moshi adapter. It skips a leading byte order mark and
 * rejects anything left after the first JSON value, and the body source is closed when done.
 */
package com.prirotec.android.api.services.converter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import okhttp3.ResponseBody
import okio.ByteString
import okio.ByteString.Companion.decodeHex
import retrofit2.Converter

class MoshiResponseBodyConverter<T>(
  private val adapter: JsonAdapter<T>,
) : Converter<ResponseBody, T> {

	override fun convert(value: ResponseBody): T? {
		val source = value.source()
		return source.use {
			if (source.rangeEquals(0, UTF8_BOM)) {
				source.skip(UTF8_BOM.size.toLong())
			}
			val reader = JsonReader.of(source)
			return adapter.fromJson(reader).also {
				// A body such as {"a":1}{"b":2} decodes the first object and then fails here,
				// rather than silently ignoring the rest.
				if (reader.peek() != JsonReader.Token.END_DOCUMENT) {
					throw JsonDataException("JSON document was not fully consumed.")
				}
			}
		}
	}

	companion object {
		val UTF8_BOM: ByteString = "EFBBBF".decodeHex()
	}
}
