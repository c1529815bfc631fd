package com.selviren.mobile.sdk.preconditions.update

import android.content.Context
import com.google.gson.internal.ObjectConstructor
import java.io.File
import java.util.concurrent.ConcurrentSkipListMap

/**
 * Gson object constructor yielding a sorted, thread-safe map for map-typed fields.
 */
internal object SortedMapConstructor : ObjectConstructor<Any> {
    override fun construct(): Any {
        return ConcurrentSkipListMap<Any, Any>()
    }

    /**
     * Writes [source] to [fileName] in the app's files directory through a temporary file, so a
     * reader never sees a half-written file.
     */
    fun atomicWriteData(fileName: String, source: String, context: Context?) {
        val filesDir = context?.filesDir ?: return
        val temporaryFile = File(filesDir, "$fileName.tmp")
        temporaryFile.writeText(source)
        if (!temporaryFile.renameTo(File(filesDir, fileName))) {
            temporaryFile.delete()
            throw IllegalStateException("Failed to replace $fileName")
        }
    }

}
