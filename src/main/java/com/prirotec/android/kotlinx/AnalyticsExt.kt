/*
 * Converts a string-keyed map into an Android Bundle by checking each value's runtime type and
 * calling the matching typed put method, turning nested maps into nested bundles. The order of the
 * type checks decides where a value that fits several types ends up. Any unsupported value stops
 * the whole conversion with an IllegalArgumentException.
 */
package com.prirotec.android.kotlinx

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Creates a new [Bundle] from the [Map]
 *
 * @throws IllegalArgumentException in case the bundle cannot be constructed.
 */
@Throws(IllegalArgumentException::class)
fun Map<String, Any?>.toBundle(): Bundle {
    // Each call builds a new bundle, so an empty map yields an empty bundle; if a value is
    // rejected, the partly filled bundle is never returned.
    val bundle = Bundle()

    for ((key, value) in this) {
        when (value) {
            // A null value is still stored, so the key is present and reads back as null.
            null -> bundle.putString(key, null)
            is Boolean -> bundle.putBoolean(key, value)
            is Byte -> bundle.putByte(key, value)
            is Char -> bundle.putChar(key, value)
            is Double -> bundle.putDouble(key, value)
            is Float -> bundle.putFloat(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Short -> bundle.putShort(key, value)
            is Bundle -> bundle.putBundle(key, value)
            is CharSequence -> bundle.putCharSequence(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is BooleanArray -> bundle.putBooleanArray(key, value)
            is ByteArray -> bundle.putByteArray(key, value)
            is CharArray -> bundle.putCharArray(key, value)
            is DoubleArray -> bundle.putDoubleArray(key, value)
            is FloatArray -> bundle.putFloatArray(key, value)
            is IntArray -> bundle.putIntArray(key, value)
            is LongArray -> bundle.putLongArray(key, value)
            is ShortArray -> bundle.putShortArray(key, value)
            is Array<*> -> {
                // The branch depends on the array's runtime class, not its elements:
                // arrayOf<Any>("a") has component type Object, matches no case below and throws,
                // while arrayOf("a") is a String array.
                val componentType = value::class.java.componentType as Class<*>
                @Suppress("UNCHECKED_CAST") // Checked by reflection.
                when {
                    // Parcelable is checked first, so an element type that is both Parcelable and
                    // Serializable is stored as a Parcelable array.
                    Parcelable::class.java.isAssignableFrom(componentType) -> {
                        bundle.putParcelableArray(key, value as Array<Parcelable>)
                    }
                    // String must come before CharSequence, or String arrays would be stored as
                    // CharSequence arrays.
                    String::class.java.isAssignableFrom(componentType) -> {
                        bundle.putStringArray(key, value as Array<String>)
                    }
                    CharSequence::class.java.isAssignableFrom(componentType) -> {
                        bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                    }
                    // Other serializable element types store the whole array as one Serializable
                    // value.
                    Serializable::class.java.isAssignableFrom(componentType) -> {
                        bundle.putSerializable(key, value as Serializable)
                    }
                    else -> {
                        val valueType = componentType.canonicalName
                        throw IllegalArgumentException(
                            buildString {
                                append("Illegal value array type ")
                                append(valueType)
                                append(" for key \"")
                                append(key)
                                append('"')
                            }
                        )
                    }
                }
            }
            is Map<*, *> -> (value as? Map<String, Any?>)?.let { bundle.putBundle(key, it.toBundle()) }
                ?: throw IllegalArgumentException(
                    buildString {
                        append("Illegal map type ")
                        append(value)
                        append(" for key \"")
                        append(key)
                        append('"')
                    }
                )

            is Serializable -> bundle.putSerializable(key, value)
            else -> {
                // Reached only when no branch above matches; the message embeds the value's string
                // form, not its class.
                throw IllegalArgumentException(
                    buildString {
                        append("Illegal value type ")
                        append(value)
                        append(" for key \"")
                        append(key)
                        append('"')
                    }
                )
            }
        }
    }

    return bundle
}
