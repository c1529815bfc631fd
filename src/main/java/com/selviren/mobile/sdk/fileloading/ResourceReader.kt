package com.selviren.mobile.sdk.fileloading

import android.content.res.AssetManager
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.selviren.mobile.sdk.component2.EventLogger
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.core.log.logError
import com.selviren.mobile.sdk.asset.AssetFile
import com.selviren.mobile.sdk.precondition.converter.PreconditionConverter
import com.selviren.mobile.sdk.util.ComponentDelegate
import java.io.File
import java.io.InputStreamReader
import okio.buffer
import okio.source

/**
 * A helper class that reads resources from the file system or from the assets.
 * The class is parameterized with a type [T] that represents the type of the resource.
 * The class is abstract and needs to be extended in order to be used.
 * @param parentComponent The parent component of this component.
 * @param resourceSpec The converter for the content of the resource.
 * @param resourceInfo The asset file that holds the asset name and the persisted file name.
 */
internal abstract class ResourceReader<T>(
    parentComponent: SdkComponent,
    internal val resourceSpec: PreconditionConverter<T>,
    internal val resourceInfo: AssetFile
) : SdkComponent {

    /**
     * Name under which a failed file-system read is reported to EventLogger; each subclass returns
     * its own so failures can be told apart.
     */
    abstract fun getFileErrorKey(): String
    abstract fun getAssetErrorKey(): String

    override var parentComponent: SdkComponent? by ComponentDelegate(parentComponent)

    /**
     * Returns the persisted copy's text, or null when there is no application, the file does not
     * exist, or reading throws.
     */
    fun readFromFileSystem(): String? {
        val fileName = resourceInfo.persistedFileName
        return try {
            // Null when no application is registered, which makes the whole read return null
            // without logging an error.
            val file = KlarnaMobileSDKCommon.application?.applicationContext?.let {
                File(it.filesDir, fileName)
            }

            // A missing file is an expected case and returns null silently; only a thrown
            // exception is logged.
            if (file?.exists() == true) {
                file.source().buffer().use { it.readUtf8() }

            } else {
                null
            }
        } catch (throwable: Throwable) {
            val errorMessage =
                "Failed to read ${resourceInfo.persistedFileName} file from file system, error: ${throwable.message}"
            logError(
                errorMessage
            )
            EventLogger.logEvent(
                this,
                EventLogger.createError(
                    errorIdentifier = getFileErrorKey(),
                    errorMessage = errorMessage
                )
            )
            null
        }
    }

    /**
     * Returns the bundled asset's text decoded as UTF-8, or null when there is no application or
     * opening or reading fails.
     */
    fun readFromAssets(): String? {
        val assetName = resourceInfo.fileName
        return try {
            // use closes the asset stream even if readText throws.
            KlarnaMobileSDKCommon.application?.applicationContext?.let { context ->
                context.assets.open(assetName, AssetManager.ACCESS_UNKNOWN).use { inputStream ->
                    InputStreamReader(inputStream, Charsets.UTF_8).readText()
                }
            }
        } catch (throwable: Throwable) {
            val errorMessage =
                "Failed to read ${resourceInfo.fileName} file from assets, error: ${throwable.message}"
            logError(
                errorMessage
            )
            EventLogger.logEvent(
                this,
                EventLogger.createError(
                    errorIdentifier = getAssetErrorKey(),
                    errorMessage = errorMessage
                )
            )
            null
        }
    }

}
