/*
 * Maps KusTypingIndicator to and from a JSON object keyed conversationId, userId and status.
 * fromJson accepts keys in any order and rejects JSON nulls. It then builds the object through the
 * plain constructor or through a cached reflective one that fills defaults, chosen by a bit mask
 * of which defaulted values were read. toJson writes all three keys each time.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class KusTypingIndicatorJsonAdapter(moshi: Moshi) : JsonAdapter<KusTypingIndicator>() {


  override fun fromJson(reader: JsonReader): KusTypingIndicator {


    var conversationId: String? = null
    var userId: String? = null
    var status: KusTypingStatus? = null

    reader.beginObject()
    // Tracks which defaulted parameters were read; bit 3 is cleared once "status" is present.
    var mask = -1
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other key; a repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws unexpectedNull here, while an absent key is caught later
          // by missingProperty.
          conversationId =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "conversationId",
              "conversationId",
              reader
            )
        }
        1 -> {
          userId =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "userId",
              "userId",
              reader
            )
        }
        2 -> {
          status =
            kusTypingStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "status",
              "status",
              reader
            )
          mask = mask and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Equality holds just when status was read, so the named-argument call can run without
    // reflection, and the status null check there cannot trip on this path.
    if (mask == 0xfffffff7.toInt()) {
      val fields = arrayOfNulls<Any>(2)
      fields[0] = conversationId ?: throw Util.missingProperty(
        "conversationId",
        "conversationId",
        reader
      )
      fields[1] = userId ?: throw Util.missingProperty(
        "userId",
        "userId",
        reader
      )

      val obj: KusTypingIndicator = KusTypingIndicator(
        conversationId = fields[0] as String,
        userId = fields[1] as String,
        status = status ?: throw NullPointerException("null cannot be cast to non-null type com.dranebex.core.models.chat.KusTypingStatus")
      )
      return obj
    } else {
      // Missing "status" falls back to the constructor's default value.
      val localConstructor: Constructor<KusTypingIndicator> = this.constructorRef ?: KusTypingIndicator::class.java.getDeclaredConstructor(
        String::class.java,
        String::class.java,
        KusUser::class.java,
        KusTypingStatus::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
      // Arguments follow the synthetic constructor's layout: the four declared parameters, with
      // null in the KusUser slot and the status slot, then the mask, whose still-set bits tell the
      // constructor which parameters take their defaults, then a null marker. With no status key,
      // mask stays -1.
      return localConstructor.newInstance(
        conversationId ?: throw Util.missingProperty(
          "conversationId",
          "conversationId",
          reader
        ),
        userId ?: throw Util.missingProperty(
          "userId",
          "userId",
          reader
        ),
        null,
        status,
        mask,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: KusTypingIndicator?) {
    if (value == null) {
      throw NullPointerException(
        "value_ was null! Wrap in .nullSafe() to write nullable values."
      )
    }

    writer.beginObject()
    writer.name("conversationId")
    stringAdapter.toJson(writer, value.conversationId)

    writer.name("userId")
    stringAdapter.toJson(writer, value.userId)

    writer.name("status")
    kusTypingStatusAdapter.toJson(writer, value.status)

    writer.endObject()
  }

  override fun toString(): String {
    return buildString(40) {
      append("GeneratedJsonAdapter(").append("KusTypingIndicator")
      append(')')
    }
  }

  @Volatile
  private var constructorRef: Constructor<KusTypingIndicator>? = null

  /**
   * Key order here fixes the indices matched in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "conversationId",
    "userId",
    "status"
  )

  /**
   * Shared by both string keys, conversationId and userId.
   */
  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(
      String::class.java,
      emptySet(),
      "conversationId"
    )


  private val kusTypingStatusAdapter: JsonAdapter<KusTypingStatus> =
    moshi.adapter(
      KusTypingStatus::class.java,
      emptySet(),
      "status"
    )
}
