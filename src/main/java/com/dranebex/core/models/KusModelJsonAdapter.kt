/*
 * Reads and writes KusModel as a JSON object through Moshi, handing each field to a nested adapter
 * fetched once at construction. Reading accepts keys in any order, skips unknown ones and builds
 * the model only after the object closes. A bit mask records whether id appeared, so its declared
 * default applies when the key is absent. Writing always emits all five names in a fixed order.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class KusModelJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<KusModel>() {
	/**
	 * The order of these names fixes the indexes 0 to 4 that selectName returns in fromJson, so
	 * reordering them means renumbering the when branches.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of(
		"type",
		"id",
		"attributes",
		"relationships",
		"links"
		)

	private val kusModelTypeAdapter: JsonAdapter<KusModelType> =
			moshi.adapter(KusModelType::class.java, emptySet(), "type")

	private val stringAdapter: JsonAdapter<String> =
			moshi.adapter(String::class.java, emptySet(), "id")

	private val anyAdapter: JsonAdapter<Any> =
			moshi.adapter(Any::class.java, emptySet(), "attributes")

	private val nullableKusRelationshipsAdapter: JsonAdapter<KusRelationships?> =
			moshi.adapter(KusRelationships::class.java, emptySet(), "relationships")

	private val nullableKusLinksAdapter: JsonAdapter<KusLinks?> =
			moshi.adapter(KusLinks::class.java, emptySet(), "links")

	/**
	 * Caches the constructor that takes the extra mask and marker arguments. Volatile makes a
	 * reference set by one thread visible to others, and racing first calls only repeat the
	 * lookup.
	 */
	@Volatile
	private var constructorRef: Constructor<KusModel>? = null

	override fun toString(): String = buildString(30){
		append("GeneratedJsonAdapter(").append("KusModel").append(')') }

	override fun fromJson(reader: JsonReader): KusModel {
		var type: KusModelType? = null
		var id: String? = null
		var attributes: Any? = null
		var relationships: KusRelationships? = null
		var links: KusLinks? = null
		// All bits start set. Bit 1 (value 2) stands for the id parameter and is cleared only when
		// an id is read.
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// An explicit JSON null is rejected here, while an absent key is rejected
					// later by missingProperty.
					type = kusModelTypeAdapter.fromJson(reader) ?: throw
							Util.unexpectedNull(
							"type",
							"type", reader)
				}
				1 -> {
					id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
							reader)
					// For example, -1 and the inverse of 2 gives -3, the value checked after the
					// loop.
					mask0 = mask0 and 2.inv()
				}
				2 -> {
					attributes = anyAdapter.fromJson(reader) ?: throw
							Util.unexpectedNull(
							"attributes",
							"attributes", reader)
				}
				3 -> {
					relationships = nullableKusRelationshipsAdapter.fromJson(reader)
				}
				4 -> {
					links = nullableKusLinksAdapter.fromJson(reader)
				}
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// A mask of -3 means id was supplied, so the ordinary constructor runs. Otherwise the mask
		// stays -1 and the mask-taking constructor supplies the declared id default.
		return if (mask0 == -3) {
			KusModel(
					type = type ?: throw Util.missingProperty("type", "type", reader),
					id = id ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String"),
					attributes = attributes ?: throw Util.missingProperty("attributes", "attributes", reader),
					relationships = relationships,
					links = links
					)
		} else {
			@Suppress("RemoveExplicitTypeArguments")
			val localConstructor: Constructor<KusModel> = this.constructorRef ?: KusModel::class.java
					.getDeclaredConstructor(KusModelType::class.java, String::class.java, Any::class.java,
							KusRelationships::class.java, KusLinks::class.java, Int::class.javaPrimitiveType,
							Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
			// id may be null here. The set mask bit makes the constructor use the declared default
			// instead, and the trailing null fills the marker slot.
			localConstructor.newInstance(
				type ?: throw Util.missingProperty("type", "type", reader),
				id,
				attributes ?: throw Util.missingProperty("attributes", "attributes", reader),
				relationships,
				links,
					mask0,
				null
				)
		}
	}

	override fun toJson(writer: JsonWriter, value_: KusModel?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("type")
		kusModelTypeAdapter.toJson(writer, value_.type)
		writer.name("id")
		stringAdapter.toJson(writer, value_.id)
		writer.name("attributes")
		anyAdapter.toJson(writer, value_.attributes)
		writer.name("relationships")
		nullableKusRelationshipsAdapter.toJson(writer, value_.relationships)
		writer.name("links")
		nullableKusLinksAdapter.toJson(writer, value_.links)
		writer.endObject()
	}
}
