/*
 * Converts ImageImpression objects to and from JSON with Moshi. fromJson collects each known key
 * into a nullable local through its type's adapter, clearing a bit of mask0 when it reads one of
 * the two defaulted keys, section or type. After the object ends, subsection, dealId and
 * positionIndex must be present. If both defaulted keys were read, the plain constructor is
 * called; otherwise the defaults constructor, looked up by reflection once and kept in
 * constructorRef, fills in the missing values. toJson writes all five properties.
 */
package com.prirotec.android.core.data.tracker.events

import com.prirotec.android.core.data.tracker.TrackerType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("ClassNaming")
class ImageImpressionJsonAdapter(moshi: Moshi) : JsonAdapter<ImageImpression>() {
    /**
     * Each key's index equals its branch number in fromJson; names are matched exactly, so a key
     * spelled any other way falls into the skip branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("subsection", "dealId",
            "positionIndex", "section", "type")

    /**
     * Shared by subsection and section, since both are non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "subsection")

    /**
     * Long::class.java is the primitive long type, the same type the reflective lookup below uses
     * for the dealId parameter.
     */
    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.java, emptySet(), "dealId")

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "positionIndex")

    private val trackerTypeAdapter: JsonAdapter<TrackerType> =
            moshi.adapter(TrackerType::class.java, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<ImageImpression>? = null

    public override fun fromJson(reader: JsonReader): ImageImpression {
        var subsection: String? = null
        var dealId: Long? = null
        var positionIndex: Int? = null
        var section: String? = null
        var type: TrackerType? = null
        // Each cleared bit marks a parameter with a default value that was present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> subsection = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subsection", "subsection", reader)
                // dealId and positionIndex have no default and no mask bit; if they are absent,
                // missingProperty reports it only after endObject.
                1 -> dealId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dealId", "dealId", reader)
                2 -> positionIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("positionIndex", "positionIndex", reader)
                3 -> {
                    section = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("section", "section", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    type = trackerTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe7 is -1 with bits 3 and 4 cleared. Example:
        // {"subsection":"a","dealId":5,"positionIndex":0} leaves mask0 at -1, so the defaults
        // constructor runs and section becomes "deal-detail"; adding only "section" gives
        // 0xfffffff7, which still takes the else branch.
        if (mask0 == 0xffffffe7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly.
            return ImageImpression(
                subsection = subsection ?: throw Util.missingProperty("subsection", "subsection", reader),
                dealId = dealId ?: throw Util.missingProperty("dealId", "dealId", reader),
                positionIndex = positionIndex ?: throw Util.missingProperty("positionIndex", "positionIndex", reader),
                section = section as String,
                type = type as TrackerType
            )
        } else {
            // Let the synthetic defaults constructor fill in the missing parameters.
            val localConstructor: Constructor<ImageImpression> = this.constructorRef
                    ?: ImageImpression::class.java.getDeclaredConstructor(String::class.java,
                            Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
                            TrackerType::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // newInstance unboxes dealId and positionIndex into the primitive parameters. An
            // absent section or type is passed as null and replaced by its default because its bit
            // in mask0 is still set. The lookup above must list the same parameter types as the
            // class, or getDeclaredConstructor throws NoSuchMethodException.
            return localConstructor.newInstance(
                subsection ?: throw Util.missingProperty("subsection", "subsection", reader),
                dealId ?: throw Util.missingProperty("dealId", "dealId", reader),
                positionIndex ?: throw Util.missingProperty("positionIndex", "positionIndex", reader),
                section,
                type,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Every property is written, including the defaulted section and type, so reading this output
     * back clears both mask bits and takes the direct-constructor path.
     */
    public override fun toJson(writer: JsonWriter, value_: ImageImpression?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("subsection")
        stringAdapter.toJson(writer, value_.subsection)
        writer.name("dealId")
        longAdapter.toJson(writer, value_.dealId)
        writer.name("positionIndex")
        intAdapter.toJson(writer, value_.positionIndex)
        writer.name("section")
        stringAdapter.toJson(writer, value_.section)
        writer.name("type")
        trackerTypeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    /**
     * The capacity 37 is the exact length of the label built here.
     */
    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ImageImpression").append(')') }
}
