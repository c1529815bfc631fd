/*
 * Maps DtoHomeScreenAsset to and from a JSON object with keys url, previewUrl and sizeClass, using
 * a shared string adapter and a BannerType adapter. fromJson records in a bit mask which of
 * previewUrl and sizeClass were read. If both were, it calls the plain constructor. Otherwise it
 * looks up Kotlin's default-argument constructor by reflection, caches it in a volatile field and
 * passes the mask, so parameters that were not read take their declared defaults. toJson writes
 * all three keys.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.BannerType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoHomeScreenAssetJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoHomeScreenAsset>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url",
            "previewUrl",
            "sizeClass")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "url")

    private val nullableBannerTypeAdapter: JsonAdapter<BannerType?> =
            moshi.adapter(BannerType::class.java, emptySet(), "sizeClass")

    @Volatile
    private var constructorRef: Constructor<DtoHomeScreenAsset>? = null

    override fun fromJson(reader: JsonReader): DtoHomeScreenAsset? {
        var url: String? = null
        var previewUrl: String? = null
        var sizeClass: BannerType? = null
        // Every bit starts set, and reading previewUrl clears bit 1 while reading sizeClass clears
        // bit 2, even when the value read is null. With only url and previewUrl present, mask0
        // ends as -1 and ~2, so bit 2 still asks for the sizeClass default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> url = nullableStringAdapter.fromJson(reader)
                1 -> previewUrl = nullableStringAdapter.fromJson(reader)
                    .also { mask0 = mask0 and 0x0000_0002.inv() }
                2 -> sizeClass = nullableBannerTypeAdapter.fromJson(reader)
                    .also { mask0 = mask0 and 0x0000_0004.inv() }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This equals ~6 only when both tracked keys were read, so no default is needed.
        if (mask0 == 0x0000_0006.inv()) {
            return DtoHomeScreenAsset(
                    url = url,
                    previewUrl = previewUrl,
                    sizeClass = sizeClass
            )
        } else {
            // The constructor is looked up once and stored; two threads racing here may each look
            // it up, and the last write stays.
            val localConstructor: Constructor<DtoHomeScreenAsset> = this.constructorRef ?:
                    DtoHomeScreenAsset::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java,
                            BannerType::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(
                    url,
                    previewUrl,
                    sizeClass,
                    mask0,
                    /*DefaultConstructorMarker*/null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DtoHomeScreenAsset?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("previewUrl")
        nullableStringAdapter.toJson(writer, value_.previewUrl)
        writer.name("sizeClass")
        nullableBannerTypeAdapter.toJson(writer, value_.sizeClass)
        writer.endObject()
    }

    /**
     * 40 is the exact text length: 21 for the prefix, 18 for the name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("DtoHomeScreenAsset").append(')')
    }
}
