/*
 * Reads and writes KusObjectBaseModel as a JSON object with data and included keys, using Moshi
 * adapters for one KusModel and for a list of them. Both fields accept JSON null. Only included
 * tracks presence in a bit mask, so its constructor default applies when the key is absent.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class KusObjectBaseModelJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<KusObjectBaseModel>() {
	private val options: JsonReader.Options = JsonReader.Options.of(
		"data",
		"included"
		)

	private val nullableKusModelAdapter: JsonAdapter<KusModel?> =
			moshi.adapter(KusModel::class.java, emptySet(),
					"data")

	/**
	 * Built as a parameterized List type so that each element goes through the KusModel adapter.
	 */
	private val nullableListOfKusModelAdapter: JsonAdapter<List<KusModel>?> =
			moshi.adapter(Types.newParameterizedType(List::class.java, KusModel::class.java),
					emptySet(), "included")

	@Volatile
	private var constructorRef: Constructor<KusObjectBaseModel>? = null

	override fun toString(): String = buildString(40){
		append("GeneratedJsonAdapter(").append("KusObjectBaseModel").append(')') }

	override fun fromJson(reader: JsonReader): KusObjectBaseModel {
		var data: KusModel? = null
		var included: List<KusModel>? = null
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// A missing or null data key leaves data null, and no error is raised.
					data = nullableKusModelAdapter.fromJson(reader)
				}
				1 -> {
					included = nullableListOfKusModelAdapter.fromJson(reader)
					// The bit is cleared even when the value was null, because an explicit null
					// still counts as supplied. For example, -1 and the inverse of 2 gives -3.
					mask0 = mask0 and 2.inv()
				}
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return if (mask0 == -3) {
			KusObjectBaseModel(
					data = data,
					included = included
					)
		} else {
			// Reached only when included was absent. The mask of -1 tells the mask-taking
			// constructor to use the declared default.
			@Suppress("RemoveExplicitTypeArguments")
			val localConstructor: Constructor<KusObjectBaseModel> = this.constructorRef ?: KusObjectBaseModel::class.java
					.getDeclaredConstructor(KusModel::class.java, MutableList::class.java,
							Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
						this.constructorRef = it }
			localConstructor.newInstance(
					data,
					included,
					mask0,
					null
					)
		}
	}

	override fun toJson(writer: JsonWriter, value_: KusObjectBaseModel?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("data")
		nullableKusModelAdapter.toJson(writer, value_.data)
		writer.name("included")
		nullableListOfKusModelAdapter.toJson(writer, value_.included)
		writer.endObject()
	}
}
