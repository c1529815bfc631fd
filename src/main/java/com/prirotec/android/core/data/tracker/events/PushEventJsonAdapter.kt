/*
 * Converts PushEvent to and from a JSON object, passing each value to an adapter taken from Moshi
 * at construction. Reading fills nullable locals. It then builds the event through the primary
 * constructor when type was present. Otherwise it uses a reflective constructor whose bit mask
 * applies the declared default for type. Writing emits all five keys in a fixed order.
 */
package com.prirotec.android.core.data.tracker.events

import com.prirotec.android.core.data.tracker.TrackerType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

@Suppress("unused")
class PushEventJsonAdapter(moshi: Moshi) : JsonAdapter<PushEvent>() {
	/**
	 * Position in this list is the index selectName returns, so the when branches in fromJson
	 * depend on this order.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("campaignId", "subcampaignId",
		"seenInApp", "pushType", "type")

	/**
	 * Shared by campaignId and subcampaignId, both of which accept JSON null.
	 */
	private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
		emptySet(), "campaignId")

	private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
		emptySet(), "seenInApp")

	private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "pushType")

	private val trackerTypeAdapter: JsonAdapter<TrackerType> = moshi.adapter(TrackerType::class.java,
		emptySet(), "type")

	// Cached reflective constructor used when the defaulted "type" field is absent from the JSON
	@Volatile private var constructorRef: Constructor<PushEvent>? = null

	override fun fromJson(reader: JsonReader): PushEvent? {
		reader.beginObject()
		var campaignId: Long? = null
		var subcampaignId: Long? = null
		var seenInApp: Boolean? = null
		var pushType: Long? = null
		var type: TrackerType? = null
		// Bit 4 (0x10) stands for the defaulted type parameter; it stays set while type is unseen,
		// and clearing it turns -1 into -17.
		var mask = -1
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					// Unknown keys are skipped along with their values rather than rejected.
					reader.skipName()
					reader.skipValue()
				}
				0 -> campaignId = nullableLongAdapter.fromJson(reader)
				1 -> {
					subcampaignId = nullableLongAdapter.fromJson(reader)
				}
				2 -> {
					seenInApp = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("seenInApp",
						"seenInApp", reader)
				}
				3 -> {
					pushType = longAdapter.fromJson(reader) ?: throw unexpectedNull("pushType", "pushType", reader)
				}
				4 -> {
					type = trackerTypeAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)

					mask = mask and 0x10.inv()
				}
			}
		}

		reader.endObject()

		// Only -17 means type was read, so the direct constructor can be called and the cast of
		// type cannot fail.
		val result: PushEvent = if (mask == -17) {
			PushEvent(
				campaignId,
				subcampaignId,
				seenInApp ?: throw missingProperty("seenInApp", "seenInApp", reader),
				pushType ?: throw missingProperty("pushType", "pushType", reader),
				type as TrackerType
			)
		} else {
			// The lookup signature adds an Int mask and the marker type after the five properties;
			// the mask tells the constructor which parameters take their declared defaults.
			val localConstructor: Constructor<PushEvent> = constructorRef
				?: PushEvent::class.java.getDeclaredConstructor(
					Long::class.javaObjectType, Long::class.javaObjectType, Boolean::class.javaPrimitiveType,
					Long::class.javaPrimitiveType, TrackerType::class.java, Int::class.javaPrimitiveType,
					Util.DEFAULT_CONSTRUCTOR_MARKER
				)
					.also { constructorRef = it }

			// With mask -1, bit 4 is set, so the null type passed here is replaced by
			// TYPE_PUSH_OPEN; a missing seenInApp or pushType still throws before the call.
			localConstructor.newInstance(
				campaignId,
				subcampaignId,
				seenInApp ?: throw missingProperty("seenInApp", "seenInApp", reader),
				pushType ?: throw missingProperty("pushType", "pushType", reader),
				type,
				mask,
				null
			)
		}
		return result
	}

	override fun toJson(writer: JsonWriter, value: PushEvent?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("campaignId")
		nullableLongAdapter.toJson(writer, value.campaignId)
		writer.name("subcampaignId")
		nullableLongAdapter.toJson(writer, value.subcampaignId)
		writer.name("seenInApp")
		booleanAdapter.toJson(writer, value.seenInApp)
		writer.name("pushType")
		longAdapter.toJson(writer, value.pushType)
		writer.name("type")
		trackerTypeAdapter.toJson(writer, value.type)
		writer.endObject()
	}

	override fun toString(): String = buildString(31) {
		append("GeneratedJsonAdapter(").append("PushEvent").append(')')
	}
}
