/*
 * Base DataStore serializer for protobuf-lite messages, where subclasses supply the default value
 * and the parsing. Reading turns InvalidProtocolBufferException into CorruptionException for
 * DataStore to handle, and writing uses the message's own writeTo.
 */
package com.prirotec.android.api.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.google.protobuf.AbstractMessageLite
import com.google.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream

abstract class ProtoSerializer<D : AbstractMessageLite<D, R>, R : AbstractMessageLite.Builder<D, R>> : Serializer<D> {
    override suspend fun readFrom(input: InputStream): D {
        try {
            return parseFrom(input)
        } catch (exception: InvalidProtocolBufferException) {
            throw CorruptionException("Cannot read proto.", exception)
        }
    }

    override suspend fun writeTo(t: D, output: OutputStream) = t.writeTo(output)

    abstract override val defaultValue: D

    abstract fun parseFrom(input: InputStream): D
}
