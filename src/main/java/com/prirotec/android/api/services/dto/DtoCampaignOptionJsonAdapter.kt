/*
 * Reads and writes DtoCampaignOption objects as JSON objects through Moshi. The constructor
 * resolves one delegate adapter per value kind. fromJson matches each key against a fixed name
 * table, keeps the decoded values in locals and records in a bit mask which defaulted parameters
 * were seen. It then builds the object through the plain constructor, or, when some defaulted key
 * was absent, through a defaults constructor found by reflection and cached in a field. toJson
 * writes every property under its JSON name in one fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor
import java.time.Instant

/**
 * The only state kept between calls is the cached constructor, so one instance serves repeated
 * reads and writes.
 */
class DtoCampaignOptionJsonAdapter(moshi: Moshi) : JsonAdapter<DtoCampaignOption>() {

    /**
     * The position of each name here is the index selectName returns, so the numbered when
     * branches in fromJson depend on this order; reordering or inserting a name means renumbering
     * those branches as well.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "createdAt", "updatedAt", "details", "expiresAt", "type", "username",
        "shareText", "entityId", "url", "question", "title", "displayOrder",
        "defaultEmailBody", "rewardText", "icon", "ctaText", "minActionsRequired",
        "actionName", "askYear", "maxCompletionsPerUser"
    )

    /**
     * Each delegate is looked up once per adapter, and the last argument only names a property for
     * Moshi's error messages. One adapter can serve several properties of the same type, e.g.
     * instantAdapter also reads updatedAt.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")
    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(), "createdAt")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "details")
    /**
     * The nullable variants are lookups typed as nullable, and their reads are not followed by
     * unexpectedNull, so a JSON null stays null for optional properties.
     */
    private val nullableInstantAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java, emptySet(), "expiresAt")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "username")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "displayOrder")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "askYear")
    /**
     * Uses the boxed Integer class so that a null can be held, unlike the primitive int used for
     * displayOrder.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "maxCompletionsPerUser")

    @Volatile
    private var constructorRef: Constructor<DtoCampaignOption>? = null

    override fun fromJson(reader: JsonReader): DtoCampaignOption {
        reader.beginObject()
        // Starts with every bit set, and bit i stands for constructor parameter i. A defaulted
        // parameter's bit is cleared when its key is read, so bits still set at the end mark
        // parameters that take their Kotlin default. Example: a payload lacking only username
        // leaves bit 6 (0x40) set.
        var mask = -1

        // Required properties start as null so that a missing key can be detected after the loop.
        var id: Long? = null
        var createdAt: Instant? = null
        var updatedAt: Instant? = null
        var details: String? = null
        var expiresAt: Instant? = null
        var type: String? = null
        var username: String? = null
        var shareText: String? = null
        var entityId: String? = null
        var url: String? = null
        var question: String? = null
        var title: String? = null
        var displayOrder: Int? = null
        var defaultEmailBody: String? = null
        var rewardText: String? = null
        var icon: String? = null
        var ctaText: String? = null
        var minActionsRequired: Int? = null
        var actionName: String? = null
        // If the askYear key is absent, bit 19 stays set and the constructor's own default
        // replaces this false.
        var askYear = false
        var maxCompletionsPerUser: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A JSON null for a non-null property fails at once through unexpectedNull, while
                // a repeated key simply overwrites the earlier value.
                0 -> { id = longAdapter.fromJson(reader)?:throw unexpectedNull("id", "id", reader) }
                1 -> { createdAt = instantAdapter.fromJson(reader)?:throw unexpectedNull("createdAt", "createdAt", reader) }
                2 -> { updatedAt = instantAdapter.fromJson(reader)?:throw unexpectedNull("updatedAt", "updatedAt", reader) }
                3 -> { details = stringAdapter.fromJson(reader)?:throw unexpectedNull("details", "details", reader) }
                // Optional properties accept null and clear their bit even for an explicit null. A
                // null value therefore overrides the default, while an absent key keeps it.
                4 -> { expiresAt = nullableInstantAdapter.fromJson(reader); mask = mask and 0x00000010.inv() }
                5 -> { type = stringAdapter.fromJson(reader)?:throw unexpectedNull("type", "type", reader) }
                6 -> { username = nullableStringAdapter.fromJson(reader); mask = mask and 0x00000040.inv() }
                7 -> { shareText = nullableStringAdapter.fromJson(reader); mask = mask and 0x00000080.inv() }
                8 -> { entityId = nullableStringAdapter.fromJson(reader); mask = mask and 0x00000100.inv() }
                9 -> { url = nullableStringAdapter.fromJson(reader); mask = mask and 0x00000200.inv() }
                10 -> { question = nullableStringAdapter.fromJson(reader); mask = mask and 0x00000400.inv() }
                11 -> { title = stringAdapter.fromJson(reader)?:throw unexpectedNull("title", "title", reader) }
                12 -> { displayOrder = intAdapter.fromJson(reader)?:throw unexpectedNull("displayOrder", "displayOrder", reader) }
                13 -> { defaultEmailBody = nullableStringAdapter.fromJson(reader); mask = mask and 0x00002000.inv() }
                14 -> { rewardText = stringAdapter.fromJson(reader)?:throw unexpectedNull("rewardText", "rewardText", reader) }
                15 -> { icon = stringAdapter.fromJson(reader)?:throw unexpectedNull("icon", "icon", reader) }
                // ctaText is non-null but defaulted, so it both rejects null and clears bit 16.
                16 -> { ctaText= stringAdapter.fromJson(reader)?:throw unexpectedNull("ctaText", "ctaText", reader); mask = mask and 0x00010000.inv() }
                17 -> { minActionsRequired = intAdapter.fromJson(reader)?:throw unexpectedNull("minActionsRequired", "minActionsRequired", reader) }
                18 -> { actionName = nullableStringAdapter.fromJson(reader); mask = mask and 0x00040000.inv() }
                19 -> { askYear = booleanAdapter.fromJson(reader)?:throw unexpectedNull("askYear", "askYear", reader); mask = mask and 0x00080000.inv() }
                20 -> { maxCompletionsPerUser = nullableIntAdapter.fromJson(reader); mask = mask and 0x00100000.inv() }
            }
        }

        reader.endObject()

        // 0x001d27d0 is the OR of all eleven defaulted bits, from 0x10 through 0x100000. Equality
        // holds only when every defaulted key was present, so no default is needed and the
        // ordinary constructor is called.
        return if (mask == 0x001d27d0.inv()) {
            // The cast of ctaText holds on this path because bit 16 is cleared only after a
            // non-null read.
            DtoCampaignOption(
                id = id ?: throw missingProperty("id", "id", reader),
                createdAt = createdAt ?: throw missingProperty("createdAt", "createdAt", reader),
                updatedAt = updatedAt ?: throw missingProperty("updatedAt", "updatedAt", reader),
                details = details ?: throw missingProperty("details", "details", reader),
                expiresAt = expiresAt,
                type = type ?: throw missingProperty("type", "type", reader),
                username = username,
                shareText = shareText,
                entityId = entityId,
                url = url,
                question = question,
                title = title ?: throw missingProperty("title", "title", reader),
                displayOrder = displayOrder ?: throw missingProperty("displayOrder", "displayOrder", reader),
                defaultEmailBody = defaultEmailBody,
                rewardText = rewardText ?: throw missingProperty("rewardText", "rewardText", reader),
                icon = icon ?: throw missingProperty("icon", "icon", reader),
                ctaText = ctaText as String,
                minActionsRequired = minActionsRequired ?: throw missingProperty("minActionsRequired", "minActionsRequired", reader),
                actionName = actionName,
                askYear = askYear,
                maxCompletionsPerUser = maxCompletionsPerUser
            )
        } else {
            // Otherwise the synthetic Kotlin constructor is used. It takes the 21 properties, then
            // the mask as an int and a marker, and substitutes defaults for parameters whose bits
            // are set. This type list must match DtoCampaignOption's parameter types in order.
            val ctor = constructorRef
                ?: DtoCampaignOption::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType, Instant::class.java, Instant::class.java,
                    String::class.java, Instant::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            // Absent defaulted values are passed as null or false placeholders, which the
            // constructor ignores because their bits are set. Required properties still throw
            // missingProperty here, and the final null fills the marker slot.
            ctor.newInstance(
                id ?: throw missingProperty("id", "id", reader),
                createdAt ?: throw missingProperty("createdAt", "createdAt", reader),
                updatedAt ?: throw missingProperty("updatedAt", "updatedAt", reader),
                details ?: throw missingProperty("details", "details", reader),
                expiresAt,
                type ?: throw missingProperty("type", "type", reader),
                username,
                shareText,
                entityId,
                url,
                question,
                title ?: throw missingProperty("title", "title", reader),
                displayOrder ?: throw missingProperty("displayOrder", "displayOrder", reader),
                defaultEmailBody,
                rewardText ?: throw missingProperty("rewardText", "rewardText", reader),
                icon ?: throw missingProperty("icon", "icon", reader),
                ctaText,
                minActionsRequired ?: throw missingProperty("minActionsRequired", "minActionsRequired", reader),
                actionName,
                askYear,
                maxCompletionsPerUser,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DtoCampaignOption?) {
        // A null value throws instead of writing JSON null; nullSafe() wraps the adapter for
        // nullable use.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, in the same order as options. Whether a null value produces a
        // name and null in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("createdAt")
        instantAdapter.toJson(writer, value.createdAt)
        writer.name("updatedAt")
        instantAdapter.toJson(writer, value.updatedAt)
        writer.name("details")
        stringAdapter.toJson(writer, value.details)
        writer.name("expiresAt")
        nullableInstantAdapter.toJson(writer, value.expiresAt)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value.username)
        writer.name("shareText")
        nullableStringAdapter.toJson(writer, value.shareText)
        writer.name("entityId")
        nullableStringAdapter.toJson(writer, value.entityId)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("question")
        nullableStringAdapter.toJson(writer, value.question)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("displayOrder")
        intAdapter.toJson(writer, value.displayOrder)
        writer.name("defaultEmailBody")
        nullableStringAdapter.toJson(writer, value.defaultEmailBody)
        writer.name("rewardText")
        stringAdapter.toJson(writer, value.rewardText)
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.name("ctaText")
        stringAdapter.toJson(writer, value.ctaText)
        writer.name("minActionsRequired")
        intAdapter.toJson(writer, value.minActionsRequired)
        writer.name("actionName")
        nullableStringAdapter.toJson(writer, value.actionName)
        writer.name("askYear")
        booleanAdapter.toJson(writer, value.askYear)
        writer.name("maxCompletionsPerUser")
        nullableIntAdapter.toJson(writer, value.maxCompletionsPerUser)
        writer.endObject()
    }

    /**
     * 39 is exactly the length of the resulting text, so the builder never has to grow.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DtoCampaignOption").append(')')
    }
}
