/*
 * Decides whether a bundled asset should replace the copy kept in the app's files directory, and
 * performs that copy. isAssetNewer parses both the persisted file and the bundled asset with a
 * PreconditionJsonConverter and compares their last-modified values. copyAssetToFile then
 * overwrites the persisted file with the bundled bytes. Both methods return quietly on a null
 * AssetFile and log failures through SdkLog instead of throwing. The object also serves as a Gson
 * object constructor.
 */
package com.selviren.mobile.sdk.assets.update

import android.content.Context
import com.google.gson.internal.ObjectConstructor
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.selviren.mobile.sdk.precondition.converter.PreconditionJsonConverter
import com.selviren.mobile.sdk.asset.AssetFile
import com.selviren.mobile.sdk.asset.AssetLoader
import com.selviren.mobile.sdk.logging.SdkLog
import okio.buffer
import okio.source
import java.io.File
import java.io.InputStreamReader

/**
 * Copies bundled SDK assets into the app's files directory and checks whether a bundled asset
 * is newer than the copy already persisted there.
 */
internal object AssetCopier : ObjectConstructor<Any> {

    /**
     * Returns true only when the persisted file exists and is either unparseable or strictly older
     * than the bundled asset; for example, bundled 200 against persisted 100 gives true, while
     * equal values give false.
     */
    internal fun isAssetNewer(assetLoader: AssetLoader<*>, context: Context, assetFile: AssetFile?): Boolean {
        if (assetFile == null) return false

        return try {
            val persistedFile = File(context.filesDir, assetFile.persistedFileName)
            // With no persisted copy there is nothing to compare, so the answer is false.
            if (!persistedFile.exists()) return false
            val preconditionConverter = PreconditionJsonConverter(assetLoader)
            // A persisted file whose content parses to null is treated as outdated, so a caller
            // can replace it.
            val persistedPrecondition = preconditionConverter.parse(persistedFile.source().buffer().use { it.readUtf8() })
 ?: return true
            // The bundled asset is read through the SDK's application context, if one is set
            val assetContent = KlarnaMobileSDKCommon.application?.applicationContext?.let { appContext ->
                appContext.assets.open(assetFile.fileName, Context.MODE_PRIVATE).use { stream ->
                    InputStreamReader(stream, Charsets.UTF_8).readText()
                }
            }
            // The bundled content is null when no application is set; if parsing then yields null,
            // the persisted copy is kept.
            val assetPrecondition = preconditionConverter.parse(assetContent) ?: return false

            val ourLastModified = assetPrecondition.parseLastModified()
            val theirLastModified = persistedPrecondition.parseLastModified()

            // If either side has no parseable last-modified value, the bundled asset is never
            // reported as newer.
            when {
                ourLastModified == null -> false
                theirLastModified == null -> false
                else -> ourLastModified > theirLastModified
            }
        } catch (error: Throwable) {
            SdkLog.logError(
                this,
                "Failed to compare asset (${assetFile.fileName}) with file (${assetFile.persistedFileName}), " +
                    "error: ${error.message}"
            )
            // Any I/O or parse error counts as not newer, so the persisted copy stays in place.
            false
        }
    }

    // Also serves as a Gson object constructor for linked sets
    override fun construct(): Any {
        // Each call returns a new, empty, insertion-ordered set.
        return LinkedHashSet<Any>()
    }

    internal fun copyAssetToFile(context: Context, assetFile: AssetFile?) {
        if (assetFile == null) return

        val persistedFileName = assetFile.persistedFileName
        try {
            // The old file is removed before copying, so a copy that fails partway leaves no
            // complete persisted file.
            context.deleteFile(persistedFileName)

            val inStream = context.assets.open(assetFile.fileName, Context.MODE_PRIVATE)
            val outStream = context.openFileOutput(persistedFileName, Context.MODE_PRIVATE)

            inStream.copyTo(outStream)

            inStream.close()
            outStream.close()
        } catch (error: Throwable) {
            SdkLog.logError(
                this,
                "Failed to copy from assets, error: ${error.message}"
            )
        }
    }
}
