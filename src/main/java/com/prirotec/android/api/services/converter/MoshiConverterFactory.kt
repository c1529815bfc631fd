/*
 * Builds Retrofit request and response body converters from Moshi adapters for the declared type.
 * Only annotations that are themselves marked @JsonQualifier are passed along, so qualifiers such
 * as StringSafe select the matching adapter. Both adapters are wrapped with nullSafe.
 */
package com.prirotec.android.api.services.converter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class MoshiConverterFactory(
	val moshi: Moshi
) : Converter.Factory() {

	override fun requestBodyConverter(
		type: Type,
		parameterAnnotations: Array<out Annotation>,
		methodAnnotations: Array<out Annotation>,
		retrofit: Retrofit
	): Converter<*, RequestBody>? {
		val annotations: Set<Annotation> = jsonAnnotations(parameterAnnotations)
		// nullSafe turns a null value into JSON null instead of passing it to an adapter that
		// rejects null, such as AlgoliaDealHighlightResultJsonAdapter.
		val adapter: JsonAdapter<Any> = moshi.adapter<Any>(type, annotations).nullSafe()

		return MoshiRequestBodyConverter(adapter)
	}

	override fun responseBodyConverter(
		type: Type,
		annotations: Array<out Annotation>,
		retrofit: Retrofit
	): Converter<ResponseBody, *>? {
		val jsonAnnotations: Set<Annotation> = jsonAnnotations(annotations)
		val adapter: JsonAdapter<Any> = moshi.adapter<Any>(type, jsonAnnotations).nullSafe()

		return MoshiResponseBodyConverter(adapter)
	}

	private fun jsonAnnotations(annotations: Array<out Annotation>): Set<Annotation> {
		// Retrofit annotations such as @Body are dropped, so the adapter lookup keys only on JSON
		// qualifiers.
		return annotations.filter { it.annotationClass.java.isAnnotationPresent(JsonQualifier::class.java) }.toSet()
	}
}
