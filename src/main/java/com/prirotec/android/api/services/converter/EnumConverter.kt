/*
 * Lets Retrofit turn enum arguments into strings by using Moshi's JSON encoding of the enum. For
 * non-enum types it returns null, so other converter factories handle them.
 */
package com.prirotec.android.api.services.converter

import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit

class EnumConverter(val moshi: Moshi) : Converter.Factory() {
	override fun stringConverter(type: Type, annotations: Array<out Annotation>?, retrofit: Retrofit): Converter<*, String>? {
		return (type as? Class<*>)?.takeIf { it.isEnum }?.let { enum ->
			val adapter = moshi.adapter<Any>(enum as Type)

			// Enum values are serialized as JSON strings; strip the surrounding quotes.
			Converter<Any, String> {value ->
				adapter.toJson(value).let { json ->
					when {
						// Example: a value encoded as "ACTIVE" (with quotes) yields ACTIVE. Output
						// without enclosing quotes passes through unchanged.
						json.length >= 2 && (json.startsWith('\"') && json.endsWith('\"')) -> json.substring(1, json.length - 1)
						else -> json
					}
				}
			}
		}
	}
}
