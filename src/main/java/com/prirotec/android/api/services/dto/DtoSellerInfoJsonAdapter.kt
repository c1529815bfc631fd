/*
 * Converts DtoSellerInfo to and from JSON through Moshi. fromJson reads keys by index into locals,
 * using delegate adapters that Moshi supplied at construction. It also clears a bit in an int mask
 * for each property with a Kotlin default that was present. When all twelve defaulted properties
 * were read, it calls the constructor directly. Otherwise it calls the Kotlin default-arguments
 * constructor by reflection, cached in constructorRef, so that missing properties take the data
 * class defaults. toJson writes all thirteen properties in declaration order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.Instant

/**
 * This file was generated from DtoSellerInfo.kt using moshi-kotlin-codegen.
 * */
class DtoSellerInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DtoSellerInfo>() {
    /**
     * Index i in this table is both the when branch in fromJson and the mask bit (1 shl i) that
     * the branch clears, so the order must match the constructor parameter order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sellerId", "companyName", "description",
            "website", "websiteIsPrivate", "owners", "profileImageUrl", "aboutImageUrl", "location", "profileSlug",
            "metrics", "relativeProfileUrl", "dateSellerCreated")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
            Long::class.java, emptySet(), "sellerId")

    /**
     * companyName is read with a non-null adapter even though it has a default: a JSON null
     * throws, while an absent key falls back to "".
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java, emptySet(), "companyName")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java, emptySet(), "description")

    /**
     * The boxed Boolean type lets a JSON null be stored as null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
            Boolean::class.javaObjectType, emptySet(), "websiteIsPrivate")

    private val nullableDtoReviewMetricsAdapter: JsonAdapter<DtoReviewMetrics?> =
            moshi.adapter(DtoReviewMetrics::class.java, emptySet(), "metrics")

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(
            Instant::class.java, emptySet(), "dateSellerCreated")

    @Volatile
    private var constructorRef: Constructor<DtoSellerInfo>? = null

    override fun fromJson(reader: JsonReader): DtoSellerInfo? {
        var sellerId: Long? = null
        var companyName: String? = null
        var description: String? = null
        var website: String? = null
        var websiteIsPrivate: Boolean? = null
        var owners: String? = null
        var profileImageUrl: String? = null
        var aboutImageUrl: String? = null
        var location: String? = null
        var profileSlug: String? = null
        var metrics: DtoReviewMetrics? = null
        var relativeProfileUrl: String? = null
        var dateSellerCreated: Instant? = null
        // -1 has all 32 bits set, which marks every defaulted parameter as still missing. Bit 0
        // belongs to sellerId, which has no default, so no branch ever clears it.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // sellerId clears no mask bit; if the key is absent, missingProperty is thrown
                // when the object is built after the loop.
                0 -> sellerId = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sellerId", "sellerId", reader)

                1 -> {
                    companyName = stringAdapter.fromJson(reader)
                    if (companyName == null) {
                        throw Util.unexpectedNull("companyName", "companyName", reader)
                    }
                    // For example, an object holding only sellerId and companyName leaves mask =
                    // -1 and 0x2.inv() = 0xfffffffd.
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    // An explicit JSON null still clears the bit, so null is passed as given
                    // rather than replaced by the default.
                    description = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    website = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }

                4 -> {
                    websiteIsPrivate = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    owners = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    profileImageUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    aboutImageUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    location = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }

                9 -> {
                    profileSlug = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }

                10 -> {
                    metrics = nullableDtoReviewMetricsAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }

                11 -> {
                    relativeProfileUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }

                12 -> {
                    dateSellerCreated = instantAdapter.fromJson(reader)
                    // A JSON null here throws instead of falling back to Instant.now(), which
                    // applies only when the key is absent.
                    if (dateSellerCreated == null) {
                        throw Util.unexpectedNull("dateSellerCreated", "dateSellerCreated", reader)
                    }
                    mask = mask and 0x1000.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffe001 has bits 0 and 13–31 set and bits 1–12 clear, meaning every defaulted
        // property was read. A repeated key clears the same bit again and leaves the mask
        // unchanged.
        if (mask == 0xffffe001.toInt()) {
            // The casts hold on this path because bits 1 and 12 are cleared only after their null
            // checks pass.
            @Suppress("UNCHECKED_CAST")
            return DtoSellerInfo(
                    sellerId = sellerId ?: throw Util.missingProperty("sellerId", "sellerId", reader),
                    companyName = companyName as String,
                    description = description,
                    website = website,
                    websiteIsPrivate = websiteIsPrivate,
                    owners = owners,
                    profileImageUrl = profileImageUrl,
                    aboutImageUrl = aboutImageUrl,
                    location = location,
                    profileSlug = profileSlug,
                    metrics = metrics,
                    relativeProfileUrl = relativeProfileUrl,
                    dateSellerCreated = dateSellerCreated as Instant
                )
        } else {
            // The lookup lists the thirteen property types in declaration order, followed by the
            // Int mask and the DefaultConstructorMarker class that Kotlin appends to a
            // default-arguments constructor. The list must change whenever the properties change.
            @Suppress("UNCHECKED_CAST", "USELESS_CAST")
            val localConstructor: Constructor<DtoSellerInfo> =
                this.constructorRef ?: DtoSellerInfo::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                        String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, DtoReviewMetrics::class.java, String::class.java, Instant::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                                    this.constructorRef = it
                                }
            // Each set bit among 1–12 makes the constructor substitute that property's default.
            // With mask 0xfffffffd, description through relativeProfileUrl get their declared
            // defaults and dateSellerCreated gets Instant.now(). The trailing null fills the
            // marker parameter.
            return localConstructor.newInstance(
                    sellerId ?: throw Util.missingProperty("sellerId", "sellerId", reader),
                    companyName,
                    description,
                    website,
                    websiteIsPrivate,
                    owners,
                    profileImageUrl,
                    aboutImageUrl,
                    location,
                    profileSlug,
                    metrics,
                    relativeProfileUrl,
                    dateSellerCreated,
                    mask,
                    null
                )
        }
    }

    /**
     * A null value is rejected instead of written, so callers that need to write null must use
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: DtoSellerInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sellerId")
        longAdapter.toJson(writer, value_.sellerId)
        writer.name("companyName")
        stringAdapter.toJson(writer, value_.companyName)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("website")
        nullableStringAdapter.toJson(writer, value_.website)
        writer.name("websiteIsPrivate")
        nullableBooleanAdapter.toJson(writer, value_.websiteIsPrivate)
        writer.name("owners")
        nullableStringAdapter.toJson(writer, value_.owners)
        writer.name("profileImageUrl")
        nullableStringAdapter.toJson(writer, value_.profileImageUrl)
        writer.name("aboutImageUrl")
        nullableStringAdapter.toJson(writer, value_.aboutImageUrl)
        writer.name("location")
        nullableStringAdapter.toJson(writer, value_.location)
        writer.name("profileSlug")
        nullableStringAdapter.toJson(writer, value_.profileSlug)
        writer.name("metrics")
        nullableDtoReviewMetricsAdapter.toJson(writer, value_.metrics)
        writer.name("relativeProfileUrl")
        nullableStringAdapter.toJson(writer, value_.relativeProfileUrl)
        writer.name("dateSellerCreated")
        instantAdapter.toJson(writer, value_.dateSellerCreated)
        writer.endObject()
    }

    /**
     * The capacity of 35 is the exact length of "GeneratedJsonAdapter(" (21), "DtoSellerInfo" (13)
     * and ")" (1).
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("DtoSellerInfo").append(')') }
}
