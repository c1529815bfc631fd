/*
 * Maps a conversation JSON object onto KusConversation and back with Moshi, renaming three keys:
 * "pubnub" to channelInfo, "deleted" to isDeleted and "brand" to brandId. fromJson collects each
 * known key into a local and skips unknown ones. It also clears a bit in mask0 for each defaulted
 * property it reads. If all of them arrived, it calls the constructor directly; otherwise it goes
 * through the synthetic defaults constructor, cached in constructorRef. toJson writes all fourteen
 * keys in a fixed order.
 */
package com.dranebex.core.models.chat

import com.dranebex.core.adapters.moshi.KusConvoPreview
import com.dranebex.core.adapters.moshi.KusOptionalDate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class KusConversationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<KusConversation>() {
  /**
   * Each name's position is the index that selectName returns, so reordering this list means
   * reordering the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("preview", "trackingId",
      "responders", "lastMessageAt", "createdAt", "lockedAt", "lockedByCustomer", "lockReason",
      "satisfaction", "pubnub", "rawJson", "isInAssistantMode", "deleted", "brand")

  /**
   * The KusConvoPreview qualifier makes Moshi use the adapter registered for that annotation
   * rather than the plain one for KusConversationPreview.
   */
  private val nullableKusConversationPreviewAtKusConvoPreviewAdapter:
      JsonAdapter<KusConversationPreview?> = moshi.adapter<KusConversationPreview?>(KusConversationPreview::class.java, setOf(KusConvoPreview()), "preview")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "trackingId")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "responders")

  /**
   * Shared by lastMessageAt, createdAt and lockedAt; the KusOptionalDate qualifier selects the
   * adapter registered for it, which yields Long values.
   */
  private val nullableLongAtKusOptionalDateAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType, setOf(KusOptionalDate()), "lastMessageAt")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "lockedByCustomer")

  private val nullableKusConversationCsatAdapter: JsonAdapter<KusConversationCsat?> = moshi.adapter<KusConversationCsat?>(KusConversationCsat::class.java, emptySet(), "satisfaction")

  /**
   * Not nullable, so a JSON null under "pubnub" is an error rather than an absent value.
   */
  private val kusChannelInfoAdapter: JsonAdapter<KusChannelInfo> =
      moshi.adapter<KusChannelInfo>(KusChannelInfo::class.java, emptySet(), "channelInfo")

  /**
   * Used only for isInAssistantMode, the one non-nullable Boolean: a null value throws, while a
   * missing key falls back to the default.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "isInAssistantMode")

  @Volatile
  private var constructorRef: Constructor<KusConversation>? = null

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("KusConversation").append(')') }

  public override fun fromJson(reader: JsonReader): KusConversation {
    var preview: KusConversationPreview? = null
    var trackingId: String? = null
    var responders: List<String>? = null
    var lastMessageAt: Long? = null
    var createdAt: Long? = null
    var lockedAt: Long? = null
    var lockedByCustomer: Boolean? = null
    var lockReason: String? = null
    var satisfaction: KusConversationCsat? = null
    var channelInfo: KusChannelInfo? = null
    var rawJson: String? = null
    // false is only a placeholder; if the key is missing, its mask bit stays set and the declared
    // default replaces it.
    var isInAssistantMode: Boolean? = false
    var deleted: Boolean? = null
    var brandId: String? = null
    // Bit i stands for parameter i in the defaults-constructor signature below. A cleared bit
    // means the value came from JSON, and a set bit means the declared default is used.
    // trackingId, lockedAt, satisfaction, channelInfo and brandId never touch mask0.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          preview = nullableKusConversationPreviewAtKusConvoPreviewAdapter.fromJson(reader)
          // The bit is cleared even when the value is JSON null, so an explicit null overrides the
          // default instead of falling back to it.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        1 -> {
          trackingId = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          responders = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        3 -> {
          lastMessageAt = nullableLongAtKusOptionalDateAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        4 -> {
          createdAt = nullableLongAtKusOptionalDateAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        5 -> {
          lockedAt = nullableLongAtKusOptionalDateAdapter.fromJson(reader)
        }
        6 -> {
          lockedByCustomer = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        7 -> {
          lockReason = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        8 -> {
          satisfaction = nullableKusConversationCsatAdapter.fromJson(reader)
        }
        9 -> {
          // The error reports both the property name and its JSON key, "pubnub".
          channelInfo = kusChannelInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelInfo",
              "pubnub", reader)
        }
        10 -> {
          rawJson = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        11 -> {
          isInAssistantMode = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isInAssistantMode",
              "isInAssistantMode", reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        12 -> {
          deleted = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        13 -> {
          brandId = nullableStringAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // 0xffff1e45 has bits 1, 3-5, 7, 8 and 13-15 clear, exactly the ones cleared above, so the
    // direct call happens only when all nine defaulted keys were present. Example: without
    // "preview", bit 1 stays set, mask0 becomes 0xffff1e47, and the reflective path applies the
    // default for preview.
    if (mask0 == 0xffff1e45.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return KusConversation(
          preview = preview,
          trackingId = trackingId,
          responders = responders,
          lastMessageAt = lastMessageAt,
          createdAt = createdAt,
          lockedAt = lockedAt,
          lockedByCustomer = lockedByCustomer,
          lockReason = lockReason,
          satisfaction = satisfaction,
          channelInfo = channelInfo ?: throw Util.missingProperty("channelInfo", "pubnub", reader),
          rawJson = rawJson,
          isInAssistantMode = isInAssistantMode as Boolean,
          isDeleted = deleted,
          brandId = brandId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<KusConversation> = this.constructorRef ?:
          KusConversation::class.java.getDeclaredConstructor(String::class.java,
          KusConversationPreview::class.java, String::class.java, List::class.java, Long::class.javaObjectType,
          Long::class.javaObjectType, Long::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
          KusConversationCsat::class.java, Int::class.javaPrimitiveType, Set::class.java,
          KusChannelInfo::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Boolean::class.javaObjectType, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the parameter order. Positions 0, 10, 11 and 17 are never read from JSON,
      // so they get placeholders, and because their bits are never cleared, the constructor
      // substitutes their defaults. The final null fills the marker slot. A missing "pubnub" key
      // throws here just as it does on the direct path.
      return localConstructor.newInstance(
          null,
          preview,
          trackingId,
          responders,
          lastMessageAt,
          createdAt,
          lockedAt,
          lockedByCustomer,
          lockReason,
          satisfaction,
          0,
          null,
          channelInfo ?: throw Util.missingProperty("channelInfo", "pubnub", reader),
          rawJson,
          isInAssistantMode,
          deleted,
          brandId,
          null,
          mask0,
          null
      )
    }
  }

  /**
   * Every key is written even when its value is null; whether nulls reach the output depends on
   * the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: KusConversation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("preview")
    nullableKusConversationPreviewAtKusConvoPreviewAdapter.toJson(writer, value_.preview)
    writer.name("trackingId")
    nullableStringAdapter.toJson(writer, value_.trackingId)
    writer.name("responders")
    nullableListOfStringAdapter.toJson(writer, value_.responders)
    writer.name("lastMessageAt")
    nullableLongAtKusOptionalDateAdapter.toJson(writer, value_.lastMessageAt)
    writer.name("createdAt")
    nullableLongAtKusOptionalDateAdapter.toJson(writer, value_.createdAt)
    writer.name("lockedAt")
    nullableLongAtKusOptionalDateAdapter.toJson(writer, value_.lockedAt)
    writer.name("lockedByCustomer")
    nullableBooleanAdapter.toJson(writer, value_.lockedByCustomer)
    writer.name("lockReason")
    nullableStringAdapter.toJson(writer, value_.lockReason)
    writer.name("satisfaction")
    nullableKusConversationCsatAdapter.toJson(writer, value_.satisfaction)
    // channelInfo goes out under its JSON name, "pubnub", matching the key that fromJson reads.
    writer.name("pubnub")
    kusChannelInfoAdapter.toJson(writer, value_.channelInfo)
    writer.name("rawJson")
    nullableStringAdapter.toJson(writer, value_.rawJson)
    writer.name("isInAssistantMode")
    booleanAdapter.toJson(writer, value_.isInAssistantMode)
    writer.name("deleted")
    nullableBooleanAdapter.toJson(writer, value_.isDeleted)
    writer.name("brand")
    nullableStringAdapter.toJson(writer, value_.brandId)
    writer.endObject()
  }
}
