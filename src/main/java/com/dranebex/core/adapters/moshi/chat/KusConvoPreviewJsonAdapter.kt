/*
 * Maps a conversation preview between a JSON string or null and KusConversationPreview.
 * TextPreview is the only kind it reads or writes.
 */
package com.dranebex.core.adapters.moshi.chat

import com.dranebex.core.adapters.moshi.KusConvoPreview
import com.dranebex.core.models.chat.KusConversationPreview
import com.dranebex.core.models.chat.TextPreview
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/**
 * The preview text of a conversation becomes a TextPreview; other previews are written as null.
 */
internal class KusConvoPreviewJsonAdapter {
    @FromJson
    @KusConvoPreview
    fun fromJson(reader: JsonReader): KusConversationPreview? {
        // JSON null is consumed and returned as null, so nextString never sees it.
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
        return TextPreview(reader.nextString())
    }

    @ToJson
    fun toJson(writer: JsonWriter, @KusConvoPreview preview: KusConversationPreview?) {
        // Other subtypes are written as null and read back as null.
        if (preview is TextPreview) writer.value(preview.text) else writer.nullValue()
    }
}
