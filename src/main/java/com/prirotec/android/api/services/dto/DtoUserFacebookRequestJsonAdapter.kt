/*
 * Converts DtoUserFacebookRequest to and from a JSON object with the keys accessToken, email, name
 * and source. fromJson reads the keys in any order and clears a bit in a mask for each of email,
 * name and source that it sees. If all three were seen it calls the ordinary constructor.
 * Otherwise it passes the mask to a constructor found by reflection, which is cached in
 * constructorRef and reused on later calls. toJson writes all four keys in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.AuthSignUpType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoUserFacebookRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DtoUserFacebookRequest>() {
    /**
     * The position of each name here is the index that selectName returns, and the when branches
     * in fromJson depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "accessToken",
        "email",
        "name",
        "source",
    )

    /**
     * One shared adapter reads and writes all three string properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "accessToken",
    )

    private val authSignUpTypeAdapter: JsonAdapter<AuthSignUpType> = moshi.adapter(
        AuthSignUpType::class.java,
        emptySet(),
        "source",
    )

    /**
     * Volatile so that a constructor found on one thread is visible to other threads; two threads
     * racing on first use may each look it up, which only repeats the work.
     */
    @Volatile
    private var constructorRef: Constructor<DtoUserFacebookRequest>? = null

    override fun toString(): String =
        buildString(44) {
            append("GeneratedJsonAdapter(").append("DtoUserFacebookRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): DtoUserFacebookRequest {
        var accessToken: String? = null
        var email: String? = null
        var name: String? = null
        var source: AuthSignUpType? = null
        // All bits start set; reading email, name or source clears bit 1, 2 or 3. accessToken
        // clears no bit, so bit 0 stays set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unknown key is dropped together with its value, so the reader is
                    // positioned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    accessToken = this.nullableStringAdapter.fromJson(reader)

                }

                1 -> {
                    // An explicit JSON null still clears the bit, so null is passed instead of any
                    // default.
                    email = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }

                2 -> {
                    name = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }

                3 -> {
                    // A JSON null for source throws instead of leaving source null.
                    source =
                        this.authSignUpTypeAdapter.fromJson(
                            reader,
                        ) ?: throw Util.unexpectedNull(
                            "source",
                            "source",
                            reader,
                        )
                    mask0 = mask0 and (1 shl(3)).inv()
                }

            }
        }
        reader.endObject()
        // Example: with all four keys present the mask is -1 with bits 1, 2 and 3 cleared, which
        // is 0xFFFFFFF1, so the plain constructor runs. With name missing, bit 2 stays set, giving
        // 0xFFFFFFF5, and the reflective path runs.
        return if (mask0 == 0xFFFFFFF1.toInt()) {
            // source is non-null here because bit 3 is cleared only after a non-null read.
            DtoUserFacebookRequest(
                accessToken = accessToken,
                email = email,
                name = name,
                source = source as AuthSignUpType,
            )
        } else {
            // This constructor takes the four properties, then the int mask and a marker
            // parameter; a set bit tells it to use the default for that argument.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<DtoUserFacebookRequest> =
                this.constructorRef
                    ?: DtoUserFacebookRequest::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        AuthSignUpType::class.java,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // Missing values are passed as null, and the trailing null fills the marker slot.
            localConstructor.newInstance(
                accessToken,
                email,
                name,
                source,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DtoUserFacebookRequest?) {
        // Throws instead of writing JSON null.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Keys are named in the same order as options.
        writer.beginObject()
        writer.name("accessToken")
        this.nullableStringAdapter.toJson(writer, value.accessToken)
        writer.name("email")
        this.nullableStringAdapter.toJson(writer, value.email)
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value.name)
        writer.name("source")
        this.authSignUpTypeAdapter.toJson(writer, value.source)
        writer.endObject()
    }
}
