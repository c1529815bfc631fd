/*
 * Packs plain Kotlin values into protobuf Any messages and unpacks them again. Scalars are wrapped
 * in the matching protobuf wrapper type, and JSON objects and arrays travel as StringValue text.
 * convertToProto picks the type URL from the value's runtime class, and convert uses that same URL
 * to choose the parser. Some URLs, such as IntValue and LongValue, are not the standard wrapper
 * names, so the two functions must stay in step. For example, 5 becomes Int32Value bytes under
 * "type.googleapis.com/IntValue", and convert turns that back into the Int 5.
 */
package com.prirotec.android.api.ext

import com.google.protobuf.Any
import com.google.protobuf.BoolValue
import com.google.protobuf.ByteString
import com.google.protobuf.DoubleValue
import com.google.protobuf.FloatValue
import com.google.protobuf.Int32Value
import com.google.protobuf.Int64Value
import com.google.protobuf.InvalidProtocolBufferException
import com.google.protobuf.StringValue

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Convert accept values from proto to object
 */
fun Any.convert(): kotlin.Any? {

    // A corrupt payload or invalid JSON text returns null. An unknown type URL throws
    // IllegalArgumentException, which is not caught here.
    return try {
        when (typeUrl) {
            "type.googleapis.com/NullValue" -> null
            "type.googleapis.com/DoubleValue" -> DoubleValue.parseFrom(value).value
            "type.googleapis.com/FloatValue" -> FloatValue.parseFrom(value).value
            "type.googleapis.com/StringValue" -> StringValue.parseFrom(value).value
            "type.googleapis.com/BoolValue" -> BoolValue.parseFrom(value).value
            "type.googleapis.com/IntValue" -> Int32Value.parseFrom(value).value
            "type.googleapis.com/LongValue" -> Int64Value.parseFrom(value).value
            "org.json.JSONObject" -> StringValue.parseFrom(value).run { JSONObject(value) }
            "org.json.JSONArray" -> StringValue.parseFrom(value).run { JSONArray(value) }
            else -> throw IllegalArgumentException("Unsupported type $this typeUrl ${typeUrl}")
        }
    } catch (e: InvalidProtocolBufferException) {
        null
    } catch (e: JSONException) {
        null
    }
}

/**
 * Convert accept values from object to proto
 */
fun kotlin.Any?.convertToProto(): Any {
    val value = this
    var bytes: ByteString
    var typeUrl: String
    // Each branch sets both the payload bytes and the type URL that convert matches on.
    when (value) {
        // Null has no payload, so convert returns null for it without reading any bytes.
        null -> {
            bytes = ByteString.EMPTY
            typeUrl = "type.googleapis.com/NullValue"
        }

        is Boolean -> {
            bytes = BoolValue.of(value).toByteString()
            typeUrl = "type.googleapis.com/BoolValue"
        }

        is Int -> {
            bytes = Int32Value.of(value).toByteString()
            typeUrl = "type.googleapis.com/IntValue"
        }

        is Long -> {
            bytes = Int64Value.of(value).toByteString()
            typeUrl = "type.googleapis.com/LongValue"
        }

        is Float -> {
            bytes = FloatValue.of(value).toByteString()
            typeUrl = "type.googleapis.com/FloatValue"
        }

        is Double -> {
            bytes = DoubleValue.of(value).toByteString()
            typeUrl = "type.googleapis.com/DoubleValue"
        }

        is String -> {
            bytes = StringValue.of(value).toByteString()
            typeUrl = "type.googleapis.com/StringValue"
        }

        is JSONArray, is JSONObject -> {
            typeUrl = if (value is JSONObject) "org.json.JSONObject" else "org.json.JSONArray"
            bytes = StringValue.of(value.toString()).toByteString()
        }

        else -> {
            // Any other type is encoded as BoolValue false, so convert returns false for it.
            bytes = BoolValue.of(false).toByteString()
            typeUrl = "type.googleapis.com/BoolValue"
        }
    }

    return Any.newBuilder()
        .setTypeUrl(typeUrl)
        .setValue(bytes)
        .build()
}
