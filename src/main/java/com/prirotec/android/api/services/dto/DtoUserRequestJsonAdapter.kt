/*
 * Reads and writes DtoUserRequest as a JSON object with four string keys. fromJson matches each
 * name against options and decodes each value through one shared nullable string adapter. It also
 * records in a bit mask which optional keys appeared. The mask then decides whether the primary
 * constructor or Kotlin's defaults constructor builds the result. toJson writes the four fields in
 * the same order as options.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class DtoUserRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoUserRequest>() {
    // Cached defaults constructor, used when some optional fields are absent from the JSON
    @Volatile
    private var constructorRef: Constructor<DtoUserRequest>? = null

    /**
     * The order here fixes the index that selectName returns: 0 is email, 1 password, 2 fullName
     * and 3 reCaptchaResponse, and the when branches below rely on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "password",
        "fullName", "reCaptchaResponse")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "email")

    override fun fromJson(reader: JsonReader): DtoUserRequest {
        var email: String? = null
        var password: String? = null
        var fullName: String? = null
        var reCaptchaResponse: String? = null
        // All bits start set. Bits 1 to 3 stand for password, fullName and reCaptchaResponse, and
        // each is cleared when its key is read. Email has no default, so it has no bit to clear.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> email = nullableStringAdapter.fromJson(reader)
                1 -> {
                    password = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    fullName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    reCaptchaResponse = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xfffffff1 only when all three optional keys appeared. With only email
        // and password present, the mask is 0xfffffffd, so the else branch runs, and the still-set
        // bits 2 and 3 make fullName and reCaptchaResponse take their defaults.
        return if (mask == 0xfffffff1.toInt()) {
            DtoUserRequest(
                email = email,
                password = password,
                fullName = fullName,
                reCaptchaResponse = reCaptchaResponse
            )
        } else {
            // The defaults constructor is looked up by reflection on first need and kept in
            // constructorRef for reuse. The trailing null fills its marker parameter.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                DtoUserRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            localConstructor.newInstance(email, password, fullName, reCaptchaResponse, mask,
                null)
        }
    }

    /**
     * A null value throws here. Callers that must write null wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: DtoUserRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("password")
        nullableStringAdapter.toJson(writer, value_.password)
        writer.name("fullName")
        nullableStringAdapter.toJson(writer, value_.fullName)
        writer.name("reCaptchaResponse")
        nullableStringAdapter.toJson(writer, value_.reCaptchaResponse)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("DtoUserRequest")
        append(')')
    }
}
